/*
 * Edits a single text value. onCreate fills the field from the "content" extra, and the title-bar
 * save button checks the text and returns it with the type. Back closes the screen without setting
 * a result, so the caller sees a cancel.
 */
package com.briterel.cheyouhui.activity.minecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.util.SomeUtil;

/**
 * Edits one car field, chosen by type (0 colour, 1 displacement), and hands it back to
 * MineCarsAddActivity with the same type.
 */
public class MineCarsEditActivity extends BaseActivity {
    @BindView(R.id.et_con)
    EditText etCon;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info_edit;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (type == 0) {
            mTvTitle.setText("颜色");
            etCon.setHint("请输入车辆颜色");
        } else {
            mTvTitle.setText("排量");
            etCon.setHint("请输入车辆排量");
        }
        mTvRight.setText(R.string.save);
        mTvRight.setTextColor(getResources().getColor(R.color.textBlack2));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle branches on this value, and any value other than 0 gets the displacement
        // labels.
        type = getIntent().getIntExtra("type", 0);
        etCon.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        String content = etCon.getText().toString().trim();
        // The text is trimmed first, so spaces alone count as empty; the screen then shows a hint
        // and stays open.
        if (SomeUtil.isStrNull(content)) {
            displayMessage(getString(R.string.info_edit_change_hint));
            return;
        }
        Intent intent = new Intent();
        // The type is sent back so the caller can tell which field the content belongs to.
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
