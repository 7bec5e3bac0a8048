/*
 * Supplies the two ranking pages to a ViewPager: position 0 gives the places leaders fragment and
 * position 1 the users leaders fragment, each from its getInstance factory. The page count is
 * fixed by tabCounts, and titles come from string resources.
 */
package net.caldatia.Flow.Ranking.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.Flow.Ranking.Fragment.ListEstLeadersFragment;
import net.caldatia.Flow.Ranking.Fragment.ListUserLeadersFragment;
import net.caldatia.MyApplication;

import ww.corp.caldatia.R;

public class TopPagerAdapter extends FragmentPagerAdapter {


    int tabCounts = 2;

    private List<Fragment> fragments;

    public TopPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public TopPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;
    }


    @Override
    public Fragment getItem(int pos) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment yet for
        // that position, so each page is created once and then reused.
        switch (pos) {

            case 0:

                return ListEstLeadersFragment.getInstance();
            case 1:
                return ListUserLeadersFragment.getInstance();
            default:
                return ListEstLeadersFragment.getInstance();

        }
    }

    @Override
    public int getCount() {
        return tabCounts;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return MyApplication.getResourceString(R.string.establecimientos);
            case 1:
                return MyApplication.getResourceString(R.string.usuarios);
        }

        // Positions other than 0 and 1 get no title.
        return null;
    }
}
