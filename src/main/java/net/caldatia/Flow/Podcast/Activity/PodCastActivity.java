/*
 * Shows a podcast built from the site's RSS feed. onCreate wires the views and the subscribe
 * switch, then starts RetrieveFeedTask, which downloads and parses the feed off the main thread
 * with Rome and stores its entries in elements. onPostExecute then fills in the title, the cover
 * and a collapsed description, and binds the entries to a two-column grid whose taps open each
 * episode link, tagged through CeliParams.addToURL, outside the app. expand toggles the
 * description between a 250-character preview and the full text, so description must be set before
 * it runs.
 */
package net.caldatia.Flow.Podcast.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.caldatia.Activity.Base.ActivityToolbarWithoutTitle;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Menu.Converter.CeliParams;
import net.caldatia.Flow.Podcast.Adapter.EpisodesAdapter;
import net.caldatia.Flow.Podcast.Service.PodcastService;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewFancyTitle;

import ww.corp.caldatia.R;

public class PodCastActivity extends ActivityToolbarWithoutTitle {
    TextViewFancyTitle podcastTitle;
    ImageView podcastPhoto;
    TextViewBodyNG podcastDescription;
    Switch suscribe;
    RecyclerView recyclerView;
    EpisodesAdapter adapter;
    LinearLayout fill;
    private ArrayList<SyndEntry> elements;
    private String description;
    /**
     * 0 until the first expand call, then either 250 (collapsed) or the full description length.
     */
    private int length=0;

    /**
     * Lifecycle method, initializes the interface elements and recovers the podcast.
     * @param savedInstanceState saved session info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.podcast_activity);
        super.onCreate(savedInstanceState);
        podcastTitle=findViewById(R.id.title_podcast);
        podcastDescription=findViewById(R.id.description_podcast);
        podcastPhoto=findViewById(R.id.photo_podcast);
        recyclerView=findViewById(R.id.listview);
        fill=findViewById(R.id.fill);
        suscribe=findViewById(R.id.suscribe);
        // The stored subscription state is applied before the listener is attached, so this
        // setChecked never triggers subscribe or unSuscribe.
        suscribe.setChecked(PodcastService.isSuscribed());
        suscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PodcastService.suscribe();
                } else {
                    PodcastService.unSuscribe();
                }
            }
        });
        // The toolbar action view may be absent from the layout, so it is hidden only when found.
        if (findViewById(R.id.accion_toolbar) != null) {
            findViewById(R.id.accion_toolbar).setVisibility(View.GONE);
        }
        // Runs once per onCreate; the views are filled only if the download and parse succeed.
        new PodCastActivity.RetrieveFeedTask().execute();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any length other than 250 collapses to 250, and 250 expands to the full length. For a
     * 600-character text the first call shows 250 characters plus the Ver más hint, and the next
     * shows all 600. The view argument is not read, so onPostExecute can pass null.
     */
    public void expand(View view) {
        if (this.length==250) {
            this.length=description.length();
        } else {
            this.length=250;
        }
        // Math.min keeps substring in range when the text is shorter than the current length.
        podcastDescription.setText(description.substring(0,Math.min(this.length, description.length()))+(this.length==250?" ( Ver más ... ) ":""));
    }


    /**
     * Show the data fetched from remote site
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, SyndFeed> {

        /**
         * Executed in background.
         * @param urls unused.
         * @return returns the feed data.
         */
        @Override
        protected SyndFeed doInBackground(String... urls) {
            SyndFeed feed=null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://portal.example/rss-feed.xml");
                // FirebasePerfUrlConnection.instrument wraps the connection so the request is
                // measured; reads time out after 10 s and connects after 15 s.
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setUseCaches(false);
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.connect();
                InputStream is = conn.getInputStream();
                SyndFeedInput input = new SyndFeedInput();
                feed = input.build(new XmlReader(is));

            } catch (FeedException | IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream and the connection, whether the feed was read or not.
                if (conn != null) conn.disconnect();
            }
            if (feed != null) {
                // elements is written on the background thread and read in onPostExecute, which
                // AsyncTask runs after this method returns.
                PodCastActivity.this.elements= (ArrayList<SyndEntry>) feed.getEntries();
            }
            return feed;
        }

        /**
         * It executes when finish to fetch the info
         * @param feed newly fetch element.
         */
        @Override
        protected void onPostExecute(SyndFeed feed) {
            if (feed == null) {
                return;
            }
            podcastTitle.setText(feed.getTitle());
            description=feed.getDescription();
            // With length still 0, this first call collapses the description to the 250-character
            // preview.
            expand(null);
            // The channel image is optional in a feed; without one the cover keeps its default.
            if (feed.getImage() != null)
            Loader.loadImageIntoView(feed.getImage().getUrl(),podcastPhoto,R.drawable.cover_business_image, Loader.typeCreator.FIT);
            adapter = new EpisodesAdapter( elements);
            recyclerView.setLayoutManager(new GridLayoutManager(PodCastActivity.this, 2));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            fill.setVisibility(View.VISIBLE);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PodCastActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // addToURL keeps the utm values given here, so the link ends up with
                    // utm_campaign=podcast, utm_medium=menu and the default utm_source.
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(CeliParams.addToURL(elements.get(position).getLink()+"?utm_medium=menu&utm_campaign=podcast")));
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // A long press opens the same link as a tap.
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(CeliParams.addToURL(elements.get(position).getLink()+"?utm_medium=menu&utm_campaign=podcast")));
                    startActivity(intent);
                }
            }));
        }
    }
}
