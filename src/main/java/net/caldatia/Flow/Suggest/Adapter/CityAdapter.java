/*
 * Binds a list of LocationData to rows that show each location's name in the text view with id
 * text, inside the layout given by the caller. The caller's list is kept as is rather than copied,
 * and getCount and getView both read it directly. Rows are recycled through a ViewHolder stored in
 * the row's tag.
 */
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

public class CityAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<LocationData> data;


    public CityAdapter(Context context, int layoutResourceId, ArrayList<LocationData> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        // The same list reference is given to the superclass, so both see any change the caller
        // makes to it.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * A new row is inflated only when there is none to recycle; either way its text view shows the
     * name of the location at position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (convertView == null) {
            // The cast needs the context to be an Activity; any other context throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            row = inflater.inflate(layoutResourceId, parent, false);

            final CityAdapter.ViewHolder holder = new CityAdapter.ViewHolder();
            holder.text = (TextView) row.findViewById(R.id.text);
            row.setTag(holder);
        }
        ((CityAdapter.ViewHolder) row.getTag()).text.setText(data.get(position).getName());

        return row;
    }


    protected static class ViewHolder {
        TextView text;
    }

}
