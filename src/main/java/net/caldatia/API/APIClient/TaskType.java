/*
 * Downloads the list of kinds during the initial load, turns it into a map from id to type name
 * and hands it to the shared ListTipos holder. Whatever the outcome, it then reports CARGATIPOS as
 * finished to ManageInitLoad, marking a failure first, so the initial load can move on.
 */
package net.caldatia.API.APIClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Common.Data.LoadedType;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.pojo.model.Kind;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskType extends APICall {

    Map<Long, String> listTipo;

    public TaskType(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... result) {
        try {
            // Starts each run with a fresh map, which stays empty if the request fails before the
            // loop.
            listTipo = new HashMap<>();

            ResponseEntity<List<Kind>> r = new Resttemplate<List<Kind>>().exchange(
                    MyApplication.API_URI+"/kind",
                    apiData,
                    new ParameterizedTypeReference<List<Kind>>() {
                    });

            if(r.getStatusCode() != HttpStatus.OK){
                return false;
            }else{
                List<Kind> l = r.getBody();
                // If two kinds share an id, the last type name seen is kept, because HashMap.put
                // replaces the earlier value.
                for(Kind type: l){
                    listTipo.put(type.getId(),type.getType());
                }
            }

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if(result){
            if(listTipo !=null){
                ListTipos.getInstance().setListaTipo(listTipo);
            }
        }else{
            // The failure flag is set before finish, so ManageInitLoad sees it when this step is
            // reported done.
            ManageInitLoad.getInstance().setFallo(true);
        }
        ManageInitLoad.getInstance().finish(LoadedType.CARGATIPOS);
    }
}
