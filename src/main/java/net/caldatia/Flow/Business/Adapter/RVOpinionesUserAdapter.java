/*
 * RecyclerView adapter that renders a list of user comments as cards. Each bind passes one
 * CommentUser and whether its unique id appears in the ranking list. That list is read once from
 * controlBD when the adapter is built. The holder's setData fills the name, comment, rating,
 * relative date, avatar and ranking star. It then builds a photo grid backed by PhotosAdapter, or
 * hides the grid when there are no images.
 */
package net.caldatia.Flow.Business.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.Utils.Loader;
import net.caldatia.pojo.model.comment.CommentUser;

import ww.corp.caldatia.R;

public class RVOpinionesUserAdapter extends RecyclerView.Adapter<RVOpinionesUserAdapter.OpinionViewHolder> {

    List<CommentUser> opiniones;
    /**
     * This is a snapshot taken at construction. Later ranking changes only show up in a newly
     * created adapter.
     */
    List<String> ranking;
    private final Context context;

    public static class OpinionViewHolder extends RecyclerView.ViewHolder {
        public static OpinionViewHolder newInstance(Context context, View view) {
            return new OpinionViewHolder(context,view);
        }
        /**
         * The adapter's context is kept for building the PhotosAdapter in loadPhotos.
         */
        Context parentContext;
        CardView card_view;
        ImageButton user_profile_photo;
        TextView nombre;
        TextView comentario;
        TextView valoracionText;
        TextView fecha;
        ImageView star;
        ImageView valoracionImg;
        LinearLayout valoracion;
        GridView gridview;
        View view;

        private OpinionViewHolder(Context context, View itemView) {
            super(itemView);
            parentContext = context;
            view=itemView;
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            user_profile_photo = (ImageButton) itemView.findViewById(R.id.user_profile_photo);
            nombre = (TextView) itemView.findViewById(R.id.nombre);
            comentario = (TextView) itemView.findViewById(R.id.comentario);
            valoracionText = (TextView) itemView.findViewById(R.id.valoracionText);
            valoracionImg = (ImageView) itemView.findViewById(R.id.valoracionImg);
            valoracion = (LinearLayout) itemView.findViewById(R.id.valoracion);
            fecha = (TextView) itemView.findViewById(R.id.fecha);
            star = (ImageView) itemView.findViewById(R.id.star);
            gridview = (GridView) itemView.findViewById(R.id.photos);
        }

        public void loadPhotos(CommentUser data) {
            // A null or empty image list hides the grid and skips creating an adapter. The other
            // branch must set VISIBLE again because holders are recycled between comments.
            if(data.getImages() == null || data.getImages().size() == 0) {
                gridview.setVisibility(View.GONE);
                return;
            }

            gridview.setVisibility(View.VISIBLE);

            // A new PhotosAdapter is built on every bind, so it never shows the previous comment's
            // images.
            gridview.setAdapter(new PhotosAdapter(parentContext,R.layout.photos_gallery_item,data));
            // The listener's body is empty, so tapping a photo does nothing here.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
            });

        }

        public void setData(CommentUser data, boolean rank) {
            nombre.setText(data.getFirstName()+" "+data.getLastName());

            comentario.setText(data.getComment());
            // A null or non-positive rating shows "-". Example: rating 4 shows "4", rating 0 shows
            // "-".
            if(data.getRating() != null) {
                if (data.getRating() > 0)
                    valoracionText.setText(data.getRating().toString());
                else
                    valoracionText.setText("-");
            } else {
                valoracionText.setText("-");
            }

            // tim is parsed with the pattern yyyy-MM-dd and then formatted as a difference from
            // now.
            fecha.setText(CustomEncoder.getDateDiffFromNowString(CustomEncoder.getDateFromString("yyyy-MM-dd", data.getTim()),true));
            Loader.cargaAvatar(user_profile_photo, data.getAvatar());

            // INVISIBLE keeps the star's space, so the card layout does not shift between ranked
            // and unranked users.
            star.setVisibility(rank ? View.VISIBLE : View.INVISIBLE);

            loadPhotos(data);
        }
    }

    public RVOpinionesUserAdapter(Context context, List<CommentUser> opiniones){
        this.opiniones = opiniones;
        this.ranking = controlBD.getRankingUsersString();
        this.context = context;

        // Stable ids must be declared before the adapter is attached to a RecyclerView. With
        // getItemId returning position, ids follow position, not the comment.
        setHasStableIds(true);
    }

    @Override
    public RVOpinionesUserAdapter.OpinionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_opinion_other, viewGroup, false);
            // The view is inflated with the parent's context and not attached to the parent. The
            // holder receives the adapter's context.
            return OpinionViewHolder.newInstance(context,v);
    }

    @Override
    public void onBindViewHolder(RVOpinionesUserAdapter.OpinionViewHolder personViewHolder, int i) {
        // contains matches by equals, so the unique id must equal a ranking entry exactly.
        personViewHolder.setData(opiniones.get(i),ranking.contains(opiniones.get(i).getUnique_id()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called on it.
        if(opiniones == null)
            return 0;
        return opiniones.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public long getItemId(int position) {

        return position;
    }
}
