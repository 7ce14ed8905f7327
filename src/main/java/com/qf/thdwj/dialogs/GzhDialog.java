/*
 * Shows a centred, non-cancellable dialog with four instruction steps, each with certain keywords
 * recoloured, plus a pulsing button and a close button. onCreateDialog builds and sizes the
 * window, then initView styles the step texts and wires both buttons. The main button copies the
 * same phrase that step four highlights to the clipboard, then asks AppUtils to open the app with
 * package name com.tencent.mm. The close button is the only dismiss path that this class sets up,
 * and no event-bus message changes the dialog.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.utils.AppUtils;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.SystemUtils;
import com.qf.thdwj.utils.ViewUtils;

public class GzhDialog extends BaseDialogFragment {

    public static GzhDialog newInstance() {
        return new GzhDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog in the DialogFragment lifecycle, so the inherited
        // canShowAd flag is already false when the dialog is built.
        canShowAd = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gzh, null);
        mDialog = new Dialog(getActivity(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        // Touch-outside and fragment cancel are both turned off, and setBackEnable(false) is
        // passed as well, leaving the close button as the exit this class provides.
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        setCancelable(false);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Leaves a 30dp margin in total across the width; for example, if DpiUtils reports 1080
        // and dipTopx(30) returns 90, the window is 990 wide.
        lp.width = DpiUtils.getWidth()- DpiUtils.dipTopx(30);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mWindow.setAttributes(lp);
        initView();
        return mDialog;
    }

    private void initView(){
        TextView stepTv = contentView.findViewById(R.id.step_1_tv);
        // Each step copies the view's current text into a SpannableString, adds colour spans to
        // that copy and then writes it back with setText.
        SpannableString sp = new SpannableString(stepTv.getText());
        int index = stepTv.getText().toString().indexOf("微信");
        // Each span runs from the match start over the match's character count, here 2. The layout
        // text must contain the searched word: indexOf returns -1 when it is absent, and setSpan
        // rejects a negative start.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#41E106")), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = stepTv.getText().toString().indexOf("搜索");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(sp);

        stepTv = contentView.findViewById(R.id.step_2_tv);
        sp = new SpannableString(stepTv.getText());
        index = stepTv.getText().toString().indexOf("公众号");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(sp);

        stepTv = contentView.findViewById(R.id.step_3_tv);
        sp = new SpannableString(stepTv.getText());
        // Colours the first two characters whatever they are, so the step three text needs at
        // least two characters.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = stepTv.getText().toString().indexOf("粘贴");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        index = stepTv.getText().toString().indexOf("“搜索”");
        // The search includes the surrounding quote marks, and the offsets skip them: in the text
        // 点击“搜索”, index is 2, so characters 3 and 4 are red and the quotes keep their colour.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index + 1, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(sp);

        stepTv = contentView.findViewById(R.id.step_4_tv);
        sp = new SpannableString(stepTv.getText());
        index = stepTv.getText().toString().indexOf("巅峰之港");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = stepTv.getText().toString().indexOf("关注");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(sp);

        View view = contentView.findViewById(R.id.goto_wx);
        // Starts a repeating scale between 1.0 and 1.2 with 1200 as the duration argument, so the
        // button pulses while the dialog is open.
        ViewUtils.setViewScaleAnim(view ,1.0f, 1.2f, 1200);
        view.setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            // Puts the phrase coloured in step four on the clipboard before launching the other
            // app.
            SystemUtils.copyToClip(getContext(),"巅峰之港");
            AppUtils.openApp(getActivity(),"com.tencent.mm");
        });

        view = contentView.findViewById(R.id.close);
        view.setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
        });
    }

    @Override
    public void eventBusCall(MessageEvent event) {

    }
}
