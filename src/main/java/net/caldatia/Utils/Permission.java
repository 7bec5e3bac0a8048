/*
 * Requests runtime permissions from an Activity. Fine location is always checked, and phone state
 * and storage are also checked when the code is REQUEST_CODE_ASK_PERMISSIONS. A shared flag in
 * ManageInitLoad blocks a second request while one is marked in progress. Any missing permissions
 * are requested either directly or after a confirmation dialog. The answer comes back to the
 * activity under codigo.
 */
package net.caldatia.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;

import ww.corp.caldatia.R;

public class Permission {
    int codigo;
    Activity activity;

    public boolean askForPermission(Activity activity, int code)
    {
        // The flag is set before anything is checked, so it stays set even when everything is
        // granted and true is returned.
        if(ManageInitLoad.getInstance().getAskingPermission()) return false;

        ManageInitLoad.getInstance().setAskingPermission(true);

        // These are stored in fields because addPermission and the dialog listener read them, so
        // they must be set before addPermission is called.
        this.activity = activity;
        this.codigo = code;

        List<String> needMessage = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<String>();
        // A label is added only when the permission is missing and no rationale should be shown.
        // That covers a first request and one the user has refused permanently.
        if(!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)) needMessage.add(MyApplication.getResourceString(R.string.GPS));

        if(code == Constants.REQUEST_CODE_ASK_PERMISSIONS)
        {
            if(!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) needMessage.add(MyApplication.getResourceString(R.string.Phone_state));
            if(!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) needMessage.add(MyApplication.getResourceString(R.string.Almacenamiento));
        }

        if (permissionsList.size() > 0) {
            if (needMessage.size()>0) {
                // The labels are joined with ", " after the permissionNeeded text, giving for
                // example permissionNeeded + "A, B". OK sends the request, and Cancel requests
                // nothing.
                String message = MyApplication.getResourceString(R.string.permissionNeeded) + needMessage.get(0);
                for (int i = 1; i < needMessage.size(); i++)
                    message = message + ", " + needMessage.get(i);


                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), codigo);
                            }
                        });
                return false;
            }
            // Every missing permission here still has a rationale to show, so the request is sent
            // without the dialog.
            activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), codigo);
            return false;
        }
        return true;
    }

        /**
         * Returns false only when the permission is missing and no rationale should be shown. A
         * missing permission is added to the list whatever this method returns.
         */
        private boolean addPermission(List<String> permissionsList, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!activity.shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
