package com.qf.thdwj.commodity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that wraps around. Positions 0 and count-1 (count = the adapter's page count) are wrap
 * pages that are jumped over without animation.
 */
public class CycleViewPager extends ViewPager {
    public int currItem=0;
    
    public CycleViewPager(Context context) {
        super(context);
        init();
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currItem = getCurrentItem();
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                // Checking both idle and dragging moves off a wrap page after a scroll settles or
                // when a new drag starts.
                switch (state) {
                case SCROLL_STATE_IDLE:
                    if (currItem==0) {
                        setCurrentItem(getAdapter().getCount()-2, false);
                    }else if (currItem==getAdapter().getCount()-1) {
                        setCurrentItem(1, false);
                    }
                    break;
                case SCROLL_STATE_DRAGGING:
                    if (currItem==getAdapter().getCount()-1) {
                        setCurrentItem(1, false);
                    }else if (currItem==0) {
                        setCurrentItem(getAdapter().getCount()-2, false);
                    }
                    break;
                }
            }
        });
    }
}
