/*
 * Binds the withdrawal screen's fifteen view fields to views found under a given root view, and
 * clears them again on unbind. The constructor must run before the activity touches those fields.
 * unbind works once; a second call throws because target is already null.
 */
package com.briterel.cheyouhui.activity.minewallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MineWithdrawalActivity_ViewBinding<T extends MineWithdrawalActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MineWithdrawalActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's declared type. The quoted field
    // name identifies the field in the error raised when the view is missing or has another type.
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tv_money_mark, "field 'tvMoneyMark'", TextView.class);
    target.tvMoneyAll = Utils.findRequiredViewAsType(source, R.id.tv_money_all, "field 'tvMoneyAll'", TextView.class);
    target.ivChoseAli = Utils.findRequiredViewAsType(source, R.id.iv_chose_ali, "field 'ivChoseAli'", ImageView.class);
    target.tvChoseAli = Utils.findRequiredViewAsType(source, R.id.tv_chose_ali, "field 'tvChoseAli'", TextView.class);
    target.ivChoseBank = Utils.findRequiredViewAsType(source, R.id.iv_chose_bank, "field 'ivChoseBank'", ImageView.class);
    target.tvChoseBank = Utils.findRequiredViewAsType(source, R.id.tv_chose_bank, "field 'tvChoseBank'", TextView.class);
    target.etAccountAli = Utils.findRequiredViewAsType(source, R.id.et_account_ali, "field 'etAccountAli'", EditText.class);
    target.etNameAli = Utils.findRequiredViewAsType(source, R.id.et_name_ali, "field 'etNameAli'", EditText.class);
    target.llAli = Utils.findRequiredViewAsType(source, R.id.ll_ali, "field 'llAli'", LinearLayout.class);
    target.etAccBank = Utils.findRequiredViewAsType(source, R.id.et_acc_bank, "field 'etAccBank'", EditText.class);
    target.etNameBank = Utils.findRequiredViewAsType(source, R.id.et_name_bank, "field 'etNameBank'", EditText.class);
    target.etBankId = Utils.findRequiredViewAsType(source, R.id.et_bank_id, "field 'etBankId'", EditText.class);
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these lines run, every bound view field on the activity is null.
    target.etMoney = null;
    target.tvMoneyMark = null;
    target.tvMoneyAll = null;
    target.ivChoseAli = null;
    target.tvChoseAli = null;
    target.ivChoseBank = null;
    target.tvChoseBank = null;
    target.etAccountAli = null;
    target.etNameAli = null;
    target.llAli = null;
    target.etAccBank = null;
    target.etNameBank = null;
    target.etBankId = null;
    target.llBank = null;
    target.btnDo = null;

    // Clearing target last is what makes a repeated unbind throw at the check above.
    this.target = null;
  }
}
