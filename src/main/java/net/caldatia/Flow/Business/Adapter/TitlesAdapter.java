/*
 * Builds the rows of icon-plus-text titles shown for a business, prepared up front as Title
 * objects. One constructor produces rows from a popularity flag and an award list. The other
 * produces rows from a Business's feature flags. onBindViewHolder copies each Title's image, text
 * and gravity into a recycled row. Popular and award rows are centered horizontally, and feature
 * rows are aligned to the start.
 */
package net.caldatia.Flow.Business.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.MyApplication;
import net.caldatia.View.custom.TextViewBodyNGMid;
import net.caldatia.pojo.model.Award;
import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class TitlesAdapter extends RecyclerView.Adapter<TitlesAdapter.ViewHolderTitle> {
    /**
     * Title is a plain holder of what one row shows.
     */
    class Title {
        public int imageResource;
        public String title;
        public int gravity;


        /**
         * The two-argument form centers the row horizontally. It is used for the popular and award
         * rows.
         */
        public Title(int imageResource,String title) {
            this.imageResource = imageResource;
            this.title = title;
            this.gravity = Gravity.CENTER_HORIZONTAL;
        }

        public Title(int imageResource,String title, int gravity) {
            this.imageResource = imageResource;
            this.title = title;
            this.gravity = gravity;
        }

    }

    /**
     * isPopular, awards and mContext are assigned only by the first constructor; the Business
     * constructor leaves them at their defaults.
     */
    private boolean isPopular;

    private List<Title> titles;
    private List<Award> awards;
    private Context mContext;

    public TitlesAdapter(Context context,boolean isPopular,List<Award> awards) {
        titles = new ArrayList<>();
        mContext = context;
        this.isPopular = isPopular;
        this.awards = awards;

        // The popular row is added before any award, so it is always first when present.
        if(isPopular)
            titles.add(new Title(R.drawable.flame,MyApplication.getResourceString(R.string.popular_business)));

        // A null award list adds no award rows.
        if(awards != null) {
            for(Award award : this.awards){
                int imageResource=0;
                String title;

                // Example: position 2 with title "Best tapas" gives the award2 icon and "2º Best
                // tapas". Position 1 keeps the plain title, and any other position gets the
                // generic award icon.
                switch(award.getPosition()) {
                    case 1: imageResource = R.drawable.award1; title = award.getTitle(); break;
                    case 2: imageResource = R.drawable.award2; title = "2º "+award.getTitle(); break;
                    case 3: imageResource = R.drawable.award3; title = "3º "+award.getTitle(); break;
                    default: imageResource = R.drawable.award; title = award.getTitle(); break;
                }

                titles.add(new Title(imageResource,title));
            }
        }
    }

    /**
     * A null business leaves the list empty. Otherwise each flag equal to "S" adds one
     * start-aligned row, in the same order as CaracteristicasAdapter.
     */
    public TitlesAdapter(Context context,Business business) {
        titles = new ArrayList<>();

        if(business != null) {
            if (business.getBeer().equals("S"))
                titles.add(new Title(R.drawable.beer,"Dispone de cerveza sin gluten",Gravity.START));
            if (business.getBread().equals("S"))
                titles.add(new Title(R.drawable.bread,"Dispone de pan sin gluten",Gravity.START));
            if (business.getMenu().equals("S"))
                titles.add(new Title(R.drawable.menu,"Dispone de menú específico sin gluten",Gravity.START));
            if (business.getFace().equals("S"))
                titles.add(new Title(R.drawable.face,"Tiene acuerdo de colaboración con asociación de celiacos",Gravity.START));
            if (business.getAdap().equals("S"))
                titles.add(new Title(R.drawable.adap,"Adaptan platos de su carta",Gravity.START));
            if (business.getDessert().equals("S"))
                titles.add(new Title(R.drawable.cake,"Tienen postres aptos",Gravity.START));
            // fullFree is checked for null before the comparison.
            if (business.getFullFree() != null)
                if (business.getFullFree().equals("S"))
                    titles.add(new Title(R.drawable.full_free,"Es 100% sin gluten",Gravity.START));
        }

    }

    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        private LinearLayout parent;
        private ImageView imageView;
        private TextViewBodyNGMid title;

        public static ViewHolderTitle newInstance(View view) {
            return new ViewHolderTitle(view);
        }

        private ViewHolderTitle(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.popular);
            imageView = (ImageView) view.findViewById(R.id.image_title);
            title= (TextViewBodyNGMid) view.findViewById(R.id.title_title);
        }

        public void setData(Title data) {
            imageView.setImageResource(data.imageResource);
            title.setText(data.title);
            // Gravity is set on every bind because a recycled row may have been centered or
            // start-aligned before.
            parent.setGravity(data.gravity);

        }


    }

    @Override
    public ViewHolderTitle onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.business_item_award, viewGroup, false);
        return ViewHolderTitle.newInstance(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderTitle personViewHolder, int i) {
        personViewHolder.setData(titles.get(i));
    }

    @Override
    public int getItemCount() {
        // The count is the number of rows prepared in the constructor; the list never changes
        // after that.
        if(titles == null)
            return 0;
        return titles.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {

        // Ids are the row positions.
        return position;
    }
}
