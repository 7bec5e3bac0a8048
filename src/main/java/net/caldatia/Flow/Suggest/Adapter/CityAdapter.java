package net.caldatia.Flow.Suggest.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.caldatia.Common.Data.LocationData;

import ww.corp.caldatia.R;

/**
 * Adapter over LocationData rows inflated from the layout id supplied by the caller.
 */
public class CityAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<LocationData> data;


    public CityAdapter(Context context, int layoutResourceId, ArrayList<LocationData> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Counts the list passed in, so changes to that same list show up on the next layout pass.
        return data.size();
    }

    /**
     * Rows are only inflated; the text view is looked up but never filled, and recycled rows are
     * returned unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (convertView == null) {
            // Requires an Activity context for the cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            row = inflater.inflate(layoutResourceId, parent, false);

            final CityAdapter.ViewHolder holder = new CityAdapter.ViewHolder();
            holder.text = (TextView) row.findViewById(R.id.text);
        }

        return row;
    }


    protected static class ViewHolder {
        TextView text;
    }

}
