/*
 * Shows a five-column grid of screen red-bag items from the shared Constants.sBPBeanList and
 * handles taps on them. An item whose countdown is 0 opens SuperGetRedBagDialog, whose callbacks
 * claim the bag through NetWorkUtil, open the withdraw dialog or fall back to GetRedBagDialog. A
 * successful claim opens GetRedBagSuccessDialog with the returned score. An item still counting
 * down only shows a toast. A Refresh_BP event redraws the grid from the same list.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adapters.BpRvAdapter;
import com.qf.thdwj.entitys.RedBagType;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.DialogGetRedBagCallBack;
import com.qf.thdwj.interfaces.DialogSuperRedBagListener;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.ToastUtils;
import com.sheldonchen.itemdecorations.decorations.GridLayoutDivider;

import java.util.Objects;

/**
 *  爆屏红包弹框
 */

public class BpDialog extends BaseDialogFragment {

    /**
     * Kept so that eventBusCall can redraw the grid; it stays null until initView runs.
     */
    private BpRvAdapter mBpRvAdapter;

    public static BpDialog getInstance() {
        return new BpDialog();
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {
        if (messageEvent.getCode() == MessageEvent.EventCode.Refresh_BP) {
            // Events that arrive before initView has created the adapter are ignored.
            if (mBpRvAdapter != null)
                mBpRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated first because initView looks up the RecyclerView inside contentView.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bp, null);
        
        setContentView(R.style.MyDialog);

        showClose();

        initView();

        return mDialog;
    }

    private void initView() {

        RecyclerView bpRv = contentView.findViewById(R.id.bp_rv);
        // Five columns; the divider below adds white 10 dp gaps between items and at the sides,
        // with no divider on the bottom edge.
        bpRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        //---使用sheldon-itemdecorations库包---
        new GridLayoutDivider.Builder()
                .drawBottomEdgeDivider(false)
                .setDividerColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setDividerThickness(DpiUtils.dipTopx(10))
                .setSideDividerThickness(DpiUtils.dipTopx(10))
                .apply(bpRv);
        mBpRvAdapter = new BpRvAdapter(getActivity(), Constants.sBPBeanList);
        bpRv.setAdapter(mBpRvAdapter);

        //爆屏阅读item事件
        mBpRvAdapter.setOnItemClickListener((view, position, bean) -> {

            MyApplication.playWav(R.raw.click);

            // A countdown of 0 marks a bag as ready to claim; any other value only gets the toast
            // below.
            if (bean.getCountdown() == 0) { //可以领取

                // This check and the later ones guard getActivity in callbacks that may run after
                // the fragment has lost its activity.
                if (!checkActivityNotNull()) return;

                //弹出超级红包弹框
                SuperGetRedBagDialog superGetRedBagDialog = SuperGetRedBagDialog.getNewInstance();
                superGetRedBagDialog.show(getActivity().getSupportFragmentManager());

                //超级红包弹框回调
                superGetRedBagDialog.setDialogSuperRedBagListener(new DialogSuperRedBagListener() {
                    @Override
                    public void getAward(boolean hasWatchAd) {
                        LogUtil.i("领取白嫖红包");

                        //领取白嫖红包
                        NetWorkUtil.getRedBag(RedBagType.FREE, String.valueOf(bean.getRed_id()), hasWatchAd,
                                false, (success, score) -> {
                            //弹出领取成功弹框
                            if (success) {
                                if (!checkActivityNotNull()) return;

                                GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                                getRedBagSuccessDialog.setSuperGet(true);
                                getRedBagSuccessDialog.setScore(score);
                                getRedBagSuccessDialog.show(getActivity().getSupportFragmentManager());

                            }
                        });

                    }

                    @Override
                    public void withdraw() {
                        if (!checkActivityNotNull()) return;
                        WithdrawDialog.getNewInstance().show(getActivity().getSupportFragmentManager());
                    }

                    @Override
                    public void close() {

                    }

                    @Override
                    public void cantSuperDouble() {   //领取普通红包

                        // Fallback to a normal claim: a GetRedBagDialog with video enabled, whose
                        // nextAction refreshes this item's status and then claims it with the
                        // chosen ad and double flags.
                        GetRedBagDialog getRedBagDialog = GetRedBagDialog.getNewInstance();
                        getRedBagDialog.setShowVideo(true);
                        getRedBagDialog.setDialogGetRedBagCallBack(new DialogGetRedBagCallBack() {
                            @Override
                            public void nextAction(boolean hasWatchAd, boolean superDouble) {
                                //刷新红包
                                NetWorkUtil.refreshBPStatus(String.valueOf(bean.getRed_id()));
                                //领取红包
                                NetWorkUtil.getRedBag(RedBagType.FREE, String.valueOf(bean.getRed_id()), hasWatchAd,
                                        superDouble, (success, score) -> {
                                    if (success) {
                                        if (!checkActivityNotNull()) return;

                                        GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                                        // The success dialog mirrors whether the user chose the
                                        // double claim.
                                        getRedBagSuccessDialog.setSuperGet(superDouble);
                                        getRedBagSuccessDialog.setScore(score);
                                        getRedBagSuccessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager());

                                    }
                                });
                            }

                            @Override
                            public void close() {

                            }

                            @Override
                            public void showSuccess() {

                            }
                        });
                        getRedBagDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager());

                    }

                    // Only refreshes this item's status; no claim is made in this callback.
                    @Override
                    public void showVideo() {
                        //刷新红包
                        NetWorkUtil.refreshBPStatus(String.valueOf(bean.getRed_id()));
                    }
                });

            } else {

                //领取倒计时缓冲
                ToastUtils.showToast("未到领取时间");
            }
        });

    }

}
