/*
 * Presents a full-screen task list with two tabs, where each row can send the user to another game
 * screen or claim a red-bag reward. All data comes from the shared Constants.sUserInfoBean mission
 * config: the level tab uses adapter mode 1 and the daily tab uses mode 2. The adapter reports
 * clicks through one TaskAdapterAction. goPerformTask dismisses and routes to GameManager. getCoin
 * opens a claim dialog whose callback asks NetWorkUtil for the reward; on success it shows a
 * success dialog, rebuilds the list and refreshes both tab badges.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adapters.TaskAdapter;
import com.qf.thdwj.entitys.MissionConfigBean;
import com.qf.thdwj.entitys.RedBagType;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.DialogGetRedBagCallBack;
import com.qf.thdwj.interfaces.DialogSuperRedBagListener;
import com.qf.thdwj.interfaces.TaskAdapterAction;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.uiMgr.GameManager;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.sheldonchen.itemdecorations.decorations.LinearLayoutDivider;

public class TaskDialog extends BaseDialogFragment {

    /**
     * Creates a new dialog on every call; nothing is cached.
     */
    public static TaskDialog getInstance() {
        return new TaskDialog();
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the user or the mission config is missing, the dialog closes itself instead of
        // showing a list.
        if (Constants.sUserInfoBean == null || Constants.sUserInfoBean.getMission_config() == null) {
            dismiss();
            return;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_task, null);
        mDialog = new Dialog(getContext(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // Cancelling and outside touches are off; closeIv and the task actions are what dismiss
        // the dialog.
        setBackEnable(true);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the screen, and the visible panel is positioned inside it by the layout
        // rules below.
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        RelativeLayout contentRl = contentView.findViewById(R.id.dialog_content_rl);
        RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
        // Pins the content panel to the bottom and lifts it by margin_banner_height, so it sits
        // above that reserved strip.
        contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLp.bottomMargin = (int) getResources().getDimension(R.dimen.margin_banner_height);
        contentRl.setLayoutParams(contentLp);
        initView();
        return mDialog;
    }

    /**
     * Replaced whenever the tab changes or a claim succeeds; only the latest instance is attached
     * to the list.
     */
    private TaskAdapter mTaskAdapter;
    /**
     * Created once in initView and passed to every adapter built afterwards, so every list routes
     * clicks through the same handlers.
     */
    private TaskAdapterAction mTaskAdapterAction;

    private void initView() {
        // Repeats the config check because the code below reads the mission config with no further
        // null checks.
        if (Constants.sUserInfoBean == null || Constants.sUserInfoBean.getMission_config() == null) {
            dismiss();
            return;
        }
        contentView.findViewById(R.id.closeIv).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.closeIv).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
        });

        RecyclerView lRecyclerView = contentView.findViewById(R.id.task_rv);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));

        // Transparent 5 dp dividers serve only as spacing between rows; none is drawn before the
        // first row or after the last.
        new LinearLayoutDivider.Builder().drawLastDivider(false)
                .drawFirstDivider(false)
                .setDividerColor(ContextCompat.getColor(getContext(), android.R.color.transparent))
                .setDividerThickness(DpiUtils.dipTopx(5))
                .apply(lRecyclerView);

        mTaskAdapterAction = new TaskAdapterAction() {
            @Override
            public void goPerformTask(int type) {
                // Dismisses before dispatching, so the list is already closing when the target
                // screen opens; unknown types only close the dialog.
                dismiss();
                switch (type) {
                    case 1:
                        // 去签到
                        GameManager.getInstance().showSignIn();
                        break;
                    case 2:
                        // 去转盘
                        GameManager.getInstance().showZp();
                        break;
                    // Type 3 has no target screen; it only plays the click sound after closing.
                    case 3:
                        MyApplication.playWav(R.raw.click);
                        break;
                    case 4:
                        GameManager.getInstance().showBp();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void getCoin(int type, final int index, MissionConfigBean.TaskBean taskBean) {
                MyApplication.playWav(R.raw.click);
                // Type 1 takes the super red-bag flow and reloads the level mission list. Any
                // other type takes the plain flow and reloads the daily list.
                if (type == 1) {
                    // Maps the row position to the task number sent to the server, which is
                    // finalIndex + 1. Positions 0 and 1 keep their value and later ones skip three
                    // numbers: index 1 sends "2", while index 2 becomes 5 and sends "6".
                    int finalIndex = index > 1 ? index + 3 : index;
                    // Follow-up dialogs are shown only when checkActivityNotNull passes, because
                    // each one needs the host activity's fragment manager.
                    if (checkActivityNotNull()) {
                        SuperGetRedBagDialog dialog = SuperGetRedBagDialog.getNewInstance();
                        dialog.show(getActivity().getSupportFragmentManager());
                        dialog.setDialogSuperRedBagListener(new DialogSuperRedBagListener() {
                            @Override
                            public void getAward(boolean video) {
                                // Passes the video flag from the super dialog straight into the
                                // mission reward request.
                                NetWorkUtil.getTaskRedBag(RedBagType.MISSION, String.valueOf(finalIndex + 1), video, (success, score) -> {
                                    if (success) {
                                        if (checkActivityNotNull()) {
                                            GetRedBagSuccessDialog successDialog = GetRedBagSuccessDialog.getNewInstance();
                                            // setSuperGet(true) marks this success dialog as
                                            // coming from the super flow; the plain flows below
                                            // leave it unset.
                                            successDialog.setSuperGet(true);
                                            successDialog.setScore(score);
                                            successDialog.show(getActivity().getSupportFragmentManager());
                                        }
                                        // Builds a new level-list adapter from the shared config
                                        // instead of updating the old one, then refreshes both
                                        // badges. This runs even when the activity check above
                                        // fails.
                                        mTaskAdapter = new TaskAdapter(getContext(), Constants.sUserInfoBean.getMission_config().getMission().getTaskList(), 1);
                                        mTaskAdapter.setTaskAdapterAction(mTaskAdapterAction);
                                        lRecyclerView.setAdapter(mTaskAdapter);
                                        setRedPoint();
                                    }
                                });
                            }

                            @Override
                            public void withdraw() {
                                if (checkActivityNotNull()) {
                                    WithdrawDialog withdrawDialog = WithdrawDialog.getNewInstance();
                                    withdrawDialog.show(getActivity().getSupportFragmentManager());
                                }
                            }

                            @Override
                            public void showVideo() {
                            }

                            // Fallback when the super flow cannot double the reward: it opens the
                            // ordinary claim dialog with its video option, but claims the same
                            // mission number computed above.
                            @Override
                            public void cantSuperDouble() {
                                LogUtil.d("显示普通领取弹窗");
                                if (checkActivityNotNull()) {
                                    GetRedBagDialog getRedBagDialog = GetRedBagDialog.getNewInstance();
                                    getRedBagDialog.setShowVideo(true);
                                    getRedBagDialog.show(getActivity().getSupportFragmentManager());
                                    getRedBagDialog.setDialogGetRedBagCallBack(new DialogGetRedBagCallBack() {
                                        @Override
                                        public void nextAction(boolean video, boolean next) {
                                            // Same request as the super path, using the video
                                            // choice from the ordinary dialog.
                                            NetWorkUtil.getTaskRedBag(RedBagType.MISSION, String.valueOf(finalIndex + 1), video, (success, score) -> {
                                                if (success) {
                                                    if (checkActivityNotNull()) {
                                                        GetRedBagSuccessDialog successDialog = GetRedBagSuccessDialog.getNewInstance();
                                                        successDialog.setScore(score);
                                                        successDialog.show(getActivity().getSupportFragmentManager());
                                                    }
                                                    mTaskAdapter = new TaskAdapter(getContext(), Constants.sUserInfoBean.getMission_config().getMission().getTaskList(), 1);
                                                    mTaskAdapter.setTaskAdapterAction(mTaskAdapterAction);
                                                    lRecyclerView.setAdapter(mTaskAdapter);
                                                    setRedPoint();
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
                            }

                            @Override
                            public void close() {

                            }
                        });
                    }
                } else {
                    // Daily rows use a different offset: the request sends index + 2, so position
                    // 0 sends "2" and position 3 sends "5".
                    int finalIndex = index + 1;
                    if (checkActivityNotNull()) {
                        GetRedBagDialog dialog = GetRedBagDialog.getNewInstance();
                        dialog.setShowVideo(true);
                        dialog.show(getActivity().getSupportFragmentManager());
                        dialog.setDialogGetRedBagCallBack(new DialogGetRedBagCallBack() {
                            @Override
                            public void nextAction(boolean video, boolean next) {
                                // The daily request takes no video flag, so the video argument
                                // from the claim dialog is ignored.
                                NetWorkUtil.getDailyTaskRedBag(String.valueOf(finalIndex + 1), (success, score) -> {
                                    if (success) {
                                        if (checkActivityNotNull()) {
                                            GetRedBagSuccessDialog successDialog = GetRedBagSuccessDialog.getNewInstance();
                                            successDialog.setScore(score);
                                            successDialog.show(getActivity().getSupportFragmentManager());
                                        }
                                        // Always reloads the daily list in mode 2, whichever tab
                                        // is currently checked.
                                        mTaskAdapter = new TaskAdapter(getContext(), Constants.sUserInfoBean.getMission_config().getMission_daily().getTaskList(), 2);
                                        mTaskAdapter.setTaskAdapterAction(mTaskAdapterAction);
                                        lRecyclerView.setAdapter(mTaskAdapter);
                                        setRedPoint();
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
                    }
                }
            }
        };
        // The level tab is shown first; the action is set on the adapter before the adapter is
        // attached.
        mTaskAdapter = new TaskAdapter(getContext(), Constants.sUserInfoBean.getMission_config().getMission().getTaskList(), 1);
        mTaskAdapter.setTaskAdapterAction(mTaskAdapterAction);
        lRecyclerView.setAdapter(mTaskAdapter);

        RadioGroup tabRg = contentView.findViewById(R.id.tab_rg);
        // Any checked id other than level_task loads the daily list, so a third radio button would
        // also show daily tasks.
        tabRg.setOnCheckedChangeListener((group, checkedId) -> {
            MyApplication.playWav(R.raw.click);
            if (checkedId == R.id.level_task) {
                mTaskAdapter = new TaskAdapter(getContext(), Constants.sUserInfoBean.getMission_config().getMission().getTaskList(), 1);
            } else {
                mTaskAdapter = new TaskAdapter(getContext(), Constants.sUserInfoBean.getMission_config().getMission_daily().getTaskList(), 2);
            }
            mTaskAdapter.setTaskAdapterAction(mTaskAdapterAction);
            lRecyclerView.setAdapter(mTaskAdapter);
        });
        // Badges are set once here and again after each successful claim; switching tabs does not
        // refresh them.
        setRedPoint();
    }

    /**
     * Reads getRedPointCount for each list and shows it on that tab's badge. A count of zero or
     * less hides the badge with GONE so it takes no space; for example, counts 3 and 0 show "3" on
     * the first tab and hide the second.
     */
    private void setRedPoint() {
        TextView countTv1 = contentView.findViewById(R.id.task_1_red_point_tv);
        int count1 = Constants.sUserInfoBean.getMission_config().getMission().getRedPointCount();
        if (count1 > 0) {
            countTv1.setVisibility(View.VISIBLE);
            countTv1.setText(String.valueOf(count1));
        } else {
            countTv1.setVisibility(View.GONE);
        }
        TextView countTv2 = contentView.findViewById(R.id.task_2_red_point_tv);
        int count2 = Constants.sUserInfoBean.getMission_config().getMission_daily().getRedPointCount();
        if (count2 > 0) {
            countTv2.setVisibility(View.VISIBLE);
            countTv2.setText(String.valueOf(count2));
        } else {
            countTv2.setVisibility(View.GONE);
        }
    }

}
