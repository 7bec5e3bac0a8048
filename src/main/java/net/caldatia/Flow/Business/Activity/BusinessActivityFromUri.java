/*
 * Opens a business from a VIEW link by pulling the restaurant slug from the URL and fetching that
 * business by slug. The initial app load is started first if it has not already run.
 */
package net.caldatia.Flow.Business.Activity;

import android.content.Intent;
import android.os.Bundle;

import net.caldatia.API.APIClient.TaskBusiness;
import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.API.APIConfiguration.model.business.APIBusinessEnum;
import net.caldatia.Activity.Base.ActivityToolbar;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.pojo.model.base.CeliStringBase;

import ww.corp.caldatia.R;

public class BusinessActivityFromUri extends ActivityToolbar {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        if (!ManageInitLoad.getInstance().isYaCarga()) {
            // Runs the initial load when the screen is entered cold from a link.
            ManageInitLoad.getInstance().PreExecute(this);
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String dataString = intent.getDataString();

        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {

            // "restaurante/" is 12 characters, so the slug begins right after it. For example,
            // ".../restaurante/casa-pepe/menu?x=1" becomes "casa-pepe/menu?x=1", then
            // "casa-pepe/menu" once the query is cut, then "casa-pepe". If the marker is absent,
            // lastIndexOf gives -1 and the text is taken from index 11.
            String slug = dataString.substring(dataString.lastIndexOf("restaurante/")+12);
            if(slug.contains("?")){
                slug = slug.substring(0, slug.indexOf("?"));
            }

            if(slug.contains("/")){
                slug = slug.substring(0, slug.indexOf("/"));
            }

            // The fetched business is handed to TaskBusiness along with this screen and its main
            // view.
            TaskBusiness task = new TaskBusiness(new APIData(APIDataType.GET_BUSINESS, new CeliStringBase(slug), APIBusinessEnum.UNIQUE_BUSINESS_SLUG), this, BusinessActivityFromUri.class, findViewById(R.id.main));
            task.execute();
        }

    }
}
