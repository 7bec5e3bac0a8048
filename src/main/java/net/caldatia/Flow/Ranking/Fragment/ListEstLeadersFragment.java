/*
 * Shows a ranking of businesses in a list and opens a business's detail screen when a row is
 * tapped. onCreateView registers the fragment with MyApplication, then does one of two things: it
 * asks APIController for GET_RANKING_BUSINESS and shows the progress bar, or, when controlBD
 * reports the ranking as loaded, it builds the list at once through setAdapter. setAdapter reads
 * the rows from controlBD into listEst. The click handler later indexes listEst by row position,
 * so the list and the adapter must stay in step.
 */
package net.caldatia.Flow.Ranking.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Common.Data.ListaCaracteristicasValoracion;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Ranking.Adapter.RVEstLeaderAdapter;
import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.View.custom.RecyclerViewEmptySupport;

import ww.corp.caldatia.R;

/**
 * Passed to APIController and MyApplication as an ActivityForAdapter; setAdapter() is the entry
 * point that rebuilds the list from controlBD.
 */
public class ListEstLeadersFragment extends Fragment implements ActivityForAdapter
{
    RVEstLeaderAdapter adapter;
    static ListEstLeadersFragment instance;
    /**
     * Rows currently shown; row position N opens listEst.get(N), so this must be the same list the
     * adapter holds.
     */
    List<BusquedaEst> listEst;
    /**
     * Root view kept from onCreateView so the no-argument setAdapter() can rebuild the list later.
     */
    View v;

    public static final ListEstLeadersFragment getInstance()
    {
        return new ListEstLeadersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.list_est_leaders_activity_fragment, container, false);
        setCurrentActivity();

        {
            // Either the ranking is requested from the API, with the list hidden behind the
            // progress bar, or, when it is already loaded locally, the list is built at once.
            if(!controlBD.getRankingLoaded())
            {
                APIController.execute(APIDataType.GET_RANKING_BUSINESS, this);

                v.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                v.findViewById(R.id.LL).setVisibility(View.INVISIBLE);
            }
            else
                setAdapter();

            TextView tv = v.findViewById(R.id.list_empty);
            // Blanked so the empty view shows no text while the list has no rows.
            tv.setText("");

            {
                RecyclerViewEmptySupport listView = v.findViewById(R.id.listview);

                listView.setLayoutManager(new LinearLayoutManager(v.getContext()));

                listView.setEmptyView(v.findViewById(R.id.list_empty));

                // Tap and long press both open the business for that row.
                listView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), listView, new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override public void onItemClick(View view, int position)
                    {
                        animateIntent(view, position);
                    }

                    @Override public void onItemLongClick(View view, int position)
                    {
                        animateIntent(view, position);
                    }
                }));
            }
        }

        return v;
    }

    /**
     * Builds the list when controlBD returns any business. With none the progress bar stays
     * visible and the list stays hidden.
     */
    public void setAdapter(View v)
    {
        RecyclerView listView = v.findViewById(R.id.listview);

        listEst = controlBD.getEstBusquedaTop100(20);

        if(listEst.size() > 0)
        {
            v.findViewById(R.id.progressBar).setVisibility(View.GONE);
            v.findViewById(R.id.LL).setVisibility(View.VISIBLE);

            // Both branches pass every loaded row: below 20 rows subList(0, size) covers the full
            // list, and otherwise the list itself is used.
            List<BusquedaEst> sublist = listEst.size() < 20 ? listEst.subList(0, listEst.size()) : listEst;

            adapter = new RVEstLeaderAdapter(sublist);

            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
        else
        {
            v.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            v.findViewById(R.id.LL).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setElementFinish(int finalDetalle)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The adapter is null until setAdapter has built it; this only re-binds rows from the list
        // the adapter already holds, without reading controlBD again.
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public void animateIntent(View v, int position)
    {
        Intent intent = new Intent(getActivity(), BusinessActivity.class);
        intent.putExtra("establecimiento", listEst.get(position).getId());
        // The selected business is handed to ListaCaracteristicasValoracion before
        // BusinessActivity starts, alongside its id in the "establecimiento" extra.
        ListaCaracteristicasValoracion.getInstance().newDetalle(listEst.get(position));

        View child = v.findViewById(R.id.establecimiento_photo);

        // The row's photo is the shared element, matched on the other screen by the
        // transition_image_toolbar name.
        Pair<View, String> pair = Pair.create(child, getString(R.string.transition_image_toolbar));

        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle());
    }

    @Override
    public void setAdapter()
    {
        // Uses the view stored by onCreateView, so it must not run before that.
        setAdapter(v);
    }

    @Override
    public void setCurrentActivity()
    {
        MyApplication.setCurrentActivityForAdapter(this);
    }
}
