/*
 * Shows a fixed-width promo dialog that cannot be cancelled. Its tip text has one phrase
 * recoloured, a pulsing button opens CommodityClassifyActivity, and a close button plays a click
 * sound. onCreateDialog builds the window from the dialog_taobao layout and only then calls
 * initView, which needs contentView to be set first.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.commodity.CommodityClassifyActivity;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ViewUtils;

public class TaoBaoDialog extends BaseDialogFragment {
    public static TaoBaoDialog newInstance() {
        return new TaoBaoDialog();
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onCreate, so the flag is already false when onCreateDialog runs for this
        // dialog.
        canShowAd = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_taobao, null);
        mDialog = new Dialog(getActivity(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        // With outside touches and cancelling turned off, the two buttons wired in initView are
        // the way to close this dialog.
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        setCancelable(false);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the DpiUtils screen width minus 30 dp in pixels, which leaves a margin
        // around the centred dialog; if 30 dp is 90 px on a 1080 px screen, the width is 990 px.
        lp.width = DpiUtils.getWidth() - DpiUtils.dipTopx(30);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        initView();
        return mDialog;
    }

    private void initView() {
        TextView tipsTv = contentView.findViewById(R.id.tips);
        // The span is applied to a copy of the layout's text. The first occurrence of the phrase
        // gives the start offset and its length gives the end, with exclusive ends on both sides.
        SpannableString spannableString = new SpannableString(tipsTv.getText());
        String tipsStr = ("10元、20元、50元");
        int index = tipsTv.getText().toString().indexOf(tipsStr);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#41E106")), index, index + tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsTv.setText(spannableString);

        View gotoWx = contentView.findViewById(R.id.goto_wx);
        ViewUtils.setViewScaleAnim(gotoWx, 1.0f, 1.2f, 1200);
        // Starts the activity from the host activity and then dismisses; unlike the close button,
        // it plays no click sound.
        gotoWx.setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getContext(), CommodityClassifyActivity.class));
            dismiss();
        });
        View close = contentView.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
        });
    }
}
