/*
 * Drives one horizontal menu strip by showing the MainData list stored under id through an
 * AdapterMenuImageText, and by turning each tap back into the MenuPrimary it hit and passing that
 * to MenuOnClick. setAdapter may show only a random run of consecutive items, keeping the run's
 * start in fixedPosition so the click listener can map adapter positions back to indexes in the
 * full list. The container layout is made visible only once a non-empty menu has been bound.
 */
package net.caldatia.Flow.Main.Activity.Adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Main.Activity.Data.MainData;
import net.caldatia.Flow.Menu.Listener.MenuOnClick;
import net.caldatia.Utils.Random;
import net.caldatia.pojo.model.menu.MenuPrimary;

public class ScrollMenu {
    private final String id;
    private final RecyclerView recyclerView;
    private final LinearLayout linearLayout;

    private AdapterMenuImageText adapterMenuImageText;

    /**
     * Offset of the shown run within the full menu, or -1 while the whole list is shown.
     */
    private int fixedPosition = -1;

    public ScrollMenu(Activity context, String id, View recyclerView, View linearLayout) {
        this.id = id;
        this.recyclerView = (RecyclerView) recyclerView;
        this.linearLayout = (LinearLayout) linearLayout;
        this.adapterMenuImageText = new AdapterMenuImageText(new ArrayList<>());
        this.recyclerView.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setListener(context);
    }

    private void setListener(Activity context) {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: a 10-item menu shown as a 3-item run starting at 4 holds items 4 to 6,
                // so a tap at position 1 looks up item 5 of the full list.
                MenuPrimary clicked = MainData.getInstance().getMenu(id).get(
                fixedPosition >= 0 ? (position + fixedPosition) :
                        position);
                MenuOnClick.onClick(clicked, context);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    public void setAdapter() {
        setAdapter(0);
    }

    /**
     * A count of 0, a negative count or one larger than the menu shows the whole list; an empty
     * menu leaves the current adapter and the layout's visibility untouched.
     */
    public void setAdapter(int count) {
        if (MainData.getInstance().getMenu(id) != null
                && MainData.getInstance().getMenu(id).size() > 0) {
            List<MenuPrimary> source = MainData.getInstance().getMenu(id);
            fixedPosition = -1;
            // Show only a random run of `count` consecutive items
            if (count > 0 && count <= source.size()) {
                int startIndex = Random.generaNumeroAleatorio(0, source.size() - count);
                fixedPosition = startIndex;
                // subList returns a view backed by the stored list, not a copy.
                source = source.subList(startIndex, startIndex + count);
            }
            this.adapterMenuImageText = new AdapterMenuImageText(source);
            this.recyclerView.setAdapter(this.adapterMenuImageText);
            this.adapterMenuImageText.notifyDataSetChanged();
            this.linearLayout.setVisibility(View.VISIBLE);
        }
    }
}
