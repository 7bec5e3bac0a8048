/*
 * Fills a grid or list cell per image, with a recycled ViewHolder, and opens a full-screen
 * carousel when an image is tapped. Rows come from one of two sources: a list of ImageExtended, or
 * a list of URI strings paired with one CommentUser whose details are copied into a fresh
 * ImageExtended for every row. The type field decides whose name is shown under each image. Rows
 * uploaded by the signed-in user also show a delete control.
 */
package net.caldatia.Flow.Gallery.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Gallery.Activity.CarouselActivity;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.Loader;
import net.caldatia.pojo.model.ImageExtended;
import net.caldatia.pojo.model.base.CeliStringBase;
import net.caldatia.pojo.model.comment.CommentUser;

import ww.corp.caldatia.R;

public class ImageGalleryAdapter extends ArrayAdapter {

    /**
     * When true, getView loads item URIs through the network loader; otherwise it uses the URI, or
     * the encoded image when the URI is null.
     */
    protected boolean photoFromNetwork = false;
    private Context context;
    private int layoutResourceId;
    private ArrayList<ImageExtended> data = null;
    /**
     * Used only by the CommentUser constructor, and getCount falls back to its size whenever data
     * is null.
     */
    private List<CeliStringBase> fixedURI = null;
    private CommentUser fixed = null;
    private APIDataType type;
    /**
     * Read from controlBD when a new row is inflated, then compared with each item's uploader id
     * to decide whether to show the delete control.
     */
    private String unique_id;
    /**
     * When false, setListener adds no click handler, so tapping an image does nothing.
     */
    private boolean hasCarrousel = true;

    public ImageGalleryAdapter(Context context, int layoutResourceId, ArrayList<ImageExtended> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // Business galleries are the default, so captions show who uploaded each photo.
        this.type = APIDataType.GET_IMAGE_BUSINESS;
    }

    public ImageGalleryAdapter(Context context, int layoutResourceId, ArrayList<ImageExtended> data, APIDataType type) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.type = type;
    }


    public ImageGalleryAdapter(Context context, int layoutResourceId, ArrayList<ImageExtended> data, boolean hasCarrousel) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.type = APIDataType.GET_IMAGE_BUSINESS;
        this.hasCarrousel = hasCarrousel;
    }

    /**
     * Every row shares the same author, business and avatar from fixed; only the image URI changes
     * by position. The carousel gets the same rows, built here into data.
     */
    public ImageGalleryAdapter(Context context, int layoutResourceId, List<CeliStringBase> fixedURI, CommentUser fixed) {
        super(context, layoutResourceId, fixedURI);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.fixedURI = fixedURI;
        this.fixed = fixed;
        this.type = APIDataType.GET_IMAGE_BUSINESS;
        this.data = new ArrayList<>();
        for (CeliStringBase uri : fixedURI) {
            ImageExtended image = new ImageExtended();
            image.setURI(uri.getValue());
            image.setFirstname(fixed.getFirstName());
            image.setLastname(fixed.getLastName());
            image.setAvatar(fixed.getAvatar());
            image.setBusiness(fixed.getName());
            image.setIdEst(fixed.getIdEst());
            this.data.add(image);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;

        // A new cell is inflated and its child views are looked up once and cached in the tag;
        // recycled cells reuse that holder and skip the lookups.
        if (convertView == null) {
            // The context must be an Activity, because its layout inflater is obtained by casting.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) convertView.findViewById(R.id.userComment);
            holder.image = (ImageView) convertView.findViewById(R.id.imageEst);
            holder.avatar = (ImageButton) convertView.findViewById(R.id.user_profile_photo);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete_image);
            convertView.setTag(holder);

            unique_id = controlBD.getUserUniqueId();

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageExtended item;
        // With no CommentUser, the row is read from data; otherwise a temporary ImageExtended is
        // built from the URI at this position plus the shared user fields.
        if (fixed == null) {
            item = data.get(position);
        } else {
            item = new ImageExtended();
            item.setURI(fixedURI.get(position).getValue());
            item.setFirstname(fixed.getFirstName());
            item.setLastname(fixed.getLastName());
            item.setAvatar(fixed.getAvatar());
            item.setBusiness(fixed.getName());
            item.setIdEst(fixed.getIdEst());
        }

        if (photoFromNetwork) {
            Loader.loadImageIntoViewNetwork(item.getURI(),
                    holder.image,
                    R.drawable.cover_business_image, Loader.typeCreator.FIT
            );
        } else {

            Loader.loadImageIntoView(item.getURI() != null ? item.getURI() : item.getEncoded(),
                    holder.image,
                    R.drawable.cover_business_image, Loader.typeCreator.FIT
            );
        }

        // Only images whose uploader id equals the signed-in user's id get a visible delete
        // button, which asks Alertas to delete that image's id.
        if (item.getUnique_id() != null && item.getUnique_id().equals(unique_id)) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alertas.deleteUploadedImage(context, item.getId());
                }
            });
        } else {
            // A recycled cell may still show the button from an earlier owned image, so it has to
            // be hidden explicitly here.
            if (holder.delete != null)
                holder.delete.setVisibility(View.GONE);
        }

        String userCommentTv = null;

        // Business galleries label a photo with the uploader's full name, or nothing if the first
        // name is missing. User galleries label it with the business name. Any other type leaves
        // the caption null.
        switch (type) {

            case GET_IMAGE_BUSINESS:
                userCommentTv = item.getFirstname() != null ? item.getFirstname()
                        + " " + item.getLastname() : null;
                break;
            case GET_IMAGE_USER:
                userCommentTv = item.getBusiness();
                break;
            default:
                break;
        }

        // A caption also brings the uploader's avatar; without one, caption and avatar are made
        // invisible but still take their space. A recycled cell shows them again for a caption.
        if (userCommentTv != null) {
            holder.imageTitle.setText(userCommentTv);
            holder.imageTitle.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            Loader.cargaAvatar(holder.avatar, item.getAvatar());
        } else {
            if (holder.imageTitle != null) {
                holder.imageTitle.setVisibility(View.INVISIBLE);
                holder.avatar.setVisibility(View.INVISIBLE);
            }
        }
        // The click handler is attached on every bind, so a recycled cell always opens the
        // carousel at its current position.
        setListener(holder, position);

        return convertView;
    }

    protected void setListener(ViewHolder holder, final int position) {
        if (hasCarrousel) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CarouselActivity.class);
                    // The whole list goes in the intent along with the tapped index, so the
                    // carousel can start on that image. The boolean extra becomes
                    // CarouselAdapter's fromUser flag.
                    intent.putExtra("images", data);
                    intent.putExtra("postion_images", position);
                    intent.putExtra("from_images", type == APIDataType.GET_IMAGE_USER);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getCount() {
        // Counts data when it is present and otherwise the fixed URI list.
        return data != null ? data.size() : fixedURI.size();
    }

    /**
     * Cached child views of one cell, stored in the cell's tag.
     */
    public static class ViewHolder {
        ImageView delete;
        ImageView image;
        ImageButton avatar;
        TextView imageTitle;

        protected ViewHolder() {
        }

    }
}
