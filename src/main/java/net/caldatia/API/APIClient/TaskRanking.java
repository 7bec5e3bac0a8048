/*
 * Refreshes the locally stored rankings, either all together or only the user or the business
 * ranking. Each case replaces stored data through controlBD only after an OK response, deleting
 * before adding so old and new entries do not mix. onPostExecute then marks the rankings loaded
 * and refreshes the given adapter or, failing that, the current activity's adapter through
 * MyApplication.
 */
package net.caldatia.API.APIClient;

import java.util.List;

import net.caldatia.API.APIConfiguration.APICall;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.UserScored;
import net.caldatia.pojo.model.business.BusinessScored;
import net.caldatia.pojo.model.complex.Rankings;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class TaskRanking extends APICall {


    public TaskRanking(APIData apiData) {
        super(apiData);
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            switch (apiData.getType()) {
                case GET_RANKINGS:
                    // One response carries both lists, and the user list is replaced before the
                    // business list. Nothing here undoes earlier steps, so an exception partway
                    // leaves those steps applied and still returns false.
                    ResponseEntity<Rankings> response = new Resttemplate<Rankings>().exchange(MyApplication.API_URI + "/ranking", apiData, Rankings.class);
                    if (response.getStatusCode() != HttpStatus.OK) return false;
                    controlBD.deleteRankingUser(); //Delete before adding
                    controlBD.addRanking(response.getBody().getRankingUser());
                    controlBD.deleteBusinessRanking(); //Delete before adding
                    // The same business list feeds both this call and the next. Both must come
                    // after deleteBusinessRanking, or the fresh entries would be removed.
                    controlBD.addBusiness(response.getBody().getRankingBusiness()); //save businesses score
                    controlBD.setBusinessRankings(response.getBody().getRankingBusiness()); //save businesses score
                    break;
                case GET_RANKING_USER:
                    // The user ranking is cleared only after an OK response, so a failed call keeps
                    // the old one.
                    ResponseEntity<List<UserScored>> responseRankingUser = new Resttemplate<List<UserScored>>().exchange(MyApplication.API_URI + "/ranking/user", apiData, new ParameterizedTypeReference<List<UserScored>>() {
                    });

                    if (responseRankingUser.getStatusCode() != HttpStatus.OK) return false;
                    controlBD.deleteRankingUser();
                    controlBD.addRanking(responseRankingUser.getBody());
                    break;
                case GET_RANKING_BUSINESS:
                    ResponseEntity<List<BusinessScored>> responseRankingBusiness = new Resttemplate<List<BusinessScored>>().exchange(MyApplication.API_URI + "/ranking/business", apiData, new ParameterizedTypeReference<List<BusinessScored>>() {
                    });

                    if (responseRankingBusiness.getStatusCode() != HttpStatus.OK) return false;
                    controlBD.deleteBusinessRanking(); //Delete businesses before add updated values
                    controlBD.addBusiness(responseRankingBusiness.getBody()); //save businesses score
                    controlBD.setBusinessRankings(responseRankingBusiness.getBody()); //Ranking businesses inyected
                    break;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // GET_RANKINGS and GET_RANKING_USER do nothing after a failure. GET_RANKING_BUSINESS
        // refreshes the adapter even after a failure, and calls setRankingsLoaded only on success.
        switch (apiData.getType()) {
            case GET_RANKINGS:
                if (success) {
                    // A caller-supplied adapter takes priority. Without one, the refresh goes
                    // through MyApplication.setAdapterCurrentActivityForAdapter instead.
                    if (apiData.getActivityForAdapter() != null) {
                        apiData.getActivityForAdapter().setAdapter();
                    } else {
                        MyApplication.setAdapterCurrentActivityForAdapter();
                    }
                    controlBD.setRankingsLoaded();
                }
                break;
            case GET_RANKING_USER:
                if (success) {
                    if (apiData.getActivityForAdapter() != null) {
                        apiData.getActivityForAdapter().setAdapter();
                    } else {
                        MyApplication.setAdapterCurrentActivityForAdapter();
                    }
                    controlBD.setRankingsLoaded();
                }
                break;
            case GET_RANKING_BUSINESS:
                if (success) {
                    controlBD.setRankingsLoaded();
                }
                if (apiData.getActivityForAdapter() != null) {
                    apiData.getActivityForAdapter().setAdapter();
                } else {
                    MyApplication.setAdapterCurrentActivityForAdapter();
                }
                break;
        }
    }
}
