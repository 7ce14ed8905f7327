/*
 * Base dialog fragment that builds a full-screen Dialog around a subclass's contentView, places
 * banner and native ad containers, and may show an interaction ad. A subclass assigns contentView
 * and calls setContentView, and can optionally set ad containers and flags; ads are requested in
 * onActivityCreated and hidden in onDestroyView. Every instance registers with EventBus and raises
 * the shared Constants.DialogCount in onCreate; onDestroy lowers the count and posts Play_Hb_Anim
 * once it reaches zero. The isShowed flag keeps show from adding the same instance twice until
 * onDismiss clears it.
 */
package com.qf.thdwj.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment {

    protected View rootView;
    protected View contentView;
    protected Dialog mDialog;

    /**
     * Set once the interaction ad is requested, so that dismiss knows to hide it.
     */
    protected boolean hadShowInteractionAd = false;
    /**
     * Off by default; a subclass must set it before onActivityCreated for the interaction ad to be
     * requested.
     */
    protected boolean canShowInteractionAd = false;
    /**
     * When false, banner and native ads are neither shown in onActivityCreated nor hidden in
     * onDestroyView.
     */
    protected boolean canShowAd = true;
    /**
     * When false, dismiss does nothing, and that includes taps on the close button.
     */
    protected boolean canDismiss = true;

    protected FrameLayout mBannerFl;



    protected FrameLayout mNativeFl;

    /**
     * True from a committed show transaction until onDismiss, so repeated show calls on one
     * instance add it only once.
     */
    private boolean isShowed = false;
    private OnDialogDismissListener mOnDialogDismissListener;

    public BaseDialogFragment setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        mOnDialogDismissListener = onDialogDismissListener;
        return this;
    }

    public interface OnDialogDismissListener {
        void dismiss();
    }


    /**
     * Read only in onActivityCreated, so setBackEnable must be called before then to take effect.
     */
    private boolean backKeyIsEnable = true;

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(getClass().getSimpleName() + " -----> onActivityCreated");
        if (canShowAd) {
            // Only an empty container is given an ad, so a container that already holds a view is
            // not filled again.
            if(mBannerFl!=null&&mBannerFl.getChildCount()==0){
                AdConfigManager.showBanner(getActivity(), mBannerFl);
            }
            if(mNativeFl!=null&&mNativeFl.getChildCount() == 0){
                AdConfigManager.showNative(getActivity(),mNativeFl);
            }
        }
        if (canShowInteractionAd && AdConfigManager.canShowInteractionAd()) {
            // The work is posted rather than run directly, so the topmost check happens after the
            // current main-thread work. onDestroyView removes the post if the view is destroyed
            // before it runs.
            interactionHandler.post(() -> {
                if (isFirstFragment()) {
                    hadShowInteractionAd = true;
                    AdConfigManager.showInteractionAd(getActivity());
                }
            });
        }
        if (mDialog != null && !backKeyIsEnable) {
            // Consumes only the back key by returning true for it, so other keys still reach the
            // dialog. Nothing in this class removes the listener once it is installed.
            mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister call in onDestroy; the onEvent @Subscribe method is what makes
        // this class a valid subscriber.
        EventBus.getDefault().register(this);
        // Shared count of live dialogs: with two dialogs open it is 2, and it returns to 0 only
        // after both are destroyed.
        Constants.DialogCount++;
        Constants.PlayHbAnim = false;
    }

    /**
     * contentView must be assigned before this call, because it is added into the content_fl
     * container of the base layout; the argument becomes the Dialog's theme. The close button in
     * the base layout plays a click sound and then goes through dismiss.
     */
    protected void setContentView(int themeResId) {
        rootView = View.inflate(getContext(), R.layout.base_dialog, null);
        rootView.findViewById(R.id.close).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
        });
        FrameLayout frameLayout = rootView.findViewById(R.id.content_fl);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(contentView, params);
        mDialog = new Dialog(getActivity(), themeResId);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(rootView);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window takes its size from DpiUtils rather than MATCH_PARENT, and is centered on
        // screen.
        layoutParams.width = DpiUtils.getWidth();
        layoutParams.height = DpiUtils.getHeight();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialog_anim);
    }


    /**
     * Needs setContentView to have run first, so that rootView exists, and assumes the main view
     * sits in a RelativeLayout because its params are cast to RelativeLayout.LayoutParams. It
     * replaces vertical centering with top alignment 50dp below the top.
     */
    protected void setMainTop() {
        View mainView = rootView.findViewById(R.id.main);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = DpiUtils.dipTopx(50f);
        mainView.setLayoutParams(params);
    }

    /**
     * Hides the close button and shows it again after 3000 ms. The delayed runnable goes through
     * its own Handler, so removing callbacks from interactionHandler does not cancel it.
     */
    protected void showClose() {
        rootView.findViewById(R.id.close).setVisibility(View.GONE);
        new Handler().postDelayed(() -> rootView.findViewById(R.id.close).setVisibility(View.VISIBLE), 3000);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A null manager falls back to the activity's support FragmentManager, which requires
        // getActivity() to be non-null at this point.
        if (manager == null) {
            manager = getActivity().getSupportFragmentManager();
        }
        // An empty or null tag is handed to show(manager), which generates a random tag.
        if (TextUtils.isEmpty(tag)) {
            show(manager);
        } else {
            try {
                if (!isAdded() && !isVisible() && !isRemoving() && !this.isShowed) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(this, tag);
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state. isShowed is set only after the commit returns, so a caught
                    // IllegalStateException leaves the instance able to be shown later.
                    transaction.commitAllowingStateLoss();
                    this.isShowed = true;
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    public void show(@NonNull FragmentManager manager) {
        try {
            if (!isAdded() && !isVisible() && !isRemoving() && !this.isShowed) {
                FragmentTransaction transaction = manager.beginTransaction();
                // The tag is a random number below 1000 written as text, for example "523.7"
                // followed by more digits, so two dialogs of the same class rarely share a tag.
                transaction.add(this, String.valueOf(Math.random() * 1000));
                transaction.commitAllowingStateLoss();
                this.isShowed = true;
            }
        } catch (IllegalStateException e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        eventBusCall(messageEvent);
    }

    public abstract void eventBusCall(MessageEvent messageEvent);

    protected void setBackEnable(boolean enable) {
        this.backKeyIsEnable = enable;
    }

    public void setBannerFl(FrameLayout bannerFl) {
        mBannerFl = bannerFl;
    }

    public void setNativeFl(FrameLayout nativeFl) {
        mNativeFl = nativeFl;
    }

    /**
     * Builds the banner container from banner_layout, whose root must be a FrameLayout for the
     * cast to succeed, and pins it bottom-center in the given layout. A null layout leaves
     * mBannerFl unchanged. Call it before onActivityCreated so the banner is requested for this
     * container.
     */
    public void setBannerFl(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        mBannerFl = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null, false);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(mBannerFl, bannerParams);
    }

    /**
     * Works the same way as the banner variant, but the container comes from native_layout and
     * spans the full width.
     */
    public void setNativeFl(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        mNativeFl = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.native_layout, null, false);
        RelativeLayout.LayoutParams nativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(mNativeFl, nativeParams);
    }

    private final Handler interactionHandler = new Handler();

    /**
     * Compares only the simple class names of this fragment and the last fragment in the parent
     * manager. Another instance of the same class on top therefore also counts as a match. An
     * empty list counts as first, and a different class on top gives false.
     */
    private boolean isFirstFragment() {
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            return fragments.get(fragments.size() - 1).getClass().getSimpleName().equals(getClass().getSimpleName());
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(getClass().getSimpleName() + " -----> onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(getClass().getSimpleName() + " -----> onPause");
    }

    @CallSuper
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.d(getClass().getSimpleName() + " -----> onDismiss");
        // Cleared here so the same instance can be shown again after it is dismissed.
        isShowed = false;
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.dismiss();
        }

    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(getClass().getSimpleName() + " -----> onDestroyView");
        // Drops a pending interaction-ad post so that it cannot run after the view is gone.
        interactionHandler.removeCallbacksAndMessages(null);
        if (canShowAd) {
            if(mBannerFl != null){
                AdConfigManager.hideBanner();
            }

            if(mNativeFl!= null){
                AdConfigManager.hideNative();
            }
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.DialogCount--;
        // Clamped so that extra decrements never leave the count negative.
        if (Constants.DialogCount < 0) {
            Constants.DialogCount = 0;
        }
        LogUtil.d("通知 playAnim Constants.DialogCount=" + Constants.DialogCount);
        // Play_Hb_Anim goes out only when the last dialog is destroyed; PlayHbAnim was set to
        // false in onCreate.
        if (Constants.DialogCount == 0) {
            LogUtil.d("通知 playAnim");
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Play_Hb_Anim));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        // When canDismiss is false, this returns without hiding the interaction ad or closing the
        // dialog.
        if (canDismiss) {
            if (hadShowInteractionAd) {
                AdConfigManager.hideInteractionAd();
            }
            // Allows state loss, so dismissing after the activity has saved its state does not
            // throw.
            dismissAllowingStateLoss();
        }
    }

    /**
     * True only while the fragment is attached to an activity that has not been destroyed.
     */
    public boolean checkActivityNotNull() {
        return getActivity() != null && !getActivity().isDestroyed();
    }

}
