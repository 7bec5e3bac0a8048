/*
 * Button drawn in the regular Montserrat body font from CustomDesign, applied the same way by all
 * three constructors; onDraw only defers to the superclass.
 */
package net.caldatia.View.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import net.caldatia.View.Handler.CustomDesign;

public class ButtonBodyNG extends AppCompatButton {

    public ButtonBodyNG(Context context) {
        super(context);
        // Skipped in the layout editor's preview, where isInEditMode() is true and the button
        // keeps its default typeface instead of loading assets.
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
    }

    public ButtonBodyNG(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.setTypeface(CustomDesign.getTypeFaceFontBody());
        }
    }

    public ButtonBodyNG(Context context, AttributeSet attrs, int defStyle) {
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
