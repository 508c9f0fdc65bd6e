/*
 * Gives every item in a RecyclerView the same inset on all four sides, so neighbouring items end
 * up separated by about 2 dp.
 */
package com.mivorio.dev337735.app728764;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final float SPACING_DP = 2.0f;

    private final int halfSpacing;

    public GridSpacingDecoration(Context context) {
        // The cast binds before the division, so the pixel value is truncated first and then
        // halved with integer division. At density 1.5, 2 dp becomes 3 px, and 3 / 2 gives 1, so
        // two adjacent items are 2 px apart. At density 1.0, 2 px halves to 1.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item receives half the gap on every side, so the full gap appears only between two
        // items. Around the outer edge of the grid there is just the half gap.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
