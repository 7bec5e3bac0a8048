package net.caldatia.Utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import net.caldatia.Common.Image.ImageUtils;

/**
 * Picasso transformations used by Loader.
 */
public class LoaderUtils {

    /**
     * Crops the image to a circle with ImageUtils.getCircleBitmap.
     */
    public Transformation getCircleTransform() {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap circle = ImageUtils.getCircleBitmap(source);
                // Picasso requires the source to be recycled when a new bitmap is returned.
                if (circle != source)
                    source.recycle();
                return circle;
            }

            @Override
            public String key() {
                return "circle";
            }
        };
    }
}
