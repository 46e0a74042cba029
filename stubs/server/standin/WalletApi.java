// Stand-in backend for the app's server: wallet (balance, pay password check, recharge, withdrawals, ledger) and VIP.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.row;

/**
 * No payment provider exists: a third-party pay start only stores a pending, unpaid order
 * ({@link #payInit}), money only moves between stored balances through {@link StandInServer#move}, withdrawals
 * stay pending ("01") holding their amount, and VIP comes only from orders paid from the balance.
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
        s.token("/szxx/cz", r -> {
            BigDecimal je = amount(r.s("je"));
            return je == null ? fail("请输入正确的充值金额") : payInit(s, r, r.s("szqd"), "03", je);
        });
        s.token("/hydd/gethyZffs", r -> {
            JsonObject plan = plan("xj", r.s("sfje"));
            return plan == null ? fail("会员类型不存在")
                    : payInit(s, r, r.s("zffs"), "07", new BigDecimal(plan.get("xj").getAsString()), "gmlx", plan.get("hylx").getAsString());
        });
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
            JsonObject plan = plan("hylx", r.s("gmlx"));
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

    /** the VIP plan of the price table whose value under key is this text, or null */
    private static JsonObject plan(String key, String value) {
        for (JsonElement p : StandInServer.refData("vipPlans").getAsJsonArray()) {
            if (p.getAsJsonObject().get(key).getAsString().equals(value)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A third-party pay start for a request already checked as the balance channel checks it: stores a pending,
     * unpaid order (table "payOrders": id, cyhid, zffs "02"/"03", szxfl, je, zt "0" unpaid, createtime, and the
     * given fields) and answers the pay data the app hands to its pay stand-in: for Alipay an order string made
     * from the stored order, for WeChat the order in WeChat's fields with its id as prepayid. No balance moves,
     * no ledger row is written and nothing ever marks the order paid.
     */
    static Map<String, Object> payInit(StandInServer s, StandInServer.Req r, String zffs, String szxfl, BigDecimal je,
                                       Object... fields) {
        if (!"02".equals(zffs) && !"03".equals(zffs)) {
            return fail("请选择支付方式");
        }
        Map<String, Object> order = row("id", s.newId(), "cyhid", r.user.get("cyhid"), "zffs", zffs, "szxfl", szxfl,
                "je", je.setScale(2).toPlainString(), "zt", "0", "createtime", now());
        order.putAll(row(fields));
        s.table("payOrders").add(0, order);
        String orderString = "out_trade_no=" + order.get("id") + "&total_amount=" + order.get("je") + "&szxfl=" + szxfl;
        return data("02".equals(zffs) ? orderString : row("appid", "standin", "partnerid", "standin",
                "prepayid", order.get("id"), "packages", "Sign=WXPay", "noncestr", s.newId(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString(orderString.hashCode())));
    }

    /** a positive amount with at most two decimals, or null */
    private static BigDecimal amount(String text) {
        return text.matches("\\d+(\\.\\d{1,2})?") && new BigDecimal(text).signum() > 0 ? new BigDecimal(text) : null;
    }
}
