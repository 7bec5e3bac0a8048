/*
 * Supplies a grid of feature icons for one establishment, one ImageView per feature marked as
 * present. Both constructors fill mThumbIds in the same fixed order, from either a search result
 * or a Business. Only the Business form keeps the business, and it then appends a trailing
 * more-info icon when any feature was added. In that form cells are larger and tapping one opens a
 * CaracDialog. getView reuses recycled ImageViews and sets each drawable from mThumbIds by
 * position.
 */
package net.caldatia.Flow.Business.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Common.Data.TipoCaracteristicas;
import net.caldatia.Common.Design.Dialog.CaracDialog;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class CaracteristicasAdapter extends BaseAdapter {
    private Context mContext;
    private Business business;

    ArrayList<Integer> mThumbIds;
    /**
     * empty stays true until addImage runs once. It only decides whether the Business constructor
     * adds the trailing icon.
     */
    private boolean empty = true;

    public CaracteristicasAdapter(Context c, BusquedaEst est) {
        mContext = c;
        this.business = null;

        mThumbIds  = new ArrayList<>();
        // The order of these checks is the order of the icons in the grid.
        if(est.getCaracteristicas(TipoCaracteristicas.CERVEZA)) this.addImage(R.drawable.beer);
        if(est.getCaracteristicas(TipoCaracteristicas.PAN)) this.addImage(R.drawable.bread);
        if(est.getCaracteristicas(TipoCaracteristicas.CARTA)) this.addImage(R.drawable.menu);
        if(est.getCaracteristicas(TipoCaracteristicas.FACE)) this.addImage(R.drawable.face);
        if(est.getCaracteristicas(TipoCaracteristicas.ADAPTACIONES)) this.addImage(R.drawable.adap);
        if(est.getCaracteristicas(TipoCaracteristicas.POSTRE)) this.addImage(R.drawable.cake);
        if(est.getCaracteristicas(TipoCaracteristicas.FULLFREE)) this.addImage(R.drawable.full_free);
    }

    public CaracteristicasAdapter(Context c, final Business business) {
        mContext = c;
        this.business = business;

        mThumbIds = new ArrayList<>();
        // Business flags are strings, and only "S" adds an icon. Example: beer "S", dessert "S",
        // the rest "N" gives beer, cake, then the more-info icon, so getCount is 3.
        if(business.getBeer().equals("S")) this.addImage(R.drawable.beer);
        if(business.getBread().equals("S")) this.addImage(R.drawable.bread);
        if(business.getMenu().equals("S")) this.addImage(R.drawable.menu);
        if(business.getFace().equals("S")) this.addImage(R.drawable.face);
        if(business.getAdap().equals("S")) this.addImage(R.drawable.adap);
        if(business.getDessert().equals("S")) this.addImage(R.drawable.cake);
        if(business.getFullFree()!=null) if(business.getFullFree().equals("S")) this.addImage(R.drawable.full_free);

        // With no feature present the list stays empty, so the grid shows nothing and no more-info
        // icon is added.
        if(!empty)
            this.addImage(R.drawable.ic_action_more_info);
    }

    /**
     * Every insert goes through here so that empty stays accurate.
     */
    private void addImage(int image) {
        mThumbIds.add(image);
        empty = false;
    }

    public int getCount() {
        return mThumbIds.size();
    }

    /**
     * These return fixed values; cell content comes only from getView reading mThumbIds.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            // Size, scale and padding are set only on newly created views; recycled views keep
            // theirs. AbsListView.LayoutParams takes pixels, so the cells are 60 or 40 pixels
            // square.
            if(business != null)
                imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            else
                imageView.setLayoutParams(new AbsListView.LayoutParams(40, 40));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
        } else {
            imageView = (ImageView) convertView;
        }

        // The listener is attached on every bind. The cast requires mContext to be a
        // FragmentActivity.
        if(business != null)
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaracDialog caracDialog = new CaracDialog(business);
                    caracDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "fragment_register_ok");
                }
            });


        // position indexes mThumbIds directly, so it must be below getCount.
        imageView.setImageResource(mThumbIds.get(position));
        return imageView;
    }
}
