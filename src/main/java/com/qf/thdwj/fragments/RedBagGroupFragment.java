/*
 * Fragment that inflates the red-bag group layout and passes it, with the host activity, to the
 * RedBagGroupManager singleton, which does the rest of the setup. The show and hide hooks do
 * nothing.
 */
package com.qf.thdwj.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qf.thdwj.R;
import com.qf.thdwj.uiMgr.RedBagGroupManager;

/**
 * 红包群
 */
public class RedBagGroupFragment extends BaseFragment {

    public static RedBagGroupFragment newInstance() {
        return new RedBagGroupFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_redbag_group, container, false);
        // The manager gets the new root view before it is returned, so it is set up again each
        // time the fragment's view is created.
        RedBagGroupManager.getInstance().init(getReferenceActivity(), rootView);
        return rootView;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onHide() {

    }
}
