/*
 * Lists the signed-in user's ratings and comments under an animated average and total. onCreate
 * hides the summary views and starts LoadData, which asks APIController for GET_COMMENTS with this
 * activity as the receiver. dataReceived serves two replies: a CommentUserTotal makes it build the
 * list from the rows in controlBD and start the counters, while any other reply is taken as a
 * Business and opens BusinessActivity. Tapping a row sends GET_BUSINESS for that row's business,
 * and that reply comes back through the same dataReceived.
 */
package net.caldatia.Flow.Comment.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Activity.BigHeader.TransitionActivityWithoutTitle;
import net.caldatia.Common.Data.Opinion;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Common.Listeners.RecyclerItemClickListener;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Comment.Adapter.CommentsAdapter;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.CustomLog;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.pojo.model.comment.CommentUserTotal;

import ww.corp.caldatia.R;

public class MyCommentsActivity extends TransitionActivityWithoutTitle implements ActivityForData {

    RecyclerView list;
    Toolbar toolbar;
    RelativeLayout progressBar;

    CommentsAdapter adapter;
    List<Opinion> opiniones;
    View linearDivider;

    private ProgressBar average;
    private TextViewBodyNGMid textAverage;
    private RelativeLayout averageData;
    private RelativeLayout totalLayout;
    private double averageValue;
    private TextViewBodyNGMid totalText;
    private LinearLayout emptyLayout;
    private int numberComment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.opinion_layout_card);
        super.onCreate(savedInstanceState);
        setFade();
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primary_light));
        progressBar = findViewById(R.id.progressBar);
        linearDivider = findViewById(R.id.linear_divider);
        average = findViewById(R.id.progressBarAverage);
        textAverage = findViewById(R.id.average);
        averageData = findViewById(R.id.average_data);
        totalLayout = findViewById(R.id.total_layout);
        totalText = findViewById(R.id.total);
        emptyLayout = findViewById(R.id.empty);
        // All summary and empty-state views start hidden; dataReceived shows one group or the
        // other once the reply arrives.
        linearDivider.setVisibility(View.GONE);
        average.setVisibility(View.GONE);
        averageData.setVisibility(View.GONE);
        textAverage.setVisibility(View.GONE);
        totalLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        list = findViewById(R.id.listview);
        // Both counters start at zero so the animation counts up from nothing.
        pStatus = 0;
        numberComment = 0;
        new LoadData().execute();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void lookForData() {

    }

    /**
     * Each database row is a map of strings. idest is parsed as an integer, and a missing
     * valoracion becomes 0 while a non-numeric one throws. The loop index becomes the opinion's
     * first value.
     */
    private void initializeData() {
        opiniones = new ArrayList<Opinion>();
        List<HashMap> data = controlBD.getValoraciones();
        for (int i = 0; i < data.size(); i++) {
            Integer idEst = Integer.parseInt((String) data.get(i).get("idest"));
            String comentario = (String) data.get(i).get("comentario");
            Long valoracion = data.get(i).get("valoracion") != null ?
                    Long.parseLong((String) data.get(i).get("valoracion")) : 0;
            String nombre = (String) data.get(i).get("nombre");
            String fecha = (String) data.get(i).get("fecha");
            String photo = (String) data.get(i).get("photo");
            opiniones.add(new Opinion(i, idEst, comentario, valoracion, nombre, fecha, photo));
        }
    }

    public void animateIntent(View v, int pos) {
        // The row's getId value is sent as a string; the Business reply lands in the else branch
        // of dataReceived.
        APIController.execute(APIDataType.GET_BUSINESS, new CeliStringBase(opiniones.get(pos).getId().toString()), (ActivityForData) this);
    }

    @Override
    public void dataReceived(Object... data) {
        // Any reply that is not a CommentUserTotal is cast to Business, so another type here
        // throws a ClassCastException.
        if (data[0] instanceof CommentUserTotal) {
            initializeData();
            progressBar.setVisibility(View.GONE);

            if (opiniones.size() > 0) {
                // Both a tap and a long press open the business of the touched row.
                list.addOnItemTouchListener(
                        new RecyclerItemClickListener(this, list, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                CustomLog.d("onItemClick", "onItemClick");
                                animateIntent(view, position);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                                animateIntent(view, position);
                            }
                        })
                );

                adapter = new CommentsAdapter(opiniones);
                list.setLayoutManager(new LinearLayoutManager(this));
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);

                // A non-empty list shows the summary and hides the empty layout; the else branch
                // does the opposite.
                linearDivider.setVisibility(View.VISIBLE);
                average.setVisibility(View.VISIBLE);
                averageData.setVisibility(View.VISIBLE);
                textAverage.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                findViewById(R.id.fill).setVisibility(View.VISIBLE);

                // averageValue and total are read only by the counter thread below.
                averageValue = ((CommentUserTotal) data[0]).getAverage();
                total = ((CommentUserTotal) data[0]).getTotal();

                // Counts the average and the number of comments up to their final values
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean done = false;
                        // done is computed before each step, so the final values are always posted
                        // once more before the loop ends.
                        while (!done) {
                            done = pStatus >= averageValue && numberComment >= total;
                            // Views may only be touched on the main thread, so each frame is
                            // posted through handler.
                            handler.post(new Runnable() {
                                public void run() {
                                    // The bar shows the average times ten, so 3.5 becomes 35.
                                    average.setProgress((int) (pStatus * 10));
                                    textAverage.setText(String.format("%.2f", pStatus));
                                    totalText.setText(String.valueOf(numberComment) + " Comentarios");

                                }
                            });
                            try {
                                Thread.sleep(25);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Each 25 ms step adds 0.2 to the average and 1 to the count, each
                            // capped at its target. For an average of 3.5 and 40 comments, the
                            // average settles after about 18 steps and the count after 40, so the
                            // loop runs about one second.
                            pStatus = pStatus + 0.2 <= averageValue ? pStatus + 0.2 : averageValue;
                            numberComment = numberComment < total ? numberComment + 1 : total;
                        }
                    }
                }).start();
            } else {
                linearDivider.setVisibility(View.GONE);
                average.setVisibility(View.GONE);
                averageData.setVisibility(View.GONE);
                textAverage.setVisibility(View.GONE);
                totalLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.fill).setVisibility(View.GONE);
            }
        } else {
            // The business id travels under the establecimiento extra.
            Intent i = new Intent(this, BusinessActivity.class);
            i.putExtra("establecimiento",  ((Business) data[0]).getId());
            startActivity(i);
        }
    }

    /**
     * Average shown so far by the counter, written by the counter thread and read by the posted UI
     * runnables.
     */
    private double pStatus;
    /**
     * Created with the activity on the main thread, so posted work runs on the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Comment total from the last CommentUserTotal reply, the target that numberComment counts up
     * to.
     */
    private int total;

    /**
     * Only doInBackground is implemented, so the request is started off the main thread and its
     * result reaches the activity solely through dataReceived.
     */
    public class LoadData extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            APIController.execute(APIDataType.GET_COMMENTS, (ActivityForData) MyCommentsActivity.this);
            return true;
        }
    }
}
