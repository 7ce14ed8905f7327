/*
 * Abstract fragment base that ties back-key handling to the host activity. onCreate requires the
 * activity to implement BackHandledInterface and keeps a reference to it, each onStart reports
 * this fragment through setSelectedFragment, and subclasses supply onBackPressed.
 */
package com.qf.thdwj.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.qf.thdwj.interfaces.BackHandledInterface;

public abstract class BackHandledFragment extends Fragment{

    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails in onCreate when the host is the wrong type, so onStart can use
        // mBackHandledInterface without a null check.
        if(!(getActivity() instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
            this.mBackHandledInterface = (BackHandledInterface)getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }

    /**
     * 此方法用于返回当前Fragment,如果不是直接使用（有子Fragment）就需要自己重写，对子Fragment的事件进行拦截
     */
    protected abstract boolean onBackPressed();

}
