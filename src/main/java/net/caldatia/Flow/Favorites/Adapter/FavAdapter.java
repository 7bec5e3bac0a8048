/*
 * Binds each row of a favourites cursor to a list item inflated from fav_item_layout. newView
 * inflates the item and stores its views and the cursor's column indexes in a ViewHolder set as
 * the view's tag. bindView reads that holder back to show the title in bold and a line of tags
 * below it, or hides the tags and the divider when the row has none.
 */
package net.caldatia.Flow.Favorites.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.List;

import ww.corp.caldatia.R;

public class FavAdapter extends CursorAdapter {

    Context context;
    private ArrayAdapter<String> adapter;

    private static final String TAG = "FavAdapter";

    public FavAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.fav_item_layout, null, false);

        // Column indexes are looked up once per inflated view and kept in the holder, so bindView
        // does not search for column names on every row.
        ViewHolder holder = new ViewHolder();
        holder.titulo = view.findViewById(R.id.titulo);
        holder.descripcion= view.findViewById(R.id.tags);
        holder.linea = view.findViewById(R.id.linea);

        holder.tituloI = cursor.getColumnIndex("Nombre");
        holder.descripcionI = cursor.getColumnIndex("TAGS");
        holder.id = cursor.getColumnIndex("IdEst");

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // This depends on newView having set the tag, so every recycled view this adapter binds
        // already carries a ViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.titulo.setText(cursor.getString(holder.tituloI));
        holder.titulo.setTypeface(null,Typeface.BOLD);

        String tagText = cursor.getString(holder.descripcionI);
        int tamano = tagText == null ? 0 : tagText.length();
        // A null value, the literal text "null" and an empty string are all treated as "no tags",
        // and the divider is hidden along with the text.
        if (tagText == null || tagText.equals("null") || tamano <= 0) {
            holder.descripcion.setText("");
            holder.descripcion.setVisibility(View.GONE);
            holder.linea.setVisibility(View.GONE);
        } else {

            String[] array;
            array = tagText.split(",");
            String coma = "";
            List arrayLabels = new ArrayList();
            for (String tag : array) {
                String trimmedTag = tag.trim();
                // Each comma-separated tag is trimmed and prefixed with » and followed by two
                // spaces, so "cafe, wifi" is shown as "»cafe  »wifi  ".
                coma += "\u00BB" + trimmedTag + "  ";

                arrayLabels.add("\u00BB" + trimmedTag);

            }
            holder.descripcion.setText(coma);
            holder.descripcion.setVisibility(View.VISIBLE);
            holder.linea.setVisibility(View.VISIBLE);

        }

    }

    static class ViewHolder {
        TextView titulo;
        TextView descripcion;
        View linea;
        int tituloI;
        int descripcionI;
        int id;
    }

}
