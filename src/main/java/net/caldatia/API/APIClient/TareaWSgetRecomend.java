/*
 * Background task whose loading step, Carga, returns true. When it completes it marks
 * recommendations as loaded in controlBD and refreshes a list adapter: the given activity's, or
 * without one the current activity's through MyApplication.
 */
package net.caldatia.API.APIClient;

import android.os.AsyncTask;

import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;

public class TareaWSgetRecomend extends AsyncTask<String, Integer, Boolean> {

    ActivityForAdapter activity=null;
    String error;

    public TareaWSgetRecomend(){}

    public TareaWSgetRecomend(ActivityForAdapter activity){
        this.activity=activity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(String... params) {
        return Carga();
    }

    public Boolean Carga()
    {
        return true;
    }

    protected void onPostExecute(Boolean result) {
        // A false result with no error recorded starts a fresh task, with no activity attached,
        // and skips the refresh.
        if( !result && error==null) {
            new TareaWSgetRecomend().execute();
            return;
        }
        if(result)controlBD.setRecomendLoaded();
        if(this.activity!=null){
            activity.setAdapter();
        }else{
        MyApplication.setAdapterCurrentActivityForAdapter();
        }
    }

}
