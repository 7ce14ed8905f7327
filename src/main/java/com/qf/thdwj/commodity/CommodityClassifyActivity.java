/*
 * Fetches the list of top-level categories from the network and shows one tab and one pager page
 * per category. Each page is a CommodityFragment built from its category. The tabs and pages are
 * built only after a non-null list arrives. A null result leaves the screen empty, and a failure
 * shows the failure text as a toast.
 */
package com.qf.thdwj.commodity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qf.thdwj.R;
import com.qf.thdwj.adapters.ViewPagerFragmentAdapter;
import com.qf.thdwj.interfaces.NetWorkListener;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityClassifyActivity extends AppCompatActivity {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    List<ClassifyEntity> mClassifyEntities;
    private ViewPagerFragmentAdapter mViewPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_classify);

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.vp);

        if (mClassifyEntities == null) {
            NetWorkUtil.getClassifyList(new NetWorkListener() {
                @Override
                public void success(Object info) {
                    if (info != null){
                        mClassifyEntities = (List<ClassifyEntity>) info;
                        initUI();
                    }
                }

                @Override
                public void fail(String failStr) {
                    ToastUtils.showToast(failStr);
                }
            });
        }else {
            initUI();
        }

    }

    private void initUI(){
        List<String> tittles = new ArrayList<>();
        mViewPageAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        for (ClassifyEntity entity :
                mClassifyEntities) {
            // Null entries are skipped for both the fragment and the title, so tab i and page i
            // always refer to the same category.
            if (entity != null){
                mViewPageAdapter.addFragment(CommodityFragment.newInstance(entity));
                tittles.add(entity.getTop_name());
            }
        }

        mViewPageAdapter.setTittles(tittles);
        mViewPager.setAdapter(mViewPageAdapter);
        // The offscreen limit equals the number of tabs. With 6 categories, for example, every
        // page is created and kept rather than destroyed when swiped away.
        mViewPager.setOffscreenPageLimit(tittles.size());
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setSelectedTabIndicator(ContextCompat.getDrawable(this,R.drawable.tab_indicator));
        mTabLayout.setTabIndicatorFullWidth(false);
        // This call comes last because setupWithViewPager builds the tabs from the pager's current
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
