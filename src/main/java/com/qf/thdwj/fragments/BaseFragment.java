/*
 * Base fragment that keeps soft references to itself and its activity, and turns lifecycle and
 * setUserVisibleHint calls into onVisible and onHide callbacks. onResume and onPause report a
 * change only when the user-visible hint is set, and setUserVisibleHint reports one only while the
 * fragment is resumed, so each path covers the case the other skips. onVisible additionally waits
 * for a subclass to set isPrepared, while onHide runs regardless.
 */
package com.qf.thdwj.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.qf.thdwj.utils.LogUtil;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected String mTag;
    protected boolean isVisible = false;
    protected boolean isPrepared = false;
    protected ViewGroup rootView;

    protected SoftReference<BaseFragment> mFragment;
    protected SoftReference<AppCompatActivity> mSoftReference;

    /**
     * Falls back to this before onAttach sets mFragment. After that it can return null if the soft
     * reference has been cleared.
     */
    protected Fragment getReferenceFragment() {
        return mFragment != null ? mFragment.get() : this;
    }

    /**
     * Uses the stored activity when it is present; otherwise it falls back to getContext(), which
     * is null while the fragment is detached.
     */
    protected Context getSoftReferenceContext() {
        return mSoftReference == null || mSoftReference.get() == null ? getContext() : mSoftReference.get();
    }

    protected AppCompatActivity getReferenceActivity() {
        return mSoftReference == null || mSoftReference.get() == null ? (AppCompatActivity) getActivity() : mSoftReference.get();
    }

    /**
     * map must be Serializable, because it is cast before being stored under the key "map"; a null
     * map adds no extra. The result is delivered to this fragment's onActivityResult.
     */
    protected void actionStartResultFromFragment(Class activityClass, Map map, int requestCode) {
        Intent intent = new Intent(getReferenceActivity(), activityClass);
        if (map != null) {
            intent.putExtra("map", (Serializable) map);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Set before super.onAttach so that later lifecycle logs carry the class-name prefix.
        mTag = getClass().getSimpleName() + "................>>>";
        super.onAttach(context);
        mFragment = new SoftReference<>(this);
        // mSoftReference is still null at this point, so getReferenceActivity returns
        // getActivity() cast to AppCompatActivity; a host of any other type makes this cast throw.
        mSoftReference = new SoftReference<>(getReferenceActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped before onResume, because onResume reports visibility itself.
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
    }

    /**
     * Called when the user visibility has changed.
     *
     * @param isVisibleToUser Whether current user visible ot hot.
     * @param fromUserVisibleHint Whether invoked from setUserVisibleHint() rather than onResume() or onPause().
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean fromUserVisibleHint) {
        if (isVisibleToUser) {
            LogUtil.d(this.getClass().getSimpleName() + "------------>>>onPageStart");
            this.isVisible = true;
            // This class never sets isPrepared, so a subclass must set it or onVisible is never
            // called.
            if (isPrepared) {
                //可见刷新
                onVisible();
            }
        } else {
            LogUtil.d(this.getClass().getSimpleName() + "------------>>>onPageEnd");
            this.isVisible = false;
            //不可见刷新
            onHide();
        }
    }

    /**
     * 选中的状态显示
     */
    protected abstract void onVisible();

    /**
     * 不选中的状态显示
     */
    protected abstract void onHide();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate()");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(mTag + "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(mTag + "onResume()");
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(mTag + "onPause()");
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(mTag + "onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(mTag + "onDestroy()");
        // Unregisters here although this class does not register; registration happens in
        // subclasses.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(mTag + "onDestroyView()");
    }
}
