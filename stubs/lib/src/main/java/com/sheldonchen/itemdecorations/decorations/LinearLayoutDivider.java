// Stand-in for sheldonchen itemdecorations' LinearLayoutDivider: spaces (and paints) the rows of a vertical list.
package com.sheldonchen.itemdecorations.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutDivider extends RecyclerView.ItemDecoration {
    private final Builder b;

    private LinearLayoutDivider(Builder b) {
        this.b = b;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        out.top = pos == 0 && b.first ? b.thickness : 0;
        out.bottom = pos < state.getItemCount() - 1 || b.last ? b.thickness : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint(c, parent, b.paint);
    }

    /** 把每个子项四周的间隔涂上颜色 */
    static void paint(Canvas c, RecyclerView parent, Paint paint) {
        if (paint == null) return;
        Rect r = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(v, r);
            c.drawRect(r.left, r.top, r.right, v.getTop(), paint);
            c.drawRect(r.left, v.getBottom(), r.right, r.bottom, paint);
            c.drawRect(r.left, v.getTop(), v.getLeft(), v.getBottom(), paint);
            c.drawRect(v.getRight(), v.getTop(), r.right, v.getBottom(), paint);
        }
    }

    public static class Builder {
        private int thickness;
        private boolean first, last;
        private Paint paint;

        public Builder setDividerThickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder drawFirstDivider(boolean draw) {
            first = draw;
            return this;
        }

        public Builder drawLastDivider(boolean draw) {
            last = draw;
            return this;
        }

        public Builder setDividerColor(int color) {
            paint = new Paint();
            paint.setColor(color);
            return this;
        }

        public void apply(RecyclerView rv) {
            rv.addItemDecoration(new LinearLayoutDivider(this));
        }
    }
}
