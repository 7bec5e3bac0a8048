/*
 * Shows a list of gallery images as swipeable pages, one page per item, built on demand by the
 * ViewPager. Each page is inflated from gallery_item and gets the uploader's avatar, the photo, a
 * title and a reformatted date. The page view itself is what instantiateItem returns, so
 * destroyItem and isViewFromObject both treat that view as the page key.
 */
package net.caldatia.Flow.Gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.TextViewBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.ImageExtended;

import ww.corp.caldatia.R;

public class CarouselAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ImageExtended> images;
    private TextViewBodyNG title;
    private TextView subtitle;
    /**
     * True means each title shows the business name; false means it shows the uploader's first and
     * last name. ImageGalleryAdapter sets this from whether its type was GET_IMAGE_USER.
     */
    private boolean fromUser;

    public CarouselAdapter(Context context, ArrayList<ImageExtended> imagePositionCarousel, boolean fromUser) {
        this.context = context;
        this.images = imagePositionCarousel;
        inflater = LayoutInflater.from(context);
        this.fromUser=fromUser;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view is the whole cleanup, because the key object handed out by
        // instantiateItem is the page view itself.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.gallery_item, view, false);

        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        ImageView profile = (ImageView) imageLayout.findViewById(R.id.user_profile_photo);
        Loader.loadImageCircleIntoView(images.get(position).getAvatar(),
                context,
                profile, R.drawable.ic_action_profile
        );

        Loader.loadImageIntoView(images.get(position).getURI(), imageView, R.drawable.foto_generica);
        ((TextViewBodyNGBold)imageLayout.findViewById(R.id.title)).setText(fromUser?images.get(position).getBusiness():images.get(position).getFirstname()+" "+images.get(position).getLastname() );
        // The stored date is read as year-month-day and written back as day, abbreviated month
        // name and year, using the default locale.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        // If getTim() cannot be parsed or is null, the exception is caught and the sub_title keeps
        // its layout text, so one bad date never stops the page from being built.
        try {
            convertedDate = format.parse(images.get(position).getTim());
            DateFormat formatTo = new SimpleDateFormat("dd-MMM-yyyy");
            subtitle=(TextView)imageLayout.findViewById(R.id.sub_title);
            subtitle.setText(formatTo.format(convertedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The page must be attached to the container before it is returned, or the ViewPager would
        // have nothing to show for this position.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view returned from instantiateItem.
        return view.equals(object);
    }
}
