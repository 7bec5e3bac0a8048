/*
 * Collects email, password, first and last name and an optional photo to create an account, and
 * requires the terms checkbox to be ticked. Registering checks the checkbox first and then that
 * all four fields are filled. Only then is ProcessRegister run, with this activity as both context
 * and RegisterController callback. On registerSuccess a new session is requested and a
 * confirmation dialog is shown. A picked photo shows in the preview and is sent with the account.
 */
package net.caldatia.Flow.Login.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Design.Dialog.RegisterOkDialog;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Flow.Login.Controller.ProcessRegister;
import net.caldatia.Flow.Login.Interface.RegisterController;
import net.caldatia.Flow.Menu.Converter.CeliParams;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.CheckBoxNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;

import ww.corp.caldatia.R;

public class RegisterUserActivity extends AppCompatActivity implements RegisterController {

    EditTextBodyNG email;
    EditTextBodyNG password;
    EditTextBodyNG name;
    EditTextBodyNG lastname;
    ButtonBodyNG ok;
    ImageButton imageProfile;
    Toolbar toolbar;
    TextViewBodyNG accionToolbar;
    CheckBoxNG accept;
    /**
     * Passed to ProcessRegister as the photo to register with.
     */
    Uri selectedPhoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_user);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // setHolders has to run before customizeViews and setListeners, which use the fields it
        // assigns.
        setHolders();
        customizeViews();
        setListeners();
    }

    public void customizeViews() {
        accionToolbar.setVisibility(View.GONE);
        ok.setText(R.string.register);
    }

    public void setHolders() {
        this.email = (EditTextBodyNG) findViewById(R.id.userField);
        this.password = (EditTextBodyNG) findViewById(R.id.passField);
        this.name = (EditTextBodyNG) findViewById(R.id.name);
        this.lastname = (EditTextBodyNG) findViewById(R.id.lastname);
        this.ok = (ButtonBodyNG) findViewById(R.id.buttonOK);
        this.imageProfile = (ImageButton) findViewById(R.id.user_profile_photo);

        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.accionToolbar = (TextViewBodyNG) findViewById(R.id.accion_toolbar);
        this.accept = (CheckBoxNG) findViewById(R.id.accept);
    }

    public void setListeners() {
        this.imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RegisterUserActivity.this, GalleryUtil.class), Constants.GALLERY_ACTIVITY_CODE);
            }
        });

        this.ok.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The terms check comes first: an unticked box turns its text red and shows a
                // toast even if the other fields are empty.
                if (accept.isChecked()) {
                    // All four fields must be non-empty; the contents are not otherwise checked
                    // here.
                    if (!RegisterUserActivity.this.email.getText().toString().equals("")
                            && !RegisterUserActivity.this.password.getText().toString().equals("")
                            && !RegisterUserActivity.this.name.getText().toString().equals("")
                            && !RegisterUserActivity.this.lastname.getText().toString().equals("")) {

                        // This activity is passed twice, once as the context and once as the
                        // callback that gets registerSuccess.
                        new ProcessRegister(RegisterUserActivity.this,
                                RegisterUserActivity.this.email.getText().toString(),
                                RegisterUserActivity.this.name.getText().toString(),
                                RegisterUserActivity.this.lastname.getText().toString(),
                                RegisterUserActivity.this.password.getText().toString(),
                                RegisterUserActivity.this.selectedPhoto,
                                RegisterUserActivity.this).execute();
                    } else {
                        Toast.makeText(RegisterUserActivity.this, R.string.rellenarTodo, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    accept.setTextColor(getResources().getColor(R.color.red));
                    Toast.makeText(getApplicationContext(), R.string.must_accept, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Ticking the box restores its normal text color, which clears the red warning set by a
        // rejected register attempt. Unticking leaves the color as it is.
        this.accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    accept.setTextColor(getResources().getColor(R.color.secondary_text));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code GALLERY_ACTIVITY_CODE with RESULT_OK are handled, so a cancelled pick
        // changes nothing.
        if (requestCode == Constants.GALLERY_ACTIVITY_CODE && resultCode == RESULT_OK) {
            String picturePath = data.getStringExtra("picturePath");
            try {
                // checkAndEncode only checks the picture here; if it throws, the preview and the
                // photo stay unchanged and no message is shown.
                ImageUtils.checkAndEncode(picturePath);
                selectedPhoto = Uri.parse(picturePath);

                Loader.loadImageCircleIntoView(
                        selectedPhoto,
                        this,
                        (ImageButton) findViewById(R.id.user_profile_photo), R.drawable.ic_action_profile
                );
                ((ImageButton) findViewById(R.id.user_profile_photo)).setScaleType(ImageView.ScaleType.FIT_XY);


            } catch (IOException | CaldatiaException e) {
            }

        }
    }


    @Override
    public void registerSuccess() {
        // The new-session request is started before the confirmation dialog is shown.
        APIController.execute(APIDataType.NEW_SESSION);
        RegisterOkDialog registerOkDialog=new RegisterOkDialog();
        registerOkDialog.config(this);
        registerOkDialog.show(getSupportFragmentManager(),"fragment_register_ok");
    }

    /**
     * Opens the terms URL, after CeliParams.addToURL has processed it, with any app that handles
     * ACTION_VIEW for that link.
     */
    public void goToTerms(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(CeliParams.addToURL(Constants.TERMS_URL)));
        startActivity(i);
    }


}
