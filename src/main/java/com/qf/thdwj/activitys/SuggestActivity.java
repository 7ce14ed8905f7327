/*
 * Shows a feedback form. A status-bar-height spacer sits at the top, and the back button plays a
 * click and leaves. Post rejects empty text. Otherwise it shows a success toast, sends the text
 * through NetWorkUtil.postSuggest with an empty second argument, stores the send time in
 * milliseconds under "last_post_suggest", and closes the screen.
 */
package com.qf.thdwj.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.AppUtils;
import com.qf.thdwj.utils.SharedPreferencesUtil;
import com.qf.thdwj.utils.StatusBarCompat;
import com.qf.thdwj.utils.ToastUtils;

public class SuggestActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.fullScreen(this);
        AppUtils.hideStatusBar(this);

        setContentView(R.layout.activity_suggest);

        View status = findViewById(R.id.status);
        // The cast requires the status view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status.getLayoutParams();
        layoutParams.height = StatusBarCompat.getStatusBarHeight(SuggestActivity.this);
        status.setLayoutParams(layoutParams);

        EditText et = findViewById(R.id.et);
        findViewById(R.id.back).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            onBackPressed();
        });

        findViewById(R.id.post).setOnClickListener(view -> {
            MyApplication.playWav(R.raw.click);
            String msg = et.getText().toString();
            // TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only feedback
            // is still sent.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToast("内容为空");
                return;
            }
            // The success toast appears before postSuggest is called, so it does not reflect the
            // request's outcome.
            ToastUtils.showToast("反馈成功");
            NetWorkUtil.postSuggest(msg, "");
            SharedPreferencesUtil.putLong("last_post_suggest", System.currentTimeMillis());
            onBackPressed();

        });

    }

}
