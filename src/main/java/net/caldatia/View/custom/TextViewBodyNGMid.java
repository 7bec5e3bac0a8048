/*
 * Text view in Montserrat Medium via CustomDesign.getTypeFaceFontMid, set alike by all three
 * constructors; onDraw only defers to the superclass drawing.
 */
package net.caldatia.View.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.caldatia.View.Handler.CustomDesign;

public class TextViewBodyNGMid extends AppCompatTextView {

    public TextViewBodyNGMid(Context context) {
        super(context);
        // Only outside layout-editor preview; when isInEditMode() is true the view keeps its
        // default typeface and no asset is loaded.
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontMid());
        }
    }

    public TextViewBodyNGMid(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontMid());
        }
    }

    public TextViewBodyNGMid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontMid());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
