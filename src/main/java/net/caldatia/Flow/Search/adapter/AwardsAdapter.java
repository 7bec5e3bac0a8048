/*
 * Shows each Award as a small icon whose drawable depends on the award's position value. getView
 * either builds a new 32 by 32 ImageView or reuses the recycled one, and setImageResource then
 * picks the image. The count comes straight from the list passed to the constructor.
 */
package net.caldatia.Flow.Search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.caldatia.pojo.model.Award;

import ww.corp.caldatia.R;

public class AwardsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Award> awards;

    public AwardsAdapter(Context c, List<Award> awards) {
        super();
        mContext = c;
        this.awards = awards;
    }

    @Override
    public int getCount() {
        return awards.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // AbsListView.LayoutParams takes raw pixels, so the icon is 32 by 32 pixels on every
            // screen density, with 1 pixel of padding on each side.
            imageView.setLayoutParams(new AbsListView.LayoutParams(32, 32));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(1, 1, 1, 1);
        } else {
            imageView = (ImageView) convertView;
        }
        // The drawable is set on new and recycled views alike, so a reused view never keeps the
        // previous row's icon.
        return setImageResource(imageView, position);
    }

    private ImageView setImageResource(ImageView v, int position) {
        // Positions 1, 2 and 3 each get their own drawable; any other value, such as 0 or 4, falls
        // back to the generic award image.
        switch (awards.get(position).getPosition()) {
            case 1:
                v.setImageResource(R.drawable.award1);
                break;
            case 2:
                v.setImageResource(R.drawable.award2);
                break;
            case 3:
                v.setImageResource(R.drawable.award3);
                break;
            default:
                v.setImageResource(R.drawable.award);
                break;
        }
        return v;
    }
}
