// Stand-in backend for the app's server: wallet (balance, pay password check, recharge, withdrawals, ledger) and VIP.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.row;

/**
 * No payment provider exists (server-api.md §4): every third-party pay start is refused, money only moves
 * between stored balances through {@link StandInServer#move}, withdrawals stay pending ("01") holding
 * their amount, and VIP comes only from orders paid from the balance.
 */
public class WalletApi implements StandInServer.Area {
    static final String NO_ONLINE_PAY = "在线支付不可用";

    @Override
    public void register(final StandInServer s) {
        s.token("/hyxx/ye", r -> data(r.user.get("zhye")));
        // the only pay-password check: users.zfmm is set by /hyxx/setZfmm
        s.token("/hyxx/checkSetZfmm", r -> {
            Object stored = r.user.get("zfmm");
            if (stored == null || "".equals(stored)) {
                return fail("请先设置支付密码");
            }
            return stored.equals(r.s("zfmm")) ? ok() : fail("支付密码错误");
        });
        s.token("/szxx/cz", r -> fail(NO_ONLINE_PAY));
        s.token("/hydd/gethyZffs", r -> fail(NO_ONLINE_PAY));
        s.token("/szxx/list", r -> StandInServer.page(s.rows("bills", "cyhid", r.user.get("cyhid")), r));

        s.token("/txjl/insert", r -> {
            BigDecimal je = amount(r.s("txje"));
            boolean alipay = "01".equals(r.s("txfs"));
            if (je == null) {
                return fail("请输入正确的提现金额");
            }
            if (je.compareTo(BigDecimal.TEN) < 0) {
                return fail("提现金额少于10元，不能提现");
            }
            if (alipay ? r.s("zfbzh").isEmpty() || r.s("zfbyhm").isEmpty()
                    : !"02".equals(r.s("txfs")) || r.s("khh").isEmpty() || r.s("khm").isEmpty() || r.s("yhkh").isEmpty()) {
                return fail("请填写完整的提现账户");
            }
            // the amount is held (taken from the balance) while the request is pending
            if (!s.move(r.user, je.negate(), "06")) {
                return fail("可提现金额不足");
            }
            String txje = je.setScale(2).toPlainString();
            s.table("withdrawals").add(0, row("id", s.newId(), "cyhid", r.user.get("cyhid"), "txje", txje,
                    "txfs", r.s("txfs"), "zfbzh", r.s("zfbzh"), "zfbyhm", r.s("zfbyhm"), "khh", r.s("khh"),
                    "khm", r.s("khm"), "yhkh", r.s("yhkh"), "txsj", now(), "txlsh", "TX" + s.newId(), "txzt", "01"));
            return data(row("txje", txje, "zhye", r.user.get("zhye")));
        });
        s.token("/txjl/list", r -> StandInServer.page(s.rows("withdrawals", "cyhid", r.user.get("cyhid")), r));

        s.on("/hyjg/list", r -> data(StandInServer.refData("vipPlans")));
        s.token("/hydd/insert", r -> {
            if (!"01".equals(r.s("zffs"))) {
                return fail(NO_ONLINE_PAY);
            }
            JsonObject plan = null;
            for (JsonElement p : StandInServer.refData("vipPlans").getAsJsonArray()) {
                if (p.getAsJsonObject().get("hylx").getAsString().equals(r.s("gmlx"))) {
                    plan = p.getAsJsonObject();
                }
            }
            if (plan == null) {
                return fail("会员类型不存在");
            }
            // the price comes from the price table, not from the client's sfje
            String price = plan.get("xj").getAsString();
            if (!s.move(r.user, new BigDecimal(price).negate(), "07")) {
                return fail("余额不足请选择其他支付方式");
            }
            int months = plan.get("hylx").getAsInt();
            String expiry = String.valueOf(r.user.get("hyyxq"));
            LocalDate start = expiry.matches("\\d{4}-\\d{2}-\\d{2}") && LocalDate.parse(expiry).isAfter(LocalDate.now())
                    ? LocalDate.parse(expiry) : LocalDate.now();
            String end = start.plusMonths(months).toString();
            s.table("vipOrders").add(0, row("id", s.newId(), "cyhid", r.user.get("cyhid"), "gmlx", plan.get("hylx").getAsString(),
                    "zffs", "01", "dj", plan.get("yj").getAsString(), "zkl", plan.get("zkl").getAsString(), "sfje", price,
                    "ddywid", "VIP" + s.newId(), "fkwcrq", now(), "yxqks", start.toString(), "yxqjs", end, "ddly", r.s("ddly")));
            r.user.put("sfcz", "1");
            r.user.put("hyyxq", end);
            if (months >= 12) {
                r.user.put("yearhy", "1");
            }
            // no data: the app's balance branch reads a null data as done
            return ok("购买成功");
        });
        s.token("/hydd/list", r -> StandInServer.page(s.rows("vipOrders", "cyhid", r.user.get("cyhid")), r));
    }

    /** a positive amount with at most two decimals, or null */
    private static BigDecimal amount(String text) {
        return text.matches("\\d+(\\.\\d{1,2})?") && new BigDecimal(text).signum() > 0 ? new BigDecimal(text) : null;
    }
}
