/*
 * Shown after registration. It asks for a profile photo, or goes straight to the confirm-mail step
 * if the user already has an avatar. Both paths end in finish(). Call config before showing to
 * pass the host activity and an optional destination. These are plain fields rather than
 * arguments, so a fragment recreated by the system has neither. Picking a photo starts GalleryUtil
 * for a result. onActivityResult checks and encodes the chosen file, uploads it, reloads the
 * avatar into the photo button and then finishes.
 */
package net.caldatia.Common.Design.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.io.IOException;

import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNGBold;

import ww.corp.caldatia.R;

public class RegisterOkDialog extends DialogFragment {

    private AppCompatActivity activity;
    private View view;
    /**
     * When null, finish() only closes the dialog and the host and starts no other screen.
     */
    private Class destination = null;
    private TextViewBodyNGBold later;
    private TextViewBodyNGBold willConfirm;
    private Uri selectedPhoto;
    private ImageButton profilePhoto;

    public RegisterOkDialog() {
    }

    /**
     * Leaves destination null, so finish() launches nothing.
     */
    public void config(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void config(AppCompatActivity activity, Class destination) {
        this.activity = activity;
        this.destination = destination;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Users who already have an avatar skip the photo step and go straight to the confirm-mail
        // screen, set on the dialog itself: no view is returned, which would replace it.
        if (controlBD.getUser().getAvatar() == null) {
            view = inflater.inflate(R.layout.custom_register_ok, container);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            later = (TextViewBodyNGBold) view.findViewById(R.id.later);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmMail(inflater,container);
                }
            });
            profilePhoto = (ImageButton) view.findViewById(R.id.user_profile_photo);
            profilePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GALLERY_ACTIVITY_CODE must match the check in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), GalleryUtil.class), Constants.GALLERY_ACTIVITY_CODE);
                }
            });
            getDialog().setContentView(R.layout.custom_register_ok);
            // The dialog can't be cancelled, so back or an outside touch can't skip the step. The
            // user has to tap later or pick a photo.
            setCancelable(false);
        } else { showConfirmMail(inflater, container); return null; }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
// Si el resultado se ha devuelto
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, so the dialog stays on the photo
        // step.
        if (requestCode == Constants.GALLERY_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            // Reads the path that GalleryUtil returns in the picturePath extra.
            String picturePath = data.getStringExtra("picturePath");
            try {
                // checkAndEncode throws for files over the size limit, files with an unlisted
                // extension and files that don't decode. The exception is swallowed, so no upload
                // happens, but finish() still runs.
                ImageUtils.uploadAvatar(ImageUtils.checkAndEncode(picturePath));
                Loader.loadImageCircleIntoViewForceNetwork(controlBD.getUser().getAvatar(), getContext(), profilePhoto, R.drawable.ic_action_profile);
            } catch (IOException | CaldatiaException e) {

            }
            // Runs whether or not the upload succeeded.
            finish();
        }
    }

    private void showConfirmMail(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.custom_register_to_confirm, container);
        getDialog().setContentView(R.layout.custom_register_to_confirm);
        // Looked up through the dialog, which holds the layout just set as its content view.
        willConfirm = (TextViewBodyNGBold) getDialog().findViewById(R.id.will_confirm);
        willConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setCancelable(false);
    }

    /**
     * Starts the destination, if any, then dismisses the dialog, then finishes the configured host
     * with its exit transition.
     */
    public void finish() {
        if (destination != null)
            startActivity(new Intent(getActivity(), destination));
        dismiss();
        if (activity != null)
            activity.supportFinishAfterTransition();
    }

}
