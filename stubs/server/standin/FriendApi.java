// Stand-in backend for the app's server: address book, friend requests, member search and pages, follow/fan/visitor lists.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.mini;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.row;

/**
 * Tables: friends (one row per direction: cyhid, fcyhid, bz, createtime), friendRequests (id, cyhid from, fcyhid to,
 * yzxx, je, zffs, yzzt "00" waiting / "01" agreed / "02" refused, createtime; a red packet's je is held from the
 * sender's balance until the target decides), visits (cyhid visitor, zycyhid page owner, createtime; one row per
 * visitor and page, newest first). Reads users, follows, cars and dynamics.
 */
public class FriendApi implements StandInServer.Area {

    @Override
    @SuppressWarnings("unchecked")
    public void register(final StandInServer s) {
        s.token("/hytxl/getmytxl", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String condition = r.s("condition");
            for (Map<String, Object> f : s.table("friends")) {
                Map<String, Object> u = s.user(String.valueOf(f.get("fcyhid")));
                if (u != null && f.get("cyhid").equals(r.user.get("cyhid")) && (condition.isEmpty()
                        || String.valueOf(u.get("hync")).contains(condition) || String.valueOf(f.get("bz")).contains(condition)
                        || condition.equals(u.get("cyhid")))) {
                    Map<String, Object> m = member(s, u);
                    m.put("bz", f.get("bz"));
                    list.add(m);
                }
            }
            return data(list);
        });
        s.token("/hytxl/mynewfriends", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> q : s.table("friendRequests")) {
                boolean sent = q.get("cyhid").equals(r.user.get("cyhid"));
                Map<String, Object> other = s.user(String.valueOf(q.get(sent ? "fcyhid" : "cyhid")));
                if (other == null || !sent && !q.get("fcyhid").equals(r.user.get("cyhid"))) {
                    continue;
                }
                String state = "01".equals(q.get("yzzt")) ? "2" : "02".equals(q.get("yzzt")) ? "3" : sent ? "1" : "4";
                Map<String, Object> m = member(s, other);
                m.put("id", q.get("id"));
                m.put("yzxx", q.get("yzxx"));
                m.put("je", q.get("je"));
                m.put("yzzt", state);
                m.put("gxzt", state);
                list.add(m);
            }
            return data(list);
        });
        s.token("/hytxl/getTotalYzhy", r -> {
            int n = 0;
            for (Map<String, Object> q : s.table("friendRequests")) {
                n += q.get("fcyhid").equals(r.user.get("cyhid")) && "00".equals(q.get("yzzt")) ? 1 : 0;
            }
            return data(String.valueOf(n));
        });
        s.token("/hytxl/insert", r -> {
            Map<String, Object> to = s.user(r.s("fcyhid"));
            String refusal = refusal(s, r);
            BigDecimal je = refusal == null && !r.s("je").isEmpty() ? new BigDecimal(r.s("je")) : BigDecimal.ZERO;
            if (refusal != null) {
                return fail(refusal);
            } else if (je.signum() > 0 && !"01".equals(r.s("zffs"))) {
                return fail(WalletApi.NO_ONLINE_PAY);
            } else if (je.signum() > 0 && !s.move(r.user, je.negate(), "08")) {
                return fail("余额不足");
            }
            Map<String, Object> q = row("id", s.newId(), "cyhid", r.user.get("cyhid"), "fcyhid", to.get("cyhid"),
                    "yzxx", r.s("yzxx"), "je", je.signum() > 0 ? je.setScale(2).toPlainString() : "", "zffs", r.s("zffs"),
                    "yzzt", "00", "createtime", now());
            s.table("friendRequests").add(0, q);
            s.notice(String.valueOf(to.get("cyhid")), "08", String.valueOf(q.get("id")), r.s("yzxx"), r.user);
            return ok("已发送");
        });
        s.token("/hytxl/getZffsCs", r -> {
            String refusal = refusal(s, r);
            if (refusal == null && (r.s("je").isEmpty() || new BigDecimal(r.s("je")).signum() == 0)) {
                refusal = "红包金额不正确";
            }
            return refusal != null ? fail(refusal)
                    : WalletApi.payInit(s, r, r.s("zffs"), "08", new BigDecimal(r.s("je")), "fcyhid", r.s("fcyhid"), "yzxx", r.s("yzxx"));
        });
        s.token("/hytxl/sphy", r -> {
            Map<String, Object> q = s.find("friendRequests", "id", r.s("id"));
            if (q == null || !q.get("fcyhid").equals(r.user.get("cyhid"))) {
                return fail("好友申请不存在");
            } else if (!"00".equals(q.get("yzzt"))) {
                return fail("该申请已处理");
            } else if (!r.s("yzzt").matches("0[12]")) {
                return fail("操作无效");
            }
            Map<String, Object> from = s.user(String.valueOf(q.get("cyhid")));
            boolean agree = "01".equals(r.s("yzzt"));
            q.put("yzzt", r.s("yzzt"));
            if (agree && friend(s, r.user, from) == null) {
                s.table("friends").add(row("cyhid", r.user.get("cyhid"), "fcyhid", from.get("cyhid"), "bz", "", "createtime", now()));
                s.table("friends").add(row("cyhid", from.get("cyhid"), "fcyhid", r.user.get("cyhid"), "bz", "", "createtime", now()));
            }
            // the held red packet goes to the target on agreement, back to the sender on refusal
            if (String.valueOf(q.get("je")).matches("\\d+(\\.\\d+)?")) {
                s.move(agree ? r.user : from, new BigDecimal(String.valueOf(q.get("je"))), agree ? "08" : "09");
            }
            s.notice(String.valueOf(from.get("cyhid")), agree ? "06" : "05", String.valueOf(q.get("id")), String.valueOf(q.get("yzxx")), r.user);
            return ok();
        });
        s.token("/hytxl/deleteTxlhyByCyhid", r -> {
            Map<String, Object> other = s.user(r.s("cyhid"));
            Map<String, Object> f = other == null ? null : friend(s, r.user, other);
            if (f == null) {
                return fail("对方不是您的好友");
            }
            s.table("friends").remove(f);
            s.table("friends").remove(friend(s, other, r.user));
            return ok("删除成功");
        });
        // the app URL-encodes the remark, so '+' stands for a space here
        s.token("/hytxl/tjbz", r -> {
            Map<String, Object> other = s.user(r.s("cyhid"));
            Map<String, Object> f = other == null ? null : friend(s, r.user, other);
            if (f == null) {
                return fail("对方不是您的好友");
            }
            f.put("bz", r.s("bz").replace('+', ' '));
            return ok();
        });
        s.token("/hytxl/ckhyxq", r -> {
            Map<String, Object> u = s.user(r.s("cyhid"));
            if (u == null) {
                return fail("该会员不存在");
            }
            Map<String, Object> f = friend(s, r.user, u);
            Map<String, Object> m = row("cyhid", u.get("cyhid"), "hync", u.get("hync"), "hytx", u.get("hytx"), "bjq", u.get("bjq"),
                    "sspDesc", u.get("sspDesc"), "sssDesc", u.get("sssDesc"), "ssqDesc", u.get("ssqDesc"),
                    "bz", f == null ? "" : f.get("bz"), "sfshy", f == null ? "0" : "1",
                    "sfgz", follows(s, r.user, u) ? "1" : "0", "sfrz", verified(s, u) ? "1" : "0");
            List<Object> dynamics = new ArrayList<>();
            for (Map<String, Object> d : s.table("dynamics")) {
                if (d.get("cyhid").equals(u.get("cyhid"))) {
                    List<Object> atts = new ArrayList<>();
                    for (Object o : d.get("fjxxList") instanceof List ? (List<?>) d.get("fjxxList") : new ArrayList<>()) {
                        Map<String, Object> a = row("tplx", "02", "ywid", d.get("id"), "ywlx", "01");
                        a.putAll((Map<String, Object>) o);
                        atts.add(a);
                    }
                    dynamics.add(row("id", d.get("id"), "createtime", d.get("createtime"), "dtnr", d.get("dtnr"),
                            "sfbhfj", atts.isEmpty() ? "0" : "1", "fjxxList", atts));
                }
            }
            dynamics.sort((a, b) -> Long.compare(id(b), id(a)));
            m.put("dtxxList", dynamics);
            return data(m);
        });
        s.token("/hytxl/ckHyXxzl", r -> {
            Map<String, Object> u = s.user(r.s("cyhid"));
            return u == null ? fail("该会员不存在") : data(row("cyhid", u.get("cyhid"), "nl", u.get("nl"), "xz", u.get("xz"),
                    "hy", u.get("hyDesc"), "zw", u.get("zw"), "ah", u.get("ah")));
        });
        s.token("/hytxl/searchCyByCondition", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            boolean none = r.params.keySet().stream().allMatch(k -> k.equals("page") || k.equals("pageSize"));
            int xb = r.i("xb", 0);
            for (Map<String, Object> u : s.table("users")) {
                String nl = String.valueOf(u.get("nl")).replaceAll("\\D", "");
                int age = nl.isEmpty() || nl.length() > 3 ? -1 : Integer.parseInt(nl);
                boolean match = u != r.user
                        && (r.s("condition").isEmpty() || String.valueOf(u.get("hync")).contains(r.s("condition")) || r.s("condition").equals(u.get("cyhid")))
                        && (xb <= 0 || String.valueOf(xb - 1).equals(u.get("xb")))
                        && (r.s("nlstart").isEmpty() || age >= r.i("nlstart", 0))
                        && (r.s("nlend").isEmpty() || age >= 0 && age <= r.i("nlend", 0))
                        && (!"1".equals(r.s("rzzt")) || verified(s, u))
                        && (r.s("ssp").isEmpty() || r.s("ssp").equals(u.get("sspDesc")))
                        && (r.s("sss").isEmpty() || r.s("sss").equals(u.get("sssDesc")))
                        && (r.s("ssq").isEmpty() || r.s("ssq").equals(u.get("ssqDesc")))
                        && (r.s("pp").isEmpty() || cars(s, u).stream().anyMatch(c -> r.s("pp").equals(String.valueOf(c.get("pp")))))
                        && (!none || String.valueOf(r.user.get("sssDesc")).isEmpty() || r.user.get("sssDesc").equals(u.get("sssDesc")));
                if (match) {
                    list.add(member(s, u));
                }
            }
            return StandInServer.page(list, r);
        });
        s.token("/carrzxx/listhycar", r -> StandInServer.page(MineApi.cars(s, r.s("cyhid")), r));
        s.token("/hyxx/llzy", r -> {
            Map<String, Object> owner = s.user(r.s("cyhid"));
            if (owner == null) {
                return fail("该会员不存在");
            }
            if (owner != r.user) {
                List<Map<String, Object>> visits = s.table("visits");
                visits.removeIf(v -> v.get("cyhid").equals(r.user.get("cyhid")) && v.get("zycyhid").equals(owner.get("cyhid")));
                visits.add(0, row("cyhid", r.user.get("cyhid"), "zycyhid", owner.get("cyhid"), "createtime", now()));
                owner.put("fws", String.valueOf(visits.stream().filter(v -> v.get("zycyhid").equals(owner.get("cyhid"))).count()));
            }
            return ok();
        });
        s.token("/hyxx/gzxxPageList", r -> StandInServer.page(people(s, "follows", "cyhid", "gzcyhid", r.user), r));
        s.token("/hyxx/bGzxxPageList", r -> StandInServer.page(people(s, "follows", "gzcyhid", "cyhid", r.user), r));
        s.token("/hyxx/zyckxxPageList", r -> StandInServer.page(people(s, "visits", "zycyhid", "cyhid", r.user), r));
    }

    /** the members in rows of the table whose column mine is the member, newest first: UserMini + gzzt + ppList */
    private static List<Map<String, Object>> people(StandInServer s, String table, String mine, String other, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>(s.table(table));
        rows.sort((a, b) -> String.valueOf(b.get("createtime")).compareTo(String.valueOf(a.get("createtime"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> u = s.user(String.valueOf(row.get(other)));
            if (u != null && row.get(mine).equals(user.get("cyhid"))) {
                Map<String, Object> m = member(s, u);
                List<Object> logos = new ArrayList<>();
                for (String logo : String.valueOf(m.get("pptp")).split(",")) {
                    if (!logo.isEmpty()) {
                        logos.add(row("pptp", logo));
                    }
                }
                m.put("ppList", logos);
                m.put("gzzt", follows(s, user, u) && follows(s, u, user) ? "2" : "1");
                list.add(m);
            }
        }
        return list;
    }

    /** UserMini + pptp, the comma-joined brand logos of the member's cars */
    static Map<String, Object> member(StandInServer s, Map<String, Object> u) {
        Map<String, Object> m = mini(u);
        m.put("pptp", String.join(",", logos(s, u)));
        return m;
    }

    /** the distinct brand logos of the member's cars */
    static List<String> logos(StandInServer s, Map<String, Object> u) {
        List<String> logos = new ArrayList<>();
        for (Map<String, Object> car : cars(s, u)) {
            Object info = MineApi.carView(car).get("ppInfo");
            Object logo = info instanceof Map ? ((Map<?, ?>) info).get("pptp") : null;
            if (logo != null && !"".equals(logo) && !logos.contains(String.valueOf(logo))) {
                logos.add(String.valueOf(logo));
            }
        }
        return logos;
    }

    /** why this friend request can't be sent, whatever pays its red packet; null when it can */
    private static String refusal(StandInServer s, StandInServer.Req r) {
        Map<String, Object> to = s.user(r.s("fcyhid"));
        if (to == null) {
            return "该会员不存在";
        } else if (to == r.user) {
            return "不能添加自己为好友";
        } else if (friend(s, r.user, to) != null) {
            return "对方已是您的好友";
        }
        return r.s("je").isEmpty() || r.s("je").matches("\\d+(\\.\\d{1,2})?") ? null : "红包金额不正确";
    }

    /** the friends row of a for b, or null when they aren't friends */
    static Map<String, Object> friend(StandInServer s, Map<String, Object> a, Map<String, Object> b) {
        for (Map<String, Object> f : s.table("friends")) {
            if (f.get("cyhid").equals(a.get("cyhid")) && f.get("fcyhid").equals(b.get("cyhid"))) {
                return f;
            }
        }
        return null;
    }

    static boolean follows(StandInServer s, Map<String, Object> a, Map<String, Object> b) {
        return s.table("follows").stream().anyMatch(f -> a.get("cyhid").equals(f.get("cyhid")) && b.get("cyhid").equals(f.get("gzcyhid")));
    }

    static List<Map<String, Object>> cars(StandInServer s, Map<String, Object> u) {
        return s.rows("cars", "cyhid", u.get("cyhid"));
    }

    /** true when the member has a car whose certification passed (rzzt "1") */
    static boolean verified(StandInServer s, Map<String, Object> u) {
        return cars(s, u).stream().anyMatch(c -> "1".equals(c.get("rzzt")));
    }

    private static long id(Object row) {
        return Long.parseLong(String.valueOf(((Map<?, ?>) row).get("id")));
    }
}
