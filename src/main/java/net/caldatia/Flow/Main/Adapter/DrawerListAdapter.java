/*
 * Supplies rows for a drawer ListView from a list of DrawerListItem, with each row showing the
 * item's title and icon. getView reuses a recycled row when one is passed in and inflates
 * drawer_listview_item otherwise. It then rebinds the text, the image and a primary_dark tint on
 * every call.
 */
package net.caldatia.Flow.Main.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.caldatia.Common.Data.DrawerListItem;
import net.caldatia.MyApplication;

import ww.corp.caldatia.R;

public class DrawerListAdapter extends BaseAdapter {

    Context           mContext;
    /**
     * The list is kept by reference, so changes to the caller's list reach getCount and getView
     * once the list view refreshes.
     */
    ArrayList<DrawerListItem> mDrawerListItems;

    public DrawerListAdapter(Context context, ArrayList<DrawerListItem> items) {
        mContext = context;
        mDrawerListItems = items;
    }

    @Override
    public int getCount() {
        return mDrawerListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrawerListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available to recycle; otherwise the passed row
        // already holds the title and icon views.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_listview_item, null);
        }

        TextView  title = (TextView) convertView.findViewById(R.id.title);
        ImageView icon  = (ImageView) convertView.findViewById(R.id.icon);

        title.setText(mDrawerListItems.get(position).mTitle);
        icon.setImageResource(mDrawerListItems.get(position).mIcon);
        icon.setImageTintList(ColorStateList.valueOf(MyApplication.getAppContext().getColor(R.color.primary_dark)));

        return convertView;
    }
}
