/*
 * Static entry points for starting an API request. Each overload packs its arguments into an
 * APIData through the matching constructor and passes it to execute(APIData), which hands it to a
 * new APILauncher. The APIDataType chooses the task class and HTTP method. Arguments given here
 * replace any default payload or business descriptor that the type would fill in. Nothing is
 * returned, so results reach the caller only through the callbacks or context carried in the
 * APIData.
 */
package net.caldatia.API.APIConfiguration;

import android.content.Context;

import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.API.APIConfiguration.model.business.APIBusiness;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.pojo.model.base.CeliBase;
import net.caldatia.pojo.model.base.CeliStringBase;

public class APIController {

	/**
	 * Only the type is given, so the request uses whatever payload setType fills in; for a type
	 * that sets no data, data stays null.
	 */
	public static void execute(APIDataType type){
		APIData apiData = new APIData(type);
        execute(apiData);
	}
	
	/**
	 * An explicit celiBase overrides the type's default payload, even when it is null: for
	 * CONFIGURATION, passing null drops the session data that setType built.
	 */
	public static void execute(APIDataType type, CeliBase celiBase){
        APIData apiData = new APIData(type, celiBase);
        execute(apiData);

	}

	public static void execute(APIDataType type, Context context){
        APIData apiData = new APIData(type, context);
        execute(apiData);
	}

    public static void execute(APIDataType type, Context context,ActivityForAdapter activityForAdapter){
        APIData apiData = new APIData(type, context,activityForAdapter);
        execute(apiData);
    }

	public static void execute(APIDataType type, ActivityForData activityForData){
        APIData apiData = new APIData(type, activityForData);
        execute(apiData);
	}

	public static void execute(APIDataType type, ActivityForAdapter activityForAdapter){
        APIData apiData = new APIData(type, activityForAdapter);
        execute(apiData);
	}

    /**
     * currentElement and pageSize are copied unchanged into the APIData for the task; their range
     * is not checked here.
     */
    public static void execute(APIDataType type, ActivityForAdapter activityForAdapter,int currentElement, int pageSize){
        APIData apiData = new APIData(type, activityForAdapter, currentElement, pageSize);
        execute(apiData);
    }

    /**
     * The String overloads wrap the string in a CeliStringBase so it travels as the request's
     * payload, replacing any default data the type sets.
     */
    public static void execute(APIDataType type, String string, ActivityForData activityForData) {
        APIData apiData = new APIData(type, new CeliStringBase(string),activityForData);
        execute(apiData);
    }

    public static void execute(APIDataType type, String string, Context context) {
        APIData apiData = new APIData(type, new CeliStringBase(string),context);
        execute(apiData);
    }

    public static void execute(APIDataType type, String string, ActivityForAdapter activityForAdapter) {
        APIData apiData = new APIData(type, new CeliStringBase(string),activityForAdapter);
        execute(apiData);
    }

    public static void execute(APIDataType type, CeliBase celiBase, ActivityForData activityForData) {
        APIData apiData = new APIData(type, celiBase,activityForData);
        execute(apiData);
    }

    public static void execute(APIDataType type, CeliBase celiBase, ActivityForAdapter activityForAdapter) {
        APIData apiData = new APIData(type, celiBase,activityForAdapter);
        execute(apiData);
    }

    public static void execute(APIDataType type, CeliBase celiBase, Context context) {
        APIData apiData = new APIData(type, celiBase, context);
        execute(apiData);
    }

    public static void execute(APIDataType type, CeliBase celiBase, Context context, ActivityForData activityForData) {
        APIData apiData = new APIData(type, celiBase, context, activityForData);
        execute(apiData);
    }

    public static void execute(APIDataType type, CeliBase celiBase, Context context, int currentElement, int pageSize) {
        APIData apiData = new APIData(type, celiBase, context, currentElement, pageSize);
        execute(apiData);
    }

    public static void execute(APIDataType type, CeliBase celiBase, Context context, int currentElement, int pageSize,ActivityForAdapter activityForAdapter) {
        APIData apiData = new APIData(type, celiBase, context, currentElement, pageSize, activityForAdapter);
        execute(apiData);
    }

    public static void execute(APIDataType type, CeliBase celiBase, Context context, int currentElement, int pageSize,ActivityForAdapter activityForAdapter, ActivityForData activityForData) {
        APIData apiData = new APIData(type, celiBase, context, currentElement, pageSize, activityForAdapter, activityForData);
        execute(apiData);
    }

    public static void execute(APIDataType type, Context context,int currentElement, int pageSize, ActivityForAdapter activityForAdapter) {
        APIData apiData = new APIData(type, context, currentElement, pageSize,activityForAdapter);
        execute(apiData);
    }

    /**
     * The given APIBusiness replaces the one setType builds, so GET_NEAR with a custom descriptor
     * keeps its LocationDistance payload but loses NEAR_BUSINESS.
     */
    public static void execute(APIDataType type, APIBusiness apiBusiness) {
        APIData apiData = new APIData(type, apiBusiness);
        execute(apiData);
    }
    public static void execute(APIDataType type, Context context, APIBusiness apiBusiness){
        APIData apiData = new APIData(type, context, apiBusiness);
        execute(apiData);
    }

    /**
     * Each request gets a fresh launcher, which creates a new task each time; this matters because
     * an AsyncTask instance can run only once. Exceptions thrown while the APIData was built, such
     * as from setType, arise in the calling overload before this point and are not caught by the
     * launcher.
     */
    public static void execute(APIData apiData) {

        APILauncher<CeliBase> apiLauncher = new APILauncher<>();
        apiLauncher.launch(apiData);
    }
}
