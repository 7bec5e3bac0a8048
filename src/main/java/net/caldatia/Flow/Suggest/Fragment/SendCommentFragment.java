/*
 * Collects a free-text comment about a suggested business. onCreateView reuses the opinion comment
 * layout, hiding its seekBar1, mazorcaLL and countTextView views, then titles it with the business
 * name and sets a hint naming the business. The send button reads the text field and stores its
 * text as the business's comment. It then saves the business as JSON in default shared preferences
 * under SuggestedPreferences.name and passes it to the hosting activity through ActivityForData.
 */
package net.caldatia.Flow.Suggest.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.MyApplication;
import net.caldatia.Utils.Actions;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SendCommentFragment extends Fragment {
    ViewGroup container;
    private ButtonBodyNG sendRate;
    ProgressBar progressBar;
    EditText editText;
    protected Long idEst;
    TextViewBodyNGBold valora;
    private Business business;
    /**
     * The root view is kept for the send listener, which finds the text field through it each time
     * it is clicked.
     */
    View view;

    private static float MAX_COMMENT_SIZE = 1000;


    public SendCommentFragment() {
    }

    public static SendCommentFragment newInstance(Business business) {
        return new SendCommentFragment(business);
    }

    /**
     * Keeps business in the arguments too, where onCreateView finds it when the system makes the
     * fragment anew through the no-argument constructor.
     */
    public SendCommentFragment(Business business) {
        this.business = business;
        setArguments(new Bundle());
        getArguments().putSerializable("business", business);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // This must run before the title and hint below, which both read the business name.
        if (business == null) business = (Business) getArguments().getSerializable("business");
        View rootView  = inflater.inflate(R.layout.opinion_fragment_add_comment, container, false);
        this.container = (ViewGroup) rootView.findViewById(R.id.container);

        this.view = rootView;

        // These three views take no part in a suggestion comment, so they are hidden rather than
        // filled.
        rootView.findViewById(R.id.seekBar1).setVisibility(View.GONE);
        rootView.findViewById(R.id.mazorcaLL).setVisibility(View.GONE);
        rootView.findViewById(R.id.countTextView).setVisibility(View.GONE);

        TextViewBodyNGBold valora = rootView.findViewById(R.id.valora);
        valora.setText(getText(R.string.suggesting) + " " + business.getName() + " - COMENTARIO");

        EditTextBodyNG editText = rootView.findViewById(R.id.editText);
        editText.setHint("Cuéntanos qué te gusta de " + business.getName() + " o por qué crees que debería estar en Caldatia. Tambien cualquier cosa que crees que pueda ser interesante :)");


        // This finds the same view as sendRate below, so the send label set here is the one the
        // user sees.
        ButtonBodyNG button_comment= (ButtonBodyNG) rootView.findViewById(R.id.button_comment);
        button_comment.setText(R.string.send);

        // Any soft keyboard left open by the previous step is closed when the view is created.
        Actions.hideKeyboard(getActivity());


        progressBar = (ProgressBar)  rootView.findViewById(R.id.progressbar);
        sendRate = (ButtonBodyNG) rootView.findViewById(R.id.button_comment);

        sendRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the field holds, an empty string included, becomes the comment
                // unchanged.
                String comment = ((EditTextBodyNG) view.findViewById(R.id.editText)).getText().toString();

                business.setComment(comment);

                Gson gson = new Gson();

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
                // The apply call returns before the write finishes, so dataReceived runs without
                // waiting for the preference to be stored.
                sharedPreferences.edit().putString(SuggestedPreferences.name,gson.toJson(business)).apply();
                
                ((ActivityForData) getActivity()).dataReceived(business);

            }
        });

        return rootView;
    }


}
