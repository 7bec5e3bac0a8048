/*
 * Adapter that shows search results as business cards, using the main or the regular layout
 * depending on isMain. onBindViewHolder passes each BusquedaEst, the adapter's reference location
 * and an ad flag to the holder's setData. For a positive id, setData fills the card with photo,
 * gift marker, rating, distance, city, kind, popularity, awards, suggestion counts and a banner
 * ad; otherwise it shows a "more" card keyed on the list type. Distances are measured from latLng
 * when it is set, and from the location held by ManageInitLoad otherwise. Item ids are positions,
 * and the list is held by reference.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.List;

import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Flow.Search.adapter.AwardsAdapter;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNGMid;

import ww.corp.caldatia.R;

public final class RVEstAdapter extends RecyclerView.Adapter<RVEstAdapter.EstViewHolder> {
    List<BusquedaEst> estId;
    Long ciudad;
    String ciudadtxt;
    public LatLng latLng;
    boolean isMain = false;
    private AdView mAdView;

    public TypeListBusiness typeListBusiness;
    /**
     * Leaves latLng null, so distances are measured from ManageInitLoad's location.
     */
    public RVEstAdapter(List<BusquedaEst> estId) {
        this.estId = estId;
        this.ciudad = -1L;
        this.ciudadtxt = "";
        // Set before any observer exists, as RecyclerView requires; ids are the row positions
        // returned by getItemId.
        setHasStableIds(true);
        latLng = null;
        this.typeListBusiness = typeListBusiness;
    }
    public RVEstAdapter(List<BusquedaEst> estId,LatLng latLng) {
        this.estId = estId;
        this.ciudad = -1L;
        this.ciudadtxt = "";
        setHasStableIds(true);
        this.latLng = latLng;
        this.typeListBusiness = typeListBusiness;
    }
    /**
     * Full form: an explicit reference point, the layout choice and the list type used for the
     * "more" card.
     */
    public RVEstAdapter(List<BusquedaEst> estId,LatLng latLng, boolean isMain,TypeListBusiness typeListBusiness) {
        this.estId = estId;
        this.ciudad = -1L;
        this.ciudadtxt = "";
        setHasStableIds(true);
        this.latLng = latLng;
        this.isMain = isMain;
        this.typeListBusiness = typeListBusiness;
    }

    /**
     * latLng keeps its default null, so distances are measured from ManageInitLoad's location.
     */
    public RVEstAdapter(List<BusquedaEst> estId, boolean isMain,TypeListBusiness typeListBusiness) {
        this.estId = estId;
        this.ciudad = -1L;
        this.ciudadtxt = "";
        setHasStableIds(true);
        this.isMain = isMain;
        this.typeListBusiness = typeListBusiness;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Rows already bound keep their old distance text until they are rebound, since nothing is
     * notified here.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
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
        return EstViewHolder.newInstance(v,typeListBusiness);
    }

    @Override
    public void onBindViewHolder(final EstViewHolder holder, final int position) {
        // Only the row at index 3, the fourth, gets showAd true. Every other bind hides the ad
        // view, so a recycled holder that showed the ad loses it.
        holder.setData(estId.get(position), latLng, position == 3);
        // Overwritten on each bind, so it holds the municipality of the last bound row.
        ciudadtxt = estId.get(position).getMunicipo();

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
        // Position ids, so an item's id changes when rows before it are inserted or removed.
        return position;
    }

    /**
     * Caches its view lookups once. Several may be null, and the null checks in setData let one
     * holder serve layouts that lack those views.
     */
    public static class EstViewHolder extends RecyclerView.ViewHolder  {

        CardView cv;
        TextView ciudadtext;
        TextView typeText;
        TextView nombre;
        TextView valoracionText;
        ImageView imageVal;
        RelativeLayout regala;
        TextView distance;
        LinearLayout distanceLL;
        ImageView establecimiento_photo;
        RelativeLayout suggested;
        TextView ok;
        TextView ko;
        String uri;
        Long id;
        TypeListBusiness typeListBusiness;
        private RelativeLayout card;
        private RelativeLayout more;
        private TextViewBodyNGMid moreTitle;
        private FloatingActionButton moreImage;
        private ImageView popular;
        private GridView awards;
        private AdView mAdView;

        public static EstViewHolder newInstance(View view,TypeListBusiness typeListBusiness) {
            return new EstViewHolder(view,typeListBusiness);
        }

        private EstViewHolder(View itemView,TypeListBusiness typeListBusiness) {
            super(itemView);
            this.typeListBusiness = typeListBusiness;

            ciudadtext = itemView.findViewById(R.id.ciudadtxt);
            typeText = itemView.findViewById(R.id.typeTxt);
            nombre = itemView.findViewById(R.id.nombre);
            valoracionText = itemView.findViewById(R.id.valoracionText);
            imageVal = itemView.findViewById(R.id.valoracionImg);
            establecimiento_photo = itemView.findViewById(R.id.establecimiento_photo);
            regala = itemView.findViewById(R.id.regala);
            cv = itemView.findViewById(R.id.card_view);
            distance = itemView.findViewById(R.id.distance);
            distanceLL = itemView.findViewById(R.id.distanceLL);
            card = itemView.findViewById(R.id.card);
            more = itemView.findViewById(R.id.more_elements);
            moreTitle = itemView.findViewById(R.id.more_title);
            moreImage = itemView.findViewById(R.id.more_image);
            popular = itemView.findViewById(R.id.popular);
            awards = itemView.findViewById(R.id.awards);
            suggested = itemView.findViewById(R.id.suggested);
            ok = itemView.findViewById(R.id.okText);
            ko = itemView.findViewById(R.id.koText);
            mAdView = itemView.findViewById(R.id.adView);
        }

        public void setData(BusquedaEst business, LatLng latLng, boolean showAd) {


            this.id = business.getId();
            // A positive id fills the business card; zero or a negative id turns the row into the
            // "more" card. A null id throws NullPointerException when it is unboxed here.
            if (id>0) {
                // A recycled holder may have shown a "more" card.
                card.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);

                uri = business.getPhoto();

                Loader.loadImageIntoView(business.getPhoto(), MyApplication.getAppContext(), establecimiento_photo, R.drawable.foto_generica);

                // The gift marker shows when getRegala is non-null and is hidden otherwise, so a
                // recycled row does not keep a stale marker.
                if (regala != null) {
                    if (business.getRegala() != null) {
                        regala.setVisibility(View.VISIBLE);
                    } else {
                        regala.setVisibility(View.GONE);
                    }
                }

                nombre.setText(business.getNombre());
                // With a null average the rating views are not touched and keep what a recycled
                // holder last showed.
                if (business.getAverage() != null) {
                    // Shown only when 0 < average < 999. Example: with "#.##", 4.256 becomes
                    // "4.26" and 3.0 becomes "3"; an average of 0 or 999 shows "-" and hides the
                    // rating views.
                    if (business.getAverage()>0.0 && business.getAverage() < 999.0) {
                        DecimalFormat f = new DecimalFormat("#.##");
                        valoracionText.setText(f.format(business.getAverage()));
                        valoracionText.setVisibility(View.VISIBLE);
                        if (imageVal != null) imageVal.setVisibility(View.VISIBLE);
                    } else {
                        valoracionText.setText("-");
                        valoracionText.setVisibility(View.INVISIBLE);
                        if (imageVal != null) {
                            imageVal.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // getDistance only controls visibility. The text is recomputed from coordinates
                // through CustomEncoder.distance with unit 'K', passed to roundStr with 2, and
                // followed by " km". The arguments are both latitudes, then both longitudes.
                if (business.getDistance() != null) {
                    distance.setVisibility(View.VISIBLE);
                    // With no reference point set, the start is ManageInitLoad's lat and longi.
                    if (latLng == null) {
                        distance.setText(CustomEncoder.roundStr(CustomEncoder.distance(ManageInitLoad.getInstance().getLat(), business.getLatLng().latitude, ManageInitLoad.getInstance().getLongi(), business.getLatLng().longitude, 'K'), 2) + " km");
                    } else {
                        distance.setText(CustomEncoder.roundStr(CustomEncoder.distance(latLng.latitude, business.getLatLng().latitude, latLng.longitude, business.getLatLng().longitude, 'K'), 2) + " km");
                    }
                } else {
                    distance.setVisibility(View.GONE);
                }
                ciudadtext.setText(business.getMunicipo());
                // The kind text is set and shown on every bind; layouts without this view skip it.
                if (typeText != null) {
                    typeText.setText(business.getKind());
                    typeText.setVisibility(View.VISIBLE);
                }
                if (popular != null) {
                    popular.setVisibility(business.isPopular() ? View.VISIBLE : View.GONE);
                }
                if (awards != null) {
                    // A new AwardsAdapter is built on every bind from this business's awards.
                    AwardsAdapter awardsAdapter = new AwardsAdapter(MyApplication.getAppContext(), business.getAwards());
                    awards.setAdapter(awardsAdapter);
                }
                // The counts appear only when both are present; otherwise the panel is hidden.
                if (null != business.getOk() && null != business.getKo() && suggested != null) {
                    suggested.setVisibility(View.VISIBLE);
                    ok.setText(business.getOk().toString());
                    ko.setText(business.getKo().toString());
                } else if (suggested != null) {
                    suggested.setVisibility(View.GONE);
                }
                // A fresh AdRequest is built and loaded each time the row at index 3 is bound.
                if (showAd && mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                } else if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
            } else {
                // main cardview do not need this details
                card.setVisibility(View.GONE);
                more.setVisibility(View.VISIBLE);

                // Only RANKING sets the title and icon. Other types leave the recycled holder's
                // text and image, and a null type throws NullPointerException at the switch.
                switch (typeListBusiness){
                    case RANKING:
                        moreTitle.setText(MyApplication.getResourceString(R.string.goToRanking));
                        moreImage.setImageResource(R.drawable.ic_action_ranking);
                        break;

                }
            }

        }



    }


}
