/*
 * Fills leader cards for a list of UserScored, each with an avatar, a full name and a rank number.
 * onBindViewHolder hands each user and its position to the holder's setData. The holder finds its
 * views once, in the private constructor reached through newInstance. The list is held by
 * reference and read live at each count and bind.
 */
package net.caldatia.Flow.Ranking.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.Utils.CustomLog;
import net.caldatia.Utils.Loader;
import net.caldatia.View.Handler.CustomDesign;
import net.caldatia.pojo.model.UserScored;

import ww.corp.caldatia.R;

public final class RVUserLeaderAdapter extends RecyclerView.Adapter<RVUserLeaderAdapter.EstViewHolder> {


    /**
     * A caller that changes this list must notify the adapter, because counts and binds read it
     * directly.
     */
    List<UserScored> rankingUsersList;


    public RVUserLeaderAdapter(List<UserScored> rankingUsersList) {
        this.rankingUsersList = rankingUsersList;

    }

    @Override
    public EstViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_leader, viewGroup, false);
        CustomLog.d("SET DATA", "onCreateViewHolder");

        return EstViewHolder.newInstance(v);

    }

    @Override
    public void onBindViewHolder(final EstViewHolder estViewHolder, int i) {

        estViewHolder.setData(rankingUsersList.get(i), i);

    }

    @Override
    public int getItemCount() {
        return rankingUsersList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {
        CustomLog.d("getItemId", position + ": " + super.getItemId(position));
        // Ids are the row positions; the base NO_ID value is only logged.
        return position;
    }


    public static class EstViewHolder extends RecyclerView.ViewHolder {


        ImageButton user_profile_photo;
        TextView nombre;
        TextView positiontxt;
        CardView cv;


        public static EstViewHolder newInstance(View itemView) {

            return new EstViewHolder(itemView);
        }


        private EstViewHolder(View itemView) {
            super(itemView);

            user_profile_photo = itemView.findViewById(R.id.user_profile_photo);
            positiontxt = itemView.findViewById(R.id.position);
            nombre = itemView.findViewById(R.id.nombre);

            cv = itemView.findViewById(R.id.card_view);
        }


        public void setData(UserScored userScored, int position) {


            Loader.cargaAvatar(user_profile_photo, userScored.getAvatar());
            // String concatenation turns a null first or last name into the text "null".
            nombre.setText(userScored.getFirstName() + " " + userScored.getLastName());

            // Numbering is offset by four, so index 0 shows "4" and index 5 shows "9".
            positiontxt.setText(String.valueOf(position + 4));

            // The typeface is applied on every bind, so each recycled row gets it whatever it had
            // before.
            positiontxt.setTypeface(CustomDesign.getTypeFace());



        }


    }


}
