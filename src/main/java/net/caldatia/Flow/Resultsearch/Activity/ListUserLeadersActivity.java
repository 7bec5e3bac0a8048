/*
 * Shows the user ranking: the first three users from controlBD.getRankingUsers fill a fixed podium
 * of avatars, first names, last names and click areas, and positions four to ten go into a
 * RecyclerView through RVUserLeaderAdapter. onCreate builds everything through setAdapter and then
 * sets the list's layout manager and empty view. Tapping a podium entry stores that user's id in
 * controlBD and then opens UserProfileActivity with a shared-element transition.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.Activity.Base.ActivityToolbarTitle;
import net.caldatia.Flow.Login.Activity.UserProfileActivity;
import net.caldatia.Flow.Ranking.Adapter.RVUserLeaderAdapter;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Loader;
import net.caldatia.View.Handler.CustomDesign;
import net.caldatia.View.custom.RecyclerViewEmptySupport;
import net.caldatia.pojo.model.UserScored;
import ww.corp.caldatia.R;

public class ListUserLeadersActivity extends ActivityToolbarTitle {

    /**
     * Filled by setAdapter, with index 0 as first place; the podium listeners read it when tapped,
     * not when they are set.
     */
    List<UserScored> listRanking;
    RVUserLeaderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.list_user_leaders_activity);
        super.onCreate(savedInstanceState);

        ((TextView)findViewById(R.id.list_empty)).setText("");
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.top_users));
        setAdapter();
        RecyclerViewEmptySupport recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The empty view's text was cleared above, so an empty list shows a blank view rather than
        // a message.
        recyclerView.setEmptyView(findViewById(R.id.list_empty));


    }

    public void setAdapter() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listview);
        listRanking = controlBD.getRankingUsers();
        // Any IndexOutOfBoundsException in this block ends the activity. That happens with fewer
        // than three entries for the podium; views filled before the throw keep their values.
        try {
            Loader.cargaAvatar((ImageButton) findViewById(R.id.imagePrimero), listRanking.get(0).getAvatar());
            Loader.cargaAvatar((ImageButton) findViewById(R.id.imageSegundo), listRanking.get(1).getAvatar());
            Loader.cargaAvatar((ImageButton) findViewById(R.id.imageTercero), listRanking.get(2).getAvatar());
            ((TextView) findViewById(R.id.nombrePrimero)).setText(listRanking.get(0).getFirstName());
            ((TextView) findViewById(R.id.nombreSegundo)).setText(listRanking.get(1).getFirstName());
            ((TextView) findViewById(R.id.nombreTercero)).setText(listRanking.get(2).getFirstName());
            ((TextView) findViewById(R.id.apellidoPrimero)).setText(listRanking.get(0).getLastName());
            ((TextView) findViewById(R.id.apellidoSegundo)).setText(listRanking.get(1).getLastName());
            ((TextView) findViewById(R.id.apellidoTercero)).setText(listRanking.get(2).getLastName());
            ((TextView) findViewById(R.id.primero)).setTypeface(CustomDesign.getTypeFace());
            ((TextView) findViewById(R.id.segundo)).setTypeface(CustomDesign.getTypeFace());
            ((TextView) findViewById(R.id.tercero)).setTypeface(CustomDesign.getTypeFace());

            // Each podium listener passes the unique id of its own ranking entry to visitaUser.
            findViewById(R.id.primeroRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitaUser(listRanking.get(0).getUnique_id(), findViewById(R.id.primeroRL));
                }
            });

            findViewById(R.id.segundoRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitaUser(listRanking.get(1).getUnique_id(), findViewById(R.id.segundoRL));
                }
            });

            findViewById(R.id.terceroRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitaUser(listRanking.get(2).getUnique_id(), findViewById(R.id.terceroRL));
                }
            });

            // The list shows indices 3 to 9 at most, so with 12 entries it shows seven rows and
            // entries 11 and 12 are not shown; with five it shows two.
            adapter = new RVUserLeaderAdapter(listRanking.subList(3, Math.min(10, listRanking.size())));

            // The adapter is new here and not yet attached, so the RecyclerView first reads its
            // rows in setAdapter on the next line.
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);

        } catch (IndexOutOfBoundsException ex) {
            supportFinishAfterTransition();
        }
    }

    /**
     * The id is stored in controlBD first, and only then does the transition to
     * UserProfileActivity start, under the shared-element name "profile" with the given view.
     */
    private void visitaUser( String id, View view) {
        controlBD.setProfileUser(id);
        setTransition(UserProfileActivity.class,"profile",view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null when setAdapter threw before creating it, and then nothing is
        // refreshed.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
}
