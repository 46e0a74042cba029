// Stand-in backend for the app's server: clubs (create, detail, join requests and their review, leave, members and admins, my clubs).
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.fileUrl;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.pick;
import static standin.StandInServer.refData;
import static standin.StandInServer.row;

/**
 * Clubs live in table "clubs", each member's role ("01" owner, "02" admin, "03" member) in "clubMembers", join
 * requests in "clubApplications" (sqxxid, jlbid, cyhid, sqxx, yzjg "" pending / "01" agreed / "02" refused).
 * The club id is also the IM group id; lists give ClubRows ({@link HomeApi#clubRow}).
 */
public class ClubApi implements StandInServer.Area {

    @Override
    public void register(final StandInServer s) {
        s.token("/jlbxx/jlbbqList", r -> data(refData("clubLabels")));
        s.token("/jlbxx/cjJlb", r -> create(s, r));
        s.token("/jlbxx/jlbxq", r -> {
            Map<String, Object> club = s.find("clubs", "jlbid", r.s("jlbid"));
            return club == null ? fail("俱乐部不存在") : data(detail(s, club, r.user));
        });
        s.token("/jlbxx/jrjlb", r -> {
            Map<String, Object> club = s.find("clubs", "jlbid", r.s("jlbid"));
            if (club == null) {
                return fail("俱乐部不存在");
            }
            if (!role(s, club, r.user.get("cyhid")).isEmpty()) {
                return fail("您已是该俱乐部成员");
            }
            if (r.s("sqxx").trim().isEmpty()) {
                return fail("内容不能为空");
            }
            for (Map<String, Object> a : s.table("clubApplications")) {
                if (a.get("jlbid").equals(club.get("jlbid")) && a.get("cyhid").equals(r.user.get("cyhid")) && "".equals(a.get("yzjg"))) {
                    return fail("您已申请加入该俱乐部，请耐心等待");
                }
            }
            s.table("clubApplications").add(0, row("sqxxid", s.newId(), "jlbid", club.get("jlbid"), "cyhid", r.user.get("cyhid"),
                    "sqxx", r.s("sqxx").trim(), "yzjg", "", "createtime", now()));
            for (Map<String, Object> m : members(s, club, "01", "02")) {
                s.notice((String) m.get("cyhid"), "09", (String) club.get("jlbid"), (String) club.get("jlbmc"), r.user);
            }
            return ok("发送成功");
        });
        s.token("/jlbxx/getJlbsqzt", r -> {
            for (Map<String, Object> a : s.table("clubApplications")) {
                if (a.get("cyhid").equals(r.s("sqrid")) && a.get("jlbid").equals(r.s("ywid"))) {
                    return data(pick(a, "sqxxid", "yzjg", "sqxx", "jlbid"));
                }
            }
            return ok("没有申请记录");
        });
        s.token("/jlbxx/shSqxx", r -> {
            Map<String, Object> a = s.find("clubApplications", "sqxxid", r.s("id"));
            Map<String, Object> club = a == null ? null : s.find("clubs", "jlbid", a.get("jlbid"));
            if (club == null) {
                return fail("申请不存在");
            }
            if (!role(s, club, r.user.get("cyhid")).matches("0[12]")) {
                return fail("您没有审核权限");
            }
            if (!"".equals(a.get("yzjg"))) {
                return fail("该申请已处理");
            }
            if (!r.s("yzjg").matches("0[12]")) {
                return fail("审核结果不正确");
            }
            a.put("yzjg", r.s("yzjg"));
            String applicant = (String) a.get("cyhid");
            if ("01".equals(r.s("yzjg")) && role(s, club, applicant).isEmpty()) {
                s.table("clubMembers").add(row("jlbid", club.get("jlbid"), "cyhid", applicant, "js", "03", "createtime", now()));
            }
            s.notice(applicant, "01".equals(r.s("yzjg")) ? "10" : "11", (String) club.get("jlbid"), (String) club.get("jlbmc"), r.user)
                    .put("fqrbh", applicant);
            return ok();
        });
        s.token("/jlbxx/tcjlb", r -> {
            Map<String, Object> club = s.find("clubs", "jlbid", r.s("jlbid"));
            String js = club == null ? "" : role(s, club, r.user.get("cyhid"));
            if (js.isEmpty()) {
                return fail("您不是该俱乐部成员");
            }
            if ("01".equals(js)) {
                return fail("抱歉，您无法退出该俱乐部");
            }
            s.table("clubMembers").remove(membership(s, club.get("jlbid"), r.user.get("cyhid")));
            return ok("退出成功");
        });
        s.token("/jlbxx/jlbGlyList", r -> {
            Map<String, Object> club = memberClub(s, r);
            if (club == null) {
                return fail("您不是该俱乐部成员");
            }
            List<Object> list = views(s, members(s, club, "01"));
            list.addAll(views(s, members(s, club, "02")));
            return data(row("list", list, "rs", String.valueOf(list.size())));
        });
        s.token("/jlbxx/jlbcyPageList", r -> {
            Map<String, Object> club = memberClub(s, r);
            return club == null ? fail("您不是该俱乐部成员") : page(views(s, members(s, club, "03")), r);
        });
        s.token("/jlbxx/searchJlbhyByNc", r -> {
            Map<String, Object> club = memberClub(s, r);
            if (club == null) {
                return fail("您不是该俱乐部成员");
            }
            List<Object> found = new ArrayList<>();
            for (Object v : views(s, members(s, club, "01", "02", "03"))) {
                if (String.valueOf(((Map<?, ?>) v).get("cync")).contains(r.s("cync"))) {
                    found.add(v);
                }
            }
            return page(found, r);
        });
        s.token("/jlbxx/szgly", r -> setRole(s, r, "03", "02"));
        s.token("/jlbxx/qxgly", r -> setRole(s, r, "02", "03"));
        s.token("/jlbxx/ycjlbcy", r -> {
            Map<String, Object> club = s.find("clubs", "jlbid", r.s("jlbid"));
            String mine = club == null ? "" : role(s, club, r.user.get("cyhid"));
            Map<String, Object> m = club == null ? null : membership(s, club.get("jlbid"), r.s("cyhid"));
            if (m == null) {
                return fail("该成员不在俱乐部中");
            }
            boolean allowed = "01".equals(mine) ? !"01".equals(m.get("js")) : "02".equals(mine) && "03".equals(m.get("js"));
            if (!allowed) {
                return fail("您没有权限");
            }
            s.table("clubMembers").remove(m);
            return ok();
        });
        s.token("/jlbxx/getJlbListByCyhid", r -> data(clubsOf(s, r.user.get("cyhid"), "01", "02", "03")));
        s.token("/jlbxx/wjrdJlbPageList", r -> page(clubsOf(s, r.user.get("cyhid"), "02", "03"), r));
        s.token("/jlbxx/wcjdJlbPageList", r -> page(clubsOf(s, r.user.get("cyhid"), "01"), r));
        s.token("/hytxl/jrdJlbPageList", r -> page(clubsOf(s, r.s("cyhid"), "01", "02", "03"), r));
    }

    /** /jlbxx/cjJlb: {jlbtx{tpdz..}, ppid, jlbmc, bqid "1,5", ssp/sss/ssq codes, dw?, jlbjs, jlbtype? "1"|"2"} */
    private static Object create(StandInServer s, StandInServer.Req r) {
        String type = r.s("jlbtype").isEmpty() ? "0" : r.s("jlbtype");
        if (!type.matches("[012]")) {
            return fail("俱乐部类型不正确");
        }
        if (!"0".equals(type) && !"1".equals(r.user.get("yearhy"))) {
            return fail("抱歉，您不是年会员");
        }
        JsonObject cover = r.json != null && r.json.has("jlbtx") && r.json.get("jlbtx").isJsonObject() ? r.json.getAsJsonObject("jlbtx") : null;
        if (cover == null || !cover.has("tpdz") || cover.get("tpdz").getAsString().isEmpty()) {
            return fail("请上传俱乐部封面");
        }
        JsonObject brand = MineApi.find(refData("brands"), "id", r.s("ppid"));
        String[] labels = r.s("bqid").split(",");
        if (r.s("jlbmc").trim().isEmpty() || r.s("jlbjs").trim().isEmpty() || brand == null || labels.length > 3) {
            return fail("请完善俱乐部信息");
        }
        for (String id : labels) {
            if (MineApi.find(refData("clubLabels"), "id", id) == null) {
                return fail("请选择俱乐部标签");
            }
        }
        String jlbid = s.newId();
        Map<String, Object> club = row("jlbid", jlbid, "jlbmc", r.s("jlbmc").trim(), "jlbtx", fileUrl(cover.get("tpdz").getAsString()),
                "jlbh", jlbid, "ppid", r.s("ppid"), "ppmc", brand.get("mc").getAsString(), "xhbh", "", "jlbtype", type,
                "jlbjs", r.s("jlbjs"), "bqid", r.s("bqid"), "dw", r.s("dw"), "cjr", r.user.get("cyhid"), "createtime", now());
        for (String key : new String[]{"ssp", "sss", "ssq"}) {
            JsonObject area = MineApi.find(refData("cityTree"), "code", r.s(key));
            club.put(key, r.s(key));
            club.put(key + "Desc", area == null ? "" : area.get("codedesc").getAsString());
        }
        s.table("clubs").add(0, club);
        s.table("clubMembers").add(row("jlbid", jlbid, "cyhid", r.user.get("cyhid"), "js", "01", "createtime", now()));
        return ok("创建成功");
    }

    /** ClubDetailBean data as the viewer sees it */
    private static Map<String, Object> detail(StandInServer s, Map<String, Object> club, Map<String, Object> viewer) {
        Map<String, Object> d = HomeApi.clubRow(s, club);
        String mine = role(s, club, viewer.get("cyhid"));
        d.put("jlbrs", String.valueOf(d.get("jlbrs")));
        d.put("jlbjs", club.get("jlbjs"));
        d.put("createtime", club.get("createtime"));
        d.put("cjr", club.get("cjr"));
        d.put("sfjr", mine.isEmpty() ? "0" : "1");
        d.put("wdjs", mine);
        for (Map<String, Object> dyn : s.table("dynamics")) {
            if (club.get("jlbid").equals(dyn.get("jlbid"))) {
                List<?> fjxx = (List<?>) dyn.get("fjxxList");
                d.put("jlbdt", row("dtbh", dyn.get("id"), "dtnr", dyn.get("dtnr"), "sfbhfj", fjxx.isEmpty() ? "0" : "1", "fjxxList", fjxx));
                break;
            }
        }
        List<Object> cys = new ArrayList<>();
        for (Map<String, Object> m : members(s, club, "01", "02", "03")) {
            Map<String, Object> u = s.user((String) m.get("cyhid"));
            if (cys.size() < 3) {
                cys.add(row("cyhid", u.get("cyhid"), "cync", u.get("hync"), "cytx", u.get("hytx")));
            }
            if ("01".equals(m.get("js"))) {
                d.put("qz", row("cyhid", u.get("cyhid"), "cync", u.get("hync"), "cytx", u.get("hytx"), "pptp", "",
                        "jlbid", Long.parseLong((String) club.get("jlbid")), "js", "01", "jsDesc", "群主"));
            }
        }
        d.put("cys", cys);
        List<Object> bqList = new ArrayList<>();
        for (String id : String.valueOf(club.get("bqid")).split(",")) {
            JsonObject label = MineApi.find(refData("clubLabels"), "id", id);
            if (label != null) {
                bqList.add(row("id", id, "bqmc", label.get("bqmc").getAsString()));
            }
        }
        d.put("bqList", bqList);
        return d;
    }

    /** ClubRows of the clubs in which the member holds one of the roles, newest club first */
    private static List<Object> clubsOf(StandInServer s, Object cyhid, String... roles) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> club : s.table("clubs")) {
            if (Arrays.asList(roles).contains(role(s, club, cyhid))) {
                list.add(HomeApi.clubRow(s, club));
            }
        }
        return list;
    }

    /** the club of r's jlbid if the caller is its member, else null */
    private static Map<String, Object> memberClub(StandInServer s, StandInServer.Req r) {
        Map<String, Object> club = s.find("clubs", "jlbid", r.s("jlbid"));
        return club == null || role(s, club, r.user.get("cyhid")).isEmpty() ? null : club;
    }

    /** the owner turns member r.cyhid of role from into role to */
    private static Object setRole(StandInServer s, StandInServer.Req r, String from, String to) {
        Map<String, Object> club = s.find("clubs", "jlbid", r.s("jlbid"));
        if (club == null || !"01".equals(role(s, club, r.user.get("cyhid")))) {
            return fail("只有群主可以设置管理员");
        }
        Map<String, Object> m = membership(s, club.get("jlbid"), r.s("cyhid"));
        if (m == null || !from.equals(m.get("js"))) {
            return fail("该成员不能执行此操作");
        }
        m.put("js", to);
        return ok();
    }

    /** the membership row of the member in the club jlbid, or null */
    static Map<String, Object> membership(StandInServer s, Object jlbid, Object cyhid) {
        for (Map<String, Object> m : s.table("clubMembers")) {
            if (m.get("jlbid").equals(jlbid) && m.get("cyhid").equals(cyhid)) {
                return m;
            }
        }
        return null;
    }

    /** the member's role in the club, "" when not a member */
    private static String role(StandInServer s, Map<String, Object> club, Object cyhid) {
        Map<String, Object> m = membership(s, club.get("jlbid"), cyhid);
        return m == null ? "" : (String) m.get("js");
    }

    /** the club's membership rows of these roles, in joining order */
    private static List<Map<String, Object>> members(StandInServer s, Map<String, Object> club, String... roles) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : s.table("clubMembers")) {
            if (m.get("jlbid").equals(club.get("jlbid")) && Arrays.asList(roles).contains(m.get("js"))) {
                list.add(m);
            }
        }
        return list;
    }

    /** member rows as the member lists show them: cyhid, cync, cytx, js, sfcz, hydj */
    private static List<Object> views(StandInServer s, List<Map<String, Object>> memberships) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : memberships) {
            Map<String, Object> u = s.user((String) m.get("cyhid"));
            list.add(row("cyhid", u.get("cyhid"), "cync", u.get("hync"), "cytx", u.get("hytx"), "js", m.get("js"),
                    "sfcz", u.get("sfcz"), "hydj", u.get("hydj")));
        }
        return list;
    }
}
