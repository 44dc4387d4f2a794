package com.solletra.gmbw.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own side space, so with space = 8 the gap between two
        // items is 16 and the edge margin is 8.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Top space is added only when parent.getChildAdapterPosition(view) returns 0; other items rely on the bottom
        // space of the item above.
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.top = space;
    }
}
