/*
 * Runs the main quiz-and-reward screen. init binds click handlers and looping animations to views
 * found inside a given layout, parses the question list from an asset JSON file, and starts the
 * online red-bag countdown. One shared instance holds those views and several Handlers; each
 * Handler runs a loop that re-posts itself on the thread that created it, and restarting a loop
 * first clears the earlier Handler's callbacks. initUserData must run after init and only once
 * Constants.sUserInfoBean is set, since it takes the question index from the user's level. A right
 * answer goes through passAction to reward dialogs whose results or closes call gotoNextLevel,
 * which moves the index on and redraws the user's figures.
 */
package com.qf.thdwj.uiMgr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.activitys.AboutUsActivity;
import com.qf.thdwj.activitys.GroupActivity;
import com.qf.thdwj.activitys.SuggestActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.commodity.CommodityClassifyActivity;
import com.qf.thdwj.customView.AlignTextView;
import com.qf.thdwj.customView.ScrollTextLayout;
import com.qf.thdwj.dialogs.BpDialog;
import com.qf.thdwj.dialogs.GetRedBagDialog;
import com.qf.thdwj.dialogs.GetRedBagSuccessDialog;
import com.qf.thdwj.dialogs.GzhDialog;
import com.qf.thdwj.dialogs.LimitDialog;
import com.qf.thdwj.dialogs.PigDialog;
import com.qf.thdwj.dialogs.SignInDialog;
import com.qf.thdwj.dialogs.SuperGetRedBagDialog;
import com.qf.thdwj.dialogs.TaoBaoDialog;
import com.qf.thdwj.dialogs.TaskDialog;
import com.qf.thdwj.dialogs.TurntableDialog;
import com.qf.thdwj.dialogs.WithdrawDialog;
import com.qf.thdwj.dialogs.WithdrawListDialog;
import com.qf.thdwj.entitys.BPRedBagEntity;
import com.qf.thdwj.entitys.QuestionBean;
import com.qf.thdwj.entitys.RedBagNumberEntity;
import com.qf.thdwj.entitys.RedBagType;
import com.qf.thdwj.interfaces.DialogGetRedBagCallBack;
import com.qf.thdwj.interfaces.DialogSuperRedBagListener;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.AppUtils;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;
import com.qf.thdwj.utils.StatusBarCompat;
import com.qf.thdwj.utils.TimeUtil;
import com.qf.thdwj.utils.ToastUtils;
import com.qf.thdwj.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for both answer views and the side buttons, and routes each click by
 * view id in onClick.
 */
public class GameManager implements View.OnClickListener {

    private Context mContext;

    /**
     * Created lazily on the first getInstance call and then reused, so views and Handlers from an
     * earlier init stay in these fields until the next init replaces them.
     */
    private static GameManager sGameManager;
    private RelativeLayout gameView;
    AppCompatActivity mActivity;
    private RelativeLayout answer_1_rv;
    private RelativeLayout answer_2_rv;

    /**
     * Holds exactly answer_1 then answer_2 after initQuestionUI, so position 0 is choice "A" and
     * position 1 is the other choice, matching checkAnswer.
     */
    private List<RelativeLayout> answers = new ArrayList<>();
    private TextView cqgTv;
    private View cqgView;

    private TextView levelTv;
    private AlignTextView questionTv;
    /**
     * Zero-based level index; the title shows currIndex + 1, and the question is taken modulo the
     * list size, so with 100 questions an index of 105 shows question 5 again.
     */
    private int currIndex = 0;
    private List<QuestionBean> mQuestionList;
    /**
     * Keeps the last non-null result that passAction got from NetWorkUtil.getRedBagNumber.
     */
    private RedBagNumberEntity currLevelRedBagEntity = null;

    /**
     * Drives the once-per-second countdown on the piggy label; refreshCQG and startCQGHandler
     * clear it before reuse.
     */
    Handler cqgHandler = null;

    /**
     * Runs the blinking hint on the first levels; resetQuestion clears it before each new question
     * so an old blink cannot keep running.
     */
    private Handler mHandTipsHandler;

    LinearLayout topLl;
    ImageView userAvatarIv;
    TextView hbMoneyTv;
    TextView videoCoinTv;

    RelativeLayout onlineHbRl;
    ImageView onlineHbIv;
    TextView onlineHbTv;

    RelativeLayout mSuProRl;
    View mSuProV;
    TextView mSuProTv;
    ImageView mSuRedBagIv;
    LinearLayout mSuRedBagLl;

    RelativeLayout popRl;

    private ScrollTextLayout scrollTextLayout;
    LinearLayout middleLl;

    private RelativeLayout gzhRl;

    /**
     * Creates the single instance on first use; later calls return the same object whatever
     * activity it was last initialised with.
     */
    public static GameManager getInstance() {
        if (sGameManager == null) {
            sGameManager = new GameManager();
        }
        return sGameManager;
    }

    /**
     * Returns null until init has supplied gameView, so callers must handle that case.
     */
    public View getHbRlView() {
        if (gameView == null) {
            return null;
        }
        return gameView.findViewById(R.id.hbRl);
    }

    /**
     * Stores the activity as both host and Context, then builds the user area before the question
     * area. startOnlineTimer comes last so its first tick can find onlineHbTv already bound.
     */
    public void init(AppCompatActivity activity, ViewGroup view) {
        mActivity = activity;
        mContext = activity;
        gameView = (RelativeLayout) view;
        initUserUI();
        initQuestionUI();
        // The parsed list is not shown here; resetQuestion shows it later. It must be non-empty,
        // because resetQuestion and checkAnswer take the index modulo its size.
        mQuestionList = JSONObject.parseArray(AppUtils.getFileFromAssets(mContext, "question.json"), QuestionBean.class);
        startOnlineTimer();
    }

    private void initUserUI() {
        gameView.findViewById(R.id.headRl).setOnClickListener(view -> {
            MyApplication.playWav(R.raw.click);
            mActivity.startActivity(new Intent(mContext, AboutUsActivity.class));
        });

        gameView.findViewById(R.id.kefu).setOnClickListener(view -> {
            gotoSuggest();
        });

        topLl = gameView.findViewById(R.id.topLl);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLl.getLayoutParams();
        // Pushes the top bar below the status bar, adding 5dp more when DpiUtils.isFull() is true.
        topParams.topMargin = StatusBarCompat.getStatusBarHeight(mContext) + (DpiUtils.isFull() ? DpiUtils.dipTopx(5) : 0);
        topLl.setLayoutParams(topParams);

        userAvatarIv = gameView.findViewById(R.id.headIv);
        hbMoneyTv = gameView.findViewById(R.id.hbMoneyTv);
        videoCoinTv = gameView.findViewById(R.id.videoCoinTv);

        onlineHbRl = gameView.findViewById(R.id.onlineHbRl);
        onlineHbIv = gameView.findViewById(R.id.onlineHbIv);
        onlineHbTv = gameView.findViewById(R.id.online_hb);

        mSuRedBagLl = gameView.findViewById(R.id.su_redbag_rl);
        mSuRedBagIv = gameView.findViewById(R.id.su_redbag_iv);
        mSuProRl = gameView.findViewById(R.id.su_progress_rl);
        mSuProV = gameView.findViewById(R.id.su_progress_v);
        mSuProTv = gameView.findViewById(R.id.su_progress_tv);

        // Stays hidden until resetSuRedBag decides from the user's su_processing value.
        mSuRedBagLl.setVisibility(View.GONE);

        popRl = gameView.findViewById(R.id.pop_rl);
        LinearLayout.LayoutParams popParams = (LinearLayout.LayoutParams) popRl.getLayoutParams();
        popParams.topMargin = StatusBarCompat.getStatusBarHeight(mContext);
        // Offsets the bubble area by the status bar height only, with no extra full-screen margin.
        popRl.setLayoutParams(popParams);

        // These buttons all go through onClick, which plays the click sound and applies the
        // repeat-click guard for them.
        gameView.findViewById(R.id.hbRl).setOnClickListener(this);
        gameView.findViewById(R.id.tx_rl).setOnClickListener(this);
        gameView.findViewById(R.id.taskRL).setOnClickListener(this);
        gameView.findViewById(R.id.signInRL).setOnClickListener(this);
        gameView.findViewById(R.id.msg).setOnClickListener(this);
        gameView.findViewById(R.id.bpRl).setOnClickListener(this);
        gameView.findViewById(R.id.zpRl).setOnClickListener(this);

        onlineHbRl.setOnClickListener(this);
        // Pulses the message button between 1.0 and 1.1 scale on a 1200ms cycle.
        ViewUtils.setViewScaleAnim(gameView.findViewById(R.id.msg), 1.0f, 1.1f, 1200L);
        setGZH();
        setTaobao();
        startAnim();
        initCQG();
    }

    /**
     * Shows the entry view, opens CommodityClassifyActivity on tap, and pulses it without end.
     */
    private void setTaobao() {
        View view = gameView.findViewById(R.id.taobao);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
         mActivity.startActivity(new Intent(mContext, CommodityClassifyActivity.class));
        });
        // This ObjectAnimator has no target or property, so it only produces values; the update
        // listener applies each value to both scale axes.
        ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(1.0f,1.1f,1.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.INFINITE);
        animator.setDuration(1200L);
        animator.addUpdateListener(animation -> {
            float s = (float) animation.getAnimatedValue();
            if (view == null) {
                animator.cancel();
            } else {
                view.setScaleX(s);
                view.setScaleY(s);
            }
        });
        animator.start();
    }

    /**
     * Binds the gzh entry to GzhDialog, pulses it like the taobao view, and swaps its icon as the
     * pulse repeats.
     */
    private void setGZH() {
        gzhRl = gameView.findViewById(R.id.gzh);
        gzhRl.setOnClickListener(view -> {
            MyApplication.playWav(R.raw.click);
            GzhDialog.newInstance().show(mActivity.getSupportFragmentManager());
        });
        ImageView gzhIv = gameView.findViewById(R.id.gzh_iv);
        ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(1.0f,1.1f,1.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.INFINITE);
        animator.setDuration(1200L);
        animator.addUpdateListener(animation -> {
            float s = (float) animation.getAnimatedValue();
            if (gzhRl == null) {
                animator.cancel();
            } else {
                gzhRl.setScaleX(s);
                gzhRl.setScaleY(s);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            int repeatTimes = 0;
            // These three fields belong to the listener, so the repeat count and image position
            // persist across every repeat of this animator.
            int[] imgIds = {R.mipmap.mt, R.mipmap.elm, R.mipmap.kdj};
            int imgIndex = 0;
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                repeatTimes++;
                // switch the icon every 5 repeats
                if (repeatTimes % 5 == 0) {
                    // imgIndex goes up before it is used, so repeat 5 shows imgIds[1], repeat 10
                    // shows imgIds[2] and repeat 15 wraps round to imgIds[0].
                    imgIndex++;
                    gzhIv.setImageResource(imgIds[imgIndex % imgIds.length]);
                }

            }
        });
        animator.start();
        // Applies the ad config's visibility only when that config is already loaded; otherwise
        // setGZHVisible can set it later.
        if (AdConfigManager.mAdInfoEntity != null) {
            setGZHVisible(AdConfigManager.mAdInfoEntity.isShow_gzh());
        }
    }

    /**
     * The piggy entry opens PigDialog only once user info is loaded; refreshCQG then sets its
     * first label.
     */
    private void initCQG() {
        cqgView = gameView.findViewById(R.id.cqg);
        cqgTv = cqgView.findViewById(R.id.cqg_tv);
        cqgView.setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            if (Constants.sUserInfoBean != null) {
                PigDialog.getNewInstance().show(mActivity.getSupportFragmentManager());
            }
        });
        refreshCQG();
    }

    /**
     * Shows "可领取" while the piggy wallet holds more than 0, and stops the per-second refresh.
     * Otherwise it shows the time left until tomorrow and starts that refresh.
     */
    public void refreshCQG() {
        if (cqgTv == null) return;
        boolean hasScore = Constants.sUserInfoBean != null && Constants.sUserInfoBean.getPiggy_wallet() > 0;
        cqgTv.setText(hasScore ? "可领取" : TimeUtil.getTomTimesString());
        if (!hasScore) {
            startCQGHandler();
        } else if (cqgHandler != null) {
            // A positive wallet replaces the countdown, so the per-second relabel loop is stopped.
            cqgHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces any running countdown loop with a new one whose first tick comes after one second.
     */
    private void startCQGHandler() {
        if (cqgHandler != null) {
            cqgHandler.removeCallbacksAndMessages(null);
        }
        // The start time is captured once, so every later tick compares the current day against
        // the day this loop started.
        final long currTime = System.currentTimeMillis();
        cqgHandler = new Handler();
        cqgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cqgTv == null) {
                    return;
                }
                // While it is still the start day, each tick redraws the time left until tomorrow.
                if (TimeUtil.isToday(currTime)) {
                    cqgTv.setText(TimeUtil.getTomTimesString());
                } else {
                    // Once the day has changed, each tick asks the server for fresh user info. The
                    // loop keeps going until refreshCQG finds a positive wallet or startCQGHandler
                    // is called again.
                    NetWorkUtil.refreshUserInfo();
                }
                cqgHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Holds the side-icon animation loop so a later startAnim can stop the earlier one.
     */
    Handler animHandler;

    /**
     * Slides the four side icons in turn, starting 0, 200, 400 and 600ms apart, and repeats the
     * sequence every 5 seconds. The loop of an earlier init is cleared first.
     */
    private void startAnim() {
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
        }
        // The runnable re-posts on the local handler, so clearing the old field's Handler on the
        // next call fully stops the old loop even after the field is replaced.
        Handler handler = animHandler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setViewTranslationAnim(gameView.findViewById(R.id.signInRL), -100.0f, 500L, 0L);
                ViewUtils.setViewTranslationAnim(gameView.findViewById(R.id.taskRL), -100.0f, 500L, 200L);
                ViewUtils.setViewTranslationAnim(gameView.findViewById(R.id.bpRl), -100.0f, 500L, 400L);
                ViewUtils.setViewTranslationAnim(gameView.findViewById(R.id.onlineHbRl), -100.0f, 500L, 600L);
                handler.postDelayed(this, 5000L);
            }
        });
    }

    /**
     * Both answers stay invisible until resetQuestion fills them. Clearing the list first keeps it
     * at exactly two entries when init runs again.
     */
    private void initQuestionUI() {
        levelTv = gameView.findViewById(R.id.levelTv);
        questionTv = gameView.findViewById(R.id.questionTv);
        answer_1_rv = gameView.findViewById(R.id.answer_1);
        answer_2_rv = gameView.findViewById(R.id.answer_2);
        answer_1_rv.setVisibility(View.INVISIBLE);
        answer_2_rv.setVisibility(View.INVISIBLE);
        answer_1_rv.setOnClickListener(this);
        answer_2_rv.setOnClickListener(this);
        answers.clear();
        answers.add(answer_1_rv);
        answers.add(answer_2_rv);
    }

    /**
     * Returns without change when the activity is gone or user info is not loaded yet; otherwise
     * the server's level becomes the current question index.
     */
    public void initUserData() {
        if (mActivity == null || mActivity.isDestroyed() || Constants.sUserInfoBean == null)
            return;
        //开启答题
        currIndex = Constants.sUserInfoBean.getLevel();
        resetQuestion();

        // Called after resetQuestion, because it reads Constants.sUserInfoBean directly, which the
        // guard above has already checked for null.
        resetSuRedBag();
    }

    /**
     * Treats su_processing as a fraction of progress: any value of 0 or more shows the widget, and
     * a negative value hides it.
     */
    private void resetSuRedBag() {
        if (Constants.sUserInfoBean.getSu_processing() >= 0) {
            mSuRedBagLl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSuProV.getLayoutParams();
            // The bar is 26dp at full progress and scales with the fraction, so 0.5 gives a 13dp
            // bar.
            layoutParams.width = (int) (DpiUtils.dipTopx(26) * Constants.sUserInfoBean.getSu_processing());
            mSuProV.setLayoutParams(layoutParams);
            // The int cast truncates, so a value of 0.456 reads "45%".
            mSuProTv.setText((int) (Constants.sUserInfoBean.getSu_processing() * 100) + "%");
            ViewUtils.setViewScaleAnim(mSuRedBagLl.findViewById(R.id.su_redbag_iv), 1.0f, 0.8f, 1000L);
            mSuRedBagLl.setOnClickListener(v -> {
                MyApplication.playWav(R.raw.click);
                // Only a value exactly equal to 1 opens the claim dialog; anything lower shows the
                // toast instead.
                if (Constants.sUserInfoBean.getSu_processing() == 1) {
                    SuperGetRedBagDialog superGetRedBagDialog = SuperGetRedBagDialog.getNewInstance();
                    superGetRedBagDialog.show(mActivity.getSupportFragmentManager());
                    superGetRedBagDialog.setDialogSuperRedBagListener(new DialogSuperRedBagListener() {
                        @Override
                        public void getAward(boolean isDouble) {
                            // Claims a SEC-type bag with an empty second argument; only a success
                            // opens a result dialog, and a failure shows nothing further here.
                            NetWorkUtil.getRedBag(RedBagType.SEC, "", isDouble, false, (success, score) -> {
                                if (success) {
                                    GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                                    getRedBagSuccessDialog.setSuperGet(false);
                                    getRedBagSuccessDialog.setScore(score);
                                    getRedBagSuccessDialog.show(mActivity.getSupportFragmentManager());
                                }
                            });
                        }

                        // The remaining callbacks are empty, so in this dialog those actions
                        // simply close with no follow-up.
                        @Override
                        public void cantSuperDouble() {

                        }

                        @Override
                        public void close() {

                        }

                        @Override
                        public void showVideo() {

                        }

                        @Override
                        public void withdraw() {
                            WithdrawDialog.getNewInstance().show(mActivity.getSupportFragmentManager());
                        }
                    });
                } else {
                    ToastUtils.showToast("进度未满，看视频可增加进度");
                }
            });
        } else {
            mSuRedBagLl.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the level title, the question text and both options for currIndex, and returns every
     * answer view to its unanswered state.
     */
    private void resetQuestion() {
        if (mHandTipsHandler != null) {
            mHandTipsHandler.removeCallbacksAndMessages(null);
        }
        String content = String.format(mContext.getString(R.string.level_title), currIndex + 1);
        SpannableString spannableString = new SpannableString(content);
        // Both spans run from index 1 to length - 1, so they colour and resize every character
        // except the first and the last; a 5-character title styles characters 1 to 3.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 1, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DpiUtils.sp2px(18)), 1, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        levelTv.setText(spannableString);

        questionTv.setText(mQuestionList.get(currIndex % mQuestionList.size()).getQuestion());

        // The loop is fixed at two views, so every question's option list needs at least two
        // entries.
        for (int i = 0; i < 2; i++) {
            RelativeLayout answerRl = answers.get(i);
            // Re-enabling here undoes the disable that selectAnswer applied to picked options on
            // the previous question.
            answerRl.setEnabled(true);
            ImageView tipsIv2 = answerRl.findViewById(R.id.tips_iv_2);
            tipsIv2.setVisibility(View.GONE);
            ImageView tipsIv = answerRl.findViewById(R.id.tips_iv);
            tipsIv.setVisibility(View.GONE);
            TextView tv = answerRl.findViewById(R.id.answer_tv);
            tv.setTextColor(Color.parseColor("#132043"));
            tv.setBackgroundResource(R.drawable.answer_bg);
            tv.setText(mQuestionList.get(currIndex % mQuestionList.size()).getOptionList().get(i));
            LogUtil.i("答案选项：" + i + " 显示");
            answerRl.setVisibility(View.VISIBLE);
        }

        // blink a hint on the right answer for the first levels
        if (currIndex < 3) {
            // Uses the same rule as checkAnswer: "A" in any case maps to position 0, and any other
            // answer maps to 1.
            int answerIndex = mQuestionList.get(currIndex).getAnswer().equalsIgnoreCase("A") ? 0 : 1;
            RelativeLayout answerRl = answers.get(answerIndex);
            ImageView tipsIv = answerRl.findViewById(R.id.tips_iv);
            mHandTipsHandler = new Handler();
            mHandTipsHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each 500ms tick flips the hint, so it is shown for half of each one-second
                    // cycle.
                    if (tipsIv.getVisibility() == View.GONE) {
                        tipsIv.setVisibility(View.VISIBLE);
                    } else {
                        tipsIv.setVisibility(View.GONE);
                    }
                    mHandTipsHandler.postDelayed(this, 500);
                }
            });
        }
    }

    /**
     * Only "A" in any case counts as the first option; any other answer string means the second.
     * With answer "b", choosing position 1 returns true.
     */
    private boolean checkAnswer(int selectIndex) {
        boolean isA = mQuestionList.get(currIndex % mQuestionList.size()).getAnswer().equalsIgnoreCase("A");
        int rightIndex = isA ? 0 : 1;
        return rightIndex == selectIndex;
    }

    /**
     * Marks the chosen option and disables it so it cannot be picked twice; after a wrong pick the
     * other option stays enabled and the question stays open.
     */
    private void selectAnswer(int selectIndex) {
        RelativeLayout answerRl = answers.get(selectIndex);
        TextView tv = answerRl.findViewById(R.id.answer_tv);
        ImageView tipsIv = answerRl.findViewById(R.id.tips_iv_2);
        tipsIv.setVisibility(View.VISIBLE);
        answers.get(selectIndex).setEnabled(false);

        if (checkAnswer(selectIndex)) {
            MyApplication.playWav(R.raw.pass);
            LogUtil.i("选择答案：" + selectIndex + " 正确");
            tv.setBackgroundResource(R.drawable.answer_right);
            tv.setTextColor(Color.parseColor("#199804"));
            tipsIv.setImageResource(R.mipmap.icon_right);
            // Reward handling starts only after the option has been coloured, so the right-answer
            // state stays on screen behind the dialogs.
            passAction();
        } else {
            MyApplication.playWav(R.raw.fail);
            LogUtil.i("选择答案：" + selectIndex + " 错误");
            tv.setBackgroundResource(R.drawable.answer_wrong);
            tv.setTextColor(Color.parseColor("#B8042E"));
            tipsIv.setImageResource(R.mipmap.icon_wrong);
        }
    }

    /**
     * Branches on the user's today_level rather than currIndex. At values 2 and 5 a dialog is
     * shown first, and the reward lookup runs only when that dialog is dismissed.
     */
    private void passAction() {
        if (Constants.sUserInfoBean.getToday_level() == 2) {
            TaoBaoDialog.newInstance().setOnDialogDismissListener(() -> {
                NetWorkUtil.getRedBagNumber(entity -> {
                    if (entity != null) {
                        currLevelRedBagEntity = entity;
                        showSuperRedBag();
                    }
                });
            }).show(mActivity.getSupportFragmentManager());
        } else if (Constants.sUserInfoBean.getToday_level() == 5) {
            GzhDialog.newInstance()
                    .setOnDialogDismissListener(() -> {
                        NetWorkUtil.getRedBagNumber(entity -> {
                            if (entity != null) {
                                currLevelRedBagEntity = entity;
                                showSuperRedBag();
                            }
                        });
                    })
                    .show(mActivity.getSupportFragmentManager());
        } else {
            // A null entity ends the flow here, which leaves the question on screen with its right
            // option disabled.
            NetWorkUtil.getRedBagNumber(entity -> {
                if (entity != null) {
                    currLevelRedBagEntity = entity;
                    // Only on the first level does the server's returned info replace the stored
                    // user info, and the plain claim dialog is shown with the entity's score;
                    // later levels get the super dialog.
                    if (currIndex < 1) {
                        Constants.sUserInfoBean = entity.getInfo();
                        LogUtil.d("用户信息更新：" + Constants.sUserInfoBean);
                        showGetRedBag(currLevelRedBagEntity.getScore());
                    } else {
                        showSuperRedBag();
                    }
                }
            });
        }
    }

    /**
     * Moves to the next question, saves the new index under "currIndex" in shared preferences, and
     * redraws both the question and the user's figures.
     */
    public void gotoNextLevel() {
        LogUtil.d("gotoNextLevel");
        currIndex++;
        SharedPreferencesUtil.putInt("currIndex", currIndex);
        resetQuestion();
        refreshUserInfo();
    }

    /**
     * The score passed in is only shown. Moving on happens either when the success dialog is
     * dismissed or when this dialog is closed; nextAction does nothing here.
     */
    public void showGetRedBag(final int score) {
        GetRedBagDialog getRedBagDialog = GetRedBagDialog.getNewInstance();
        getRedBagDialog.setDialogGetRedBagCallBack(new DialogGetRedBagCallBack() {
            @Override
            public void nextAction(boolean success, boolean isDouble) {

            }

            @Override
            public void showSuccess() {
                GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                getRedBagSuccessDialog.setScore(score);
                getRedBagSuccessDialog.setOnDialogDismissListener(() -> {
                    gotoNextLevel();
                });
                getRedBagSuccessDialog.show(mActivity.getSupportFragmentManager());
            }

            @Override
            public void close() {
                gotoNextLevel();
            }
        });
        getRedBagDialog.show(mActivity.getSupportFragmentManager());
    }

    /**
     * Offers the level reward, with the level sent to the server as currIndex + 1. The listener is
     * attached after show is called.
     */
    public void showSuperRedBag() {
        SuperGetRedBagDialog superGetRedBagDialog = SuperGetRedBagDialog.getNewInstance();
        superGetRedBagDialog.show(mActivity.getSupportFragmentManager());
        superGetRedBagDialog.setDialogSuperRedBagListener(new DialogSuperRedBagListener() {
            @Override
            public void getAward(boolean isDouble) {
                // On success, the Refresh_UserInfo that getRedBag posts already moves the question to
                // the server's new level (calling gotoNextLevel too would skip one). On failure, it advances
                // at once.
                NetWorkUtil.getRedBag(RedBagType.LEVEL, String.valueOf(currIndex + 1), isDouble, false, (success, score) -> {
                    if (success) {
                        LogUtil.d("隐藏超级加倍弹窗");
                        MyApplication.playWav(R.raw.get_coin);
                        // getInstance returns this same object, so this redraws the figures on
                        // this screen.
                        GameManager.getInstance().refreshUserInfo();
                        GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                        getRedBagSuccessDialog.setSuperGet(true);
                        getRedBagSuccessDialog.setScore(score);
                        getRedBagSuccessDialog.show(mActivity.getSupportFragmentManager());
                    } else {
                        gotoNextLevel();
                    }
                });
            }

            @Override
            public void cantSuperDouble() {
                // Falls back to the plain claim dialog with its video option turned on.
                GetRedBagDialog getRedBagDialog = GetRedBagDialog.getNewInstance();
                getRedBagDialog.setShowVideo(true);
                getRedBagDialog.show(mActivity.getSupportFragmentManager());
                getRedBagDialog.setDialogGetRedBagCallBack(new DialogGetRedBagCallBack() {

                    @Override
                    public void showSuccess() {

                    }

                    @Override
                    public void nextAction(boolean success, boolean isDouble) {
                        // Passes the dialog's success and isDouble flags straight through as
                        // getRedBag's third and fourth arguments; a failed claim moves on to the
                        // next level at once.
                        NetWorkUtil.getRedBag(RedBagType.LEVEL, String.valueOf(currIndex + 1), success, isDouble, (got, score) -> {
                            if (got) {
                                GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                                getRedBagSuccessDialog.setScore(score);
                                getRedBagSuccessDialog.show(mActivity.getSupportFragmentManager());
                            } else {
                                gotoNextLevel();
                            }
                        });
                    }

                    @Override
                    public void close() {
                        gotoNextLevel();
                    }
                });
            }

            @Override
            public void showVideo() {
            }

            @Override
            public void withdraw() {
                WithdrawDialog.getNewInstance().show(mActivity.getSupportFragmentManager());
            }

            @Override
            public void close() {
                // Closing the super dialog without claiming still moves on to the next question.
                gotoNextLevel();
            }
        });
    }

    /**
     * Redraws the avatar, balances, task badge, withdraw tab state and invite amount from
     * Constants.sUserInfoBean. It needs user info and a live activity, and returns without change
     * when either is missing.
     */
    public void refreshUserInfo() {
        if (Constants.sUserInfoBean == null) {
            LogUtil.e("用户信息为空，刷新用户信息失败");
            return;
        }

        if (mActivity == null || mActivity.isDestroyed()) return;

        // Loads the user's head image URL only when WeChat binding is set; otherwise it loads the
        // app logo, both cropped to a circle.
        if (Constants.sUserInfoBean.isWx_bind()) {
            Glide.with(mContext)
                    .load(Constants.sUserInfoBean.getHead_img_url())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(userAvatarIv);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.logo)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(userAvatarIv);
        }

        hbMoneyTv.setText(String.valueOf(Constants.sUserInfoBean.getScore()));
        RedBagGroupManager.getInstance().refreshRedCoin();
        videoCoinTv.setText(String.valueOf(Constants.sUserInfoBean.getVideo_coin()));

        TextView redpointTv = gameView.findViewById(R.id.red_point_tv);
        // The badge count adds mission and daily-mission red points, so mission_config and both of
        // its parts must be present here.
        int redPointCount = Constants.sUserInfoBean.getMission_config().getMission().getRedPointCount() + Constants.sUserInfoBean.getMission_config().getMission_daily().getRedPointCount();
        if (redPointCount > 0) {
            redpointTv.setText(String.valueOf(redPointCount));
            redpointTv.setVisibility(View.VISIBLE);
        } else {
            redpointTv.setVisibility(View.GONE);
        }

        // A process value of 100 or more labels tab 3; any lower value hides that tab's red mark.
        if (Constants.sUserInfoBean.getLimit_withdraw_data().getProcess() >= 100) {
            Constants.MainActivity.setTabRedTxt(3, "领取");
        } else {
            Constants.MainActivity.setRedVisible(3, false);
        }

        TextView inviteVal = gameView.findViewById(R.id.invite_tx_number_tv);
        // Divides by 10000 and truncates, so a money value of 25000 is shown as 2.
        inviteVal.setText((int) (Constants.sUserInfoBean.getLimit_withdraw_data().getMoney() / 10000f) + "元");
    }

    /**
     * Answer views skip the repeat-click guard and the click sound here, since selectAnswer plays
     * its own pass or fail sound; answer ids map to their zero-based position.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.answer_1) {
            selectAnswer(0);
        } else if (v.getId() == R.id.answer_2) {
            selectAnswer(1);
        } else if (v.getId() == R.id.answer_3) {
            selectAnswer(2);
        } else if (v.getId() == R.id.answer_4) {
            selectAnswer(3);
        } else {
            // Every other button is ignored while ViewUtils.isNotRepeatClick() returns false.
            if (ViewUtils.isNotRepeatClick()) {
                MyApplication.playWav(R.raw.click);
                switch (v.getId()) {
                    case R.id.hbRl://红包
                        showWithdrawList();
                        break;
                    case R.id.tx_rl://提现
                        showLimitDialog();
                        break;
                    case R.id.taskRL://任务
                        showTask();
                        break;
                    case R.id.signInRL://签到
                        showSignIn();
                        break;
                    case R.id.msg://消息
                        skipToGroup();
                        break;
                    case R.id.onlineHbRl://在线红包
                        showTimerHb();
                        break;
                    case R.id.bpRl://白嫖红包
                        showBp();
                        break;
                    case R.id.zpRl://转盘
                        showZp();
                        break;
                }
            }
        }
    }

    private void skipToGroup() {
        mActivity.startActivity(new Intent(mContext, GroupActivity.class));
    }

    /**
     * Does nothing until user info is loaded.
     */
    public void showLimitDialog() {
        if (Constants.sUserInfoBean == null) return;
        LimitDialog.getInstance().show(mActivity.getSupportFragmentManager());
    }

    /**
     * Starts a user-info refresh and a withdraw-list request side by side; neither waits for the
     * other, and a null list result only shows a toast.
     */
    public void showWithdrawList() {
        if (Constants.sUserInfoBean == null) {
            return;
        }
        NetWorkUtil.refreshUserInfo();
        NetWorkUtil.getWithdrawList(entity -> {
            if (entity == null) {
                ToastUtils.showToast("提现信息获取失败");
            } else {
                WithdrawListDialog withdrawListDialog = WithdrawListDialog.getNewInstance();
                withdrawListDialog.setWithdrawListEntity(entity);
                withdrawListDialog.show(mActivity.getSupportFragmentManager());
            }
        });
    }

    public void showTask() {
        // Checks the full chain down to mission_daily before the dialog opens, and shows a toast
        // when any link is missing.
        if (Constants.sUserInfoBean == null || Constants.sUserInfoBean.getMission_config() == null || Constants.sUserInfoBean.getMission_config().getMission_daily() == null) {
            ToastUtils.showToast("任务信息获取失败");
            return;
        }
        TaskDialog.getInstance().show(mActivity.getSupportFragmentManager());
    }

    public void showSignIn() {
        // Needs both user info and the online sign-in data before showing the dialog.
        if (Constants.sUserInfoBean == null || Constants.sOnlineSignEntity == null) {
            ToastUtils.showToast("签到信息获取失败");
            return;
        }
        SignInDialog.getInstance().show(mActivity.getSupportFragmentManager());
    }

    public void showBp() {
        // A null or empty list of bags shows a toast instead of the dialog.
        if (Constants.sBPBeanList == null || Constants.sBPBeanList.isEmpty()) {
            ToastUtils.showToast("红包信息获取失败，请稍后再试");
            return;
        }
        BpDialog.getInstance().show(mActivity.getSupportFragmentManager());
    }

    public void showZp() {
        TurntableDialog.getNewInstance().show(mActivity.getSupportFragmentManager());
    }

    private void showTimerHb() {
        // Blocks the claim while the config is missing or the countdown has not reached 0.
        if (Constants.sConfigBean == null || Constants.sCurrOnlineTime > 0) {
            ToastUtils.showToast("未到领取时间，请稍后再试");
            return;
        }

        SuperGetRedBagDialog superGetRedBagDialog = SuperGetRedBagDialog.getNewInstance();
        superGetRedBagDialog.show(mActivity.getSupportFragmentManager());
        superGetRedBagDialog.setDialogSuperRedBagListener(new DialogSuperRedBagListener() {
            @Override
            public void getAward(boolean isDouble) {
                NetWorkUtil.getRedBag(RedBagType.SEC, "", isDouble, false, (success, score) -> {
                    if (success) {
                        // A successful claim resets the countdown to the full sOnlineTime, which
                        // startOnlineTimer's loop then counts down again.
                        Constants.sCurrOnlineTime = Constants.sOnlineTime;
                        GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                        getRedBagSuccessDialog.setSuperGet(true);
                        getRedBagSuccessDialog.setScore(score);
                        getRedBagSuccessDialog.show(mActivity.getSupportFragmentManager());
                    }
                });
            }

            @Override
            public void cantSuperDouble() {
                // Same fallback as the level reward, but for a SEC-type bag; a failed claim here
                // shows nothing and does not reset the countdown.
                GetRedBagDialog getRedBagDialog = GetRedBagDialog.getNewInstance();
                getRedBagDialog.setShowVideo(true);
                getRedBagDialog.show(mActivity.getSupportFragmentManager());
                getRedBagDialog.setDialogGetRedBagCallBack(new DialogGetRedBagCallBack() {
                    @Override
                    public void nextAction(boolean success, boolean isDouble) {
                        NetWorkUtil.getRedBag(RedBagType.SEC, "", success, isDouble, (got, score) -> {
                            if (got) {
                                Constants.sCurrOnlineTime = Constants.sOnlineTime;
                                GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                                getRedBagSuccessDialog.setScore(score);
                                getRedBagSuccessDialog.show(mActivity.getSupportFragmentManager());
                            }
                        });
                    }

                    @Override
                    public void showSuccess() {

                    }

                    @Override
                    public void close() {

                    }
                });
            }

            @Override
            public void showVideo() {

            }

            @Override
            public void withdraw() {
                WithdrawDialog.getNewInstance().show(mActivity.getSupportFragmentManager());
            }

            // Closing leaves sCurrOnlineTime at 0, so the button stays claimable.
            @Override
            public void close() {

            }
        });

    }

    /**
     * Both fields are shared with startBPTimer, which replaces them on each call.
     */
    Runnable bpRunnable;
    Handler bpHandler;

    /**
     * Ticks once at once and then every second, lowering each bag's countdown by 1 and never below
     * 0, then posts Refresh_BP so listeners redraw. It needs Constants.sBPBeanList to be non-null.
     */
    public void startBPTimer() {
        LogUtil.d("白嫖红包开始倒计时");
        if (bpHandler != null) {
            bpHandler.removeCallbacksAndMessages(null);
        }
        bpHandler = new Handler();
        bpRunnable = () -> {
            for (BPRedBagEntity.BPBean bpBean : Constants.sBPBeanList) {
                if (bpBean.getCountdown() <= 0) {
                    bpBean.setCountdown(0);
                } else {
                    bpBean.setCountdown(bpBean.getCountdown() - 1);
                }
            }
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Refresh_BP));
            bpHandler.postDelayed(bpRunnable, 1000);
        };
        bpHandler.post(bpRunnable);
    }

    Runnable onlineRunnable;
    Handler onlineHandler;

    /**
     * Counts Constants.sCurrOnlineTime down once per second and shows it on the online red-bag
     * label. The first tick runs at once, so a value of 3 shows 2 straight away and reaches 0 two
     * seconds later.
     */
    public void startOnlineTimer() {
        LogUtil.d("在线红包开始倒计时");
        if (onlineHandler != null) {
            onlineHandler.removeCallbacksAndMessages(null);
        }
        onlineHandler = new Handler();
        onlineRunnable = () -> {
            // Until the label has been bound, the loop only waits and retries each second, without
            // counting down.
            if (onlineHbTv == null) {
                onlineHandler.postDelayed(onlineRunnable, 1000);
                return;
            }
            if (Constants.sCurrOnlineTime > 0) {
                Constants.sCurrOnlineTime--;
            }
            // At 0 the label turns green and reads "可领取", and the loop polls every 500ms so it can
            // notice a reset to sOnlineTime quickly.
            if (Constants.sCurrOnlineTime <= 0) {
                onlineHbTv.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
                Constants.sCurrOnlineTime = 0;
                onlineHbTv.setText("可领取");
                onlineHandler.postDelayed(onlineRunnable, 500);
            } else {
                state = 1;
                onlineHbTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                onlineHbTv.setText(String.format(" %s ", TimeUtil.getMSFromSecond(Constants.sCurrOnlineTime)));
                onlineHandler.postDelayed(onlineRunnable, 1000);
            }
        };
        onlineHandler.post(onlineRunnable);
    }


    int state = 1;

    /**
     * Sets the largest number of bubble views refreshPop tops popRl up to.
     */
    int maxPopCount = 3;

    public void refreshPop() {
        // Subtracts one child from the count as a fixed non-bubble view, so 2 children add 2
        // bubbles and 4 children add none.
        int popCount = maxPopCount - (popRl.getChildCount() - 1);
        for (int i = 0; i < popCount; i++) {
            ImageView popIv = new ImageView(mContext);
            popIv.setImageResource(R.mipmap.pop_icon);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places each bubble at random, 0 to 150dp from the top and 0 to screen width minus
            // 40dp from the left; this method never removes bubbles.
            layoutParams.topMargin = (int) (Math.random() * DpiUtils.dipTopx(150));
            layoutParams.leftMargin = (int) (Math.random() * (DpiUtils.getWidth() - DpiUtils.dipTopx(40)));
            popRl.addView(popIv, layoutParams);
            ViewUtils.setViewTranslationAnim(popIv, 30, 3000L);
        }
    }

    private void gotoSuggest() {
        MyApplication.playWav(R.raw.click);
        // A feedback time saved under "last_post_suggest" blocks this screen for 10 minutes
        // (600000ms); a submission made 4 minutes ago gives the toast instead.
        long last = SharedPreferencesUtil.getLong("last_post_suggest", 0l);
        if (System.currentTimeMillis() - last < 10 * 60 * 1000) {
            ToastUtils.showToast("反馈已收到，请不要重复提交");
            return;
        }

        MyApplication.sendUMEvent("Show_Suggest");
        mActivity.startActivity(new Intent(mContext, SuggestActivity.class));
    }

    /**
     * Does nothing before setGZH has bound gzhRl.
     */
    public void setGZHVisible(boolean visible) {
        if (gzhRl != null) {
            gzhRl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showInvite() {
    }
}
