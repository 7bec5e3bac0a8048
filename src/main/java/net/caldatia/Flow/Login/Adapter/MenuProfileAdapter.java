/*
 * Turns a list of DrawerListItem into RecyclerView rows, each inflated from
 * profile_menu_listview_item and showing the item's title and icon. ProfileHolder looks up its two
 * child views once, when the holder is created. onBindViewHolder then passes the item at each
 * position to that holder through setData.
 */
package net.caldatia.Flow.Login.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.caldatia.Common.Data.DrawerListItem;

import ww.corp.caldatia.R;

public class MenuProfileAdapter extends RecyclerView.Adapter<MenuProfileAdapter.ProfileHolder> {
	Context mContext;
	/**
	 * Stored by reference without a copy, so getItemCount follows any changes the caller makes to
	 * its list; the list must not be null.
	 */
	ArrayList<DrawerListItem> mDrawerListItems;

	public MenuProfileAdapter(Context context, ArrayList<DrawerListItem> items) {
		mContext = context;
		mDrawerListItems = items;
	}

	@Override
	public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return ProfileHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_menu_listview_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ProfileHolder holder, int position) {
		holder.setData(mDrawerListItems.get(position));
	}

	@Override
	public int getItemCount() {
		return mDrawerListItems.size();
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}

	public static class ProfileHolder extends RecyclerView.ViewHolder {

		private final TextView titleView;
		private final ImageView icon;

		/**
		 * Private constructor; holders are created through newInstance.
		 */
		private ProfileHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.title);
			icon = (ImageView) itemView.findViewById(R.id.icon_menu);
		}

		public static ProfileHolder newInstance(View view) {
			return new ProfileHolder(view);
		}

		public void setData(DrawerListItem drawerListItem) {
			titleView.setText(drawerListItem.mTitle);
			// mIcon is used as a drawable resource id.
			icon.setImageResource(drawerListItem.mIcon);
		}
	}
}
