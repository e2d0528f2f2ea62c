/*
 * Draws a thin light-grey horizontal line under each visible row of a RecyclerView except the last
 * adapter item. Each line is indented from the left by a fixed fraction of the list width.
 */
package com.share.masterkey.android.select.picker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    // left indent of the divider as a fraction of the list width
    private float indentRatio = 0.22f;

    private Paint paint;

    public DividerDecoration() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.rgb(231, 231, 231));
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (null == parent.getAdapter()) {
            return;
        }

        int count = parent.getChildCount();
        if (count <= 1) {
            return;
        }
        // With a 1000-pixel-wide list, the line starts at x = 220 and runs to the right edge.
        float left = (parent.getWidth() * indentRatio);
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (null != child) {
                int position = parent.getChildAdapterPosition(child);
                // Skips the row holding the final adapter position, so no line appears below the
                // end of the list.
                if (position + 1 < parent.getAdapter().getItemCount()) {
                    canvas.drawLine(left, child.getBottom(), parent.getWidth(), child.getBottom(), paint);
                }
            }
        }
    }

}
