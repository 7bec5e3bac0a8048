/*
 * Fragment for signing up a new user. It inflates the registration layout, binds its views through
 * the setHolders chain it shares with its two parent classes, and wires the photo, OK, checkbox
 * and terms listeners. Tapping the profile image opens the gallery picker for a result, and
 * onActivityResult checks the returned path before keeping it in selectedPhoto. The OK button
 * passes the four text fields and the photo to ProcessRegister, with this fragment as its
 * RegisterController. registerSuccess is the callback that opens a new session and shows the
 * confirmation dialog, which leads to MainActivity.
 */
package net.caldatia.Flow.Welcome.Activity.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Design.Dialog.RegisterOkDialog;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Flow.Login.Controller.ProcessRegister;
import net.caldatia.Flow.Login.Interface.RegisterController;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Menu.Converter.CeliParams;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.CheckBoxNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;

import ww.corp.caldatia.R;

public class WelcomeRegisterActivity extends WelcomeUserPassActivity implements RegisterController {

    /**
     * Stays null until the gallery returns a path that passes ImageUtils.checkAndEncode; a failed
     * pick keeps the earlier value.
     */
    Uri selectedPhoto = null;
    EditTextBodyNG name, lastname;
    ButtonBodyNG ok;
    CheckBoxNG accept;
    ImageButton imageProfile;
    TextViewBodyNG terms;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.welcome_register, container, false);
        // container must be set before setHolders, because every lookup in the holder chain goes
        // through it rather than through view.
        this.container = (ViewGroup) view.findViewById(R.id.container);
        setHolders();
        customizeViews();
        setListeners();
        return view;
    }

    /**
     * Does not call super, so the transparent status bar from WelcomeUserActivity.customizeViews
     * is not applied on this screen; only the four field hints are recoloured.
     */
    @Override
    public void customizeViews(){
        name.setHintTextColor(this.getResources().getColor(R.color.primary_light));
        lastname.setHintTextColor(this.getResources().getColor(R.color.primary_light));
        user.setHintTextColor(this.getResources().getColor(R.color.primary_light));
        pass.setHintTextColor(this.getResources().getColor(R.color.primary_light));
    }

    @Override
    public void setHolders() {
        // super binds skip, user and pass first; the OK listener below reads user and pass.
        super.setHolders();
        name = (EditTextBodyNG)container.findViewById(R.id.name);
        lastname = (EditTextBodyNG)container.findViewById(R.id.lastname);
        ok = (ButtonBodyNG)container.findViewById(R.id.buttonOK);
        imageProfile = (ImageButton)container.findViewById(R.id.user_profile_photo);
        accept = (CheckBoxNG)container.findViewById(R.id.accept);
        terms = (TextViewBodyNG)container.findViewById(R.id.terms);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GalleryUtil.class);
                // GALLERY_ACTIVITY_CODE has to match the case checked in onActivityResult.
                startActivityForResult(intent, Constants.GALLERY_ACTIVITY_CODE);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is tested before the fields, so an unchecked box shows must_accept
                // even when the fields are empty.
                if(accept.isChecked()){
                    // Each field is compared with the empty string exactly as typed, so a value
                    // made only of spaces counts as filled in.
                    if(!user.getText().toString().equals("") && !pass.getText().toString().equals("") && !name.getText().toString().equals("")
                            && !lastname.getText().toString().equals("")){
                        // selectedPhoto is the picked photo, or null without one.
                        new ProcessRegister(getActivity(), user.getText().toString(), name.getText().toString(),
                                lastname.getText().toString(), pass.getText().toString(), selectedPhoto, WelcomeRegisterActivity.this).execute();}
                    else{
                        Toast.makeText(getActivity(), R.string.rellenarTodo, Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // The red label marks the missing acceptance; the checked-change listener
                    // below turns it white again.
                    accept.setTextColor(getResources().getColor(R.color.red));
                    Toast.makeText(getActivity(), R.string.must_accept, Toast.LENGTH_SHORT).show();
                }
            }
        });
        accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box resets the colour; unchecking it leaves the label as it
                // is.
                if(isChecked){
                    accept.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToTerms(view);
            }
        });
    }

    @Override
    public void registerSuccess(){
        // A new session is requested before the dialog appears; config casts the host activity to
        // AppCompatActivity, so this fragment must be hosted in one.
        APIController.execute(APIDataType.NEW_SESSION);
        RegisterOkDialog registerOkDialog = new RegisterOkDialog();
        registerOkDialog.config(((AppCompatActivity)getActivity()), MainActivity.class);
        registerOkDialog.show(getFragmentManager(), "fragment_register_ok");
    }

    public void goToTerms(View view){
        // The terms address goes through CeliParams.addToURL and is opened with ACTION_VIEW, so
        // the system chooses the app that shows it.
        Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(CeliParams.addToURL(Constants.TERMS_URL)));
        startActivity(i);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.GALLERY_ACTIVITY_CODE:
                // A cancelled pick or any other request code leaves everything unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // Image picked from the gallery
                    String path=data.getStringExtra("picturePath");
                    try{
                        // checkAndEncode runs before the assignment, so if it throws,
                        // selectedPhoto and the image button keep their earlier state.
                        ImageUtils.checkAndEncode(path);
                        selectedPhoto = Uri.parse(path);
                        // The picked image is drawn as a circle, with the profile drawable as
                        // placeholder, and FIT_XY stretches it to the button's bounds.
                        Loader.loadImageCircleIntoView(selectedPhoto, getActivity(), (ImageButton)container.findViewById(R.id.user_profile_photo), R.drawable.ic_action_profile);
                        ((ImageButton)container.findViewById(R.id.user_profile_photo)).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    catch (IOException e) {
                    }
                    catch(CaldatiaException ce){
                    }
                }
        }
    }
}
