/*
 * Lets the signed-in user change their first and last name, password and avatar; the email field
 * is hidden and the stored email is sent unchanged. The form is filled from controlBD's stored
 * user. A picked photo is encoded and uploaded as soon as the picker returns. Pressing OK with
 * both names filled starts ProcessUpdate. It sends the update off the main thread, saves the
 * returned user locally, then closes the screen, or shows an error toast if the update failed.
 */
package net.caldatia.Flow.Login.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.pojo.model.User;

import ww.corp.caldatia.R;

public class ChangeUserDataActivity extends AppCompatActivity {

    /**
     * Only checked in ProcessUpdate.onPostExecute, which uploads it as the avatar when it is not
     * null.
     */
    Uri profile = null;
    EditTextBodyNG email;
    EditTextBodyNG password;
    EditTextBodyNG name;
    EditTextBodyNG lastname;
    ButtonBodyNG ok;
    ImageButton imageProfile;
    ButtonBodyNG changePhoto;
    Toolbar toolbar;
    TextViewBodyNG accionToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_data_change);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // setHolders has to run first, because customizeViews and setListeners both use the fields
        // it assigns.
        setHolders();
        customizeViews();
        setListeners();
    }

    public void customizeViews() {
        email.setVisibility(View.GONE);
        password.setHint(getString(R.string.changePass));
        name.setText(controlBD.getUser().getFirstName());
        lastname.setText(controlBD.getUser().getLastName());
        ok.setText(getString(R.string.profileDataMod));

        // Forces a network load so the avatar reflects the server copy rather than a cached image.
        Loader.loadImageCircleIntoViewForceNetwork(controlBD.getUser().getAvatar(),
                this,
                imageProfile, R.drawable.ic_action_profile
        );
        accionToolbar.setVisibility(View.GONE);
    }

    public void setHolders() {
        this.email = (EditTextBodyNG) findViewById(R.id.userField);
        this.password = (EditTextBodyNG) findViewById(R.id.passField);
        this.name = (EditTextBodyNG) findViewById(R.id.name);
        this.lastname = (EditTextBodyNG) findViewById(R.id.lastname);
        this.ok = (ButtonBodyNG) findViewById(R.id.buttonOK);
        this.imageProfile = (ImageButton) findViewById(R.id.user_profile_photo);
        this.changePhoto = (ButtonBodyNG) findViewById(R.id.change_profile_photo);
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.accionToolbar = (TextViewBodyNG) findViewById(R.id.accion_toolbar);
    }

    public void setListeners() {
        this.imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the avatar and the change-photo button open the same picker with request
                // code GALLERY_ACTIVITY_CODE, which onActivityResult checks for.
                startActivityForResult(new Intent(ChangeUserDataActivity.this, GalleryUtil.class), Constants.GALLERY_ACTIVITY_CODE);
            }
        });

        this.changePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChangeUserDataActivity.this, GalleryUtil.class), Constants.GALLERY_ACTIVITY_CODE);
            }
        });

        this.ok.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Only the names are required; the password may stay empty and the email is not
                // edited here.
                if (!ChangeUserDataActivity.this.name.getText().toString().equals("")
                    && !ChangeUserDataActivity.this.lastname.getText().toString().equals("")) {

                    new ProcessUpdate(ChangeUserDataActivity.this).execute();
                } else {
                    Toast.makeText(ChangeUserDataActivity.this, R.string.rellenarTodo, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the picker's request code and a successful result, so a cancelled pick
        // changes nothing.
        if (requestCode == Constants.GALLERY_ACTIVITY_CODE && resultCode == RESULT_OK) {
            String picturePath = data.getStringExtra("picturePath");
            // If checkAndEncode throws, nothing is uploaded, the preview stays as it was and no
            // message is shown.
            try {
                String encoded = ImageUtils.checkAndEncode(picturePath);
                imageProfile.setScaleType(ImageView.ScaleType.FIT_XY);
                try {
                    // The avatar is uploaded right away, separately from the OK button; if the
                    // upload fails, a retry alert is shown and the preview below is still updated.
                    ImageUtils.uploadAvatar(encoded);
                } catch (Exception e) {
                    Alertas.alertErrorRetry(this, e, getClass());
                }
                Loader.loadImageCircleIntoView(picturePath,
                        this,
                        imageProfile, R.drawable.ic_action_profile
                );


            } catch (IOException | CaldatiaException e) {
            }

        }
    }

    /**
     * Reads the form on the UI thread, sends the update in the background, and applies the result
     * back on the UI thread.
     */
    private class ProcessUpdate extends AsyncTask<String, Integer, Boolean> {

        String fname;
        String lname;
        String uname;
        String email;
        String pass;
        Context context;
        User user;
        private ProgressDialog pDialog;

        ProcessUpdate(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fields are copied here because onPreExecute runs on the UI thread, while
            // doInBackground must not touch the views.
            this.fname = name.getText().toString();
            this.lname = lastname.getText().toString();
            // an empty password field keeps the current password
            this.pass = password.getText().toString().equals("") ? null : password.getText().toString();
            // The email comes from the stored user, since the email field is hidden on this
            // screen.
            this.email=controlBD.getUser().getEmail();
            pDialog = new ProgressDialog(context);
            pDialog.setTitle(R.string.conectingServers);
            pDialog.setMessage(getResources().getString(R.string.actualizando));
            pDialog.setIndeterminate(false);
            // A cancelable dialog can be dismissed by the user, but that does not stop the running
            // task.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any exception thrown by updateUser becomes a false result, and onPostExecute turns
            // that into the error toast.
            try {
                user = new UserFunctions().updateUser(
                        fname,
                        lname,
                        uname,
                        email,
                        pass
                );
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean processOk) {
            if (processOk) {
                pDialog.setTitle(R.string.GettingData);
                pDialog.setMessage(getResources().getString(R.string.Loading));



                // Saves the user returned by the server as the local account data before the
                // screen closes.
                new UserFunctions().updateAccountData(
                        user
                );

                if (ChangeUserDataActivity.this.profile != null) {

                    try {
                        ImageUtils.uploadAvatar(ChangeUserDataActivity.this.profile);
                    } catch (Exception e) {

                    }

                }


                pDialog.dismiss();

                // Closes this screen and returns to the activity that opened it.
                supportFinishAfterTransition();

            } else {
                // The dialog is dismissed on both paths so it never stays open after the task
                // finishes.
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.errorRegistration, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
