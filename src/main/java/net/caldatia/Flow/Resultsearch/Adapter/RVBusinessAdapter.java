/*
 * Adapter that shows suggested businesses as cards in a RecyclerView. onCreateViewHolder inflates
 * the main or the regular card layout depending on isMain, and onBindViewHolder hands each list
 * entry to the holder's setData. setData fills the business card when the id is positive;
 * otherwise it turns the row into a "more" card whose text and icon depend on the holder's list
 * type. Item ids are row positions, and the list is held by reference, so the caller owns it and
 * must notify the adapter after changing it.
 */
package net.caldatia.Flow.Resultsearch.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import net.caldatia.MyApplication;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.business.BusinessSuggested;

import ww.corp.caldatia.R;

public final class RVBusinessAdapter extends RecyclerView.Adapter<RVBusinessAdapter.EstViewHolder> {

    List<BusinessSuggested> estId;

    Long ciudad;
    String ciudadtxt;
    public LatLng latLng;
    boolean isMain = false;
    public TypeListBusiness typeListBusiness;

    public RVBusinessAdapter(List<BusinessSuggested> estId, boolean isMain) {
        this.estId = estId;
        this.ciudad = -1L;
        this.ciudadtxt = "";
        // Stable ids can only be changed while the adapter has no observers, so this is done in
        // the constructor; RecyclerView throws if it is changed after attaching.
        setHasStableIds(true);
        latLng = null;
        this.isMain = isMain;
        this.typeListBusiness = typeListBusiness;
    }


    @Override
    public EstViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v;
        // unique for main screen
        if (isMain) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_est_main, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_est, viewGroup, false);
        }
        // Each holder keeps the adapter's list type, which setData reads when it builds the "more"
        // card.
        return EstViewHolder.newInstance(v, typeListBusiness);
    }

    @Override
    public void onBindViewHolder(final EstViewHolder holder, final int position) {
        holder.setData(estId.get(position), latLng);
        // Overwritten on every bind, so it holds the city of the most recently bound row, not of
        // any particular visible one.
        ciudadtxt = estId.get(position).getCityName();



    }

    @Override
    public int getItemCount() {
        return estId.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays tied to the same item only while rows are not
        // inserted, removed or reordered before it.
        return position;
    }

    /**
     * Looks up its child views once when created; recycling then reuses these references for other
     * rows.
     */
    public static class EstViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView ciudadtext;
        TextView nombre;
        TextView valoracionText;
        ImageView imageVal;
        TextView distance;
        LinearLayout distanceLL;
        ImageView establecimiento_photo;
        String uri;
        Long id;
        TypeListBusiness typeListBusiness;
        private RelativeLayout card;
        private RelativeLayout more;
        private TextViewBodyNGMid moreTitle;
        private FloatingActionButton moreImage;
        private ImageView popular;
        private GridView awards;

        public static EstViewHolder newInstance(View view, TypeListBusiness typeListBusiness) {
            return new EstViewHolder(view, typeListBusiness);
        }

        private EstViewHolder(View itemView, TypeListBusiness typeListBusiness) {
            super(itemView);
            this.typeListBusiness = typeListBusiness;

            ciudadtext = itemView.findViewById(R.id.ciudadtxt);
            nombre = itemView.findViewById(R.id.nombre);
            valoracionText = itemView.findViewById(R.id.valoracionText);
            imageVal = itemView.findViewById(R.id.valoracionImg);
            establecimiento_photo = itemView.findViewById(R.id.establecimiento_photo);
            cv = itemView.findViewById(R.id.card_view);
            distance = itemView.findViewById(R.id.distance);
            distanceLL = itemView.findViewById(R.id.distanceLL);
            card = itemView.findViewById(R.id.card);
            more = itemView.findViewById(R.id.more_elements);
            moreTitle = itemView.findViewById(R.id.more_title);
            moreImage = itemView.findViewById(R.id.more_image);
            popular = itemView.findViewById(R.id.popular);
            awards = itemView.findViewById(R.id.awards);

        }

        public void setData(BusinessSuggested business, LatLng latLng) {


            this.id = business.getId();
            // Ids above zero are real businesses, and zero or a negative id marks the "more"
            // entry. A null id throws NullPointerException when it is unboxed for this comparison.
            if (id>0) {
                // A recycled holder may have shown a "more" card.
                card.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);

                uri = business.getPhoto();

                // Loads the photo through Loader with foto_generica passed as the default image.
                Loader.loadImageIntoView(business.getPhoto(), MyApplication.getAppContext(), establecimiento_photo, R.drawable.foto_generica);


                nombre.setText(business.getName());
                // INVISIBLE keeps the rating's space in the layout, while GONE on distance removes
                // it; suggested entries show neither.
                valoracionText.setVisibility(View.INVISIBLE);

                distance.setVisibility(View.GONE);
                ciudadtext.setText(business.getCityName());
            } else {
                // main cardview do not need this details
                card.setVisibility(View.GONE);
                more.setVisibility(View.VISIBLE);

                // Only RANKING sets the title and icon. Any other type leaves whatever a recycled
                // holder showed before, and a null type throws NullPointerException at the switch.
                switch (typeListBusiness) {
                    case RANKING:
                        moreTitle.setText(MyApplication.getResourceString(R.string.goToRanking));
                        moreImage.setImageResource(R.drawable.ic_action_ranking);
                        break;

                }
            }

        }
    }


}
