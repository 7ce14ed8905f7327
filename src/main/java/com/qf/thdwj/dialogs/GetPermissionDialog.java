/*
 * Asks the user for permissions, with the base class's canShowAd flag cleared. Its button closes
 * the dialog and then does one of two things. If Constants.SplashActivity.isNever is set, it opens
 * the permission settings through XXPermissions for Constants.Permissions. Otherwise it reruns the
 * splash activity's permission check. Both branches need Constants.SplashActivity to be non-null
 * when tapped.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.hjq.permissions.XXPermissions;
import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;

public class GetPermissionDialog extends BaseDialogFragment {
    public static GetPermissionDialog getInstance() {
        return new GetPermissionDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canShowAd = false;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_permission, null);
        setContentView(R.style.MyDialog);
        initView();
        return mDialog;
    }

    private void initView() {
        contentView.findViewById(R.id.btn).setOnClickListener(view -> {
            MyApplication.playWav(R.raw.click);
            MyApplication.sendUMEvent("Permission_Dialog_Click");
            // The dialog is dismissed first, so the permission screen or the recheck does not
            // appear behind it.
            mDialog.dismiss();
            if (Constants.SplashActivity.isNever) {
                XXPermissions.startPermissionActivity(Constants.SplashActivity, Constants.Permissions);
            } else {
                Constants.SplashActivity.checkAllPermission();
            }
        });
    }

    @Override
    public void eventBusCall(MessageEvent event) {

    }
}
