/*
 * Shows one product's detail page for a ClassifyInfoEntity passed in the intent as "BEAN".
 * onCreate fetches the detail entity over the network. Only on a non-null answer while the page is
 * still alive does initView bind prices, texts and the image pager and start a coupon countdown.
 * The countdown runs through mHandler and mRunnable: setTime redraws the digits every second until
 * the coupon end time, and onDestroy removes any pending post. A missing extra or a failed request
 * leaves the page through onBackPressed.
 */
package com.qf.thdwj.commodity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.interfaces.NetWorkListener;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.DpiUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailActivity extends AppCompatActivity {

    ViewPager mViewPager;
    TextView mRealPriceTv;
    TextView mFinalPriceTv;
    TextView mCommodityTittleTv;
    TextView mShopTv;
    TextView mAddressTv;
    TextView mVpIndicateTv;
    TextView mTagTv;
    TextView mIntroTv;

    /**
     * Drives the countdown. mRunnable is re-posted every second from setTime until the coupon end
     * time passes or the page is destroyed.
     */
    Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setTime();
        }
    };
    TextView mStateTv;
    TextView mTimeDay1;
    TextView mTimeDay2;
    TextView mTimeDayPoint;
    TextView mTimeHour1;
    TextView mTimeHour2;
    TextView mTimeMin1;
    TextView mTimeMin2;
    TextView mTimeSec1;
    TextView mTimeSec2;
    /**
     * Coupon times copied from the entity in initView; setTime subtracts System.currentTimeMillis
     * from endTime, so endTime is read as epoch milliseconds.
     */
    Long startTime;
    Long endTime;
    DetailVpAdapter mDetailVpAdapter;

    private ClassifyInfoEntity mInfoEntity;
    /**
     * Filled only by a successful detail request; initView reads the province/city and the
     * clipboard command from it, so initView must not run before it is set.
     */
    private CommodityDetailEntity mCommodityDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        mInfoEntity = (ClassifyInfoEntity) getIntent().getSerializableExtra("BEAN");
        if (mInfoEntity != null) {
            // Prefers sort_url; when that is null or empty, click_url is sent instead.
            String url = TextUtils.isEmpty(mInfoEntity.getSort_url()) ? mInfoEntity
                    .getClick_url() : mInfoEntity.getSort_url();
            NetWorkUtil.getDetailInfo(mInfoEntity.getId(), url, new NetWorkListener() {
                @Override
                public void success(Object data) {
                    // A page left before the answer starts no countdown.
                    if (data != null && !isDestroyed()) {
                        mCommodityDetailEntity = (CommodityDetailEntity) data;
                        initView();
                        findViewById(R.id.sv).setVisibility(View.VISIBLE);
                        findViewById(R.id.load_pb).setVisibility(View.GONE);
                    }
                }

                @Override
                public void fail(String fail) {
                    // A failed request closes the page rather than leaving the spinner up.
                    onBackPressed();
                }
            });
        } else {
            // Without the BEAN extra there is nothing to request, so the page closes at once.
            onBackPressed();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown post so setTime does not run on the views of a finished
        // page.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Runs once the detail answer arrives; binds views, wires the buttons and fills the pager,
     * then starts the countdown with an immediate post that setTime keeps going.
     */
    private void initView() {
        mViewPager = findViewById(R.id.vp);
        mRealPriceTv = findViewById(R.id.detail_real_price_tv);
        mFinalPriceTv = findViewById(R.id.detail_final_price_tv);
        mCommodityTittleTv = findViewById(R.id.detail_tittle_tv);
        mShopTv = findViewById(R.id.detail_shop_tv);
        mAddressTv = findViewById(R.id.from);
        mVpIndicateTv = findViewById(R.id.vp_indicate_tv);
        mTagTv = findViewById(R.id.detail_tag_tv);
        mIntroTv = findViewById(R.id.detail_intro_tv);
        mStateTv = findViewById(R.id.state_tv);
        mTimeDayPoint = findViewById(R.id.day_point);
        mTimeDay1 = findViewById(R.id.time_day_1);
        mTimeDay2 = findViewById(R.id.time_day_2);
        mTimeHour1 = findViewById(R.id.time_hour_1);
        mTimeHour2 = findViewById(R.id.time_hour_2);
        mTimeMin1 = findViewById(R.id.time_min_1);
        mTimeMin2 = findViewById(R.id.time_min_2);
        mTimeSec1 = findViewById(R.id.time_sec_1);
        mTimeSec2 = findViewById(R.id.time_sec_2);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.skip).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The command text goes to the clipboard before the ad is shown, so it is there
            // whichever way the ad ends.
            clipboard.setPrimaryClip(ClipData.newPlainText("taobao", mCommodityDetailEntity.getCommand()));
            AdConfigManager.showRewardVideoAd(CommodityDetailActivity.this, (isReward, hadResult, appInstalled) -> {
                if (isReward) {
                    // Only a rewarded ad opens the Taobao app; the launch intent gets NEW_TASK
                    // because it starts another app's task.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                    // null when the Taobao app is not installed
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
        });
        // Whole prices drop the fraction: 3.0 shows as "3", while 3.5 stays "3.5".
        if (NumberUtils.isInteger(mInfoEntity.getZk_final_price())) {
            mRealPriceTv.setText(String.valueOf((int) mInfoEntity.getZk_final_price()));
        } else {
            mRealPriceTv.setText(String.valueOf(mInfoEntity.getZk_final_price()));
        }

        if (NumberUtils.isInteger(mInfoEntity.getCoupon_amount())) {
            mFinalPriceTv.setText(String.valueOf((int) mInfoEntity.getCoupon_amount()));
        } else {
            mFinalPriceTv.setText(String.valueOf(mInfoEntity.getCoupon_amount()));
        }
        mShopTv.setText(mInfoEntity.getShop_title());
        mAddressTv.setText(mCommodityDetailEntity.getProvcity());
        mCommodityTittleTv.setText(mInfoEntity.getTitle());
        // An empty introduction hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(mInfoEntity.getIntroduce())) {
            mIntroTv.setVisibility(View.GONE);
        } else {
            mIntroTv.setText(mInfoEntity.getIntroduce());
        }
        mTagTv.setText(mInfoEntity.getClassify());
        initVp();
        startTime = mInfoEntity.getCoupon_start_time();
        endTime = mInfoEntity.getCoupon_end_time();
        mHandler.post(mRunnable);
    }

    private void initVp() {
        RelativeLayout vpLayout = findViewById(R.id.vp_layout);
        ViewGroup.LayoutParams layoutParams = vpLayout.getLayoutParams();
        // Both sides take the screen width, so the image pager is square.
        layoutParams.width = DpiUtils.getWidth();
        layoutParams.height = DpiUtils.getWidth();
        vpLayout.setLayoutParams(layoutParams);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five pages reads "3/5".
                mVpIndicateTv.setText((position + 1) + "/" + (mDetailVpAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Copies the entity's list so the fallback add below does not change the entity; with no
        // small images, the main picture becomes the single page.
        List<String> smallpics = new ArrayList<>(mInfoEntity.getSmall_images());
        if (smallpics.isEmpty()) {
            smallpics.add(mInfoEntity.getPict_url());
        }

        mDetailVpAdapter = new DetailVpAdapter(this, smallpics);
        mViewPager.setAdapter(mDetailVpAdapter);
        // Keeps every page alive, so swiping back does not recreate and reload its image.
        mViewPager.setOffscreenPageLimit(mDetailVpAdapter.getCount());
        mVpIndicateTv.setText("1/" + (mDetailVpAdapter.getCount()));
    }


    /**
     * Computes the time left to endTime and handles it in one of two ways. If time remains, it
     * splits it into day, hour, minute and second digits and re-posts itself one second later.
     * Otherwise it shows the ended state with zeroed digits and does not re-post, so the countdown
     * stops there.
     */
    private void setTime() {
        long nowTime = System.currentTimeMillis();
        long left = endTime - nowTime;
        if (left <= 0) {
            mStateTv.setText("已结束");
            mTimeDay1.setVisibility(View.GONE);
            mTimeDay2.setVisibility(View.GONE);
            mTimeDayPoint.setVisibility(View.GONE);
            mTimeHour1.setText("0");
            mTimeHour2.setText("0");
            mTimeMin1.setText("0");
            mTimeMin2.setText("0");
            mTimeSec1.setText("0");
            mTimeSec2.setText("0");
        } else {
            mStateTv.setText("热卖中");
            int[] times = getDateTimeFormMillisecond(left);
            // Under one day, the day digits and their separator are hidden.
            if (times[0] == 0) {
                mTimeDay1.setVisibility(View.GONE);
                mTimeDay2.setVisibility(View.GONE);
                mTimeDayPoint.setVisibility(View.GONE);
            }
            // Each field is split into tens and units digits, e.g. 7 hours gives "0" and "7".
            mTimeDay1.setText(String.valueOf(times[0] / 10));
            mTimeDay2.setText(String.valueOf(times[0] % 10));
            mTimeHour1.setText(String.valueOf(times[1] / 10));
            mTimeHour2.setText(String.valueOf(times[1] % 10));
            mTimeMin1.setText(String.valueOf( times[2] / 10));
            mTimeMin2.setText(String.valueOf( times[2] % 10));
            mTimeSec1.setText(String.valueOf(times[3] / 10));
            mTimeSec2.setText(String.valueOf(times[3] % 10));
            mHandler.postDelayed(mRunnable, 1000);
        }
    }


    /**
     * 将毫秒数换算成x天x时x分x秒
     */
    public static int[] getDateTimeFormMillisecond(long ms) {
        // Splits a millisecond span into {days, hours, minutes, seconds} by dividing by each unit
        // and keeping the remainder. Example: 90061000 is 86400000 + 3600000 + 60000 + 1000,
        // giving {1, 1, 1, 1}. A negative span is split by its absolute value and every part
        // carries the minus sign, so -90061000 gives {-1, -1, -1, -1}. Zero gives all zeros, and
        // leftover milliseconds under one second are dropped.
        int sign = 1;
        if (ms != 0) {
            // ms divided by its absolute value is 1 or -1; zero skips this step, which avoids
            // dividing by zero, and keeps sign 1.
            sign = (int) (ms / Math.abs(ms));
        }
        ms = Math.abs(ms);

        int day = (int) (ms / (24 * 60 * 60 * 1000));
        ms = ms % (24 * 60 * 60 * 1000);
        int hour = (int) (ms / (60 * 60 * 1000));
        ms = ms % (60 * 60 * 1000);
        int minute = (int) (ms / (60 * 1000));
        ms = ms % (60 * 1000);
        int second = (int) (ms / 1000);
        int[] results = new int[4];
        results[0] = sign * day;
        results[1] = sign * hour;
        results[2] = sign * minute;
        results[3] = sign * second;
        return results;
    }


}
