/*
 * Runs the app once from start to finish for inspection rather than assertion: splash, an optional
 * permission grant, the main screen, WeChat login, and then a second splash start. After each
 * step, show() prints the visible texts depth-first and renders the activity window and every
 * showing dialog to PNG files. The second start only reports whether the permission dialog comes
 * back.
 */
package com.qf.thdwj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.SplashActivity;
import com.qf.thdwj.dialogs.GetPermissionDialog;
import com.qf.thdwj.dialogs.WxLoginDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server and launches the app from its launcher
 * activity, doing only the device's part (the answer to the permission request); prints the texts
 * on the screen and writes a PNG of it to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        // setup() takes the splash through create, start and resume, so it is on screen when it is
        // dumped.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("1-splash", splash);
        GetPermissionDialog permission = dialog(splash, GetPermissionDialog.class);
        // If the splash shows its permission dialog, its button triggers the permission request,
        // which is then answered as granted; otherwise the splash goes on by itself.
        if (permission != null) {
            click(dialogView(permission, R.id.btn));
            answerPermissions(splash, true);
        }
        MainActivity main = toMain(splash);
        show("2-main", main);

        // WeChat's part: the user taps 微信登录 and WeChat answers with an auth code.
        click(dialogView(dialog(main, WxLoginDialog.class), R.id.wx_login_btn));
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "run-code");
        // Waiting for the login dialog to close keeps the bound screen from being captured before
        // the auth code has been handled.
        waitFor(() -> dialog(main, WxLoginDialog.class) == null);
        show("3-bound", main);

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Permissions were granted earlier in this run, so this line shows whether a later start
        // asks again.
        System.out.println("second start, permission dialog shown: " + (dialog(second, GetPermissionDialog.class) != null));
    }

    private static void show(String name, FragmentActivity activity) throws Exception {
        System.out.println("==== screen " + name + " (" + activity.getClass().getSimpleName() + ")");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(name, root);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only dialogs that currently hold a Dialog are dumped; each one has its own window
            // and decor view, which the activity's decor view does not contain.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View d = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                System.out.println("---- dialog " + f.getClass().getSimpleName());
                printTexts(d);
                save(name + "-" + f.getClass().getSimpleName(), d);
            }
        }
    }

    private static void printTexts(View v) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void save(String name, View v) throws Exception {
        // A view not yet laid out has zero size, and createBitmap rejects a zero dimension, so the
        // view is skipped without output.
        if (v.getWidth() == 0 || v.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored: an existing directory is fine, and a failure surfaces
        // as an exception when the file is opened.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [png] " + file.getPath());
    }
}
