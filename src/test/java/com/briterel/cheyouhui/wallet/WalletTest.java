/*
 * Drives the wallet and VIP screens from the Mine tab against the server's tables. Members made by
 * payer carry a set balance and pay password. Each flow is tapped through, and the checks read the
 * stored orders, withdrawals, bills and member row. openWallet and openWithdrawal wait until their
 * screens show loaded data, so later taps act on filled screens. Amounts are compared as
 * two-decimal strings.
 */
package com.briterel.cheyouhui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.minewallet.MineRechargeActivity;
import com.briterel.cheyouhui.activity.minewallet.MineRechargeListActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWalletActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWalletListActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWalletSuccessActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWithdrawaListActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWithdrawalActivity;
import com.briterel.cheyouhui.activity.mine.MineOrdersListActivity;
import com.briterel.cheyouhui.activity.minevip.MineVipActivity;
import com.briterel.cheyouhui.activity.minevip.MineVipPayActivity;
import com.briterel.cheyouhui.activity.minevip.MineVipPaySucActivity;
import com.briterel.cheyouhui.activity.setting.ChangeCodeActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.view.InputPSWDialog;
import com.bugzhu.thirdpay.paymodule.AlipayClientActivity;
import com.bugzhu.thirdpay.paymodule.WechatPayActivity;
import com.briterel.cheyouhui.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.pick;
import static standin.StandInServer.row;

/** Wallet and VIP: balance, recharge, withdrawal, statements, pay-password prompt, pay hand-off, VIP. */
public class WalletTest extends ServerTestBase {

    /**
     * Opens the wallet from the Mine tab and waits until it shows the user's stored balance, which
     * shows the wallet's data has arrived.
     */
    private MineWalletActivity openWallet(Map<String, Object> user) throws Exception {
        mineTab(user).findViewById(R.id.ll_wallet).performClick();
        MineWalletActivity wallet = next(MineWalletActivity.class);
        waitFor(() -> user.get("zhye").equals(text(wallet, R.id.tv_money)));
        return wallet;
    }

    /**
     * Opens the withdrawal screen from the wallet and waits for the available-amount line, the
     * sign that its data has loaded.
     */
    private MineWithdrawalActivity openWithdrawal(Map<String, Object> user) throws Exception {
        openWallet(user).findViewById(R.id.ll_mywallet_forbe).performClick();
        MineWithdrawalActivity w = next(MineWithdrawalActivity.class);
        waitFor(() -> text(w, R.id.tv_money_mark).startsWith("当前可提现金额"));
        return w;
    }

    /** the pay-password prompt the screen shows last, or null */
    private static Dialog payPrompt() {
        // The loop keeps the last pay-password dialog that is still showing. A dismissed prompt,
        // or a later dialog of another type, leaves the earlier pick in place, and the result is
        // null when no prompt shows.
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            prompt = d instanceof InputPSWDialog && d.isShowing() ? d : prompt;
        }
        return prompt;
    }

    /** types the six digits into the pay-password prompt the screen shows */
    private static void typePayPassword(String digits) {
        ((EditText) payPrompt().findViewById(R.id.et_psw)).setText(digits);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Makes a member with the given balance string and pay password 135790, which the tests type
     * into the prompt.
     */
    private Map<String, Object> payer(String balance) {
        Map<String, Object> user = member("13800000001", "钱包用户");
        user.put("zhye", balance); // test credit
        user.put("zfmm", "135790"); // pay password, as set through /hyxx/setZfmm
        return user;
    }

    /**
     * The balance must show exactly as stored, with both decimals.
     */
    @Test
    public void walletShowsTheStoredBalance() throws Exception {
        MineWalletActivity wallet = openWallet(payer("25.50"));
        assertEquals("25.50", text(wallet, R.id.tv_money));
    }

    /**
     * An Alipay recharge with no real payment reports failure and finishes. It leaves this member
     * an order with zffs "02", szxfl "03" and zt "0", and changes neither the balance nor the
     * bills.
     */
    @Test
    public void rechargeByAlipayEndsUnpaidWithAPendingOrder() throws Exception {
        Map<String, Object> user = payer("0.00");
        openWallet(user).findViewById(R.id.ll_mywallet_recharge).performClick();
        MineRechargeActivity recharge = next(MineRechargeActivity.class);
        recharge.findViewById(R.id.ll_alipay).performClick();
        recharge.findViewById(R.id.btn_do).performClick();
        // The same result code is expected here as in the VIP test.
        assertEquals(824, payThrough(recharge, AlipayClientActivity.class));
        assertEquals("充值失败", toast());
        assertTrue(recharge.isFinishing());
        assertEquals(row("cyhid", user.get("cyhid"), "zffs", "02", "szxfl", "03", "zt", "0"),
                pick(server.table("payOrders").get(0), "cyhid", "zffs", "szxfl", "zt"));
        assertEquals("0.00", user.get("zhye"));
        assertTrue(server.table("bills").isEmpty());
    }

    /**
     * A withdrawal of 20 from 50.00 is stored with txzt "01" and txje "20.00". The amount leaves
     * the balance at once (50.00 to 30.00), with a bill of szdfl "02" and szxfl "06".
     */
    @Test
    public void withdrawalToAlipayIsRecordedPendingAndHoldsTheAmount() throws Exception {
        Map<String, Object> user = payer("50.00");
        MineWithdrawalActivity w = openWithdrawal(user);
        assertEquals("当前可提现金额50.00元,", text(w, R.id.tv_money_mark));
        type(w, R.id.et_money, "20");
        type(w, R.id.et_account_ali, "pay@example.com");
        type(w, R.id.et_name_ali, "张三");
        w.findViewById(R.id.btn_do).performClick();
        // The prompt submits on the six digits alone, and await then waits for the success screen.
        typePayPassword("135790");
        await(MineWalletSuccessActivity.class);

        Map<String, Object> record = server.table("withdrawals").get(0);
        assertEquals("01", record.get("txzt"));
        assertEquals("20.00", record.get("txje"));
        assertEquals("pay@example.com", record.get("zfbzh"));
        assertEquals("30.00", user.get("zhye"));
        Map<String, Object> bill = server.table("bills").get(0);
        assertEquals("02|20.00|06", bill.get("szdfl") + "|" + bill.get("je") + "|" + bill.get("szxfl"));
    }

    /**
     * tv_chose_bank switches the form to bank fields. The amount 10.5 is stored as 10.50, and the
     * success screen shows 100.00 - 10.50 = ¥89.50.
     */
    @Test
    public void withdrawalToBankCardIsRecordedAndTheSuccessScreenShowsTheNewBalance() throws Exception {
        Map<String, Object> user = payer("100.00");
        MineWithdrawalActivity w = openWithdrawal(user);
        w.findViewById(R.id.tv_chose_bank).performClick();
        type(w, R.id.et_money, "10.5");
        type(w, R.id.et_acc_bank, "招商银行");
        type(w, R.id.et_name_bank, "张三");
        type(w, R.id.et_bank_id, "6225880000000000");
        w.findViewById(R.id.btn_do).performClick();
        typePayPassword("135790");
        MineWalletSuccessActivity done = await(MineWalletSuccessActivity.class);
        waitFor(() -> "¥89.50".equals(text(done, R.id.tv_balance)));
        assertEquals("¥10.50", text(done, R.id.tv_money));
        assertEquals("提现成功", text(done, R.id.titlebar_text_title));
        // txfs is "02" for this bank withdrawal; the statements test seeds "01" and sees it listed
        // as 支付宝提现.
        assertEquals("02|6225880000000000|01", server.table("withdrawals").get(0).get("txfs") + "|"
                + server.table("withdrawals").get(0).get("yhkh") + "|" + server.table("withdrawals").get(0).get("txzt"));
    }

    /**
     * Every limit is checked before the prompt opens, so none of these taps shows a prompt or
     * stores a withdrawal.
     */
    @Test
    public void withdrawalLimitsAreCheckedBeforeThePayPassword() throws Exception {
        Map<String, Object> user = payer("30.00");
        MineWithdrawalActivity w = openWithdrawal(user);
        type(w, R.id.et_account_ali, "pay@example.com");
        type(w, R.id.et_name_ali, "张三");
        // an amount edited into an invalid form no longer holds the earlier one
        type(w, R.id.et_money, "20");
        // The three-decimal amount gets the under-10 toast, the same as an amount below the
        // minimum.
        type(w, R.id.et_money, "30.129");
        w.findViewById(R.id.btn_do).performClick();
        assertEquals("提现金额少于10元，不能提现", toast());
        type(w, R.id.et_money, "9");
        w.findViewById(R.id.btn_do).performClick();
        assertEquals("提现金额少于10元，不能提现", toast());
        // 30.01 is one cent above the 30.00 balance, so the available-amount check refuses it.
        type(w, R.id.et_money, "30.01");
        w.findViewById(R.id.btn_do).performClick();
        assertEquals("可提现金额不足", toast());
        type(w, R.id.et_money, "20");
        // With a valid amount, the empty Alipay name is the only check left to fail.
        type(w, R.id.et_name_ali, "");
        w.findViewById(R.id.btn_do).performClick();
        assertEquals("请填写支付宝用户名", toast());
        assertNull(payPrompt());
        assertTrue(server.table("withdrawals").isEmpty());
    }

    /**
     * A wrong password stores nothing and keeps the balance. On the next prompt, forgot-password
     * opens the pay-password setting screen with isFrom "1", and the withdrawal screen finishes.
     */
    @Test
    public void wrongPayPasswordStopsTheWithdrawalAndForgotOpensPayPasswordSetting() throws Exception {
        Map<String, Object> user = payer("50.00");
        MineWithdrawalActivity w = openWithdrawal(user);
        type(w, R.id.et_money, "20");
        type(w, R.id.et_account_ali, "pay@example.com");
        type(w, R.id.et_name_ali, "张三");
        w.findViewById(R.id.btn_do).performClick();
        typePayPassword("000000");
        waitFor(() -> "密码输入有误，请重新输入".equals(toast()));
        assertTrue(server.table("withdrawals").isEmpty());
        assertEquals("50.00", user.get("zhye"));

        // A new btn_do tap shows a fresh prompt, which payPrompt finds again.
        w.findViewById(R.id.btn_do).performClick();
        payPrompt().findViewById(R.id.tv_forgetpsw).performClick();
        Intent forgot = nextStarted(ChangeCodeActivity.class);
        assertEquals("1", forgot.getStringExtra("isFrom"));
        assertTrue(w.isFinishing());
    }

    /**
     * The ledger shows the seeded bill as 提现 with a minus sign. The withdrawal list, reached
     * through the title bar, shows the txfs "01" withdrawal as 支付宝提现 with status 提现中 for txzt
     * "01".
     */
    @Test
    public void statementsListTheLedgerAndTheWithdrawals() throws Exception {
        Map<String, Object> user = payer("30.00");
        // a withdrawal made earlier, in the shapes the backend stores
        server.table("bills").add(row("id", server.newId(), "cyhid", user.get("cyhid"), "szdfl", "02", "je", "20.00",
                "szxfl", "06", "createtime", "2024-05-01 10:00:00"));
        server.table("withdrawals").add(row("id", server.newId(), "cyhid", user.get("cyhid"), "txje", "20.00", "txfs", "01",
                "txsj", "2024-05-01 10:00:00", "txlsh", "TX1", "txzt", "01"));
        // tv_right on the wallet opens the ledger of bills.
        openWallet(user).findViewById(R.id.tv_right).performClick();
        MineWalletListActivity bills = next(MineWalletListActivity.class);
        waitFor(() -> texts(bills.getWindow().getDecorView()).contains("-20.00"));
        assertTrue(texts(bills.getWindow().getDecorView()).contains("提现 | -20.00 | 2024-05-01 10:00:00"));

        // The ledger's title bar must end with 提现明细, the right button tapped next.
        assertTrue(texts(bills.findViewById(R.id.titlebar)).endsWith("提现明细"));
        bills.findViewById(R.id.titlebar_tv_right).performClick();
        MineWithdrawaListActivity withdrawals = next(MineWithdrawaListActivity.class);
        waitFor(() -> texts(withdrawals.getWindow().getDecorView()).contains("提现中"));
        assertTrue(texts(withdrawals.getWindow().getDecorView()).contains("支付宝提现 | -20.00 | 2024-05-01 10:00:00 | 提现中"));
    }

    /**
     * A member with no recharges must see the empty view on the recharge records screen.
     */
    @Test
    public void rechargeRecordsOpenFromTheRechargeScreen() throws Exception {
        Map<String, Object> user = payer("0.00");
        openWallet(user).findViewById(R.id.ll_mywallet_recharge).performClick();
        MineRechargeActivity recharge = next(MineRechargeActivity.class);
        assertTrue(texts(recharge.findViewById(R.id.titlebar)).contains("充值记录"));
        recharge.findViewById(R.id.titlebar_tv_right).performClick();
        MineRechargeListActivity records = next(MineRechargeListActivity.class);
        waitFor(() -> records.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    /**
     * A WeChat recharge reaches the app's pay entry, which broadcasts we.chat.pay with errCode -2
     * and finishes. The recharge screen, given the pay screen's result, must show failure, start
     * no success screen, and leave an unpaid order with zffs "03".
     */
    @Test
    public void weChatHandOffReachesTheAppsPayEntryAndEndsUnpaid() throws Exception {
        Map<String, Object> user = payer("0.00");
        openWallet(user).findViewById(R.id.ll_mywallet_recharge).performClick();
        MineRechargeActivity recharge = next(MineRechargeActivity.class);
        recharge.findViewById(R.id.ll_weixin).performClick();
        recharge.findViewById(R.id.btn_do).performClick();
        WechatPayActivity pay = await(WechatPayActivity.class);
        // WeChat's stand-in opens the app's own callback screen, which passes on the unpaid answer (errCode -2)
        WXPayEntryActivity entry = await(WXPayEntryActivity.class);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the one from the pay entry.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("we.chat.pay", result.getAction());
        assertEquals(-2, result.getIntExtra("errCode", 0));
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing());
        // The pay screen's intent and result code are handed to the recharge screen through its
        // shadow, so the recharge screen handles the result as if it came back from the pay
        // screen.
        shadowOf(recharge).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        assertEquals("充值失败", toast());
        assertNull(nextStarted(MineWalletSuccessActivity.class));
        assertEquals(row("zffs", "03", "zt", "0"), pick(server.table("payOrders").get(0), "zffs", "zt"));
        assertEquals("0.00", user.get("zhye"));
    }

    // ---- VIP

    /** opens the VIP centre from the Mine tab and waits for the price list */
    private MineVipActivity openVip(View mine) throws Exception {
        mine.findViewById(R.id.ll_vip).performClick();
        MineVipActivity vip = next(MineVipActivity.class);
        RecyclerView plans = vip.findViewById(R.id.rv_vip_price);
        // The price list must hold four plans before any row is tapped by index.
        waitFor(() -> plans.getAdapter().getItemCount() == 4);
        return vip;
    }

    /** taps "open" on the plan in this row of the VIP centre and opens the pay screen */
    private MineVipPayActivity buy(MineVipActivity vip, int row) throws Exception {
        ((RecyclerView) vip.findViewById(R.id.rv_vip_price)).getChildAt(row).findViewById(R.id.tv_open_vip).performClick();
        return next(MineVipPayActivity.class);
    }

    @Test
    public void vipCentreShowsThePlans() throws Exception {
        // The first two plans are 1 month at 30.00 and 3 months at 80.00, whose saving is 30.00 ×
        // 3 - 80.00 = 10.0.
        MineVipActivity vip = openVip(mineTab(payer("0.00")));
        // the first rows on the screen
        assertTrue(texts(vip.findViewById(R.id.rv_vip_price)).startsWith("1个月 | 30.00 | 元 | 立即开通 | 3个月 | 80.00 | 元 | 省10.0元"));
        assertEquals("开通会员尊享小喇叭个数、俱乐部人数、好友数量不限等特权", text(vip, R.id.tv_vip_tips));
    }

    /**
     * Row 1 is the 3-month plan at 80.00. Paying from 100.00 leaves 20.00, sets sfcz to "1" and
     * hyyxq to three months from today, and marks the app as a member. It also stores a bill with
     * szxfl "07" and a VIP order with gmlx "3" and zffs "01".
     */
    @Test
    public void buyingVipFromTheBalanceMakesAMember() throws Exception {
        Map<String, Object> user = payer("100.00");
        MineVipPayActivity pay = buy(openVip(mineTab(user)), 1);
        waitFor(() -> "¥100.00".equals(text(pay, R.id.tv_yue)));
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.btn_do).performClick();
        typePayPassword("135790");
        MineVipPaySucActivity done = await(MineVipPaySucActivity.class);
        assertEquals("您成功购买3个月的vip会员", text(done, R.id.tv_buy_info));

        assertEquals("1", user.get("sfcz"));
        // The expected end date is worked out with LocalDate from today, so the check holds on any
        // run date.
        assertEquals(LocalDate.now().plusMonths(3).toString(), user.get("hyyxq"));
        assertEquals("20.00", user.get("zhye"));
        assertTrue(MyApplication.getInstance().getIsMembers());
        Map<String, Object> bill = server.table("bills").get(0);
        assertEquals("02|80.00|07", bill.get("szdfl") + "|" + bill.get("je") + "|" + bill.get("szxfl"));
        assertEquals("3|80.00|01", server.table("vipOrders").get(0).get("gmlx") + "|"
                + server.table("vipOrders").get(0).get("sfje") + "|" + server.table("vipOrders").get(0).get("zffs"));
    }

    /**
     * 80.00 is more than the 50.00 balance, so the balance path is refused. Alipay then ends
     * unpaid, leaving an order with zt "0" and no VIP order, with balance and sfcz unchanged.
     */
    @Test
    public void vipNeedsEnoughBalanceAndOnlinePayEndsUnpaid() throws Exception {
        Map<String, Object> user = payer("50.00");
        View mine = mineTab(user);
        MineVipPayActivity pay = buy(openVip(mine), 1);
        waitFor(() -> "¥50.00".equals(text(pay, R.id.tv_yue)));
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.btn_do).performClick();
        typePayPassword("135790");
        waitFor(() -> "余额不足请选择其他支付方式".equals(toast()));

        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.btn_do).performClick();
        assertEquals(824, payThrough(pay, AlipayClientActivity.class));
        assertTrue(pay.isFinishing());
        assertEquals(row("zffs", "02", "je", "80.00", "gmlx", "3", "zt", "0"), pick(server.table("payOrders").get(0), "zffs", "je", "gmlx", "zt"));

        assertEquals("0", user.get("sfcz"));
        assertEquals("50.00", user.get("zhye"));
        assertTrue(server.table("vipOrders").isEmpty());
        // members-only paths stay closed
        mine.findViewById(R.id.ll_visitors).performClick();
        assertEquals("请充值会员!", toast());
    }

    /**
     * An earlier 12-month order stored in the server's shape must be listed with its business id,
     * plan length, amount, validity range, and 余额 for zffs "01".
     */
    @Test
    public void vipOrdersAreListed() throws Exception {
        Map<String, Object> user = payer("0.00");
        // an order bought earlier, in the shape the backend stores
        server.table("vipOrders").add(row("id", server.newId(), "cyhid", user.get("cyhid"), "gmlx", "12", "zffs", "01",
                "sfje", "280.00", "ddywid", "VIP1001", "fkwcrq", "2024-05-01 10:00:00", "yxqks", "2024-05-01", "yxqjs", "2025-05-01"));
        mineTab(user).findViewById(R.id.ll_order).performClick();
        MineOrdersListActivity orders = next(MineOrdersListActivity.class);
        waitFor(() -> texts(orders.getWindow().getDecorView()).contains("VIP1001"));
        String shown = texts(orders.getWindow().getDecorView());
        // shown is the failure message, so a failing run prints what the screen held.
        assertTrue(shown, shown.contains("VIP会员12个月") && shown.contains("¥280.00") && shown.contains("2024-05-01到2025-05-01")
                && shown.contains("余额"));
    }
}
