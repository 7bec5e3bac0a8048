/*
 * RecyclerView adapter that shows each MenuElement as a card from cardview_menu_item.
 * onCreateViewHolder inflates a card and wraps it in an EstViewHolder. onBindViewHolder passes the
 * element at that position to setData, which reads an "imageUrl#title" source and hides the card's
 * rating, distance and city parts. The element list is held by reference, so the item count and
 * binding follow the caller's list.
 */
package net.caldatia.Flow.Menu.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.MyApplication;
import net.caldatia.Utils.Loader;
import net.caldatia.pojo.model.menu.MenuElement;

import ww.corp.caldatia.R;

public final class RVImageAdapter extends RecyclerView.Adapter<RVImageAdapter.EstViewHolder> {

    List<MenuElement> menuElements;

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    public RVImageAdapter(List<MenuElement> menuElements) {
        this.menuElements = menuElements;
    }

    @Override
    public EstViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the card the parent's layout
        // params; RecyclerView attaches the card itself.
        return EstViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EstViewHolder holder, int position) {
        holder.setData(menuElements.get(position));

    }

    @Override
    public int getItemCount() {
        return menuElements.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches the card's child views once per inflated card, so binding avoids repeated lookups.
     */
    public static class EstViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView nombre;
        TextView valoracionText;
        TextView ciudadtext;
        TextView typeTxt;
        LinearLayout valoracion;
        ImageView imageVal;
        ImageView establecimiento_photo;
        TextView distance;
        LinearLayout distanceLL;

        public static EstViewHolder newInstance(View view) {
            return new EstViewHolder(view);
        }

        private EstViewHolder(View itemView) {
            super(itemView);
            ciudadtext = (TextView) itemView.findViewById(R.id.ciudadtxt);
            typeTxt = (TextView) itemView.findViewById(R.id.typeTxt);
            nombre = (TextView) itemView.findViewById(R.id.nombre);
            valoracionText = (TextView) itemView.findViewById(R.id.valoracionText);
            imageVal = (ImageView) itemView.findViewById(R.id.valoracionImg);
            establecimiento_photo = (ImageView) itemView.findViewById(R.id.establecimiento_photo);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            distance = (TextView) itemView.findViewById(R.id.distance);
            distanceLL = (LinearLayout) itemView.findViewById(R.id.distanceLL);
            valoracion = (LinearLayout) itemView.findViewById(R.id.valoracion);
        }

        public void setData(MenuElement menuElement) {

            // For "pic.jpg#Soup" the name shows "Soup" and pic.jpg loads; for "pic.jpg" the name
            // view is hidden and only the image loads. A recycled card shows the name again.
            String[] split = menuElement.getSource().split("#");
            if (split.length > 1) {
                nombre.setText(split[1]);
                nombre.setVisibility(View.VISIBLE);
            } else {
                nombre.setVisibility(View.GONE);
            }

            Loader.loadImageIntoView(split[0], MyApplication.getAppContext(), establecimiento_photo, R.drawable.foto_generica);

            ViewGroup.LayoutParams layoutParams = establecimiento_photo.getLayoutParams();
            establecimiento_photo.setLayoutParams(layoutParams);

            // INVISIBLE keeps the rating and distance space in the row, while GONE removes the
            // city text from the layout.
            valoracion.setVisibility(View.INVISIBLE);
            distanceLL.setVisibility(View.INVISIBLE);
            ciudadtext.setVisibility(View.GONE);

        }
    }

}
