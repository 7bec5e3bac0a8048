/*
 * Adapter that lists timed businesses as rating cards showing name, city and photo. Each bound row
 * gets a button listener that, at tap time, passes the business to controlBD and opens
 * OpinionActivity with its name and id as extras. The list can be swapped through setBusinessList,
 * which does not notify the view by itself.
 */
package net.caldatia.Flow.Resultsearch.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.Flow.Business.Activity.OpinionActivity;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.business.BusinessTimed;

import ww.corp.caldatia.R;

public final class RVBusinessTimedAdapter extends RecyclerView.Adapter<RVBusinessTimedAdapter.ViewHolder> {
    private List<BusinessTimed> businessList;
    private Context context;

    /**
     * Callers must call a notify method afterwards: until then the bound rows still show the old
     * list, while getItemCount already reports the new size.
     */
    public void setBusinessList(List<BusinessTimed> businessList) {
        this.businessList = businessList;
    }

    public RVBusinessTimedAdapter(Context context, List<BusinessTimed> items) {
        this.context = context;
        businessList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context; attachToRoot is false because RecyclerView adds
        // the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.cardview_est_rating, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BusinessTimed business = businessList.get(position);

        holder.textViewName.setText(business.getName());
        holder.textViewCity.setText(business.getCityName());
        // Loads the image from the network scaled with FIT, with foto_generica passed as the
        // default image.
        Loader.loadImageIntoViewNetwork(business.getPhoto(), holder.imageView, R.drawable.foto_generica, Loader.typeCreator.FIT);
        // A new listener is set on every bind and replaces the one a recycled holder carried.
        holder.buttonBodyNG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position may be stale after
                // changes. It is NO_POSITION (-1) while the item is removed or the list refreshed,
                // and then the tap is ignored.
                int position = holder.getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, OpinionActivity.class);
                BusinessTimed business = businessList.get(position);
                controlBD.addBusiness(business);
                intent.putExtra("nombre", business.getName());
                intent.putExtra("idEst", business.getId());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return businessList.size();
    }

    /**
     * Holds the card's views, looked up once per inflated layout and reused when the row is
     * recycled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextViewBodyNGBold textViewName;
        public TextViewBodyNG textViewCity;
        public TextViewBodyNG textViewDate;
        public ImageView imageView;
        public ButtonBodyNG buttonBodyNG;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.establecimiento_photo);
            textViewName = itemView.findViewById(R.id.nombre);
            textViewCity = itemView.findViewById(R.id.ciudadtxt);
            buttonBodyNG = itemView.findViewById(R.id.other_comments);
        }
    }
}
