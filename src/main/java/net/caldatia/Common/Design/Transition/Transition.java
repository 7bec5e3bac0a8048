/*
 * View animation helpers that each run for 300 ms on the view's property animator. One fades a
 * view out and then removes it from the layout. The other shifts a view vertically by another
 * view's height.
 */
package net.caldatia.Common.Design.Transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class Transition {

    public static void animateFadeOut(final View view) {
        view.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE after the fade, so the transparent view no longer takes space or
                        // receives touches.
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public static void goesUp(View view, View place) {
        // Uses place's height at call time. Positive translation moves the view down, and a view
        // not yet laid out has height 0, so nothing moves.
        view.animate().translationY(place.getHeight()).setDuration(300);
    }
}
