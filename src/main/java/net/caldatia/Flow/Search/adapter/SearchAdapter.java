/*
 * Lists Business search results, one item_search_name row each, showing the business name and its
 * city name. A recycled convertView is reused when the list supplies one.
 */
package net.caldatia.Flow.Search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class SearchAdapter extends ArrayAdapter<Business> {

    public SearchAdapter(Context context, ArrayList<Business> users) {
        // getView below inflates its own layout, so the base class's resource id is not used for
        // these rows.
        super(context, 0, users);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_name, parent, false);
        }

        // Guards getItem: with an empty list, the inflated row comes back with no text filled in.
        if(getCount() == 0){
            return view;
        }

        Business item = getItem(position);

        TextViewBodyNG nombre = (TextViewBodyNG) view.findViewById(R.id.nombre);
        nombre.setText(item.getName());

        TextViewBodyNG city = (TextViewBodyNG) view.findViewById(R.id.city);
        city.setText(item.getCityName());

        return view;
    }



}
