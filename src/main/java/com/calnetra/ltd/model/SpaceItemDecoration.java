/*
 * Adds the same pixel spacing to every side of each RecyclerView item. Adjacent items end up twice
 * the spacing apart while outer edges get it once; spacing 8 gives 16 between items and 8 at the
 * edges.
 */
package com.calnetra.ltd.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration
{

    private int spacing;

    public SpaceItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.left = spacing;
        outRect.top = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
