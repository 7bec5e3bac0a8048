/*
 * Shows the known establishment kinds as a sorted list and records the kind the user taps on the
 * suggested Business. refreshList fills kinds and the adapter from the same list, so a tapped
 * position indexes kinds directly. kindSelected stores the kind's name and id and empties the
 * list. It then saves the Business as JSON in the default shared preferences and passes it to the
 * SuggestActivity host.
 */
package net.caldatia.Flow.Suggest.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Flow.Suggest.Activity.SuggestActivity;
import net.caldatia.Flow.Suggest.Model.SuggestedPreferences;
import net.caldatia.MyApplication;
import net.caldatia.Utils.Actions;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SendTypeFragment extends Fragment {
    ViewGroup container;

    ListView list;
    ProgressBar progressBar;
    TextViewBodyNGBold title;

    private Intent intent;
    Business business;
    /**
     * The same list object the adapter shows, in sorted order, so list positions index it.
     */
    List<String> kinds;

    public SendTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Also puts the Business in the arguments, which onCreateView reads when the system recreates
     * the fragment with the empty constructor.
     */
    public SendTypeFragment(Business business){
        this.business = business;
        setArguments(new Bundle());
        getArguments().putSerializable("business", business);
    }

    public static SendTypeFragment newInstance(Business business) {
        return new SendTypeFragment(business);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Restores the Business from the arguments when the empty constructor was used; the title
        // reads its name.
        if (business == null) business = (Business) getArguments().getSerializable("business");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.suggest_fragment_type, container, false);
        this.container = view.findViewById(R.id.container);
        // Closes any soft keyboard still open when this step is shown.
        Actions.hideKeyboard(getActivity());
        progressBar = view.findViewById(R.id.progressbar);

        title = view.findViewById(R.id.title);

        // The business passed to newInstance, or the one kept in the arguments.
        title.setText(getText(R.string.suggesting) + " " + business.getName() + " - TIPO DE ESTABLECIMIENTO");


        list = (ListView) view.findViewById(R.id.list);

        this.refreshList();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,int position, long id) {
                // Any exception from the lookup or the hand-off is only logged, and the step does
                // not finish.
                try {
                    kindSelected(kinds.get(position));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void kindSelected(String kind) {
        business.setKindName(kind);
        // The id is looked up in ListTipos by the kind's name, so the names shown must be ones
        // ListTipos maps back to an id.
        business.setKind(ListTipos.getInstance().getListaTipoId(kind));
        // Empties the list once a kind has been chosen.
        list.setAdapter(new ArrayAdapter(
                getActivity(), R.layout.item_search_name_city, R.id.nombre, Collections.emptyList()));

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        Gson gson = new Gson();
        settings.edit().putString(SuggestedPreferences.name, gson.toJson(business)).apply();

        ((SuggestActivity) getActivity()).dataReceived(business);
    }

    public void refreshList(){
        // Copies the values of the ListTipos map. sort uses natural String order, so "Bar",
        // "Asador", "Café" become "Asador", "Bar", "Café", and uppercase letters sort before
        // lowercase ones.
        kinds = new ArrayList(ListTipos.getInstance().getListaTipo().values());

        Collections.sort(kinds);
        list.setAdapter(new ArrayAdapter(
                getActivity(), R.layout.item_search_name_city, R.id.nombre, kinds));
    }

    /**
     * Saves the Business as JSON and hands it to the SuggestActivity host, the same final steps
     * that kindSelected takes.
     */
    public void finishFragment(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        Gson gson = new Gson();
        settings.edit().putString(SuggestedPreferences.name, gson.toJson(business)).apply();
        ((SuggestActivity) getActivity()).dataReceived(business);
    }


}
