/*
 * Hosts the red-bag group list: sets the layout, wires the back view to a click sound plus back
 * navigation, and adds a RedBagGroupFragment into group_fl.
 */
package com.qf.thdwj.activitys;

import android.os.Bundle;

import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.RedBagGroupFragment;

/**
 * 红包群列表页，承载 RedBagGroupFragment
 */
public class GroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        findViewById(R.id.back).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            onBackPressed();
        });
        // Only on a fresh start; after recreation the FragmentManager restores the fragment
        // itself, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.group_fl, RedBagGroupFragment.newInstance()).commit();
        }
    }
}
