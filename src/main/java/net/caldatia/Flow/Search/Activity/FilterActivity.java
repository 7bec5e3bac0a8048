/*
 * Lets the user narrow a search by business kind and by a full-free flag, keeping every choice in
 * the shared Searcher singleton rather than in local state. onCreate finds the views and builds a
 * sorted list of kinds from ListTipos, with business counts from KindBusinessCity. It then hands
 * that list to a TypesAdapter and wires the click listeners. setElementFinish, from the
 * ActivityForAdapter interface passed to the adapter, re-syncs the list and the "all" checkbox
 * with Searcher. Each way out returns RESULT_OK with no extras, because the choices already live
 * in Searcher.
 */
package net.caldatia.Flow.Search.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.caldatia.Flow.Resultsearch.Activity.ActivityForAdapter;
import net.caldatia.Flow.Search.adapter.TypesAdapter;
import net.caldatia.Flow.Search.data.KindBusinessCity;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.Kind;

import ww.corp.caldatia.R;

public class FilterActivity extends AppCompatActivity implements ActivityForAdapter {

    private static Long ALL_VALUE = -1l;
    /**
     * Placeholder that onCreate replaces with a string resource before setHolders builds the "all"
     * label from it.
     */
    private String ALL = "-";

    private ListView rvTypes;
    private TypesAdapter typesAdapter;

    Toolbar toolbar;

    TextViewBodyNG accionToolbar;
    ImageView accionToolbarImage;

    TextViewBodyNGBold kindTextBold;

    LinearLayout kindLinear;

    RelativeLayout typeElement;

    AppCompatCheckBox checkBox;

    private AppCompatCheckBox checkBoxFullFree;

    List<Kind> kinds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);
        setSupportActionBar( (Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Must run before setHolders, or the "all" label would read "-".
        ALL = getString(R.string.all_business);


        // Order matters: setAdapters needs the kinds list and the ListView that setHolders fills.
        setHolders();
        setAdapters();
        setListeners();
        customizeViews();
    }

    @Override
    public void setCurrentActivity() {
    }

    private void setHolders(){
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        rvTypes = findViewById(R.id.list_types);
        kindTextBold = (TextViewBodyNGBold) findViewById(R.id.kindTitle2);
        typeElement = (RelativeLayout) findViewById(R.id.type_element2);
        kindLinear = (LinearLayout) findViewById(R.id.kindTitleLinear2);
        checkBox = (AppCompatCheckBox) findViewById(R.id.check2);
        accionToolbar = (TextViewBodyNG) findViewById(R.id.accion_toolbar);
        accionToolbarImage = (ImageView) findViewById(R.id.accion_toolbar_image);
        checkBoxFullFree = (AppCompatCheckBox) findViewById(R.id.check_full);

        accionToolbar.setVisibility(View.GONE);
        accionToolbarImage.setVisibility(View.VISIBLE);
        // With the resource reading "All" and a total of 42, the label reads "All (42)".
        kindTextBold.setText(ALL + " (" + KindBusinessCity.getInstance().getTotal() + ")");
        kinds = new ArrayList<>();

        // Without a kind map the list stays empty and the adapter shows no rows.
        if(ListTipos.getInstance().getListaTipo() != null){
            for (Map.Entry<Long, String> entry : ListTipos.getInstance().getListaTipo().entrySet()) {
                // When kinds per place are known, skip kinds without businesses
                if(KindBusinessCity.getInstance().getKindsOnPlace() != null && KindBusinessCity.getInstance().getBusinessByKind(entry.getKey()) == null){
                    continue;
                }
                Kind kind = new Kind();
                kind.setId(entry.getKey());
                // For entry 3 → "Bars" with 5 businesses the label is "Bars (5)". The count is
                // part of the text that is shown and sorted.
                kind.setType(entry.getValue() + " (" + KindBusinessCity.getInstance().getBusinessByKind(entry.getKey()) + ')');
                kinds.add(kind);
            }
        }
        // Sorts on the full label, case-sensitively, so the count text only matters between kinds
        // with the same name.
        Collections.sort(kinds, new Comparator<Kind>() {
            @Override
            public int compare(Kind kind, Kind otherKind) {
                return kind.getType().compareTo(otherKind.getType());
            }
        });
    }

    public void setListeners(){
        typeElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing "all" clears every kind selection and the full-free flag, then redraws
                // the rows so their checks match Searcher.
                Searcher.getInstance().resetKinds();
                Searcher.getInstance().setFullFree(false);
                typesAdapter.notifyDataSetChanged();
                // Set here by code because the checkbox itself is not clickable.
                checkBox.setChecked(true);
                checkBoxFullFree.setChecked(false);

            }
        });

        accionToolbarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnOK();
            }
        });


        checkBoxFullFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the checkbox that was clicked, so this reads its state after the click
                // toggled it and stores it in Searcher.
                AppCompatCheckBox checkFree = (AppCompatCheckBox) v.findViewById(R.id.check_full);
                Searcher.getInstance().setFullFree(checkFree.isChecked());
            }
        });
    }

    private void customizeViews(){
    }

    @Override
    public void setAdapter(){

    }



    private void setAdapters(){

        typesAdapter = new TypesAdapter(this, kinds, this);
        rvTypes.setAdapter(typesAdapter);
        // The "all" checkbox is driven only by Searcher, through the row click and
        // setElementFinish, never by direct taps.
        checkBox.setClickable(false);
        if(Searcher.getInstance().isNotKindSelected()){
            checkBox.setChecked(true);
        }
        // Restores the full-free state chosen in an earlier visit, because Searcher outlives this
        // screen.
        checkBoxFullFree.setChecked(Searcher.getInstance().isFullFree());
    }

    public void returnOK() {
        // No result data is attached; the caller is expected to read the filters back from
        // Searcher.
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        returnOK();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Routes the up arrow through back handling, so it returns the same RESULT_OK.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setElementFinish(int flag) {
        // The flag is ignored. Rows are redrawn, and the "all" box is checked exactly when
        // Searcher has no kind selected.
        typesAdapter.notifyDataSetChanged();
        if(Searcher.getInstance().isNotKindSelected()){
            checkBox.setChecked(true);
        }
        else{
            checkBox.setChecked(false);
        }
    }

}
