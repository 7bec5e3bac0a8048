/*
 * Shows a styled snackbar anchored to the menu view inside mainView. When the message equals one
 * of two string resources, it adds an action that opens the app's store listing and, for votes,
 * records the vote. Colours are fixed: yellow action text, accent background and black text.
 */
package net.caldatia.Activity.Custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;

import ww.corp.caldatia.R;

/**
 * CustomSnackBar for menu
 */

public class CustomSnackbar {


   /**
    * mainView must contain R.id.menu. The message is matched by exact text against localised
    * resources.
    */
   public static void generateSnackBar(final String message, int duration, String actionMessage, final boolean forVote, View mainView, final Activity activity) {
      Snackbar mySnackbar = Snackbar.make(mainView.findViewById(R.id.menu), message, duration);
      if (message.equals(MyApplication.getResourceString(R.string.newVersion)) || message.equals(MyApplication.getResourceString(R.string.util))) {
         mySnackbar.setAction(actionMessage, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               try {
                  // Tries the market scheme first and falls back to the web listing. setVoted runs
                  // only if one of the launches did not throw.
                  activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ww.corp.caldatia")));
               } catch (ActivityNotFoundException e) {
                  activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ww.corp.caldatia")));
               }
               if (forVote) {
                  controlBD.setVoted();

               }
            }
         });
      }
      mySnackbar.setActionTextColor(Color.YELLOW);
      mySnackbar.setBackgroundTint((MyApplication.getAppContext().getResources().getColor(R.color.accent)));
      mySnackbar.setTextColor(Color.BLACK);
      mySnackbar.show();
   }
}
