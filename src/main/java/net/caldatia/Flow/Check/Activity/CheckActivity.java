/*
 * Shows the visits stored by CheckProvider as a list of cards, or an error image and message when
 * there are none. onCreate sets the layout, binds views in setHolders, tints the toolbar's back
 * arrow white, reads the check list, calls CheckProvider.shown and then renders at once through
 * dataReceived, so no request is made and lookForData stays empty.
 */
package net.caldatia.Flow.Check.Activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import net.caldatia.Activity.Base.ActivityToolbarTitle;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Check.Adapter.ChecksAdapter;
import net.caldatia.SQLClient.CheckProvider;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.CheckInResults;

import ww.corp.caldatia.R;

public class CheckActivity extends ActivityToolbarTitle implements ActivityForData {

    RecyclerView list;
    Toolbar toolbar;
    RelativeLayout progressBar;

    ChecksAdapter adapter;
    List<CheckInResults> checks;
    TextViewBodyNGBold errorTxt;
    ImageView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.check_layout_card);
        super.onCreate(savedInstanceState);
        // setHolders must run before the tint below, because toolbar is null until it is looked
        // up, and the navigation icon must already exist or requireNonNull throws.
        setHolders();
        Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        // This same list instance is handed to ChecksAdapter, so rows removed there also leave
        // this list.
        checks = CheckProvider.getChecks();
        CheckProvider.shown();
        // The argument is never read; dataReceived only looks at checks.
        dataReceived(1L);
    }

    private void setHolders() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primary_lighter));
        progressBar = findViewById(R.id.progressBar);
        list = findViewById(R.id.listview);
        errorView = findViewById(R.id.errorImage);
        errorTxt = findViewById(R.id.noVisit);
        // The error image and text start hidden and are shown only by the empty branch of
        // dataReceived.
        findViewById(R.id.accion_toolbar).setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        errorTxt.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void lookForData() {
    }

    @Override
    public void dataReceived(Object... data) {
        // With one or more checks the adapter is built and the spinner hidden; with none the
        // spinner gives way to the error views and no adapter is set.
        if (checks.size() > 0) {
            adapter = new ChecksAdapter(checks);
            list.setLayoutManager(new LinearLayoutManager(this));
            adapter.notifyDataSetChanged();
            list.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorTxt.setVisibility(View.VISIBLE);
        }
    }
}
