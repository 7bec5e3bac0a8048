/*
 * Base AsyncTask type for API tasks, with String input, Integer progress and a Boolean result.
 */
package net.caldatia.API.APIConfiguration;

import android.os.AsyncTask;

public abstract class APIBase extends AsyncTask<String, Integer, Boolean> {

}
