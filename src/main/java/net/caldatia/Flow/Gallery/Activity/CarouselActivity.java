/*
 * Shows a full-screen pager of images. onCreate reads the image list, the starting position and a
 * from-user flag from the intent, then init gives a CarouselAdapter to the ViewPager and opens it
 * at the starting page. setTotalImage keeps a "current / total" counter in step with the selected
 * page through the page-change listener. The home button closes the screen with the shared-element
 * return transition.
 */
package net.caldatia.Flow.Gallery.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.caldatia.Activity.Base.ActivityNotToolbar;
import net.caldatia.Flow.Gallery.Adapter.CarouselAdapter;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.ImageExtended;

import ww.corp.caldatia.R;

public class CarouselActivity extends ActivityNotToolbar {

    /**
     * These two fields are static, so every instance of this activity shares them.
     */
    private static ViewPager mPager;
    private static int currentPage;
    private TextViewBodyNGBold totalImage;
    private boolean fromUser;
    ArrayList<ImageExtended> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "images" extra must be present, because setTotalImage reads images.size().
        images = (ArrayList<ImageExtended>) this.getIntent().getSerializableExtra("images");
        currentPage = this.getIntent().getIntExtra("postion_images",0);
        fromUser = this.getIntent().getBooleanExtra("from_images",false);

        setContentView(R.layout.gallery_main);

        init();

    }

    private void init() {

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new CarouselAdapter(this,images,fromUser));
        // The page is set before the listener is added, so no onPageSelected call happens for the
        // first page. That is why init sets the counter itself.
        mPager.setCurrentItem(currentPage);
        mPager.addOnPageChangeListener(viewPagerPageChangeListener);

        totalImage = findViewById(R.id.total_images);

        setTotalImage(currentPage);

    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setTotalImage(position);

        }

    };

    private void setTotalImage(int position) {


        SpannableStringBuilder str = new SpannableStringBuilder((position + 1) + " / " + images.size());

        String sub = str.toString();

        // For position 2 of 12 the text is "3 / 12". The slash is at index 2, so start is 1, and
        // bold covers " / 12" while the current number stays plain. Italics then cover the whole
        // text.
        int start = sub.indexOf("/") - 1;

        str.setSpan(new StyleSpan(Typeface.BOLD), start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        totalImage.setText(str);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                supportFinishAfterTransition();

                return true;

        }

        return super.onOptionsItemSelected(item);
    }


}
