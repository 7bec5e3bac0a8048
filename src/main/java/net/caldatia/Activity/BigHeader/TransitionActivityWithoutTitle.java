/*
 * Activity base offering window transitions and profile avatar handling. setFade and
 * setExplodeExit inflate transition resources and install them as the window's enter or exit
 * transition. loadProfilePhotoTransition adds a fade and reloads the avatar into
 * user_profile_photo after the shared-element enter transition. onActivityResult handles a gallery
 * pick by uploading the chosen image and refreshing that same avatar button.
 */
package net.caldatia.Activity.BigHeader;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.widget.ImageButton;

import java.io.IOException;

import net.caldatia.Activity.Base.ActivityToolbarWithoutTitle;
import net.caldatia.Common.Image.ImageUtils;
import net.caldatia.Utils.Constants;
import net.caldatia.Utils.Exception.CaldatiaException;
import net.caldatia.Utils.Loader;

import ww.corp.caldatia.R;

public class TransitionActivityWithoutTitle extends ActivityToolbarWithoutTitle {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }


   public void setFade() {
      Transition savedFadeTransition;
      savedFadeTransition = TransitionInflater.from(this).inflateTransition(
              R.transition.activity_fade);
      getWindow().setEnterTransition(savedFadeTransition);
   }

   public void setExplodeExit() {
      Transition savedTransition;
      savedTransition = TransitionInflater.from(this).inflateTransition(
              R.transition.activity_explode);
      getWindow().setExitTransition(savedTransition);
   }

   /**
    * Loads profile photo for a transition animation
    */
   public void loadProfilePhotoTransition() {
      setFade();
      // Assumes the window has a shared-element enter transition. The avatar is loaded only once
      // that transition ends.
      getWindow().getSharedElementEnterTransition().addListener(new TransitionListenerAdapter() {
         @Override
         public void onTransitionEnd(Transition transition) {
            super.onTransitionEnd(transition);
            Loader.cargaAvatar((ImageButton) findViewById(R.id.user_profile_photo));
         }
      });
   }


   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // GALLERY_ACTIVITY_CODE with RESULT_OK carries the picked image path in the picturePath extra;
      // data is assumed non-null here.
      if (requestCode == Constants.GALLERY_ACTIVITY_CODE && resultCode == RESULT_OK) {
         String picturePath = data.getStringExtra("picturePath");
         try {
            // The image is checked and encoded, then uploaded, and the avatar reloads only after
            // the upload. If any step throws, the avatar is left unchanged.
            ImageUtils.uploadAvatar(ImageUtils.checkAndEncode(picturePath));
            Loader.cargaAvatar((ImageButton) findViewById(R.id.user_profile_photo));
         } catch (IOException | CaldatiaException e) {

         }
      }
   }


}
