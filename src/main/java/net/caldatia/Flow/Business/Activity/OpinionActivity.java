/*
 * Runs a three-step review flow in one container. The steps are writing the comment, adding photos
 * and verifying, and each step is a fragment swapped in with fades and shared element moves.
 * dataReceived advances the step by checking which fragment is current. The Comment travels from
 * step to step through the activity and the fragment arguments. Back only leaves the screen from
 * the first step.
 */
package net.caldatia.Flow.Business.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionSet;

import net.caldatia.Activity.Base.ActivityToolbarWithoutTitle;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Business.Fragment.SendCommentFragment;
import net.caldatia.Flow.Business.Fragment.SendPhotosCommentFragment;
import net.caldatia.Flow.Business.Fragment.SendVerifyCommentFragment;
import net.caldatia.Interfaces.Photos.UploaderPhotos;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;
import net.caldatia.pojo.model.comment.Comment;

import ww.corp.caldatia.R;

/**
 * Flujo de opinión en fragments (comentario, fotos, verificación)
 * con transiciones de elementos compartidos
 */

public class OpinionActivity extends ActivityToolbarWithoutTitle implements ActivityForData, UploaderPhotos {

    /**
     * Fade and move durations in milliseconds, chained in performTransition.
     */
    private static final long FADE_DEFAULT_TIME = 300;
    private static final long MOVE_DEFAULT_TIME = 300;
    protected Bundle savedInstanceState;
    protected Long idEst;
    protected String nombre;
    private Fragment currentFrament;
    private FragmentManager mFragmentManager;
    private SendPhotosCommentFragment sendPhotosCommentFragment;
    private Comment comment;

    /**
     * Missing extras give a null name and an id of 0; subclasses override this to fill the fields
     * and intent extras.
     */
    protected void getData() {
        nombre = getIntent().getStringExtra("nombre");
        idEst = getIntent().getLongExtra("idEst", 0);
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    @Override
    protected void onCreate(Bundle b) {

        // getData runs before the first fragment is built, because SendCommentFragment reads the
        // intent extras it may fill.
        getData();
        this.savedInstanceState = b;
        setContentView(R.layout.opinion);

        // The layout is set before super.onCreate, so the toolbar views looked up below already
        // exist.
        super.onCreate(b);

        mFragmentManager = getSupportFragmentManager();
        // A screen built again (rotation, process restore) keeps the step the fragment manager
        // restored, and the comment that step carries.
        if (b != null) {
            currentFrament = mFragmentManager.findFragmentById(R.id.fragment_container);
            if (currentFrament instanceof SendPhotosCommentFragment) {
                sendPhotosCommentFragment = (SendPhotosCommentFragment) currentFrament;
                // The comment is recovered only when the restored step is the photos step.
                comment = (Comment) currentFrament.getArguments().getSerializable("comment");
            }
        } else {
        // The first launch always begins at the comment step.
        SendCommentFragment sendCommentFragment = SendCommentFragment.newInstance(getIntent());
        currentFrament = sendCommentFragment;

        FragmentTransaction t = mFragmentManager.beginTransaction();
        t.replace(R.id.fragment_container, sendCommentFragment);
        t.commit();
        }

        if (findViewById(R.id.accion_toolbar) != null)
            findViewById(R.id.accion_toolbar).setVisibility(View.GONE);

        findViewById(R.id.tool_bar).setBackgroundColor(getResources().getColor(R.color.primary_light));
    }

    /**
     * Called when the comment step finishes; it advances the flow exactly like any other step
     * completion.
     */
    public void commented() {
        dataReceived(false);
    }

    @Override
    public void lookForData() {

    }

    private Fragment performTransition(Fragment toNewFrament) {

        // Returns null without changing the step when the activity is already destroyed.
        if (isDestroyed()) {
            return null;
        }

        // The container must already hold a fragment, because its exit fade is set unguarded.
        Fragment oldFragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        //Transiciones FragmentTransition (sin shared element)
        Fade exitFade = new Fade();
        exitFade.setDuration(FADE_DEFAULT_TIME);
        oldFragment.setExitTransition(exitFade);

        TransitionSet changeBoundsTransition = new TransitionSet();
        changeBoundsTransition.addTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.move));
        changeBoundsTransition.setDuration(MOVE_DEFAULT_TIME);
        changeBoundsTransition.setStartDelay(MOVE_DEFAULT_TIME);
        toNewFrament.setSharedElementEnterTransition(changeBoundsTransition);

        Fade enterFade = new Fade();
        // The new step fades in only after the old fade ends (300 ms) and the shared elements
        // finish moving (300 ms delay plus 300 ms). Its fade starts at 600 ms and ends at 900 ms.
        enterFade.setStartDelay(FADE_DEFAULT_TIME + MOVE_DEFAULT_TIME);
        enterFade.setDuration(FADE_DEFAULT_TIME);
        toNewFrament.setEnterTransition(enterFade);

        // The incoming fragment's views need the transition names "button_comment" and
        // "card_view_main" to be matched.
        transaction.addSharedElement(findViewById(R.id.button_comment), "button_comment");
        transaction.addSharedElement(findViewById(R.id.card_view), "card_view_main");

        transaction.replace(R.id.fragment_container, toNewFrament);
        // Allows the step change after the state has been saved, accepting that it may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
        currentFrament = toNewFrament;
        return currentFrament;
    }

    @Override
    public void dataReceived(Object... extra) {
        // Comment step goes to photos, photos goes to verify, and verify closes the screen. Any
        // other current fragment is ignored.
        if (currentFrament instanceof SendCommentFragment) {
            sendPhotosCommentFragment = SendPhotosCommentFragment.newInstance(comment);
            performTransition(sendPhotosCommentFragment);

        } else if (currentFrament instanceof SendPhotosCommentFragment) {
            // The result is set before the verify step, so leaving from verify still reports the
            // changed comment.
            setResult(Constants.RESULT_CHANGE_COMMENT);
            performTransition(SendVerifyCommentFragment.newInstance(comment, controlBD.getBusiness(idEst)));
        } else if (currentFrament instanceof SendVerifyCommentFragment) {
            supportFinishAfterTransition();
        }

    }
    @Override
    public void onBackPressed() {
        // Back is swallowed on the photos and verify steps.
        if (currentFrament instanceof SendCommentFragment) {
            super.onBackPressed();
        }
    }

    @Override
    public void removeImage(Long id) {
        // Only valid once the photos step exists; otherwise the field is null.
        sendPhotosCommentFragment.removeImage(id);
    }

}
