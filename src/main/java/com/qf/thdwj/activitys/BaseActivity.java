/*
 * Common base for the app's activities: it keeps itself as mActivity and mContext for subclasses
 * and, on each resume, records itself in Constants.TopActivity as the foreground page.
 */
package com.qf.thdwj.activitys;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qf.thdwj.Constants;

public class BaseActivity extends AppCompatActivity {
    protected AppCompatActivity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当前在最上层的页面
        Constants.TopActivity = this;
    }
}
