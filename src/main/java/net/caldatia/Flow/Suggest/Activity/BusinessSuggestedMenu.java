/*
 * Shows the suggestions menu: a toolbar with an up button and no title, and two buttons. One
 * button opens SuggestActivity and the other opens BusinessListSuggestedActivity.
 */
package net.caldatia.Flow.Suggest.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.caldatia.Flow.Resultsearch.Activity.BusinessListSuggestedActivity;

import ww.corp.caldatia.R;

public class BusinessSuggestedMenu extends AppCompatActivity {

    /**
     * Kept so the anonymous click listeners can build their intents.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_suggested_menu);

        //Add toolbar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Remove the default title
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true); //for back button

        context = this;
        // Each button starts its activity without finishing this one, so going back returns to
        // this menu.
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SuggestActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessListSuggestedActivity.class);
                startActivity(intent);
            }
        });
    }
}
