/*
 * Collects the name and city of a suggested business in two steps, then hands the filled Business
 * to the host activity. The button accepts a non-empty name and swaps the name field for a city
 * field. Each change to the city field re-queries the local city data into the list. Picking a row
 * fills the city, and a background geocode of name plus city adds coordinates and an address.
 * finishFragment then saves the Business as JSON in the default shared preferences and calls the
 * SuggestActivity host. The Business made in onCreateView is the state all these listeners share.
 */
package net.caldatia.Flow.Suggest.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;

import net.caldatia.Common.Data.LocationData;
import net.caldatia.Flow.Suggest.Activity.SuggestActivity;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SendNameCityFragment extends Fragment {
    ViewGroup container;

    ListView list;
    ButtonBodyNG button;
    EditTextBodyNG name, textView;
    ProgressBar progressBar;
    TextViewBodyNGBold title;

    private Intent intent;
    /**
     * Built by getData each time the view is created, so values from an earlier view are dropped;
     * filled by the list click and then by the geocoding task.
     */
    Business business;

    public SendNameCityFragment() {
        // Required empty public constructor
    }

    public SendNameCityFragment(Intent intent){
        this.intent = intent;
    }

    public static SendNameCityFragment newInstance(Intent intent) {
        return new SendNameCityFragment(intent);
    }

    protected void getData() {
        business = new Business();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getData();
        View view = inflater.inflate(R.layout.suggest_fragment_name_city, container, false);
        this.container = view.findViewById(R.id.container);
        this.name = view.findViewById(R.id.name);
        progressBar = view.findViewById(R.id.progressbar);
        this.button = view.findViewById(R.id.button_comment);

            title = view.findViewById(R.id.title);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty name moves on to the city step, and otherwise the click does
                // nothing. textView is used here although it is assigned further down, which works
                // because clicks only come after onCreateView has returned.
                if(name != null && !name.getText().toString().isEmpty()){
                    title.setText(getText(R.string.suggesting) + " " + name.getText());
                    textView.setVisibility(View.VISIBLE);
                    name.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    // Hides the keyboard from whichever view has focus, if any.
                    final View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        list = view.findViewById(R.id.list);

        textView = view.findViewById(R.id.list_cities);

        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke replaces the adapter with the matches for the whole current text.
                String query = textView.getText().toString();
                refreshList(query);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,int position, long id) {
                progressBar.setVisibility(View.VISIBLE);
                // The name is stored capitalized, so a typed "bar del SOL" becomes "Bar Del Sol".
                business.setName(
                        capitalizeString(String.valueOf(name.getText()))
                );

                // The row is found by querying again with the current text and taking the same
                // position, so this list must come in the same order as the rows getCitiesString
                // gave. It is read before setText below changes the text.
                LocationData locationData = controlBD.getCitiesUnlimited(String.valueOf(textView.getText())).get(position);

                textView.setText(locationData.getName());

                business.setCity(locationData.getId());
                business.setCityName(locationData.getName());

                // Must follow setText, since setText fires onTextChanged, which refills the list
                // with matches for the chosen city name; clearing afterwards leaves the list
                // empty.
                refreshList("");

                // Failures while starting the lookup are only logged, and the list is already
                // cleared by then.
                try {
                    getCoordinates();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Lowercases everything, then uppercases the first letter at the start and after whitespace, a
     * period or an apostrophe. Non-letters leave the pending flag set, so "3rd o'neil st.ann"
     * gives "3Rd O'Neil St.Ann".
     */
    public static  String capitalizeString(String str) {
        boolean doNextUpper = true;
        char[] charArray = str.toLowerCase().toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char ch = charArray[i];
            if (doNextUpper && Character.isLetter(ch)) {
                charArray[i] = Character.toUpperCase(ch);
                doNextUpper = false;
            } else if (Character.isWhitespace(ch) || ch == '.' || ch == '\'') {
                doNextUpper = true;
            }
        }
        return new String(charArray);
    }
    public void refreshList(String query){
        // An empty query shows an empty list instead of querying the city data.
        if (query.isEmpty()) {
            list.setAdapter(new ArrayAdapter(
                    getActivity(), R.layout.item_search_name_city, R.id.nombre, Collections.emptyList()));
        } else {
            list.setAdapter(new ArrayAdapter(
                    getActivity(), R.layout.item_search_name_city, R.id.nombre, controlBD.getCitiesString(query)));
        }
    }
    /**
     * Stores the Business as JSON under the SuggestedPreferences.name key before handing it on;
     * the host must be a SuggestActivity or the cast throws ClassCastException.
     */
    public void finishFragment(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        Gson gson = new Gson();
        settings.edit().putString(SuggestedPreferences.name, gson.toJson(business)).apply();

        ((SuggestActivity) getActivity()).dataReceived(business);
    }

    /**
     * Geocodes "name city" off the main thread, then calls finishFragment, even when the lookup
     * fails, unless the user has left the screen meanwhile.
     */
    public void getCoordinates() throws  Exception{
        new AsyncTask<Void, Void, Void>() {
            // The Geocoder is made with the activity when the task object is built, on the calling
            // thread, before the background work runs.
            Geocoder geocoder = new Geocoder(SendNameCityFragment.this.getActivity());
            Address address = null;
            @Override
            protected Void doInBackground( Void... params ) {
                // do background work here
                try {

                    // Asks for at most one match for a query such as "Bar Sol Madrid". An empty
                    // result makes get(0) throw IndexOutOfBoundsException, which is caught below,
                    // so the coordinates and address stay unset.
                    address = geocoder.getFromLocationName(
                            business.getName() + " " +  business.getCityName(),
                            1).get(0);

                    // These fields are written on the background thread, and finishFragment
                    // serializes them only from onPostExecute, after this work ends.
                    business.setLatitude(address.getLatitude());
                    business.setLongitude(address.getLongitude());
                    business.setAddress(address.getAddressLine(0));
                } catch (IOException |IndexOutOfBoundsException e){
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute( Void result ) {
                // Runs on the main thread, so it can call back into the activity while it has one.
                if (isAdded()) finishFragment();
            }
        }.execute();
    }
}
