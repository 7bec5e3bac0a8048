/*
 * Renders a menu as a vertical list of image cards, one per element, through RVImageAdapter.
 * setHolders sets list_layout_card_image and the toolbar, and setAdapter binds the elements and a
 * touch listener. A tap or a long press on a card hands the element at that position to
 * setEfectiveOnClick.
 */
package net.caldatia.Flow.Menu.Adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.pojo.model.menu.MenuActivity;

import ww.corp.caldatia.R;

public class ImageListAdapter extends MenuAdapter {

    private RecyclerView listView;
    private RVImageAdapter rvImageAdapter;

    @Override
    public void setActivity(AppCompatActivity activity, MenuActivity menuActivity) {
        super.setActivity(activity, menuActivity);
        setContentView();
    }

    private void setContentView() {
        setHolders();
        setAdapter();
        customizeView();
    }

    protected void setHolders() {
        activity.setContentView(R.layout.list_layout_card_image);
        // Looked up before super.setHolders; both lookups read the layout set just above.
        listView = (RecyclerView) activity.findViewById(R.id.listview);
        super.setHolders();
    }

    private void setAdapter() {
        rvImageAdapter = new RVImageAdapter(menuActivity.getElements());
        listView.setAdapter(rvImageAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this.activity));
        listView.addOnItemTouchListener(new RecyclerItemClickListener(activity, listView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index the same list the adapter was built from, so the element list
                // must not change while it is shown.
                setEfectiveOnClick(menuActivity.getElements().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                setEfectiveOnClick(menuActivity.getElements().get(position));
            }
        }));

    }

    private void customizeView() {

    }
}
