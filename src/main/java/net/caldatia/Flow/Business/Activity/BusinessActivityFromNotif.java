/*
 * Business screen opened from a notification tap. Before the business screen builds itself, it
 * marks the start as new and tracks the tap against the auxiliary establishment id. The action
 * type comes from the intent extras.
 */
package net.caldatia.Flow.Business.Activity;

import android.os.Bundle;

import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Track;
import net.caldatia.pojo.model.notifications.ActionType;

public class BusinessActivityFromNotif extends BusinessActivityFromOther {


    @Override
    protected void onCreate(Bundle b) {
        // Set before super.onCreate so the business screen sees a fresh start while building.
        nuevoInicio = true;
        Bundle extras = getIntent().getExtras();
        ActionType actionType;
        try {
            // A missing extras bundle, a missing key or a wrong type falls back to the
            // recommend-notification action.
            actionType = (ActionType) extras.get("action_type");
            if (actionType == null) actionType = ActionType.CLICK_RECOMMEND_NOTIFICATION;
        } catch (Exception e) {
            actionType = ActionType.CLICK_RECOMMEND_NOTIFICATION;
        }

        Track.Track(actionType, controlBD.getIdEstAux().toString());
        super.onCreate(b);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Set again here in case the parent flow resets it before inflating the layout.
        nuevoInicio = true;
        super.setContentView(layoutResID);
    }
}
