/*
 * Keeps one app-wide loading dialog in a static field. showDialog and showDialogBackListener build
 * and show it only when none exists, and dismissDialog closes and clears it. createDesignDialog
 * builds a separate, unshown dialog from any layout.
 */
package com.briterel.cheyouhui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.http.HttpActionImpl;

public class DialogUtil {
    private static DialogUtil dialogUtil;
    /**
     * Shared by all callers; null means no loading dialog is up, so a show call while one is
     * already up does nothing.
     */
    private static Dialog loadingDialog;

    public static synchronized DialogUtil getInstance() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        return dialogUtil;
    }

    /**
     * 显示网络等待对话框
     */
    public static void showDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.loading_dialog);
            // The back key may cancel the dialog, but a touch outside it does not.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setContentView(R.layout.dialog_util_progressbar);
            ImageView iv_Loading = (ImageView) loadingDialog.getWindow().findViewById(R.id.iv_load);
            // Glide loads the load_dong resource into the layout's iv_load image view.
            Glide.with(context).load(R.drawable.load_dong).into(iv_Loading);
            loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            loadingDialog.show();
        }
    }

    /**
     * 显示网络等待对话框，取消时同时取消网络请求
     */
    public static void showDialogBackListener(final Context context) {
        // Builds the same dialog as showDialog but adds a cancel listener.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.loading_dialog);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setContentView(R.layout.dialog_util_progressbar);
            ImageView iv_Loading = (ImageView) loadingDialog.getWindow().findViewById(R.id.iv_load);
            Glide.with(context).load(R.drawable.load_dong).into(iv_Loading);
            loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // On back-cancel the static field is cleared so the next show builds a new
                    // dialog, and HttpActionImpl.cancelHttp is called with the same context.
                    dialog.dismiss();
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    HttpActionImpl.getInstance().cancelHttp(context);
                }
            });
            loadingDialog.show();
        }
    }

    /**
     * 销毁网络等待对话框
     */
    public static void dismissDialog(Context context) {
        // When no dialog is up, nothing happens.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    //创建自定义样式dialog
    public static Dialog createDesignDialog(Context context, int LayoutID) {
        // A local dialog separate from the static one; the caller must show and dismiss it.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        View v = LayoutInflater.from(context).inflate(LayoutID, null);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }
}
