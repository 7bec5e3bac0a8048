/*
 * Shows the user ranking with the first three users on a podium and places four to ten in a list,
 * and opens a user's profile when any of them is tapped. onCreateView registers the fragment, then
 * either requests GET_RANKING_USER through APIController or, when controlBD reports the ranking as
 * loaded, fills the screen via setAdapter. setAdapter loads listRanking from controlBD, fills the
 * podium from indices 0 to 2 and gives the adapter the sublist starting at index 3. Every tap goes
 * through visitaUser, which stores the chosen id in controlBD before opening UserProfileActivity
 * with a shared-element transition.
 */
package net.caldatia.Flow.Ranking.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Login.Activity.UserProfileActivity;
import net.caldatia.Flow.Ranking.Adapter.RVUserLeaderAdapter;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.RecyclerViewEmptySupport;
import net.caldatia.pojo.model.UserScored;

import ww.corp.caldatia.R;

public class ListUserLeadersFragment extends Fragment implements ActivityForAdapter
{
    RVUserLeaderAdapter adapter;
    static ListUserLeadersFragment instance;
    /**
     * Full ranking from controlBD in order; index 0 is first place, and list row N shows index N +
     * 3.
     */
    List<UserScored> listRanking;
    View v;

    public static final ListUserLeadersFragment getInstance()    {
        if(instance == null)
            instance = new ListUserLeadersFragment();
        return new ListUserLeadersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.list_user_leaders_activity_fragment, container, false);
        setCurrentActivity();

        {
            if(!controlBD.getRankingLoaded())
            {
                APIController.execute(APIDataType.GET_RANKING_USER, this);

                v.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                v.findViewById(R.id.LL).setVisibility(View.INVISIBLE);
            }
            else
                setAdapter();

            TextView tv = v.findViewById(R.id.list_empty);
            tv.setText("");

            {
                RecyclerViewEmptySupport listView = v.findViewById(R.id.listview);

                listView.setLayoutManager(new LinearLayoutManager(v.getContext()));

                listView.setEmptyView(v.findViewById(R.id.list_empty));

                listView.addOnItemTouchListener(new RecyclerItemClickListener(v.getContext(), listView, new RecyclerItemClickListener.OnItemClickListener()
                {
                    // la lista muestra el ranking a partir del cuarto puesto
                    @Override public void onItemClick(View view, int position)
                    {
                        // Example: tapping the first row (position 0) opens listRanking.get(3),
                        // the fourth-placed user, and that row's photo becomes the transition's
                        // shared element.
                        visitaUser(listRanking.get(position + 3).getUnique_id(), view.findViewById(R.id.user_profile_photo));
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
            }
        }

        return v;
    }

    /**
     * Requires more than four users: indices 0 to 2 fill the podium and at least indices 3 and 4
     * fill the list. With four or fewer users the progress bar stays up and the content stays
     * hidden.
     */
    public void setAdapter(View v)
    {
        RecyclerView listView = v.findViewById(R.id.listview);

        listRanking = controlBD.getRankingUsers();

        if(listRanking.size() > 4)
        {
            v.findViewById(R.id.progressBar).setVisibility(View.GONE);
            v.findViewById(R.id.LL).setVisibility(View.VISIBLE);


            Loader.cargaAvatar((ImageButton)v.findViewById(R.id.imagePrimero), listRanking.get(0).getAvatar());
            Loader.cargaAvatar((ImageButton)v.findViewById(R.id.imageSegundo), listRanking.get(1).getAvatar());
            Loader.cargaAvatar((ImageButton)v.findViewById(R.id.imageTercero), listRanking.get(2).getAvatar());

            ((TextView)v.findViewById(R.id.nombrePrimero)).setText(listRanking.get(0).getFirstName());
            ((TextView)v.findViewById(R.id.nombreSegundo)).setText(listRanking.get(1).getFirstName());
            ((TextView)v.findViewById(R.id.nombreTercero)).setText(listRanking.get(2).getFirstName());

            ((TextView)v.findViewById(R.id.apellidoPrimero)).setText(listRanking.get(0).getLastName());
            ((TextView)v.findViewById(R.id.apellidoSegundo)).setText(listRanking.get(1).getLastName());
            ((TextView)v.findViewById(R.id.apellidoTercero)).setText(listRanking.get(2).getLastName());


            // Each podium place has five clickable views (image, first name, last name and two
            // containers), and all of them open the same user.
            int primero[] = {R.id.imagePrimero, R.id.nombrePrimero, R.id.apellidoPrimero, R.id.primero, R.id.primeroRL};
            int segundo[] = {R.id.imageSegundo, R.id.nombreSegundo, R.id.apellidoSegundo, R.id.segundo, R.id.segundoRL};
            int tercero[] = {R.id.imageTercero, R.id.nombreTercero, R.id.apellidoTercero, R.id.tercero, R.id.terceroRL};


            for(int i = 0; i < primero.length; i++)
                v.findViewById(primero[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The transition always starts from the place's image, whichever of its
                        // five views was tapped.
                        visitaUser(listRanking.get(0).getUnique_id(), v.findViewById(R.id.imagePrimero));
                    }
                });

            for(int i = 0; i < segundo.length; i++)
                v.findViewById(segundo[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        visitaUser(listRanking.get(1).getUnique_id(), v.findViewById(R.id.imageSegundo));
                    }
                });

            for(int i = 0; i < tercero.length; i++)
                v.findViewById(tercero[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        visitaUser(listRanking.get(2).getUnique_id(), v.findViewById(R.id.imageTercero));
                    }
                });

            // The end index is capped at 10, so the list shows at most seven users, places four to
            // ten. With 6 users it gets indices 3 to 5; with 15 users it gets indices 3 to 9.
            adapter = new RVUserLeaderAdapter(listRanking.subList(3, listRanking.size() < 10 ? listRanking.size() : 10));

            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
        else
        {
            v.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            v.findViewById(R.id.LL).setVisibility(View.INVISIBLE);
        }
    }

    private void visitaUser(String user_unique_id, View view)
    {
        // The id travels through controlBD rather than through the intent, so it is set before
        // UserProfileActivity is started.
        controlBD.setProfileUser(user_unique_id);

       setTransition(UserProfileActivity.class, "profile", view);
    }

    /**
     * Starts the given activity with the passed view as the shared element under the given
     * transition name; visitaUser uses the name "profile".
     */
    public void setTransition(Class activity, String string, View view){
        Intent intent = new Intent(getActivity(), activity);
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, string);
        startActivity(intent, optionsCompat.toBundle());
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The adapter exists only once setAdapter has built it; this re-binds rows from the
        // current sublist without reading controlBD again.
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setAdapter()
    {
        // Relies on the view stored in onCreateView.
        setAdapter(v);
    }

    @Override
    public void setCurrentActivity() {
        MyApplication.setCurrentActivityForAdapter(this);
    }

    @Override
    public void setElementFinish(int finalDetalle) {

    }
}
