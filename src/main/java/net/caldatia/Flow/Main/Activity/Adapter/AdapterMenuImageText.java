/*
 * Backs a RecyclerView with a list of MenuPrimary items, inflating photo_text_element for each row
 * and passing each item's image, text and black-text flag, together with the row's root view, to
 * MenuLoader.LoadImageText. The adapter keeps the caller's list rather than a copy, so remove
 * changes that list too, and each row's id is simply its position.
 */
package net.caldatia.Flow.Main.Activity.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.Flow.Menu.Adapter.MenuLoader;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.menu.MenuPrimary;

import ww.corp.caldatia.R;

public final class AdapterMenuImageText
        extends RecyclerView.Adapter<AdapterMenuImageText.ViewHolder> {
    /**
     * Held as given; getItemCount and onBindViewHolder read it directly, so changes made to it
     * elsewhere must be followed by a notify call on this adapter.
     */
    List<MenuPrimary> menu;

    public AdapterMenuImageText(List<MenuPrimary> menu) {
        this.menu = menu;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_text_element, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setData(this.menu.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.menu.size();
    }

    public void remove(int position) {
        // Removing from the list before notifyItemRemoved keeps getItemCount in step with the
        // notification; every later item's position drops by one.
        menu.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView image;
        TextViewBodyNGBold text;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            this.itemView = itemView;
        }

        public void setData(MenuPrimary item, final int position) {
            MenuLoader.LoadImageText(
                    this.itemView,
                    item.getImage(),
                    item.getText(),
                    item.isTextBlack());
        }
    }
}
