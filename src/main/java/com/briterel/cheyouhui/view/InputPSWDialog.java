/*
 * Collects a six-digit payment password through a hidden EditText and shows progress in six boxes.
 * Each text change maps the input length to the boxes, filling one per character with a "1" mask
 * instead of the real digit. On the sixth character the full text is passed to configPayPSW along
 * with the prompt TextView. Subclasses supply configPayPSW and forgetPayPSW, the latter running
 * after the dialog is dismissed by the forgot-password link.
 */
package com.briterel.cheyouhui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

/**
 * 输入支付密码
 */

public abstract class InputPSWDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private TextView tv_forgetpsw;
    private TextView tv_prompting;
    private Context mcontext;
    private ImageView iv_close;
    /**
     * Six digit boxes, tv_psw0 to tv_psw5, one per password position.
     */
    private TextView tv_psw0;
    private TextView tv_psw1;
    private TextView tv_psw2;
    private TextView tv_psw3;
    private TextView tv_psw4;
    private TextView tv_psw5;
    private EditText et_psw;
    /**
     * Holds the text only once it reaches six characters; shorter input never overwrites it.
     */
    private String pswstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_inputpsw);
        initView();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的布局参数
        // Only width is widened; height stays as the layout measures it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_psw0 = (TextView) findViewById(R.id.tv_psw0);
        tv_psw1 = (TextView) findViewById(R.id.tv_psw1);
        tv_psw2 = (TextView) findViewById(R.id.tv_psw2);
        tv_psw3 = (TextView) findViewById(R.id.tv_psw3);
        tv_psw4 = (TextView) findViewById(R.id.tv_psw4);
        tv_psw5 = (TextView) findViewById(R.id.tv_psw5);

        et_psw = (EditText) findViewById(R.id.et_psw);
        // The dialog is its own TextWatcher, so every edit to et_psw goes through onTextChanged.
        et_psw.addTextChangedListener(this);

        tv_prompting = (TextView) findViewById(R.id.tv_prompting);
        tv_forgetpsw = (TextView) findViewById(R.id.tv_forgetpsw);
        tv_forgetpsw.setOnClickListener(this);
    }


    public InputPSWDialog(Context context) {
        super(context, R.style.MyDialog);
        mcontext = context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_forgetpsw:
                // Dismissed first so forgetPayPSW can open another screen without this dialog on
                // top.
                dismiss();
                forgetPayPSW();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Works from the whole current text, not the start/count delta, so deletions and
        // insertions are handled alike.
        if (TextUtils.isEmpty(s.toString())) {
            changeText(0);
        } else if (s.toString().length() <= 6) {
            if (s.toString().length() == 6) {
                pswstr = s.toString();
            }
            changeText(s.toString().length());
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * count is the current input length. Each case from 2 to 6 sets only the box at position
     * count-1 and clears the later ones; earlier boxes are assumed filled by earlier keystrokes.
     * Example: deleting from 4 characters to 3 runs case 3, which keeps tv_psw2 and clears tv_psw3
     * to tv_psw5.
     */
    private void changeText(int count) {
        switch (count) {
            case 0:
                tv_psw0.setText(null);
                tv_psw1.setText(null);
                tv_psw2.setText(null);
                tv_psw3.setText(null);
                tv_psw4.setText(null);
                tv_psw5.setText(null);
                break;
            case 1:
                // "1" is a mask character; the real digit is never shown.
                tv_psw0.setText("1");
                tv_psw1.setText(null);
                tv_psw2.setText(null);
                tv_psw3.setText(null);
                tv_psw4.setText(null);
                tv_psw5.setText(null);
                break;
            case 2:
                tv_psw1.setText("1");
                tv_psw2.setText(null);
                tv_psw3.setText(null);
                tv_psw4.setText(null);
                tv_psw5.setText(null);
                break;
            case 3:
                tv_psw2.setText("1");
                tv_psw3.setText(null);
                tv_psw4.setText(null);
                tv_psw5.setText(null);
                break;
            case 4:
                tv_psw3.setText("1");
                tv_psw4.setText("");
                tv_psw5.setText("");
                break;
            case 5:
                tv_psw4.setText("1");
                tv_psw5.setText(null);
                break;
            case 6:
                tv_psw5.setText("1");
                // pswstr was set in onTextChanged just before this call, so it holds the full
                // six-character input; the prompt view is passed so the subclass can show the
                // result.
                configPayPSW(tv_prompting, pswstr);
                break;

        }
    }


    /**
     * @param tv_prompting
     * @param str          输入六位的密码
     */
    public abstract void configPayPSW(TextView tv_prompting, String str);

    /**
     * 忘记密码回调
     */
    public abstract void forgetPayPSW();


}
