/*
 * AsyncTask that stores a latitude and longitude pair. Its background step returns true, and
 * nothing runs before or after it.
 */
package net.caldatia.API.APIClient;

import android.os.AsyncTask;

public class TareaWSnearRecomended extends AsyncTask<String, Integer, Boolean> {
    Double lat, longi;

    public TareaWSnearRecomended(Double lat, Double longi){
        this.lat=lat;
        this.longi=longi;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(String... params) {
        return true;
    }

    protected void onPostExecute(Boolean result) {



    }

}
