// Stand-in for sheldonchen itemdecorations' GridLayoutDivider: equal-width grid cells with spacing between and beside them.
package com.sheldonchen.itemdecorations.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutDivider extends RecyclerView.ItemDecoration {
    private final Builder b;

    private GridLayoutDivider(Builder b) {
        this.b = b;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int n = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int pos = parent.getChildAdapterPosition(view);
        int col = pos % n;
        // 每格分到的横向间隔相同，格子才一样宽
        int per = (2 * b.side + (n - 1) * b.thickness) / n;
        out.left = b.side + col * (b.thickness - per);
        out.right = per - out.left;
        boolean lastRow = pos >= (state.getItemCount() - 1) / n * n;
        out.bottom = !lastRow || b.bottomEdge ? b.thickness : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutDivider.paint(c, parent, b.paint);
    }

    public static class Builder {
        private int thickness, side;
        private boolean bottomEdge = true;
        private Paint paint;

        public Builder setDividerThickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder setSideDividerThickness(int side) {
            this.side = side;
            return this;
        }

        public Builder drawBottomEdgeDivider(boolean draw) {
            bottomEdge = draw;
            return this;
        }

        public Builder setDividerColor(int color) {
            paint = new Paint();
            paint.setColor(color);
            return this;
        }

        public void apply(RecyclerView rv) {
            rv.addItemDecoration(new GridLayoutDivider(this));
        }
    }
}
