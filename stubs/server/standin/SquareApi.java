// Stand-in backend for the app's server: square, club and personal dynamics, likes, comments, rewards, reports.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.fileUrl;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.refData;
import static standin.StandInServer.row;

/**
 * Owns the tables "dynamics" (id, cyhid author, dtnr, gclx, jlbid "" unless a club post, sftbjlb, dwmc, dwzb,
 * createtime, fjxxList, likers, pls, dsze), "comments" (plid, dtbh, cyhid, xwnr, plsj, replies [{id, cyhid, hfnr,
 * bhfcyhid}]) and "reports". Other areas build feed rows with {@link #feedRow}.
 */
public class SquareApi implements StandInServer.Area {
    @Override
    public void register(final StandInServer s) {
        s.on("/mkxx/listmkxx", r -> refData("squareTypes"));
        s.on("/cygc/cygcDtxxPageList", r -> page(feed(s, r.user, d -> !"".equals(d.get("gclx"))
                && (r.s("gclx").isEmpty() || r.s("gclx").equals(d.get("gclx")))), r));
        s.token("/cygc/fbCygcDtxx", r -> typeName(r.s("gclx")).isEmpty() ? fail("请选择动态类型")
                : post(s, r, "", r.s("gclx")));
        s.token("/hyxx/fbWdDtxx", r -> post(s, r, "", ""));
        s.token("/jlbxx/fbJlbDtxx", r -> isMember(s, r.s("jlbid"), r.user) ? post(s, r, r.s("jlbid"), "")
                : fail("你还不是该俱乐部成员"));
        s.token("/jlbxx/jlbDtxxPageList", r -> {
            String jlbid = r.s("jlbid");
            if (!isMember(s, jlbid, r.user)) {
                return fail("你还不是该俱乐部成员");
            }
            // square posts with "同步" shown in every club of the author
            return page(feed(s, r.user, d -> jlbid.equals(d.get("jlbid"))
                    || "".equals(d.get("jlbid")) && "1".equals(d.get("sftbjlb")) && isMember(s, jlbid, s.user((String) d.get("cyhid")))), r);
        });
        s.token("/hyxx/wdDtxxPageList", r -> data(withOwner(r.user, page(feed(s, r.user,
                d -> r.user.get("cyhid").equals(d.get("cyhid"))), r))));
        s.token("/hyxx/grDtxxPageList", r -> {
            Map<String, Object> owner = s.user(r.s("cyhid"));
            if (owner == null) {
                return fail("该用户不存在");
            }
            Map<String, Object> pageObj = page(feed(s, r.user, d -> owner.get("cyhid").equals(d.get("cyhid"))), r);
            Map<String, Object> reply = data(withOwner(owner, pageObj));
            reply.put("message", ((List<?>) pageObj.get("records")).isEmpty() ? "暂无动态" : "");
            return reply;
        });
        s.token("/hyxx/wdpyqPageList", r -> {
            List<Object> circle = new ArrayList<>();
            circle.add(r.user.get("cyhid"));
            for (Map<String, Object> f : s.table("friends")) {
                if (r.user.get("cyhid").equals(f.get("cyhid"))) {
                    circle.add(f.get("fcyhid"));
                }
            }
            return page(feed(s, r.user, d -> circle.contains(d.get("cyhid"))), r);
        });
        s.token("/comm/dtDz", r -> like(s, r, true));
        s.token("/comm/dtQxDz", r -> like(s, r, false));
        s.token("/comm/deleteDtxxByDtbh", r -> {
            Map<String, Object> d = s.find("dynamics", "id", r.s("dtbh"));
            if (d == null) {
                return fail("动态不存在");
            }
            if (!r.user.get("cyhid").equals(d.get("cyhid"))) {
                return fail("只能删除自己的动态");
            }
            s.table("dynamics").remove(d);
            s.table("comments").removeIf(c -> d.get("id").equals(c.get("dtbh")));
            return ok("删除成功");
        });
        s.token("/comm/dtXq", r -> {
            Map<String, Object> d = s.find("dynamics", "id", r.s("dtbh"));
            if (d == null) {
                return fail("动态不存在");
            }
            Map<String, Object> detail = feedRow(s, d, r.user);
            for (String key : new String[]{"dzs", "pls"}) {
                detail.put(key, String.valueOf(detail.get(key)));
            }
            return data(detail);
        });
        s.token("/comm/dtPlPageList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : s.table("comments")) {
                if (r.s("dtbh").equals(c.get("dtbh"))) {
                    list.add(commentRow(s, c, r.user));
                }
            }
            return page(list, r);
        });
        s.token("/comm/dtPl", r -> {
            Map<String, Object> d = s.find("dynamics", "id", r.s("dtbh"));
            if (d == null) {
                return fail("动态不存在");
            }
            if (r.s("xwnr").trim().isEmpty()) {
                return fail("评论不能为空");
            }
            s.table("comments").add(0, row("plid", s.newId(), "dtbh", d.get("id"), "cyhid", r.user.get("cyhid"),
                    "xwnr", r.s("xwnr"), "plsj", StandInServer.now(), "replies", new ArrayList<Map<String, Object>>()));
            d.put("pls", (Integer) d.get("pls") + 1);
            notify(s, (String) d.get("cyhid"), "02", d, r.user);
            return ok("评论成功");
        });
        s.token("/comm/hfPl", r -> {
            Map<String, Object> d = s.find("dynamics", "id", r.s("dtbh"));
            Map<String, Object> c = s.find("comments", "plid", r.s("yjbh"));
            if (d == null || c == null || !d.get("id").equals(c.get("dtbh"))) {
                return fail("评论不存在");
            }
            if (r.s("xwnr").trim().isEmpty()) {
                return fail("回复不能为空");
            }
            Object target = r.s("xwid").equals(c.get("plid")) ? c.get("cyhid") : null;
            for (Map<String, Object> reply : replies(c)) {
                if (r.s("xwid").equals(reply.get("id"))) {
                    target = reply.get("cyhid");
                }
            }
            if (target == null) {
                return fail("评论不存在");
            }
            replies(c).add(row("id", s.newId(), "cyhid", r.user.get("cyhid"), "hfnr", r.s("xwnr"), "bhfcyhid", target));
            notify(s, (String) target, "03", d, r.user);
            return ok("回复成功");
        });
        s.token("/comm/dtDs", r -> {
            if (!"01".equals(r.s("szqd"))) {
                return fail(WalletApi.NO_ONLINE_PAY);
            }
            String refusal = refusal(s, r);
            if (refusal != null) {
                return fail(refusal);
            }
            Map<String, Object> d = s.find("dynamics", "id", r.s("dtbh"));
            BigDecimal je = new BigDecimal(r.s("je"));
            if (!s.move(r.user, je.negate(), "01")) {
                return fail("余额不足");
            }
            s.move(s.user((String) d.get("cyhid")), je, "01");
            d.put("dsze", new BigDecimal((String) d.get("dsze")).add(je).setScale(2).toPlainString());
            notify(s, (String) d.get("cyhid"), "04", d, r.user);
            return ok("打赏成功");
        });
        s.token("/comm/checkZfcsDtds", r -> {
            String refusal = refusal(s, r);
            return refusal != null ? fail(refusal)
                    : WalletApi.payInit(s, r, r.s("szqd"), "01", new BigDecimal(r.s("je")), "dtbh", r.s("dtbh"));
        });
        s.token("/jbxx/addJbxx", r -> {
            boolean known = false;
            for (JsonElement type : refData("reportTypes").getAsJsonArray()) {
                known |= type.getAsJsonObject().get("id").getAsString().equals(r.s("jblx"));
            }
            if (!known) {
                return fail("请选择举报类型");
            }
            if (r.s("jbnr").trim().isEmpty()) {
                return fail("请输入举报内容");
            }
            boolean found = "02".equals(r.s("ywlx")) ? s.find("dynamics", "id", r.s("ywbh")) != null : s.user(r.s("bjbrid")) != null;
            if (!found) {
                return fail("举报对象不存在");
            }
            s.table("reports").add(row("id", s.newId(), "cyhid", r.user.get("cyhid"), "dxlx", r.s("dxlx"),
                    "bjbrid", r.s("bjbrid"), "jblx", r.s("jblx"), "jbnr", r.s("jbnr"), "ywlx", r.s("ywlx"),
                    "ywbh", r.s("ywbh"), "fjxxList", attachments(r.json), "createtime", StandInServer.now()));
            return ok("举报成功");
        });
    }

    /** Dyn: a dynamics row as the feeds show it to viewer (null = not logged in), author fields live from users. */
    public static Map<String, Object> feedRow(StandInServer s, Map<String, Object> d, Map<String, Object> viewer) {
        Map<String, Object> author = s.user((String) d.get("cyhid"));
        List<Map<String, Object>> ppList = new ArrayList<>();
        for (Map<String, Object> car : FriendApi.cars(s, author)) {
            Object info = MineApi.carView(car).get("ppInfo");
            if (info instanceof Map) {
                Map<?, ?> pp = (Map<?, ?>) info;
                ppList.add(row("mc", pp.get("mc"), "pptp", pp.get("pptp")));
            }
        }
        List<?> likers = (List<?>) d.get("likers");
        List<?> fjxxList = (List<?>) d.get("fjxxList");
        return row("id", d.get("id"), "cyhid", d.get("cyhid"), "cync", author.get("hync"), "cytx", author.get("hytx"),
                "sfcz", author.get("sfcz"), "hydj", author.get("hydj"), "createtime", d.get("createtime"),
                "dtnr", d.get("dtnr"), "gclx", d.get("gclx"), "gclxDesc", typeName((String) d.get("gclx")),
                "dzs", likers.size(), "pls", d.get("pls"), "dsze", d.get("dsze"),
                "sfdz", viewer != null && likers.contains(viewer.get("cyhid")) ? "1" : "0",
                "sfbhfj", fjxxList.isEmpty() ? "0" : "1", "ppList", ppList, "fjxxList", fjxxList,
                "jlbid", d.get("jlbid"), "dwmc", d.get("dwmc"), "dwzb", d.get("dwzb"));
    }

    /** why this reward can't be given, whatever pays it; null when it can */
    private static String refusal(StandInServer s, StandInServer.Req r) {
        if (s.find("dynamics", "id", r.s("dtbh")) == null) {
            return "动态不存在";
        }
        try {
            BigDecimal je = new BigDecimal(r.s("je"));
            return je.signum() <= 0 || je.scale() > 2 ? "打赏金额有误" : null;
        } catch (NumberFormatException e) {
            return "打赏金额有误";
        }
    }

    /** feed rows of the dynamics that pass the filter, newest first */
    private static List<Map<String, Object>> feed(StandInServer s, Map<String, Object> viewer, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : s.table("dynamics")) {
            if (filter.test(d)) {
                list.add(feedRow(s, d, viewer));
            }
        }
        return list;
    }

    /** stores a dynamic of the caller from {dtnr, sftbjlb?, dwzb?, dwmc?, fjxxs} */
    private static Object post(StandInServer s, StandInServer.Req r, String jlbid, String gclx) {
        if (r.s("dtnr").trim().isEmpty()) {
            return fail("请填写内容");
        }
        s.table("dynamics").add(0, row("id", s.newId(), "cyhid", r.user.get("cyhid"), "dtnr", r.s("dtnr"),
                "gclx", gclx, "jlbid", jlbid, "sftbjlb", "1".equals(r.s("sftbjlb")) ? "1" : "0",
                "dwmc", r.s("dwmc"), "dwzb", r.s("dwzb"), "createtime", StandInServer.now(),
                "fjxxList", attachments(r.json), "likers", new ArrayList<Object>(), "pls", 0, "dsze", "0.00"));
        return ok("发布成功");
    }

    /** Att rows from the request's fjxxs: an image shows its file, a video its cover (spfm) and plays the file */
    private static List<Map<String, Object>> attachments(JsonObject json) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (json != null && json.has("fjxxs") && json.get("fjxxs").isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray("fjxxs")) {
                JsonObject a = e.getAsJsonObject();
                String fjlx = "02".equals(text(a, "fjlx")) ? "02" : "01";
                String file = fileUrl(text(a, "tpdz"));
                list.add(row("fjlx", fjlx, "tpdz", "02".equals(fjlx) ? fileUrl(text(a, "spfm")) : file, "ystpdz", file,
                        "dx", text(a, "dx"), "gs", text(a, "gs"), "ljm", text(a, "ljm"), "sx", text(a, "sx")));
            }
        }
        return list;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** the square type's name (xswz), "" when there is no such type */
    private static String typeName(String gclx) {
        for (JsonElement type : refData("squareTypes").getAsJsonArray()) {
            if (type.getAsJsonObject().get("id").getAsString().equals(gclx)) {
                return type.getAsJsonObject().get("xswz").getAsString();
            }
        }
        return "";
    }

    private static Map<String, Object> withOwner(Map<String, Object> owner, Map<String, Object> pageObj) {
        return row("hync", owner.get("hync"), "hytx", owner.get("hytx"), "bjq", owner.get("bjq"), "pageObj", pageObj);
    }

    private static boolean isMember(StandInServer s, String jlbid, Map<String, Object> user) {
        return user != null && ClubApi.membership(s, jlbid, user.get("cyhid")) != null;
    }

    @SuppressWarnings("unchecked")
    private static Object like(StandInServer s, StandInServer.Req r, boolean like) {
        Map<String, Object> d = s.find("dynamics", "id", r.s("dtbh"));
        if (d == null) {
            return fail("动态不存在");
        }
        List<Object> likers = (List<Object>) d.get("likers");
        Object me = r.user.get("cyhid");
        if (like && !likers.contains(me)) {
            likers.add(me);
            notify(s, (String) d.get("cyhid"), "01", d, r.user);
        } else if (!like) {
            likers.remove(me);
        }
        return ok(like ? "点赞成功" : "取消点赞成功");
    }

    /** a post notice to a member about the actor's action, not for the member's own actions */
    private static void notify(StandInServer s, String to, String tzlx, Map<String, Object> d, Map<String, Object> actor) {
        if (!to.equals(actor.get("cyhid"))) {
            s.notice(to, tzlx, (String) d.get("id"), (String) d.get("dtnr"), actor);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(Map<String, Object> comment) {
        return (List<Map<String, Object>>) comment.get("replies");
    }

    /** a comment with its replies; kyhf: the viewer may reply to what others wrote */
    private static Map<String, Object> commentRow(StandInServer s, Map<String, Object> c, Map<String, Object> viewer) {
        Map<String, Object> author = s.user((String) c.get("cyhid"));
        List<Map<String, Object>> hfplList = new ArrayList<>();
        for (Map<String, Object> reply : replies(c)) {
            Map<String, Object> from = s.user((String) reply.get("cyhid"));
            Map<String, Object> to = s.user((String) reply.get("bhfcyhid"));
            hfplList.add(row("id", reply.get("id"), "hync", from.get("hync"), "hfnr", reply.get("hfnr"),
                    "bhfhync", to.get("hync"), "sfcz", from.get("sfcz"), "bhfsfcz", to.get("sfcz"),
                    "kyhf", !viewer.get("cyhid").equals(reply.get("cyhid"))));
        }
        return row("plid", c.get("plid"), "cyhid", c.get("cyhid"), "hync", author.get("hync"), "hytx", author.get("hytx"),
                "sfcz", author.get("sfcz"), "hydj", author.get("hydj"), "plsj", c.get("plsj"), "xwnr", c.get("xwnr"),
                "plhfs", String.valueOf(hfplList.size()), "hfplList", hfplList,
                "kyhf", !viewer.get("cyhid").equals(c.get("cyhid")));
    }
}
