/*
 * Binds a list of Opinion objects to card views in a RecyclerView. onCreateViewHolder inflates the
 * cardview_opinion layout and wraps it in an OpinionViewHolder, which looks up its child views
 * once. onBindViewHolder then hands the opinion at each position to setData. setData fills in the
 * reviewer photo, the name, an optional comment, an optional score out of ten, the position label
 * and a reformatted date.
 */
package net.caldatia.Flow.Comment.Adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.caldatia.Common.Data.Opinion;
import net.caldatia.MyApplication;
import net.caldatia.Utils.CustomLog;
import net.caldatia.Utils.Loader;

import ww.corp.caldatia.R;

/**
 * Adaptador para la lista de comentarios
 */
public final class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.OpinionViewHolder> {

    /**
     * Backing list, used by reference. getItemCount and onBindViewHolder read it on every call, so
     * changes to this same list are seen on the next count or bind.
     */
    List<Opinion> opiniones;

    public CommentsAdapter(List<Opinion> opiniones) {
        this.opiniones = opiniones;
        // Stable ids are switched on, and getItemId supplies the row position as each id.
        setHasStableIds(true);
    }

    @Override
    public OpinionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_opinion, viewGroup, false);
        CustomLog.d("SET DATA", "onCreateViewHolder");
        return OpinionViewHolder.newInstance(v);
    }

    @Override
    public void onBindViewHolder(OpinionViewHolder opinionViewHolder, int i) {
        opinionViewHolder.setData(opiniones.get(i));
        CustomLog.d("SET DATA", i + ":" + opiniones.get(i).getNombre() + " " + opiniones.get(i).getComentario());
    }

    @Override
    public int getItemCount() {
        return opiniones.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so position 3 always reports id 3 whatever opinion sits
        // there. The log line only records the superclass default id next to it.
        CustomLog.d("getItemId", position + ": " + super.getItemId(position));
        return position;
    }

    public static class OpinionViewHolder extends RecyclerView.ViewHolder {
        TextView idView, titleView, subtitleView, textVal, date;
        ImageView iconView, imageVal, photo;
        CardView cv;

        public static OpinionViewHolder newInstance(View v) {
            return new OpinionViewHolder(v);
        }

        /**
         * Looks up each child view once per inflated card, so setData can reuse the references
         * across rebinds of a recycled card.
         */
        private OpinionViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subTitle);
            textVal = (TextView) view.findViewById(R.id.valoracionText);
            iconView = (ImageView) view.findViewById(R.id.icon);
            cv = (CardView) view.findViewById(R.id.card_view);
            idView = (TextView) view.findViewById(R.id.id);
            date = (TextView) view.findViewById(R.id.date);
            photo = (ImageView) view.findViewById(R.id.photo);
        }

        public void setData(Opinion opinion) {
            Loader.loadImageIntoView(opinion.getPhoto(),photo,R.drawable.foto_generica);
            titleView.setText(opinion.getNombre());
            // A null or empty comment hides the subtitle. The else branch must set it visible
            // again, because a recycled card may have been hidden by an earlier bind.
            if (opinion.getComentario() == null || opinion.getComentario().equals("")) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(opinion.getComentario());
            }
            CustomLog.d("SET DATA", opinion.getNombre() + " " + opinion.getComentario());
            // Only a positive score is shown; zero or a negative value hides the score view.
            if (opinion.getValoracion() > 0) {
                // The pattern #.## keeps at most two decimals and drops trailing zeros: 8 becomes
                // "8", 7.5 stays "7.5" and 8.333 becomes "8.33".
                DecimalFormat df = new DecimalFormat("#.##");

                SpannableStringBuilder sb = new SpannableStringBuilder(df.format(opinion.getValoracion()) + "/10");
                // sb.length() - 3 marks where the number ends, before the "/10" suffix. For
                // "7.5/10" (length 6), bold covers indices 0 to 3, which is just "7.5".
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same range gets the app's primary color, so only the number is styled and
                // "/10" keeps the default look.
                sb.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(MyApplication.getAppContext(),
                                        R.color.primary
                                )
                        ), 0, sb.length() - 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                textVal.setVisibility(View.VISIBLE);
                textVal.setText(sb);
            } else {
                textVal.setVisibility(View.GONE);
            }
            // The opinion's position value is shown as text through its toString.
            idView.setText(opinion.getPosition().toString());
            // The stored date is parsed as yyyy-MM-dd and shown as dd-MMM-yyyy. The abbreviated
            // month name follows the default locale.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = df.parse(opinion.getFecha());

                DateFormat temp = new SimpleDateFormat("dd-MMM-yyyy");
                date.setText(temp.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
