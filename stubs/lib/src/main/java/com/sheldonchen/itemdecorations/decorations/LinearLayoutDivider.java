// Stand-in for sheldonchen itemdecorations' LinearLayoutDivider: spaces (and paints) the rows of a vertical list.
package com.sheldonchen.itemdecorations.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutDivider {
    public static class Builder extends Divider<Builder> {
        private boolean first, last;

        public Builder drawFirstDivider(boolean draw) {
            first = draw;
            return this;
        }

        public Builder drawLastDivider(boolean draw) {
            last = draw;
            return this;
        }

        @Override
        public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            out.top = pos == 0 && first ? thickness : 0;
            out.bottom = pos < state.getItemCount() - 1 || last ? thickness : 0;
        }
    }
}
