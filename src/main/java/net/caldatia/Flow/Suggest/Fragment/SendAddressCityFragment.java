/*
 * Lets the user confirm or look up a business's address while suggesting it. If the business has
 * an address, the field shows it and the confirm button saves the business as JSON in default
 * shared preferences and hands it to SuggestActivity. Otherwise, or after the delete button, the
 * address and coordinates are cleared and the same button runs a Geocoder lookup in an AsyncTask.
 * A successful lookup fills latitude, longitude and address and switches to the confirm state; a
 * failed one shows the subtitle. Both states share the business, the address field and the confirm
 * button, and each state replaces that button's listener.
 */
package net.caldatia.Flow.Suggest.Fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import net.caldatia.Flow.Suggest.Activity.SuggestActivity;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.MyApplication;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SendAddressCityFragment extends Fragment {
    ViewGroup container;
    EditTextBodyNG address;
    ButtonBodyNG buttonDelete;
    ButtonBodyNG buttonConfirm;
    ProgressBar progressBar;
    Business business;



    public SendAddressCityFragment() {
    }

    /**
     * Keeps business in the arguments too, where onCreateView finds it when the system makes the
     * fragment anew through the no-argument constructor.
     */
    public SendAddressCityFragment(Business business) {
        this.business = business;
        setArguments(new Bundle());
        getArguments().putSerializable("business", business);
    }
    public static SendAddressCityFragment newInstance(Business business) {
        return new SendAddressCityFragment(business);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // This must run before the title and the address check below, which both read business.
        if (business == null) business = (Business) getArguments().getSerializable("business");
        View rootView  = inflater.inflate(R.layout.suggest_fragment_map_city, container, false);
        this.container = (ViewGroup) rootView.findViewById(R.id.container);

        TextViewBodyNGBold title = rootView.findViewById(R.id.title);
        title.setText(getText(R.string.suggesting) + " " + business.getName() +" - CONFIRMA LA DIRECCION");
        address =  rootView.findViewById(R.id.address);



        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        buttonDelete = rootView.findViewById(R.id.button_delete);
        buttonConfirm =  rootView.findViewById(R.id.button_confirm);

        // Only null picks the search state. An empty string, as setAddresNotSetted leaves it,
        // still counts as set.
        if(business.getAddress()== null)
            setAddresNotSetted();
        else{
            setAdressSetted();
        }

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddresNotSetted();
            }
        });
        hideKeyboard();
        return rootView;
    }

    /**
     * Only the subtitle, the field text and the listener change here; the button label keeps
     * whatever it last had.
     */
    private void setAdressSetted() {
        progressBar.setVisibility(View.GONE);

        TextViewBodyNGBold subtitle = container.findViewById(R.id.subtitle);
        subtitle.setVisibility(View.GONE);
        address.setText(business.getAddress());


        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
                // The key SuggestedPreferences.name is the same one the other suggest fragments
                // write, so each save replaces the earlier JSON with the fuller business.
                sharedPreferences.edit().putString(SuggestedPreferences.name,gson.toJson(business)).apply();

                ((SuggestActivity)getActivity()).dataReceived(business);


            }
        });
    }

    /**
     * Supplies the typed text that getCoordinates puts into the geocoder query.
     */
    public String getAddressTexted(){
        return address.getText().toString();
    }

    /**
     * The coordinates become null, so onPostExecute reports an error unless a lookup sets both of
     * them again.
     */
    private void setAddresNotSetted() {
        address.setText("");
        business.setAddress("");
        business.setLongitude(null);
        business.setLatitude(null);
        buttonConfirm.setText(getString(R.string.searchTxt));

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    getCoordinates();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The focused view and the input service both come from getActivity, so the fragment must be
     * attached.
     */
    private void hideKeyboard(){
        View view = getActivity().getCurrentFocus();

        if (view == null) {
            view = new View(getActivity());
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * The confirm button keeps its search listener, so the user can edit the field and search
     * again.
     */
    private void errorRetrievingLocation(){
        progressBar.setVisibility(View.GONE);

        TextViewBodyNGBold subtitle = container.findViewById(R.id.subtitle);
        subtitle.setVisibility(View.VISIBLE);

    }

    /**
     * Unlike the confirm button, this hands business on without saving it to preferences.
     */
    public void finishFragment() {
        ((SuggestActivity) getActivity()).dataReceived(business);
    }

    public void getCoordinates() throws Exception {

        new AsyncTask<Void, Void, Void>() {
            Address address = null;
            // The Geocoder is built with the task object, on the calling thread, before execute
            // starts the background work.
            Geocoder geocoder = new Geocoder(getActivity().getApplicationContext());

            @Override
            protected Void doInBackground(Void... urls) {


                try {
                    // The query joins business name, typed address and city with commas, then adds
                    // " España" without a comma, and asks for one result. For example "Bar Sol",
                    // "Calle Mayor 1" and "Madrid" give "Bar Sol, Calle Mayor 1, Madrid España".
                    List<Address> addresses = geocoder.getFromLocationName(business.getName() + ", " + getAddressTexted() +", " + business.getCityName() +" España", 1);
                    // An empty result list throws IndexOutOfBoundsException, which is caught
                    // below; the coordinates then stay null.
                    address = addresses.get(0);
                    business.setLatitude(address.getLatitude());
                    business.setLongitude(address.getLongitude());
                    business.setAddress(address.getAddressLine(0));

                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void jsonResponse) {

                // This runs on the main thread, so it may change views; any null field among the
                // three counts as a failed lookup.
                if(business.getLatitude() == null || business.getLongitude() == null || business.getAddress() == null) {
                    errorRetrievingLocation();
                }else{
                    setAdressSetted();
                }

            }
        }.execute();
    }
}
