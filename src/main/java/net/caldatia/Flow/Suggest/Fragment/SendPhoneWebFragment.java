/*
 * Collects a phone number and a web address for the Business built in earlier steps, then saves it
 * and hands it to the host activity. The Business comes from the constructor or, after the system
 * recreates the fragment, from its arguments. The button checks the phone number. It either fills
 * both fields and finishes, or shows an error line.
 */
package net.caldatia.Flow.Suggest.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import net.caldatia.Flow.Suggest.Activity.SuggestActivity;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.MyApplication;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SendPhoneWebFragment extends Fragment {
    ViewGroup container;

    ListView list;
    ButtonBodyNG button;
    EditTextBodyNG phone, web;
    ProgressBar progressBar;
    TextViewBodyNGBold title;

    private Intent intent;
    Business business;

    public SendPhoneWebFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps business in the arguments too, where onCreateView finds it when the system makes the
     * fragment anew through the no-argument constructor.
     */
    public SendPhoneWebFragment(Business business){
        this.business = business;
        setArguments(new Bundle());
        getArguments().putSerializable("business", business);
    }

    public static SendPhoneWebFragment newInstance(Business business) {
        return new SendPhoneWebFragment(business);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Restores the Business from the arguments when the no-argument constructor was used; the
        // title below needs its name.
        if (business == null) business = (Business) getArguments().getSerializable("business");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.suggest_fragment_phone_web, container, false);
        this.container = view.findViewById(R.id.container);
        // The phone is typed in the view with id name, and the web address in the view with id
        // list_cities.
        this.phone = view.findViewById(R.id.name);
        progressBar = view.findViewById(R.id.progressbar);
        this.button = view.findViewById(R.id.button_comment);
        title = view.findViewById(R.id.title);
        title.setText(getText(R.string.suggesting) + " " + business.getName() + " - TELEFONO Y WEB");

        web = view.findViewById(R.id.list_cities);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed only for the check, so "+34 600 123 456" is tested as
                // "+34600123456" but stored as typed. An empty phone fails, while the web field is
                // not checked and may be empty.
                if(phone != null && !phone.getText().toString().isEmpty() && PhoneNumberUtils.isGlobalPhoneNumber(phone.getText().toString().replaceAll(" ", ""))){
                    business.setPhone(String.valueOf(phone.getText()));
                    business.setWeb(String.valueOf(web.getText()));
                    finishFragment();
                }else{
                    error();
                }
            }
        });




        return view;
    }

    /**
     * Finds the subtitle inside the inflated container and makes it visible with the
     * invalid-format message; nothing here hides it again.
     */
    private void error() {
        ((TextViewBodyNGBold)container.findViewById(R.id.subtitle)).setText(R.string.phone_format_not_valid);
        ((TextViewBodyNGBold)container.findViewById(R.id.subtitle)).setVisibility(View.VISIBLE);
    }

    /**
     * Writes the Business as JSON under the SuggestedPreferences.name key, then passes it to the
     * host, which the cast requires to be a SuggestActivity.
     */
    public void finishFragment(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        Gson gson = new Gson();
        settings.edit().putString(SuggestedPreferences.name, gson.toJson(business)).apply();
        ((SuggestActivity) getActivity()).dataReceived(business);
    }


}
