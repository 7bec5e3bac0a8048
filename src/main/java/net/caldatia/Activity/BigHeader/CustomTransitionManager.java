package net.caldatia.Activity.BigHeader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.transition.Transition;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Static helpers for circular reveal animations on views.
 */
public class CustomTransitionManager {


   /**
    * Shrinks the view from its bottom-right corner to radius zero over one second, then hides it;
    * a null view is ignored.
    */
   public static void exitReveal(final View myView) {
      if (myView == null) return;
      try {
         Animator anim = ViewAnimationUtils.createCircularReveal(
                 myView,
                 myView.getMeasuredWidth(),
                 myView.getMeasuredHeight(),
                 Math.max(myView.getWidth(), myView.getHeight()), 0);

         anim.setDuration(1000L);
         // make the view invisible when the animation is done
         anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               super.onAnimationEnd(animation);
               myView.setVisibility(View.GONE);
            }
         });
         anim.start();
      } catch (IllegalStateException e) {
         myView.setVisibility(View.GONE);
      }

   }

   /**
    * Runs the reveal on end or cancel, so the view appears even when the transition is
    * interrupted.
    */
   public static Transition.TransitionListener enterAndReveal(final View image) {
      return new Transition.TransitionListener() {
         @Override
         public void onTransitionStart(Transition transition) {

         }

         @Override
         public void onTransitionEnd(Transition transition) {
            enterReveal(image);
         }

         @Override
         public void onTransitionCancel(Transition transition) {
            enterReveal(image);
         }

         @Override
         public void onTransitionPause(Transition transition) {

         }

         @Override
         public void onTransitionResume(Transition transition) {

         }
      };
   }

   /**
    * Centre uses the view's own coordinates; e.g. a width of 200 gives cx 100. The view must
    * already be laid out or the radius is zero.
    */
   public static void enterReveal(View image) {
      // previously invisible view

      // get the center for the clipping circle
      int cx = image.getWidth() / 2;
      int cy = image.getHeight() / 2;

      // get the final radius for the clipping circle
      int finalRadius = Math.max(image.getWidth(), image.getHeight());

      // create the animator for this view (the start radius is zero)
      Animator anim =
              ViewAnimationUtils.createCircularReveal(image, cx, cy, 0, finalRadius);

      // make the view visible and start the animation
      image.setVisibility(View.VISIBLE);
      anim.start();
   }

   /**
    * The circle is centred on the toolbar's window position, not on the fab, so both views should
    * share the same origin for the reveal to line up.
    */
   public static void enterReveal(View fab, View toolbar) {
      // previously invisible view
      int[] startingLocation = new int[2];
      toolbar.getLocationInWindow(startingLocation);
      // get the center for the clipping circle
      int cx = startingLocation[0] + toolbar.getWidth() / 2;
      int cy = startingLocation[1] + toolbar.getHeight() / 2;

      // get the final radius for the clipping circle
      int finalRadius = Math.max(fab.getWidth(), fab.getHeight());

      // create the animator for this view (the start radius is zero)
      Animator anim =
              ViewAnimationUtils.createCircularReveal(fab, cx, cy, 0, finalRadius);

      // make the view visible and start the animation
      fab.setVisibility(View.VISIBLE);
      anim.setDuration(1000);
      anim.start();
   }

   /**
    * Same as enterReveal(fab, toolbar) but returns the unstarted animator with the default
    * duration, so the caller controls timing.
    */
   public static Animator getEnterReveal(View fab, View toolbar) {
      // previously invisible view
      int[] startingLocation = new int[2];
      toolbar.getLocationInWindow(startingLocation);
      // get the center for the clipping circle
      int cx = startingLocation[0] + toolbar.getWidth() / 2;
      int cy = startingLocation[1] + toolbar.getHeight() / 2;

      // get the final radius for the clipping circle
      int finalRadius = Math.max(fab.getWidth(), fab.getHeight());

      // create the animator for this view (the start radius is zero)
      Animator anim =
              ViewAnimationUtils.createCircularReveal(fab, cx, cy, 0, finalRadius);

      // make the view visible; the caller starts the animation
      fab.setVisibility(View.VISIBLE);
      return anim;

   }

}
