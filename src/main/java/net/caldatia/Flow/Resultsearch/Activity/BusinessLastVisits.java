/*
 * Lists the businesses the current user visited, fetched from the API's visit endpoint. onCreate
 * binds an empty adapter and starts a fetch. FetchDataTask performs the GET on a background thread
 * and replaces the business field with the response body; then, on the UI thread, it hands the new
 * list to the adapter and hides the progress bar, showing the retry alert when the GET failed. A
 * fresh fetch also starts on every onResume, and
 * back navigation returns to MainActivity when this screen is alone in its task.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.API.APIClient.Resttemplate;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Activity.Base.ActivityToolbarTitle;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Resultsearch.Adapter.RVBusinessTimedAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.pojo.model.business.BusinessTimed;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import ww.corp.caldatia.R;

public class BusinessLastVisits extends ActivityToolbarTitle
{
    /**
     * Replaced wholesale by each fetch, so the adapter must be handed the new list through
     * setBusinessList.
     */
    private List<BusinessTimed> business;
    private RVBusinessTimedAdapter adapter;

    ProgressBar progressBar;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.list_layout_card2);
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.listview);
        progressBar = findViewById(R.id.linear_progress);

        // This screen uses no floating action button, so the layout's fab is hidden.
        findViewById(R.id.fab).setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty so the list can be bound before the first response arrives.
        business = new ArrayList<>();
        adapter = new RVBusinessTimedAdapter(this, business);
        recyclerView.setAdapter(adapter);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Tus b\u00fasquedas");

        fetchData();
    }

    private void fetchData() {
        new FetchDataTask().execute(MyApplication.API_URI + "/visit/0/20");
    }

    private class FetchDataTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Resttemplate resttemplate = new Resttemplate<>();
                APIData apiData = new APIData();
                apiData.setMethod(HttpMethod.GET);
                // GET to the visit endpoint with the user's unique id, 0 and 10 as URI variables,
                // with the body read as a list of BusinessTimed.
                ResponseEntity responseEntity = resttemplate.exchange(MyApplication.API_URI + "/visit", apiData,
                        new ParameterizedTypeReference<List<BusinessTimed>>(){}, controlBD.getUserUniqueId(),0,10);
                business = (List<BusinessTimed>) responseEntity.getBody();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Actualizar la vista
                    adapter.setBusinessList(business);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    if (!success) Alertas.alertErrorRetry(BusinessLastVisits.this, null, BusinessLastVisits.class);
                }
            });
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads visits each time the activity returns to the foreground, so visits made on other
        // screens appear.
        fetchData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When no screen sits below this one in the task, MainActivity is started first so that
        // leaving does not close the app.
        if(isTaskRoot())
            startActivity(new Intent(this, MainActivity.class));

        supportFinishAfterTransition();
    }
}
