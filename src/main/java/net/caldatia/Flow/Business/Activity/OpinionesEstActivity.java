/*
 * Lists a business's comments under a collapsing toolbar with the business photo. Tapping a
 * comment opens that commenter's profile through a shared element transition. The adapter and the
 * click handler read the same ListCommentsBusiness list, so a row position maps to the same
 * comment in both.
 */
package net.caldatia.Flow.Business.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import net.caldatia.Activity.Base.CollapsedToolBarFromOther;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Business.Adapter.RVOpinionesUserAdapter;
import net.caldatia.Flow.Business.Data.ListCommentsBusiness;
import net.caldatia.Flow.Login.Activity.UserProfileActivity;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.View.custom.RecyclerViewEmptySupport;

import ww.corp.caldatia.R;

public class OpinionesEstActivity extends CollapsedToolBarFromOther {

    RVOpinionesUserAdapter adapter;

    @Override
    protected void onCreate(Bundle b) {
        // Title, id and toolbar image are inherited fields set before super.onCreate runs; a
        // missing id becomes 0.
        titulo = getResources().getString(R.string.miOpinionDesc);
        idEst = getIntent().getLongExtra("idEst", 0);

        imagenToolBar = getIntent().getStringExtra("photo");

        setContentView(R.layout.opinion_layout_card_collapsed);

        super.onCreate(b);

        RecyclerViewEmptySupport listview = (RecyclerViewEmptySupport) findViewById(R.id.listview);

        listview.setLayoutManager(new LinearLayoutManager(this));

        // Shows the empty placeholder instead of the list when there are no comments.
        listview.setEmptyView(findViewById(R.id.list_empty));

        listview.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                listview, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the shared comment list, whose entry gives the user id and
                // the row's photo view for the transition.
                visitaUser(ListCommentsBusiness.getInstance().getCommentList().get(position).getUnique_id(),
                        view.findViewById(R.id.user_profile_photo));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        adapter = new RVOpinionesUserAdapter(this, ListCommentsBusiness.getInstance().getCommentList());
        adapter.notifyDataSetChanged();
        listview.setAdapter(adapter);

    }

    private void visitaUser(String id, View transitionView) {
        // The chosen user is stored in controlBD before the profile screen opens, with "profile"
        // as the transition name.
        controlBD.setProfileUser(id);
        String transitionName = "profile";

        setTransition(UserProfileActivity.class, transitionName, transitionView);
    }

}
