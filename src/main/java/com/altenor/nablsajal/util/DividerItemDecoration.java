/*
 * Draws the divider drawable under every visible row except the last, and reserves the drawable's
 * intrinsic height below each row. The RecyclerView's padding bounds the line horizontally.
 * Without any drawable, nothing is drawn and no space is reserved.
 */
package com.altenor.nablsajal.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line between RecyclerView rows; a null drawable uses the theme's list divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context, Drawable divider) {
        if (divider == null) {
            // getDrawable(0) can still be null when the theme defines no list divider, which is
            // why onDraw and getItemOffsets check for it.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        this.divider = divider;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null)
            return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops before the last visible child; for example, 5 children get 4 lines.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Starting below the bottom margin puts the line inside the space that getItemOffsets
            // reserves.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The offset applies to every row, including the last one, which gets no line.
        if (divider != null)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
