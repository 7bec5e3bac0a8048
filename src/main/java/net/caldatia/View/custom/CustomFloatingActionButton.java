/*
 * Floating action button that tints its icon white once its constructor finishes, so an icon given
 * in XML shows white whatever its own colour.
 */
package net.caldatia.View.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CustomFloatingActionButton extends FloatingActionButton {

    private void custom() {
        Drawable drawable = this.getDrawable();
        // With no icon there is nothing to tint; an icon set later through setImageDrawable or
        // similar is not recoloured.
        if (drawable != null) {
            // mutate() gives this button its own drawable state, so the SRC_IN filter, which keeps
            // the icon's shape and replaces its colour, does not spread to other users of the
            // resource.
            drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            this.setImageDrawable(drawable);
        }
    }

    public CustomFloatingActionButton(Context context) {
        super(context);
        custom();
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        custom();
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        custom();
    }

}
