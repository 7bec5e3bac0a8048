/*
 * Lists LocationData suggestions by name using item_search_name_city rows. When the adapter is not
 * for municipalities, each row also loads the GPS icon into its photo view.
 */
package net.caldatia.Flow.Search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.Common.Data.LocationData;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNG;

import ww.corp.caldatia.R;

public class SearchCityAdapter extends ArrayAdapter<LocationData> {

    /**
     * Fixed for the adapter's lifetime; when true, establecimiento_photo is never touched in any
     * row.
     */
    boolean isMunicipio;
    public SearchCityAdapter(Context context, List<LocationData> users, boolean isMunicipio) {
        // A null list is replaced by an empty one, so the adapter starts with a count of 0 instead
        // of wrapping null.
        super(context, 0, users == null ? new ArrayList<LocationData>() : users);
        this.isMunicipio = isMunicipio;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LocationData item = getItem(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_name_city, parent, false);
        }

        TextViewBodyNG nombre = (TextViewBodyNG) view.findViewById(R.id.nombre);
        nombre.setText(item.getName());

        // The icon load runs on every bind, recycled rows included, so non-municipality rows
        // always show the GPS icon.
        if(!isMunicipio) {
            Loader.loadImageIntoView(R.drawable.ic_action_gps_menu, getContext(), (ImageView) view.findViewById(R.id.establecimiento_photo), R.drawable.ic_action_gps_menu);
        }

        return view;
    }

}
