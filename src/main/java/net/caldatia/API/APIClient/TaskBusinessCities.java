/*
 * Fetches the business cities from the coordinates/city endpoint in the background. It stores them
 * via controlBD and also keeps them in a field. The task reports success only for an OK response
 * with no exception, and the completion step does nothing with the result.
 */
package net.caldatia.API.APIClient;

import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.business.BusinessCity;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskBusinessCities extends APICall{

    private List<BusinessCity> businessCities = null;

    public TaskBusinessCities( APIData apiData){
        super(apiData);
    }




    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The HTTP method and body come from APIData, and the response is read as a list of
            // BusinessCity.
            ResponseEntity<List<BusinessCity>> response1 = new Resttemplate<List<BusinessCity>>().exchange(MyApplication.API_URI + "/coordinates/city", apiData, new ParameterizedTypeReference<List<BusinessCity>>() {});
            if (response1.getStatusCode() != HttpStatus.OK) {
                return false;
            }
            businessCities=response1.getBody();
            // Runs only after an OK status, so a failed request leaves the stored cities
            // unchanged.
            controlBD.updateBusinessCities(businessCities);
        }catch(Exception e){
            // Exceptions from the request or the update end the task as false.
            return false;
        }
        return true;
    }

    protected void onPostExecute(Boolean result) {
       return;
    }

}
