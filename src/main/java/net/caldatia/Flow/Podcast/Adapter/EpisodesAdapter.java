/*
 * Shows podcast feed entries from the ROME library as cards, each with a picture and the entry's
 * trimmed title. The adapter inflates the card layout, and the holder looks up its three views
 * once. Each bind passes one entry to setData, which resets the picture, loads any image found in
 * the entry's foreign markup and then sets the title. The list is held by reference, so its size
 * and content are read live at every count and bind.
 */
package net.caldatia.Flow.Podcast.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rometools.rome.feed.synd.SyndEntry;

import java.util.ArrayList;

import net.caldatia.Utils.CustomLog;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNG;

import org.jdom2.Element;

import ww.corp.caldatia.R;

public final class EpisodesAdapter extends RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder> {

    /**
     * A caller that changes this list after handing it over must notify the adapter, since counts
     * and binds read it directly.
     */
    ArrayList<SyndEntry> episodes;

    public EpisodesAdapter(ArrayList<SyndEntry> episodes) {
        this.episodes = episodes;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_episode, parent, false);

        return EpisodeViewHolder.newInstance(v);

    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {

        holder.setData(episodes.get(position));
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        ImageView episodePhoto;
        TextViewBodyNG title;
        CardView cv;


        /**
         * Holders are built only through this factory, because the constructor is private.
         */
        public static EpisodeViewHolder newInstance(View itemView) {
            return new EpisodeViewHolder(itemView);
        }


        private EpisodeViewHolder(View itemView) {
            super(itemView);
            episodePhoto = itemView.findViewById(R.id.episode_photo);
            title = itemView.findViewById(R.id.title_episode);
            cv = itemView.findViewById(R.id.card_view);
        }


        public void setData(SyndEntry episode) {

            // Every foreign element named "image" loads its URL, so when several match, the last
            // one wins. A reused card drops the earlier episode's picture first, so an entry
            // without one shows the placeholder.
            Loader.loadImageIntoView((String) null, episodePhoto, R.drawable.foto_generica);
            for (Element element : episode.getForeignMarkup()) {
                if (element.getName().equals("image")) {

                    // The URL is read from the element's first attribute, whatever that attribute
                    // is called, so attribute order decides the picture.
                    String imageUrl = element.getAttributes().get(0).getValue();
                    Loader.loadImageIntoView(imageUrl, episodePhoto, R.drawable.foto_generica );



                }
            }

            // Surrounding whitespace in feed titles is trimmed before display, so "  Episode 3 \n"
            // shows as "Episode 3".
            title.setText(episode.getTitle().trim());
            CustomLog.i("GeoCoder", episode.getTitle().trim());
            CustomLog.i("GeoCoder",String.valueOf(title.getText()));

        }


    }

}
