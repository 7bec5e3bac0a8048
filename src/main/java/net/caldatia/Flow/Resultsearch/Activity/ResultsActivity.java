/*
 * Base screen for search results. It reads the starting element index and an all-results flag from
 * the launch extras, and wires the floating button and gotoFilter to open the filter screen for a
 * result. When that screen returns RESULT_OK it refreshes through updateData. updateData is empty
 * here, so a filter change has a visible effect only where a subclass overrides it.
 */
package net.caldatia.Flow.Resultsearch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.caldatia.Activity.Base.ActivityToolbarTitle;
import net.caldatia.Flow.Search.Activity.FilterActivity;
import net.caldatia.Utils.Constants;

import ww.corp.caldatia.R;

public class ResultsActivity extends ActivityToolbarTitle {
    protected static String LOADED = "loaded";
    protected static int PAGE_SIZE = 15;
    protected static int PAGE_SIZE_LARGE = 75;
    protected FloatingActionButton fab;
    protected int currentElement;

    protected boolean allResults = false;
    protected Long menuId = null;
    protected boolean alreadyLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, both values keep their field defaults: element 0 and allResults
            // false.
            currentElement = extras.getInt("element", 0);
            allResults = extras.getBoolean("allResults", false);
        }

    }

    /**
     * Must run after the content view is set, or findViewById returns null and setOnClickListener
     * throws.
     */
    protected void setHolders() {
        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultsActivity.this, FilterActivity.class);
                // Request code REQUEST_FILTER must match the check in onActivityResult, or a filter change
                // never triggers updateData.
                startActivityForResult(intent, Constants.REQUEST_FILTER);
            }
        });


        // Raises the button above its sibling views so overlapping list content does not cover it.
        fab.bringToFront();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Establecimientos encontrados");
    }

    /**
     * Starts the filter screen the same way the floating button does, so both paths reach
     * onActivityResult with REQUEST_FILTER.
     */
    public void gotoFilter(View v) {
        Intent intent = new Intent(this, FilterActivity.class);
        startActivityForResult(intent, Constants.REQUEST_FILTER);
    }

    public int getCurrentElement() {
        return currentElement;
    }

    public void setCurrentElement(int currentElement) {
        this.currentElement = currentElement;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen, or any other request code, leaves the shown data untouched.
        if (requestCode == Constants.REQUEST_FILTER && resultCode == RESULT_OK) {
            updateData();
        }
    }

    public void updateData() {
    }

}
