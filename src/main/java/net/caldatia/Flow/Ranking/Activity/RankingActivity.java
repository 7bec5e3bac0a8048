/*
 * Opens a ranking screen with two swipeable pages, places and users, supplied by TopPagerAdapter.
 * onCreate shows the content frame, colours the toolbar, adds two tabs and then links the tabs to
 * the pager with setupWithViewPager.
 */
package net.caldatia.Flow.Ranking.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.caldatia.Activity.Base.ActivityToolbarTitle;
import net.caldatia.Flow.Ranking.Adapter.TopPagerAdapter;
import net.caldatia.MyApplication;

import ww.corp.caldatia.R;

public class RankingActivity extends ActivityToolbarTitle implements TabLayout.OnTabSelectedListener {


    private ViewPager pager;
    TabLayout tabs;
    ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_layout);
        MyApplication.setCurrentActivity(RankingActivity.this);

        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
        findViewById(R.id.tool_bar).setBackgroundColor(getResources().getColor(R.color.primary_light));


        viewPager = findViewById(R.id.viewpager);


        tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.establecimientos));
        tabs.addTab(tabs.newTab().setText(R.string.usuarios));
        TopPagerAdapter sectionsPagerAdapter = new TopPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.viewpager);

        pager.setAdapter(sectionsPagerAdapter);
        // setupWithViewPager rebuilds the tab row from the adapter. The visible titles therefore
        // come from TopPagerAdapter.getPageTitle, and tab and page selection stay in step in both
        // directions.
        tabs.setupWithViewPager(pager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home button closes the screen and runs any shared-element return
            // transition. Returning true stops further handling.
            supportFinishAfterTransition();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the page with the same index as the tab.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
