/*
 * Image view whose height always follows its measured width, so it comes out square whatever
 * height the parent offers.
 */
package net.caldatia.View.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Runs after super.onMeasure so the width is resolved; a 300px width gives 300x300 even if
        // the height spec asked for 100px.
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }
}
