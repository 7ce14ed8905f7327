/*
 * Runs the app's main screen: it hosts a ViewPager holding a GameFragment, shows the Wx login
 * dialog until the user is bound, and reacts to EventBus messages by refreshing data, opening the
 * tryout download dialog or playing a red-packet fly-in animation. onCreate registers for events,
 * builds the views and calls checkLogin. Once the user is bound, checkLogin calls allowPlay, which
 * preloads ads and later checks for an update. A draggable floating button feeds the download
 * flow: a short tap either fetches download info or posts Get_Download_Info, which reaches
 * showTryoutDialog through onEvent. The class shares state through static fields in Constants,
 * such as the user info, the download entity, the float position and the PlayHbAnim flag. In test
 * mode a debug panel shows ad counters and limits.
 */
package com.qf.thdwj.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adapters.ViewPagerFragmentAdapter;
import com.qf.thdwj.dialogs.DownloadSuperGetRedBagDialog;
import com.qf.thdwj.dialogs.LoadingDialog;
import com.qf.thdwj.dialogs.TryoutWithdrawDialog;
import com.qf.thdwj.dialogs.WxLoginDialog;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.qf.thdwj.fragments.GameFragment;
import com.qf.thdwj.interfaces.DialogSuperRedBagListener;
import com.qf.thdwj.interfaces.NetWorkCallBack;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.uiMgr.GameManager;
import com.qf.thdwj.utils.AppUtils;
import com.qf.thdwj.utils.DownloadUtil;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;
import com.qf.thdwj.utils.StatusBarCompat;
import com.qf.thdwj.utils.ToastUtils;
import com.qf.thdwj.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mActivity, used below as the context for downloads and inflation, is not declared here and comes
 * from BaseActivity.
 */
public class MainActivity extends BaseActivity {
    private ViewPager mViewPager;
    private LinearLayout tabLayout;
    private FrameLayout contentFl;
    /**
     * Layout params for the floating button built in addFloatWindow2: 45x65 dp, anchored
     * bottom-left.
     */
    private RelativeLayout.LayoutParams mHBFloatParams;
    /**
     * Non-null only while checkLogin has a login dialog open, so repeated checkLogin calls do not
     * stack dialogs.
     */
    WxLoginDialog mWxLoginDialog;
    FrameLayout hb_anim_root;
    public RelativeLayout mNetErrorRl;
    /**
     * Replaced by a new instance on each showTryoutDialog call, so onActivityResult always works
     * on the most recently shown dialog.
     */
    private DownloadSuperGetRedBagDialog mDownloadSuperGetRedBagDialog;

    private TextView tipsTv;
    private RelativeLayout[] tabList = new RelativeLayout[4];
    private String[] tabTxtList = new String[]{"答题", "红包群", "邀请赚钱", "百元红包"};

    /**
     * Null until addFloatWindow2 runs; hideFloatWindow2 removes the view but leaves this field
     * set, so a later addFloatWindow2 returns early.
     */
    public RelativeLayout mHBFloatLayout;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // On CLEAR_TOP, report the ad limit and then exit the process
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Both outcomes end the process, so the report is sent first and its result only
            // decides the callback, not the exit.
            NetWorkUtil.postUserAdLimit(new NetWorkCallBack() {
                @Override
                public void success() {
                    finish();
                    System.exit(0);
                }

                @Override
                public void fail() {
                    finish();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Delivered on the main thread because every branch touches views or shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getCode() == MessageEvent.EventCode.Refresh_UserInfo) {
            GameManager.getInstance().refreshCQG();
        } else if (event.getCode() == MessageEvent.EventCode.Play_Hb_Anim) {
            // Needs both the global flag and this activity on top; playAnim clears the flag, so
            // one raised flag yields at most one animation.
            if (Constants.PlayHbAnim && Constants.TopActivity == MainActivity.this) {
                //红包后自动出现拆红包提现小弹窗
                if (Constants.sUserInfoBean != null) {
                    // With a score of 3000 or more, the withdraw list opens only while the stored
                    // flag is still true (its default). The flag is written false first, so for
                    // example the first qualifying event opens the list and later ones skip it.
                    if (Constants.sUserInfoBean.getScore() >= 3000) {
                        if (SharedPreferencesUtil.getBoolean("auto_show_withdraw", true)) {
                            SharedPreferencesUtil.putBoolean("auto_show_withdraw", false);
                            GameManager.getInstance().showWithdrawList();
                        }
                    }
                }

                LogUtil.d("Mainactivity playAnim");
                playAnim();
            }
        } else if (event.getCode() == MessageEvent.EventCode.Get_Download_Info) {
            showTryoutDialog();
        } else if (event.getCode() == MessageEvent.EventCode.Bind_Wx) {
            checkLogin();
        } else if (event.getCode() == MessageEvent.EventCode.RefreshDebugView) {
            refreshDebugView();
        }
    }

    // The same instance the update download shows, so onActivityResult(7754) can always dismiss it.
    private LoadingDialog mLoadingDialog = LoadingDialog.getInstance();

    /**
     * Builds a fresh download dialog and wires its buttons: the video button installs or downloads
     * the tryout APK, the withdraw button opens the withdraw dialog, and close dismisses it.
     */
    private void showTryoutDialog() {
        // Without a config the dialog is not shown at all; sConfigBean itself is dereferenced
        // here.
        if (Constants.sConfigBean.getConfig() == null) {
            return;
        }
        mDownloadSuperGetRedBagDialog = DownloadSuperGetRedBagDialog.getNewInstance();
        mDownloadSuperGetRedBagDialog.setDialogSuperRedBagListener(new DialogSuperRedBagListener() {
            @Override
            public void showVideo() {
                // Re-reads the shared loading dialog before showing it, so the instance dismissed
                // in onActivityResult is the one shown here.
                mLoadingDialog = LoadingDialog.getInstance();
                mLoadingDialog.show(getSupportFragmentManager());
                // An already-downloaded package is installed directly; otherwise the link is
                // downloaded under the game name plus ".apk", for example "Foo.apk" for a game
                // named Foo.
                if (Constants.sDownloadEntity.isHadDownload()) {
                    DownloadUtil.installApk(mActivity);
                } else {
                    DownloadUtil.downloadApk(mActivity, Uri.parse(Constants.sDownloadEntity.getData().getLink()), Constants.sDownloadEntity.getData().getGame_name() + ".apk");
                }
            }

            @Override
            public void withdraw() {
                TryoutWithdrawDialog.getNewInstance().show(getSupportFragmentManager());
            }

            // getAward and cantSuperDouble take no action on this screen.
            @Override
            public void getAward(boolean reward) {
            }

            @Override
            public void cantSuperDouble() {

            }

            @Override
            public void close() {
                mDownloadSuperGetRedBagDialog.dismiss();
            }
        });
        mDownloadSuperGetRedBagDialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists; onDestroy unregisters, so events reach only a live
        // activity.
        EventBus.getDefault().register(this);
        AppUtils.getTestDeviceInfo(this);
        AppUtils.fullScreen(this);
        AppUtils.hideStatusBar(this);
        // This is a static reference other classes use to reach this activity; onDestroy clears it.
        Constants.MainActivity = this;
        MyApplication.sendUMEvent("Home");
        setContentView(R.layout.activity_main);
        initTabLayout();
        initView();
        // The debug panel is set up only in test mode; otherwise debugView stays null and
        // refreshDebugView returns at once.
        if (Constants.isTestModel) showDebugView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyApplication.startBgm();
        // Runs last, after the views exist, because it may show a dialog or start ad loading.
        checkLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the drag position saved by the touch listener. A zero in either coordinate
        // counts as unset, so for example (0, 300) leaves the button where layout put it.
        if (mHBFloatLayout != null) {
            if (Constants.float2Location[0] != 0 && Constants.float2Location[1] != 0) {
                mHBFloatLayout.setX(Constants.float2Location[0]);
                mHBFloatLayout.setY(Constants.float2Location[1]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if the static still points here, so a newer MainActivity that has already
        // set it keeps its reference.
        if (Constants.MainActivity == this) Constants.MainActivity = null;
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always falls
     * into the toast branch.
     */
    private long firstBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentBackTime = System.currentTimeMillis();
            // Two presses within 1000 ms exit. For example, a toast press at t=5000 followed by
            // one at 5600 (600 ms) exits, while one at 6200 (1200 ms) shows the toast again and
            // resets the time.
            if (currentBackTime - firstBackTime >= 1000) {
                firstBackTime = System.currentTimeMillis();
                ToastUtils.showToast("再次点击退出");
                return true;
            } else {
                MyApplication.stopBgm();
                onBackPressed();
                // Background music stops and onBackPressed runs first; the process is then killed
                // 500 ms later, and the event still falls through to super.onKeyDown.
                new Handler().postDelayed(() -> System.exit(0), 500);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTabLayout() {
        contentFl = findViewById(R.id.content_fl);
        // The tab layout, which holds the ViewPager, is inflated at runtime and placed inside
        // content_fl rather than coming from activity_main.
        tabLayout = (LinearLayout) View.inflate(this, R.layout.main_tab_layout, null);
        contentFl.addView(tabLayout);
        // The listener returns false so touches still reach the views underneath; isFirstTouch
        // limits the HOME_Click event to one per activity instance.
        findViewById(R.id.touch_check_view).setOnTouchListener((v, event) -> {
            if (isFirstTouch) {
                MyApplication.sendUMEvent("HOME_Click");
                isFirstTouch = false;
            }
            return false;
        });

        mViewPager = tabLayout.findViewById(R.id.vp);
        //the fragment of GameFragment
        GameFragment myGameFragment = GameFragment.newInstance();

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // The adapter is given a single page, the GameFragment.
        adapter.addFragment(myGameFragment);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectTab(position);
                // Page index 1 sends the ClickWxGroup analytics event.
                if (position == 1) {
                    MyApplication.sendUMEvent("ClickWxGroup");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setSelectTab(0);
    }

    private void initTab() {
    }

    private void setSelectTab(int position) {
    }

    public void setTabRedTxt(int index, String text) {
    }

    private void initView() {
        hb_anim_root = findViewById(R.id.hb_anim_root);
        mNetErrorRl = findViewById(R.id.netErrorRl);
    }

    /**
     * A bound user unlocks play and closes any open login dialog; otherwise the dialog is shown
     * unless one is already open. onCreate calls this, and so does each Bind_Wx event, so
     * allowPlay can run more than once.
     */
    private void checkLogin() {
        if (Constants.sUserInfoBean != null
                && Constants.sUserInfoBean.isWx_bind()
        ) {
            allowPlay();
            if (mWxLoginDialog != null) {
                mWxLoginDialog.dismiss();
                mWxLoginDialog = null;
            }
        } else {
            if (mWxLoginDialog == null) {
                mWxLoginDialog = WxLoginDialog.getNewInstance();
                mWxLoginDialog.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * Set to false after the first touch on touch_check_view.
     */
    boolean isFirstTouch = true;


    private void allowPlay() {
        AdConfigManager.prepareLoadAds();
        // The update check is delayed by 1000 ms after ad preloading is started.
        new Handler().postDelayed(() -> checkVersionUpdate(), 1000);
    }

    public void checkVersionUpdate() {
        NetWorkUtil.checkUpdate(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onActivityResult:" + requestCode + " - " + resultCode);
        // Request code 7754 follows an install attempt. The new-app lookup runs on a worker
        // thread, and every view change is posted back with runOnUiThread.
        if (requestCode == 7754) {
            new Thread(() -> {
                PackageInfo packageInfo = AppUtils.getNewApp();
                LogUtil.i("新安装在应用信息：" + packageInfo);

                if (mDownloadSuperGetRedBagDialog != null) {
                    // The loading dialog covers the screen while the check runs; the button is
                    // re-enabled on every path. The installed view is shown only when the new package matches the
                    // download entry's package name. Views are touched on the UI thread only.
                    runOnUiThread(() -> mDownloadSuperGetRedBagDialog.seBtnEnable(false));
                    // Relies on sDownloadEntity and its data being set, which holds once the
                    // dialog was opened from the download flow.
                    if (packageInfo != null && packageInfo.packageName.equals(Constants.sDownloadEntity.getData().getPackage_name())) {
                        runOnUiThread(() -> {
                            mLoadingDialog.dismiss();
                            mDownloadSuperGetRedBagDialog.refreshHadInstalledView();
                            mDownloadSuperGetRedBagDialog.seBtnEnable(true);

                        });
                    } else {
                        runOnUiThread(() -> {
                            mLoadingDialog.dismiss();
                            mDownloadSuperGetRedBagDialog.seBtnEnable(true);
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        mLoadingDialog.dismiss();
                        if (mDownloadSuperGetRedBagDialog != null) {
                            mDownloadSuperGetRedBagDialog.seBtnEnable(true);
                        }
                    });
                }
            }).start();
        }
    }

    public void setRedVisible(int index, boolean isShow) {
    }


    /**
     * Makes the floating button draggable and tappable. DOWN records the raw finger position and
     * the view position; MOVE shifts the view by the finger delta. For example, a press at raw
     * (100, 500) on a view at (20, 800), followed by a move to (130, 480), puts the view at (50,
     * 780).
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        private float old_x;
        private float old_y;
        private int mTouchStartX;
        private int mTouchStartY;
        private long startTouchTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    old_x = v.getX();
                    old_y = v.getY();
                    startTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();

                    int distanceX = moveX - mTouchStartX;
                    int distanceY = moveY - mTouchStartY;
                    v.setX(old_x + distanceX);
                    v.setY(old_y + distanceY);
                    // Saved on every move so onResume can put the button back where it was
                    // dragged.
                    Constants.float2Location[0] = mHBFloatLayout.getX();
                    Constants.float2Location[1] = mHBFloatLayout.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only elapsed time decides a tap: any press released within 100 ms counts,
                    // however far it moved. Without download info the info is requested; otherwise
                    // Get_Download_Info is posted, which reaches showTryoutDialog through onEvent.
                    if (System.currentTimeMillis() - startTouchTime < 100) {
                        if (Constants.sDownloadEntity == null) {
                            NetWorkUtil.getDownloadInfo();
                        } else {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Get_Download_Info));
                        }
                    }
                    break;
            }
            // Consuming every event is required for this view to receive the MOVE and UP events of
            // the gesture.
            return true;
        }
    };

    /**
     * Does nothing while mHBFloatLayout is set, so the button is added at most once per activity.
     */
    public void addFloatWindow2() {
        if (mHBFloatLayout != null) return;
        LogUtil.d("addFloatWindow2");
        RelativeLayout rootView = findViewById(R.id.root_view);

        mHBFloatLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.float_2_layout, null);
        mHBFloatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sizes and margins are converted from dp, so the button keeps the same physical size
        // across screen densities.
        mHBFloatParams.width = DpiUtils.dipTopx(45);
        mHBFloatParams.height = DpiUtils.dipTopx(65);
        mHBFloatParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mHBFloatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHBFloatParams.bottomMargin = DpiUtils.dipTopx(100);
        mHBFloatParams.leftMargin = DpiUtils.dipTopx(10);
        rootView.addView(mHBFloatLayout, mHBFloatParams);

        // Plays a 0.8-to-1.0 scale animation over 1000 ms on the new button.
        ViewUtils.setViewScaleAnim(mHBFloatLayout, 0.8f, 1.0f, 1000);
        mHBFloatLayout.setOnTouchListener(mOnTouchListener);
        Constants.float2Location[0] = mHBFloatLayout.getX();
        Constants.float2Location[1] = mHBFloatLayout.getY();
    }

    /**
     * Detaches the button from root_view without clearing mHBFloatLayout.
     */
    public void hideFloatWindow2() {
        RelativeLayout rootView = findViewById(R.id.root_view);
        rootView.removeView(mHBFloatLayout);
    }

    /**
     * Plays the red-packet animation: the children of hb_anim_1 spread out from where they were
     * laid out, then gather onto the red-packet view from GameManager. The flag is cleared first,
     * even when there is no target.
     */
    public void playAnim() {
        Constants.PlayHbAnim = false;
        View hbRlView = GameManager.getInstance().getHbRlView();
        if (hbRlView == null) {
            return;
        }
        int[] targetXy = new int[2];
        hbRlView.getLocationInWindow(targetXy);
        LogUtil.d("目标的位置：x=" + targetXy[0] + " y=" + targetXy[1]);
        // The target is given as an offset from the screen centre. For example, with a width of
        // 1080, a target left of 100 and 40 dp equal to 120 px, endX = -540 + 100 + 120 = -320.
        // With a height of 1920 and a window y of 200, endY = -960 + 200 = -760.
        float endX = -DpiUtils.getWidth() / 2 + hbRlView.getLeft() + DpiUtils.dipTopx(40);
        float endY = -DpiUtils.getHeight() / 2 + targetXy[1];
        LogUtil.d("目标位置：x=" + endX + " y=" + endY);

        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.hb_anim_1, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        hb_anim_root.addView(rootView, params);
        int count = rootView.getChildCount();

        // Each child gets random offsets in [0, radius), with radius being a third of the screen
        // width, for example 360 px on a 1080-wide screen.
        int radius = DpiUtils.getWidth() / 3;
        int singleGroupNum = (count / 4);
        List<Float> offsetX = new ArrayList<>();
        List<Float> offsetY = new ArrayList<>();
        List<Float> targetX = new ArrayList<>();
        List<Float> targetY = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double x = Math.random() * radius;
            boolean positive = false;
            // Splits children into quarters to pick direction signs. With 12 children (quarter 3),
            // x is positive for i 0–3 and 7–8 and negative for the rest, and y is positive for i ≤
            // 6 and negative above.
            if (i <= singleGroupNum || i > 2 * singleGroupNum && i < 3 * singleGroupNum) {
                positive = true;
            }
            float offX = (float) ((positive ? 1 : -1) * x);
            double y = Math.random() * radius;
            float offY = (float) ((i <= (count / 2) ? 1 : -1) * y);

            offsetX.add(offX);
            offsetY.add(offY);
            if (i < 0) {
                targetX.add(0f);
                targetY.add(0f);
            } else {
                targetX.add(endX);
                targetY.add(endY);
            }
        }
        // The spread phase lasts 1000 ms and decelerates: translation grows from 0 to each child's
        // offset while scale goes from 0.8 to 1.0.
        ValueAnimator spreadAnim = ValueAnimator.ofFloat(0f, 1f);
        spreadAnim.setInterpolator(new DecelerateInterpolator());
        spreadAnim.setDuration(1000);
        spreadAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                for (int i = 0; i < count; i++) {
                    float x = offsetX.get(i) * fraction;
                    float y = offsetY.get(i) * fraction;
                    float s = 0.8f + fraction * 0.2f;
                    View view = rootView.getChildAt(i);
                    view.setTranslationX(x);
                    view.setTranslationY(y);
                    view.setScaleX(s);
                    view.setScaleY(s);
                }
            }
        });
        // The gather phase lasts 600 ms and accelerates: each child moves linearly from its offset
        // to the target while shrinking from scale 1 to 0.
        ValueAnimator gatherAnim = ValueAnimator.ofFloat(0f, 1f);
        gatherAnim.setInterpolator(new AccelerateInterpolator());
        gatherAnim.setDuration(600);
        gatherAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                for (int i = 0; i < count; i++) {
                    float x = offsetX.get(i) + (targetX.get(i) - offsetX.get(i)) * fraction;
                    float y = offsetY.get(i) + (targetY.get(i) - offsetY.get(i)) * fraction;
                    float s = 1f - fraction;
                    View view = rootView.getChildAt(i);
                    view.setTranslationX(x);
                    view.setTranslationY(y);
                    view.setScaleX(s);
                    view.setScaleY(s);
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        // Runs the gather only after the spread finishes, so both phases can read the same offset
        // lists.
        set.play(spreadAnim).before(gatherAnim);
        set.start();
        // Added right after start(), which is still in time because the end callback comes on a
        // later frame. It clears every child of hb_anim_root, not just this overlay.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hb_anim_root.removeAllViews();
            }
        });
    }

    /**
     * Non-null only when showDebugView has run in test mode.
     */
    View debugView;

    private void showDebugView() {
        debugView = findViewById(R.id.debug_view);
        debugView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) debugView.getLayoutParams();
        // The top margin is set to the status bar height so the panel sits below the status bar.
        layoutParams.topMargin = StatusBarCompat.getStatusBarHeight(this);
        debugView.setLayoutParams(layoutParams);

        refreshDebugView();
    }

    /**
     * Fills the debug panel with the user's ad counts and the configured limits. It returns early
     * without the panel, the user info or the ad info.
     */
    private void refreshDebugView() {
        if (debugView == null) {
            return;
        }
        if (Constants.sUserInfoBean == null) {
            return;
        }
        AdInfoEntity adInfo = AdConfigManager.mAdInfoEntity;
        if (adInfo == null) {
            return;
        }
        LogUtil.i("刷新面板");
        int installNum = AdConfigManager.dailyInstallTimes;

        int showNum = Constants.sUserInfoBean.getAd_reveal_num();
        int clickNum = Constants.sUserInfoBean.getAd_click_num();
        // The click rate is a whole-number percentage, truncated. For example, 7 clicks over 30
        // shows gives 23; it stays 0 when either count is 0, which also avoids dividing by zero.
        int clickPercent = 0;
        if (showNum != 0 && clickNum != 0) {
            clickPercent = (int) (clickNum * 100f / showNum);
        }

        // A limit of 0 means the rule is off: its row is hidden and the "unused" label is shown
        // instead.
        if (adInfo.getMaxClickNum() == 0) {
            debugView.findViewById(R.id.limit_1_layout).setVisibility(View.GONE);
            debugView.findViewById(R.id.limit_1_unused).setVisibility(View.VISIBLE);
        } else {
            debugView.findViewById(R.id.limit_1_layout).setVisibility(View.VISIBLE);
            debugView.findViewById(R.id.limit_1_unused).setVisibility(View.GONE);
            ((TextView) debugView.findViewById(R.id.limit_1_max_num)).setText("" + adInfo.getMaxClickNum());
        }

        if (adInfo.getMaxDownloadNum() == 0) {
            debugView.findViewById(R.id.limit_2_layout).setVisibility(View.GONE);
            debugView.findViewById(R.id.limit_2_unused).setVisibility(View.VISIBLE);
        } else {
            debugView.findViewById(R.id.limit_2_layout).setVisibility(View.VISIBLE);
            debugView.findViewById(R.id.limit_2_unused).setVisibility(View.GONE);
            ((TextView) debugView.findViewById(R.id.limit_2_max_num)).setText("" + adInfo.getMaxDownloadNum());
        }

        // Limit 3 counts as active only when both of its values are non-zero.
        if (adInfo.getLimit3_SingleToastClickNum() == 0 || adInfo.getLimit3_SingleMaxClickNum() == 0) {
            debugView.findViewById(R.id.limit_3_layout).setVisibility(View.GONE);
            debugView.findViewById(R.id.limit_3_unused).setVisibility(View.VISIBLE);
        } else {
            debugView.findViewById(R.id.limit_3_layout).setVisibility(View.VISIBLE);
            debugView.findViewById(R.id.limit_3_unused).setVisibility(View.GONE);
            ((TextView) debugView.findViewById(R.id.limit_3_toast_num)).setText("" + adInfo.getLimit3_SingleToastClickNum());
            ((TextView) debugView.findViewById(R.id.limit_3_max_num)).setText("" + adInfo.getLimit3_SingleMaxClickNum());
        }

        // Limit 4 is shown only when all three values are non-zero; any zero marks it unused.
        if (adInfo.getLimit4_ShowNum() == 0
                || adInfo.getLimit4_ToastClickNum() == 0
                || adInfo.getLimit4_MaxClickNum() == 0
        ) {
            debugView.findViewById(R.id.limit_4_layout).setVisibility(View.GONE);
            debugView.findViewById(R.id.limit_4_unused).setVisibility(View.VISIBLE);
        } else {
            debugView.findViewById(R.id.limit_4_layout).setVisibility(View.VISIBLE);
            debugView.findViewById(R.id.limit_4_unused).setVisibility(View.GONE);
            ((TextView) debugView.findViewById(R.id.limit_4_show_num)).setText("" + adInfo.getLimit4_ShowNum());
            ((TextView) debugView.findViewById(R.id.limit_4_toast_num)).setText("" + adInfo.getLimit4_ToastClickNum());
            ((TextView) debugView.findViewById(R.id.limit_4_max_num)).setText("" + adInfo.getLimit4_MaxClickNum());
        }

        // Limit 5 uses click percentages rather than counts, and like limit 4 it needs all three
        // values non-zero.
        if (adInfo.getLimit5_ShowNum() == 0
                || adInfo.getLimit5_ToastClickPercent() == 0
                || adInfo.getLimit5_MaxClickPercent() == 0
        ) {
            debugView.findViewById(R.id.limit_5_layout).setVisibility(View.GONE);
            debugView.findViewById(R.id.limit_5_unused).setVisibility(View.VISIBLE);
        } else {
            debugView.findViewById(R.id.limit_5_layout).setVisibility(View.VISIBLE);
            debugView.findViewById(R.id.limit_5_unused).setVisibility(View.GONE);
            ((TextView) debugView.findViewById(R.id.limit_5_show_num)).setText("" + adInfo.getLimit5_ShowNum());
            ((TextView) debugView.findViewById(R.id.limit_5_toast_num)).setText("" + adInfo.getLimit5_ToastClickPercent());
            ((TextView) debugView.findViewById(R.id.limit_5_max_num)).setText("" + adInfo.getLimit5_MaxClickPercent());
        }


        ((TextView) debugView.findViewById(R.id.click_num)).setText("" + clickNum);
        ((TextView) debugView.findViewById(R.id.install_num)).setText("" + installNum);
        ((TextView) debugView.findViewById(R.id.show_num)).setText("" + showNum);
        ((TextView) debugView.findViewById(R.id.click_percent_num)).setText("" + clickPercent);

        ((TextView) debugView.findViewById(R.id.can_show_ad)).setText(AdConfigManager.isCanShowAd() ? "是" : "否");
    }
}
