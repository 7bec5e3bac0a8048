/*
 * Edit text in the regular Montserrat body font with 8dp padding on every side and the
 * secondary_text hint colour, set the same way by each constructor. Two helpers put icons built by
 * DrawablesFunctions.setDrawableInside into the compound drawable slots.
 */
package net.caldatia.View.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import net.caldatia.Images.DrawablesFunctions;
import net.caldatia.View.Handler.CustomDesign;

import ww.corp.caldatia.R;

public class EditTextBodyNG extends AppCompatEditText {

    public EditTextBodyNG(Context context) {
        super(context);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
        // Converts 8dp to pixels with rounding: at density 1.33, 10.64 + 0.5 = 11.14, truncated to
        // 11. Because this runs after super, it overrides any padding given in XML.
        int padding = (int) ((getResources().getDisplayMetrics()).density * 8 + 0.5f);
        this.setPadding(padding, padding, padding, padding);
        // Unlike the typeface, padding and hint colour are applied even in layout-editor preview.
        this.setHintTextColor(getResources().getColor(R.color.secondary_text));
    }

    public EditTextBodyNG(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
        int padding = (int) ((getResources().getDisplayMetrics()).density * 8 + 0.5f);
        this.setPadding(padding, padding, padding, padding);
        this.setHintTextColor(getResources().getColor(R.color.secondary_text));
    }

    public EditTextBodyNG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
        int padding = (int) ((getResources().getDisplayMetrics()).density * 8 + 0.5f);
        this.setPadding(padding, padding, padding, padding);
        this.setHintTextColor(getResources().getColor(R.color.secondary_text));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Sets only the left drawable and clears top, right and bottom; the icon comes from
     * setDrawableInside with res, alfa and R.drawable.drawable_inside.
     */
    public void setDrawableLeft(int res, int alfa) {
        this.setCompoundDrawablesWithIntrinsicBounds(DrawablesFunctions.setDrawableInside(res, alfa, R.drawable.drawable_inside), null, null, null);
    }

    /**
     * Like setDrawableLeft, but builds left and right icons separately; top and bottom are
     * cleared.
     */
    public void setDrawableSides(int leftres, int leftalfa, int rightres, int rightalfa) {
        this.setCompoundDrawablesWithIntrinsicBounds(DrawablesFunctions.setDrawableInside(leftres, leftalfa, R.drawable.drawable_inside), null, DrawablesFunctions.setDrawableInside(rightres, rightalfa, R.drawable.drawable_inside), null);
    }

}
