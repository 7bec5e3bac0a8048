/*
 * Renders Kind entries as checkbox rows whose checked state mirrors the selection held by the
 * Searcher singleton. Tapping anywhere on the row, not on the box itself, adds or removes that
 * kind's id in Searcher. When Searcher reports a change, the ActivityForAdapter is told through
 * setElementFinish(0), and then the box flips. Selection therefore lives in Searcher, and each
 * bind reads it again.
 */
package net.caldatia.Flow.Search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.List;

import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.pojo.model.Kind;

import ww.corp.caldatia.R;

public class TypesAdapter extends ArrayAdapter<Kind> {

    ActivityForAdapter activityForAdapter;
    /**
     * Overwritten on every getView call; the row listeners capture position, not this holder.
     */
    ViewHolder holder;

    static class ViewHolder {
        private RelativeLayout typeElement;
        private TextViewBodyNG kindTV;
        private Kind kind;
        private AppCompatCheckBox checkBox;
    }

    public TypesAdapter(Context context, List<Kind> users, ActivityForAdapter activityForAdapter) {
        super(context, 0, users);
        this.activityForAdapter = activityForAdapter;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_type, parent, false);
        }

        if (getCount() == 0) {
            return view;
        }


        // A fresh holder is filled on each bind, so the views are looked up with findViewById
        // every time.
        holder = new ViewHolder();
        holder.kind = getItem(position);
        holder.typeElement = (RelativeLayout) view.findViewById(R.id.type_element);
        holder.kindTV = (TextViewBodyNG) view.findViewById(R.id.kind);
        holder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.check);

        holder.kindTV.setText(holder.kind.getType());
        holder.checkBox.setChecked(Searcher.getInstance().isKindSelected(getItem(position).getId()));
        holder.checkBox.setActivated(false);

        holder.typeElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // v is the clicked type_element, so the checkbox must sit inside that layout for
                // this lookup to find it.
                AppCompatCheckBox check = (AppCompatCheckBox) v.findViewById(R.id.check);

                // Example: on an unchecked row for kind id 5, a tap calls addKind(5). If that
                // returns true, the activity gets setElementFinish(0). The box becomes checked
                // whatever addKind returned.
                if (check.isChecked()) {
                    if (Searcher.getInstance().removeKind(getItem(position).getId())) {
                        activityForAdapter.setElementFinish(0);
                    }
                } else {
                    if (Searcher.getInstance().addKind(getItem(position).getId())) {
                        activityForAdapter.setElementFinish(0);
                    }
                }
                check.setChecked(!check.isChecked());
            }
        });

        // The box takes no clicks of its own, so its state changes only through the row listener
        // above.
        holder.checkBox.setClickable(false);

        return view;
    }

}
