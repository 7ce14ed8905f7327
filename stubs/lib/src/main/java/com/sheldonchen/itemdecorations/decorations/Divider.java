// Shared part of the itemdecorations stand-ins: each Builder is itself the decoration it applies.
package com.sheldonchen.itemdecorations.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unchecked")
abstract class Divider<B extends Divider<B>> extends RecyclerView.ItemDecoration {
    int thickness;
    private Paint paint;

    public B setDividerThickness(int thickness) {
        this.thickness = thickness;
        return (B) this;
    }

    public B setDividerColor(int color) {
        paint = new Paint();
        paint.setColor(color);
        return (B) this;
    }

    public void apply(RecyclerView rv) {
        rv.addItemDecoration(this);
    }

    /** 把每个子项四周的间隔涂上颜色 */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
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
}
