/*
 * Checkbox whose label uses the regular Montserrat body font from CustomDesign, set identically by
 * all three constructors; onDraw only calls the superclass.
 */
package net.caldatia.View.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import net.caldatia.View.Handler.CustomDesign;

public class CheckBoxNG extends AppCompatCheckBox {

    public CheckBoxNG(Context context) {
        super(context);
        // Only outside layout-editor preview; isInEditMode() true leaves the default typeface
        // rather than loading assets through the application context.
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
    }

    public CheckBoxNG(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
    }

    public CheckBoxNG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
