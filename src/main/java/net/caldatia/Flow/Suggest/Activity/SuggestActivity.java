/*
 * Runs a multi-step wizard for suggesting a business, with one fragment per step in a shared
 * container. onCreate clears any stored draft under SuggestedPreferences.name and shows the first
 * step. Each time a step reports back through dataReceived, the draft is reloaded from
 * preferences, or taken from the callback objects if that fails. The progress bar then advances
 * one of seven steps and the next fragment is swapped in with an animated transition. After the
 * last step the draft goes to APIController as NEW_SUGGEST, and removeImage forwards photo
 * deletions to the current fragment.
 */
package net.caldatia.Flow.Suggest.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionSet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.Base.ActivityToolbarWithoutTitle;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Suggest.Fragment.SendAddressCityFragment;
import net.caldatia.Flow.Suggest.Fragment.SendCaracCityFragment;
import net.caldatia.Flow.Suggest.Fragment.SendCommentFragment;
import net.caldatia.Flow.Suggest.Fragment.SendNameCityFragment;
import net.caldatia.Flow.Suggest.Fragment.SendPhoneWebFragment;
import net.caldatia.Flow.Suggest.Fragment.SendPhotosSuggestFragment;
import net.caldatia.Flow.Suggest.Fragment.SendTypeFragment;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.Interfaces.Photos.UploaderPhotos;
import net.caldatia.MyApplication;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SuggestActivity extends ActivityToolbarWithoutTitle implements ActivityForData, UploaderPhotos {

    /**
     * Durations in milliseconds for the fade and move animations in performTransition.
     */
    private static final long MOVE_DEFAULT_TIME = 300;
    private static final long FADE_DEFAULT_TIME = 300;

    /**
     * Count of completed steps, kept as a double so the percentage is computed in floating point
     * before the cast.
     */
    private double progress = 0.0;
    private int TOTAL_STEPS = 7;
    private ProgressBar stepProgressBar;

    /**
     * Tracks the step on screen; dataReceived checks its type to choose the next step.
     */
    private Fragment currentFrament;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.opinion);
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();

        //borra el preferences
        SharedPreferences sharedPrefManager = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        SharedPreferences.Editor editoR = sharedPrefManager.edit();
        // Removing the stored draft makes each new wizard start without values from an earlier
        // one.
        editoR.remove(SuggestedPreferences.name);
        editoR.apply();


        currentFrament = SendNameCityFragment.newInstance(getIntent());
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, currentFrament);
        transaction.commit();
        if(this.findViewById(R.id.accion_toolbar)!=null)
            this.findViewById(R.id.accion_toolbar).setVisibility(View.GONE);
        this.findViewById(R.id.tool_bar).setBackgroundColor(this.getResources().getColor(R.color.primary_light));
        stepProgressBar = this.findViewById(R.id.stepprogressbar);
    }


    private Fragment performTransition(Fragment newFragment) {
        // Returns null without touching any fragment once the activity is destroyed.
        if (this.isDestroyed()) {
            return null;
        }
        Fragment oldFragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        // Timeline: the old step fades out over 0 to 300 ms, the card_view shared element moves
        // over 300 to 600 ms, and the new step fades in over 600 to 900 ms.
        Fade fade = new Fade();
        fade.setDuration(FADE_DEFAULT_TIME);
        oldFragment.setExitTransition(fade);
        TransitionSet move = new TransitionSet();
        move.addTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.move));
        move.setDuration(MOVE_DEFAULT_TIME);
        move.setStartDelay(FADE_DEFAULT_TIME);
        newFragment.setSharedElementEnterTransition(move);
        Fade fadeEnter = new Fade();
        fadeEnter.setStartDelay(MOVE_DEFAULT_TIME + FADE_DEFAULT_TIME);
        fadeEnter.setDuration(FADE_DEFAULT_TIME);
        newFragment.setEnterTransition(fadeEnter);
        // card_view is matched to the transition name card_view_main, so the incoming fragment's
        // view with that name receives the move.
        beginTransaction.addSharedElement(this.findViewById(R.id.card_view), "card_view_main");
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved; the change is then missing from that saved state.
        beginTransaction.replace(R.id.fragment_container, newFragment).commitAllowingStateLoss();
        currentFrament = newFragment;
        return newFragment;
    }

    @Override
    public void dataReceived(Object... objects) {
        Business suggested = new Business();

        try {
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Business>() {}.getType();

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
            String defaultValue = "";
            String json = sharedPreferences.getString(SuggestedPreferences.name, defaultValue);
            // If reading or parsing throws, the first callback object is used instead, so it must
            // exist and be a Business.
            suggested = gson.fromJson(json, collectionType);

        } catch (Exception e) {
            suggested = (Business) objects[0];
        }

        // Each completed step adds one of 7, for example 3 steps gives 3*100/7 = 42 percent.
        progress++;
        stepProgressBar.setProgress((int)(progress*100/TOTAL_STEPS));
        stepProgressBar.setVisibility(View.VISIBLE);

        // The steps run SendNameCityFragment, SendAddressCityFragment, SendTypeFragment,
        // SendPhoneWebFragment, SendCaracCityFragment, SendCommentFragment and
        // SendPhotosSuggestFragment. The report from the photos step is the seventh, so progress
        // reaches 7*100/7 = 100 and the draft is sent instead of moving on.
        if(currentFrament instanceof SendNameCityFragment){
            performTransition(SendAddressCityFragment.newInstance(suggested));
        }else if(currentFrament instanceof SendAddressCityFragment){
            performTransition(SendTypeFragment.newInstance(suggested));
        }else if(currentFrament instanceof SendTypeFragment){
            performTransition(SendPhoneWebFragment.newInstance(suggested));
        }else if(currentFrament instanceof SendPhoneWebFragment){
            performTransition(SendCaracCityFragment.newInstance(suggested));
        }else if(currentFrament instanceof SendCaracCityFragment){
            performTransition(SendCommentFragment.newInstance(suggested));
        }else if(currentFrament instanceof SendCommentFragment){
            performTransition(SendPhotosSuggestFragment.newInstance(suggested));
        }else{
            //send all
            APIController.execute(APIDataType.NEW_SUGGEST, suggested, (Context) this);
        }
    }

    @Override
    public void lookForData() {
    }

    /**
     * The cast throws ClassCastException if the current step does not implement UploaderPhotos.
     */
    @Override
    public void removeImage(Long id) {
        // The photos step is the current one when its grid asks to delete a photo.
        ((UploaderPhotos) currentFrament).removeImage(id);
    }


}
