package net.caldatia.Images;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import net.caldatia.MyApplication;

import ww.corp.caldatia.R;

public class DrawablesFunctions {

    /**
     * Returns the layer drawable with the layer drawableInside replaced by the tinted drawable id.
     * The layers, and the drawable before its tint, are mutated first so the shared cached
     * resources are not changed.
     */
    public static Drawable setDrawableInside(int id, int color, int layerDrawable){
        LayerDrawable layers = (LayerDrawable)MyApplication.getAppContext().getResources().getDrawable(layerDrawable);
        layers.mutate();
        Drawable drawable = MyApplication.getAppContext().getDrawable(id);
        drawable.mutate();
        DrawableCompat.setTint(drawable, MyApplication.getAppContext().getResources().getColor(color));
        layers.setDrawableByLayerId(R.id.drawableInside,drawable);
        return layers;
    }
}
