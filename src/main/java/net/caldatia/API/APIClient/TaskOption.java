/*
 * Fetches one Option, using the CeliStringBase value from apiData as the extra request argument,
 * and passes its option, integer value and text value to the data receiver if one is set. This
 * delivery happens inside doInBackground before it returns. Any failure, including a null body,
 * returns false.
 */
package net.caldatia.API.APIClient;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.pojo.model.Option;
import net.caldatia.pojo.model.base.CeliStringBase;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskOption extends APICall {

    public TaskOption(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            ResponseEntity<Option> response = new Resttemplate<Option>().exchange(MyApplication.API_URI + "/option", apiData, Option.class, ((CeliStringBase) apiData.getData()).getValue());
            if (response.getStatusCode() != HttpStatus.OK) return false;
            if (apiData.getActivityForData() != null)
                apiData.getActivityForData().dataReceived(response.getBody().getOption(), response.getBody().getValueInt(), response.getBody().getValueText());
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
