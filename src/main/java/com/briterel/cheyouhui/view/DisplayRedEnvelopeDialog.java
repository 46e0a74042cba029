/*
 * Shows the red-envelope opening dialog full screen, with a money label, a close icon and a "go"
 * button. Subclasses supply doAction, which runs only after the go button has dismissed the
 * dialog. Views are bound in onCreate, so setMoney has an effect only after the dialog has been
 * created, which happens when it is first shown.
 */
package com.briterel.cheyouhui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

/**
 * 拆红包
 */

public abstract class DisplayRedEnvelopeDialog extends Dialog implements View.OnClickListener {

    private TextView tv_goto;
    private TextView tv_money;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initView looks up its views, or findViewById returns null.
        this.setContentView(R.layout.dialog_diaplayredenvelope);
        initView();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的布局参数
        // Window size is set after setContentView so the dialog covers the whole screen, not the
        // theme default.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;   // 高度
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_goto = (TextView) findViewById(R.id.tv_goto);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_goto.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }


    public DisplayRedEnvelopeDialog(Context context) {
        // MyDialog is the window style from resources; back press and taps outside both close the
        // dialog.
        super(context, R.style.MyDialog);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_goto:
                // The dialog is dismissed before doAction, so a doAction that opens another screen
                // or dialog runs with this one already closing.
                dismiss();
                doAction();
                break;
        }
    }

    /**
     * 设置红包金额
     *
     * @param str
     */
    public void setMoney(String str) {
        // Before onCreate has run, tv_money is null and the amount is dropped, not stored for
        // later.
        if (tv_money != null) {
            tv_money.setText(str);
        }
    }

    /**
     * 处理红包
     */
    public abstract void doAction();
}
