// Stand-in backend for the app's server: notices (/tzxx) and red packets (/hbxx).
package standin;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.row;

/**
 * Notices are written by the other areas through {@link StandInServer#notice}; here they are listed, read and
 * deleted by their owner. Red packets (table "redPackets": hbid, cyhid sender, jsrid receiver, hblx, hbsl, zje,
 * hbly, hbzt "0" open / "1" claimed / "2" refunded, createtime, lqsj, tksj, tkdh) move money only between stored
 * balances; a packet left open 24 h goes back to its sender with a notice "07", checked on every call here.
 */
public class ImApi implements StandInServer.Area {
    static final long DAY = 24 * 3600 * 1000L;

    @Override
    public void register(final StandInServer s) {
        s.token("/tzxx/listMyTzxx", r -> {
            refund(s);
            return StandInServer.page(s.rows("notices", "owner", r.user.get("cyhid")), r);
        });
        s.token("/tzxx/gxydzt", r -> {
            Map<String, Object> notice = myNotice(s, r);
            if (notice == null) {
                return fail("通知不存在");
            }
            notice.put("sfyd", "1");
            return ok();
        });
        s.token("/tzxx/delete", r -> {
            Map<String, Object> notice = myNotice(s, r);
            if (notice == null) {
                return fail("通知不存在");
            }
            s.table("notices").remove(notice);
            return ok("删除成功");
        });
        // the key says tzid, the app sends the packet id (the notice's ywbh)
        s.token("/tzxx/hqtkhbxq", r -> {
            refund(s);
            Map<String, Object> p = s.find("redPackets", "hbid", r.s("tzid"));
            if (p == null || !"2".equals(p.get("hbzt")) || !p.get("cyhid").equals(r.user.get("cyhid"))) {
                return fail("退款记录不存在");
            }
            return data(row("tzsj", p.get("tksj"), "je", p.get("zje"), "dzsj", p.get("tksj"), "ddywid", p.get("tkdh")));
        });

        // the pay data goes under zfbzf (Alipay) or wxzfObj (WeChat)
        s.token("/hbxx/checkZffsFhb", r -> {
            String refusal = refusal(s, r);
            if (refusal != null) {
                return fail(refusal);
            }
            Map<String, Object> reply = WalletApi.payInit(s, r, r.s("szqd"), "02", amount(r.s("zje")), "jsrid", r.s("cyhid"), "hbly", r.s("hbly"));
            if (reply.get("data") != null) {
                reply.put("data", row("02".equals(r.s("szqd")) ? "zfbzf" : "wxzfObj", reply.get("data")));
            }
            return reply;
        });
        s.token("/hbxx/fhb", r -> {
            refund(s);
            if (!"01".equals(r.s("szqd"))) {
                return fail(WalletApi.NO_ONLINE_PAY);
            }
            String refusal = refusal(s, r);
            if (refusal != null) {
                return fail(refusal);
            }
            Map<String, Object> to = s.user(r.s("cyhid"));
            BigDecimal zje = amount(r.s("zje"));
            if (!s.move(r.user, zje.negate(), "02")) {
                return fail("余额不足");
            }
            Map<String, Object> p = row("hbid", s.newId(), "cyhid", r.user.get("cyhid"), "jsrid", to.get("cyhid"),
                    "hblx", "01", "hbsl", 1, "zje", zje.toPlainString(), "hbly", r.s("hbly"), "hbzt", "0",
                    "createtime", now(), "lqsj", "", "tksj", "", "tkdh", "");
            s.table("redPackets").add(0, p);
            return data(row("hbObj", row("hbid", p.get("hbid"), "hbje", p.get("zje"), "hbly", p.get("hbly"), "hbzt", "0"),
                    "szqd", "01"));
        });
        // the amount is the stored one; the app's je is not trusted
        s.token("/hbxx/lqhb", r -> {
            refund(s);
            Map<String, Object> p = s.find("redPackets", "hbid", r.s("hbid"));
            if (p == null || !p.get("jsrid").equals(r.user.get("cyhid"))) {
                return fail("红包不存在");
            }
            if (!"0".equals(p.get("hbzt"))) {
                return fail("1".equals(p.get("hbzt")) ? "红包已领取" : "红包已过期退回");
            }
            s.move(r.user, new BigDecimal((String) p.get("zje")), "04");
            p.put("hbzt", "1");
            p.put("lqsj", now());
            return ok("领取成功");
        });
        s.token("/hbxx/getHbxxByHbid", r -> {
            refund(s);
            Map<String, Object> p = visible(s, r);
            return p == null ? fail("红包不存在") : data("1".equals(p.get("hbzt")) ? "1" : "0");
        });
        s.token("/hbxx/getHblqxxByHbid", r -> {
            refund(s);
            Map<String, Object> p = visible(s, r);
            if (p == null) {
                return fail("红包不存在");
            }
            Map<String, Object> from = s.user((String) p.get("cyhid"));
            return data(row("cyhid", p.get("cyhid"), "ffrmc", from.get("hync"), "hbid", p.get("hbid"), "hblx", p.get("hblx"),
                    "hbly", p.get("hbly"), "hbsl", p.get("hbsl"), "hbzt", p.get("hbzt"), "hync", from.get("hync"),
                    "hytx", from.get("hytx"),
                    "ylqje", "1".equals(p.get("hbzt")) ? p.get("zje") : "0.00", "zje", p.get("zje")));
        });
    }

    private static Map<String, Object> myNotice(StandInServer s, StandInServer.Req r) {
        Map<String, Object> n = s.find("notices", "id", r.s("tzid"));
        return n != null && r.user.get("cyhid").equals(n.get("owner")) ? n : null;
    }

    /** why this red packet can't be sent, whatever pays it; null when it can */
    private static String refusal(StandInServer s, StandInServer.Req r) {
        Map<String, Object> to = s.user(r.s("cyhid"));
        if (to == null || to == r.user) {
            return "收红包的会员不存在";
        }
        return amount(r.s("zje")) == null ? "请输入正确的红包金额" : null;
    }

    /** the packet of r's hbid when the caller sent or receives it, else null */
    private static Map<String, Object> visible(StandInServer s, StandInServer.Req r) {
        Map<String, Object> p = s.find("redPackets", "hbid", r.s("hbid"));
        Object me = r.user.get("cyhid");
        return p != null && (me.equals(p.get("cyhid")) || me.equals(p.get("jsrid"))) ? p : null;
    }

    /** a positive amount with at most two decimals, scaled to two; else null */
    static BigDecimal amount(String text) {
        try {
            BigDecimal je = new BigDecimal(text.trim());
            return je.signum() > 0 && je.scale() <= 2 ? je.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Every packet still open 24 h after it was sent goes back to its sender (ledger "05", notice "07"). */
    static void refund(StandInServer s) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (Map<String, Object> p : s.table("redPackets")) {
            if ("0".equals(p.get("hbzt")) && System.currentTimeMillis() - format.parse((String) p.get("createtime")).getTime() >= DAY) {
                Map<String, Object> sender = s.user((String) p.get("cyhid"));
                s.move(sender, new BigDecimal((String) p.get("zje")), "05");
                p.put("hbzt", "2");
                p.put("tksj", now());
                p.put("tkdh", s.table("bills").get(0).get("id"));
                s.notice((String) p.get("cyhid"), "07", (String) p.get("hbid"), "红包退回", s.user((String) p.get("jsrid")));
            }
        }
    }
}
