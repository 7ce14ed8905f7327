// Stand-in for sheldonchen itemdecorations' GridLayoutDivider: equal-width grid cells with spacing between and beside them.
package com.sheldonchen.itemdecorations.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutDivider {
    public static class Builder extends Divider<Builder> {
        private int side;
        private boolean bottomEdge = true;

        public Builder setSideDividerThickness(int side) {
            this.side = side;
            return this;
        }

        public Builder drawBottomEdgeDivider(boolean draw) {
            bottomEdge = draw;
            return this;
        }

        @Override
        public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
            int n = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int pos = parent.getChildAdapterPosition(view);
            int col = pos % n;
            // 每格分到的横向间隔相同，格子才一样宽
            int per = (2 * side + (n - 1) * thickness) / n;
            out.left = side + col * (thickness - per);
            out.right = per - out.left;
            boolean lastRow = pos >= (state.getItemCount() - 1) / n * n;
            out.bottom = !lastRow || bottomEdge ? thickness : 0;
        }
    }
}
