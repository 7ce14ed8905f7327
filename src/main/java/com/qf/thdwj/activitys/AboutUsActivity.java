/*
 * Shows the about page: sets the layout, fills the version label from the build's VERSION_NAME and
 * closes the page when the back view is tapped.
 */
package com.qf.thdwj.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.qf.thdwj.BuildConfig;
import com.qf.thdwj.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.about_version_tv)).setText("版本 " + BuildConfig.VERSION_NAME);
        findViewById(R.id.about_back).setOnClickListener(v -> finish());
    }
}
