/*
 * Gallery adapter that shows at most the first four images of a list or of a CommentUser. The last
 * visible cell carries a badge counting the images left out. Each constructor hands the base class
 * at most NUMBER_PHOTOS items and keeps the full size in total. getView lets the base class build
 * each cell, hides its user, layer and delete elements, and writes the "+N" badge on the final
 * position.
 */
package net.caldatia.Flow.Business.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.caldatia.Flow.Gallery.Adapter.ImageGalleryAdapter;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.pojo.model.ImageExtended;
import net.caldatia.pojo.model.comment.CommentUser;

import ww.corp.caldatia.R;

public class PhotosAdapter extends ImageGalleryAdapter {

    /**
     * This is the cap on how many images are passed to the base adapter.
     */
    private static int NUMBER_PHOTOS = 4;

    private Context mContext;
    private LinearLayout layerUser;
    int total;

    public PhotosAdapter(Context c, int layoutResourceId, ArrayList<ImageExtended> data) {
        // A longer list is cut to its first four items and copied into a new ArrayList. A list of
        // four or fewer is passed as is.
        super(c,layoutResourceId,(data.size() > NUMBER_PHOTOS ? new ArrayList<>(data.subList(0, NUMBER_PHOTOS)) : data) );
        photoFromNetwork = true;
        // total keeps the full, untruncated size so the badge can report what was cut.
        total = data.size();
    }

    public PhotosAdapter(Context c, int layoutResourceId, CommentUser data) {
        super(c,layoutResourceId,(data.getImages().size() > NUMBER_PHOTOS ? new ArrayList<>(data.getImages().subList(0, NUMBER_PHOTOS)) : data.getImages()),data );
        photoFromNetwork = true;
        total = data.getImages().size();
    }

    @Override
    protected void setListener(ViewHolder holder,  int position) {}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class may return null, so the cell is only adjusted when a view exists.
        View view = super.getView(position,convertView,parent);

        if(view != null) {
            view.findViewById(R.id.userComment).setVisibility(View.GONE);
            view.findViewById(R.id.user_profile_photo).setVisibility(View.GONE);
            view.findViewById(R.id.layer_user).setVisibility(View.GONE);
            view.findViewById(R.id.delete_image).setVisibility(View.GONE);

            // Example: 7 images give getCount 4, and position 3 shows "+3". With four or fewer
            // images the difference is 0 and no badge is set.
            if(position == this.getCount()-1) {
                String result = String.valueOf(total - this.getCount());
                if (!result.equals("0")) {
                    ((TextViewBodyNG) view.findViewById(R.id.count_photos)).setText("+" + result);
                    view.findViewById(R.id.count_photos).setVisibility(View.VISIBLE);
                }
            }
        }

        return view;
    }
}
