/*
 * Shows a list of image URIs as circular avatar buttons. The constructor copies each URI into the
 * adapter's own list, and getCount takes its size from that copy. getView loads the URI at each
 * position into the row's image button through Loader, with a profile drawable as placeholder.
 * Rows are recycled through a ViewHolder kept in the row's tag, so the button is looked up only
 * once per inflated row.
 */
package net.caldatia.Flow.Suggest.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.Utils.Loader;

import ww.corp.caldatia.R;

public class AgreedAdapter extends ArrayAdapter {
    private Context mContext;
    private int layoutResourceId;
    ArrayList<String> mThumbIds;
    private List<String> avatars;
    private boolean empty = true;

    /**
     * The avatars list also goes to the superclass, but every read in this class uses the copy
     * built by addImage.
     */
    public AgreedAdapter(Context context, List<String> avatars) {
        super(context, R.layout.item_avatar, avatars);
        layoutResourceId = R.layout.item_avatar;
        this.mContext = context;
        mThumbIds = new ArrayList<>();
        for (String uri : avatars) {
            addImage(uri);
        }
    }

    private void addImage(String thumb) {
        mThumbIds.add(thumb);
        empty = false;
    }

    @Override
    public int getCount() {
        return mThumbIds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated only when there is none to recycle; either way the row is bound to
     * position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;

        if (view == null) {
            // The cast needs the constructor's context to be an Activity; any other context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

            row = inflater.inflate(layoutResourceId, parent, false);

            final ViewHolder holder = new ViewHolder();

            holder.avatar = (ImageButton)row.findViewById(R.id.user_profile_photo);
            row.setTag(holder);
        }
        // Read back from the tag in both branches, so a recycled row reuses the button found when
        // it was inflated.
        final ViewHolder holder = (ViewHolder) row.getTag();

        Loader.loadImageCircleIntoViewForceNetwork(
                mThumbIds.get(position),
                mContext,
                holder.avatar,
                R.drawable.ic_action_profile);



        // Elevation grows with position: position 0 gets 0 and position 3 gets 3. Later avatars
        // therefore draw above earlier ones wherever rows overlap.
        row.setElevation(position);

        return row;
    }

    protected static class ViewHolder {
        ImageButton avatar;
    }
}
