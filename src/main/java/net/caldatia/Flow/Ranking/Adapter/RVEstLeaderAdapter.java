/*
 * Fills ranking cards for a list of BusquedaEst places, each with a photo, a city line, a name and
 * a label under the rating block. Each bind passes the item, its position and the recomend flag to
 * the holder's setData. remove() edits the caller's list in place and notifies the view. With
 * stable ids on, each row's id is its position.
 */
package net.caldatia.Flow.Ranking.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Utils.CustomLog;
import net.caldatia.Utils.Loader;

import ww.corp.caldatia.R;

public final class RVEstLeaderAdapter extends RecyclerView.Adapter<RVEstLeaderAdapter.EstViewHolder> {


    List<BusquedaEst> estId;

    /**
     * Given to every bind: when true, rows show " X " and hide the rating block; when false, they
     * show a rank. Nothing in this class sets it.
     */
    boolean recomend = false;

    public RVEstLeaderAdapter(List<BusquedaEst> estId) {
        this.estId = estId;
        // setHasStableIds must be called before the adapter has observers, so it is set here in
        // the constructor.
        this.setHasStableIds(true);
    }

    @Override
    public EstViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_top_est, viewGroup, false);
        CustomLog.d("SET DATA", "onCreateViewHolder");

        return EstViewHolder.newInstance(v);

    }

    @Override
    public void onBindViewHolder(final EstViewHolder estViewHolder, int i) {


        estViewHolder.setData(estId.get(i), i, recomend);


    }

    @Override
    public int getItemCount() {
        return estId.size();
    }

    /**
     * The list must be mutable. The removed row animates out, and later rows move up by one
     * position.
     */
    public void remove(int position) {
        estId.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {
        // The logged base value is RecyclerView's NO_ID default, shown beside the position.
        CustomLog.d("getItemId", position + ": " + super.getItemId(position));
        return position;
    }


    public static class EstViewHolder extends RecyclerView.ViewHolder {


        ImageView establecimiento_photo;
        TextView nombre;
        ImageView imageVal;
        CardView cv;
        TextView valoracionText;
        TextView city;
        LinearLayout valoracion;


        public static EstViewHolder newInstance(View itemView) {

            return new EstViewHolder(itemView);
        }


        private EstViewHolder(View itemView) {
            super(itemView);
            nombre = itemView.findViewById(R.id.nombre);
            valoracionText = itemView.findViewById(R.id.valoracionText);
            imageVal = itemView.findViewById(R.id.valoracionImg);
            establecimiento_photo = itemView.findViewById(R.id.establecimiento_photo);
            cv = itemView.findViewById(R.id.card_view);
            valoracion = itemView.findViewById(R.id.valoracion);
            city = itemView.findViewById(R.id.city);
        }


        public void setData(BusquedaEst busquedaEst, int position, boolean recomend) {

            Loader.loadImageIntoView(busquedaEst.getPhoto(), establecimiento_photo, R.drawable.foto_generica);
            // With no municipality, city is hidden, so a recycled row shows no earlier place's city.
            if (busquedaEst.getMunicipo() != null && busquedaEst.getProvincia() != null) {
                city.setVisibility(View.VISIBLE);
                // Both names are joined by two spaces, a dash and two spaces, as in "A  -  B". A
                // province without a municipality is not shown.
                city.setText(busquedaEst.getMunicipo() + "  -  " + busquedaEst.getProvincia());
            } else if (busquedaEst.getMunicipo() != null) {
                city.setVisibility(View.VISIBLE);
                city.setText(busquedaEst.getMunicipo());
            } else {
                city.setVisibility(View.GONE);
            }

            nombre.setText(busquedaEst.getNombre());
            // Only averages strictly between 0 and 999 are formatted, with at most two decimals:
            // 4.567 gives "4.57" and 4.0 gives "4". Zero, negatives and values of 999 or more show
            // "-".
            if (busquedaEst.getAverage() > 0 && busquedaEst.getAverage() < 999) {
                DecimalFormat df = new DecimalFormat("#.##");
                String aver = df.format(busquedaEst.getAverage());
                valoracionText.setText(aver);
            } else {
                valoracionText.setText("-");
            }


              if (recomend) {
                  valoracionText.setText(" X ");
                  // INVISIBLE keeps the rating block's space, so the card layout does not shift.
                  valoracion.setVisibility(View.INVISIBLE);
              } else {
                  // Ranks start at one: position 0 shows "1º" and position 9 shows "10º".
                  valoracionText.setText(String.valueOf(position + 1) + "º");
              }


        }


    }


}
