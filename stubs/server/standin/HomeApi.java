// Stand-in backend for the app's server: home (ads, recommendations, search, follow), IM token, areas and car catalogue.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.mini;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.refData;
import static standin.StandInServer.row;

/**
 * Reference data (standin/data): ads.json (by place xswz: 01 splash, 02 home, 03 square; each links to its page
 * /view/ggxx/ggxx.html?id=), cityTree.json (provinces > cities > districts; the city list is its cities),
 * brands.json, models.json. Follows: table "follows" (cyhid follows gzcyhid), counted into users.gzs/fss.
 */
public class HomeApi implements StandInServer.Area {

    @Override
    public void register(final StandInServer s) {
        s.on("/ggxx/list", r -> {
            List<JsonObject> ads = new ArrayList<>();
            for (JsonElement e : refData("ads").getAsJsonArray()) {
                if (r.s("xswz").equals(e.getAsJsonObject().get("xswz").getAsString())) {
                    ads.add(e.getAsJsonObject());
                }
            }
            ads.sort(Comparator.comparingInt(a -> a.get("xssx").getAsInt()));
            return page(ads, r);
        });
        s.on("/view/ggxx/ggxx.html", r -> {
            r.header("Content-Type", "text/html;charset=utf-8");
            for (JsonElement e : refData("ads").getAsJsonArray()) {
                JsonObject ad = e.getAsJsonObject();
                if (r.s("id").equals(ad.get("id").getAsString())) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + ad.get("ggmc").getAsString() + "</title></head><body><h1>"
                            + ad.get("ggmc").getAsString() + "</h1><p>" + ad.get("ggnr").getAsString() + "</p></body></html>";
                }
            }
            return "<html><head><meta charset=\"utf-8\"></head><body><p>广告已下线</p></body></html>";
        });
        // placeholder art for ads and brand logos: a square of the colour ys (RRGGBB)
        s.on("/view/tp.png", r -> {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(Integer.parseInt(r.s("ys").matches("[0-9A-Fa-f]{6}") ? r.s("ys") : "9E9E9E", 16)));
            g.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            r.header("Content-Type", "image/png");
            return png.toByteArray();
        });
        // the local IM takes the text before '@' as the user id
        s.token("/login/getRytoken", r -> data(r.user.get("cyhid") + "@" + UUID.randomUUID().toString().replace("-", "")));

        s.on("/comm/getCityTreeList", r -> tree(refData("cityTree").getAsJsonArray(), "", "", 1));
        s.on("/comm/getCityList", r -> {
            List<Object> cities = new ArrayList<>();
            for (JsonElement province : refData("cityTree").getAsJsonArray()) {
                for (JsonElement city : province.getAsJsonObject().getAsJsonArray("subAreas")) {
                    cities.add(row("code", city.getAsJsonObject().get("code").getAsString(),
                            "codedesc", city.getAsJsonObject().get("codedesc").getAsString()));
                }
            }
            return cities;
        });
        s.on("/comm/listAllpp", r -> data(refData("brands")));
        s.on("/comm/listAllxh", r -> {
            List<Object> models = new ArrayList<>();
            for (JsonElement e : refData("models").getAsJsonArray()) {
                if (r.s("id").equals(e.getAsJsonObject().get("ppid").getAsString())) {
                    models.add(row("id", e.getAsJsonObject().get("id").getAsString(), "mc", e.getAsJsonObject().get("mc").getAsString()));
                }
            }
            return models.isEmpty() ? fail("该品牌暂无车型") : data(models);
        });

        // recommended: clubs with the most members first; paying members first, then by followers
        s.on("/jlbxx/tjjlbPageList", r -> {
            List<Map<String, Object>> clubs = new ArrayList<>();
            for (Map<String, Object> club : s.table("clubs")) {
                clubs.add(clubRow(s, club));
            }
            clubs.sort(Comparator.comparingInt(c -> -(int) c.get("jlbrs")));
            return page(clubs, r);
        });
        s.on("/hyxx/hyxxTjPageList", r -> {
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> u : s.table("users")) {
                if (u != r.user) {
                    members.add(mini(u));
                }
            }
            members.sort(Comparator.comparing((Map<String, Object> m) -> !"1".equals(m.get("sfcz")))
                    .thenComparingInt(m -> -Integer.parseInt(String.valueOf(s.user((String) m.get("cyhid")).get("fss")))));
            return page(members, r);
        });
        // the home search always sends sss/ssq "苏州市"; it is not taken as a filter
        s.on("/hyxx/hyxxPageList", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> u : s.table("users")) {
                if (u != r.user && (r.s("condition").isEmpty() || r.s("condition").equals(u.get("cyhid"))
                        || String.valueOf(u.get("hync")).contains(r.s("condition")))) {
                    Map<String, Object> m = mini(u);
                    m.put("pptpList", FriendApi.logos(s, u));
                    found.add(m);
                }
            }
            return page(found, r);
        });
        s.on("/jlbxx/jlbPageList", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> club : s.table("clubs")) {
                if (String.valueOf(club.get("jlbmc")).contains(r.s("jlbmc"))
                        && matches(r, club, "sspDesc") && matches(r, club, "sssDesc") && matches(r, club, "ssqDesc")
                        && matches(r, club, "jlbtype") && (r.s("ppids").isEmpty() || r.s("ppids").equals(club.get("ppid")))) {
                    found.add(clubRow(s, club));
                }
            }
            return page(found, r);
        });

        s.token("/hyxx/hygz", r -> {
            Map<String, Object> followed = s.user(r.s("cyhid"));
            if (followed == null) {
                return fail("用户不存在");
            }
            if (followed == r.user) {
                return fail("不能关注自己");
            }
            if (!FriendApi.follows(s, r.user, followed)) {
                s.table("follows").add(row("cyhid", r.user.get("cyhid"), "gzcyhid", followed.get("cyhid"), "createtime", now()));
            }
            count(s, r.user, followed);
            return ok("关注成功");
        });
        s.token("/hyxx/qxhygz", r -> {
            Map<String, Object> followed = s.user(r.s("cyhid"));
            if (followed == null) {
                return fail("用户不存在");
            }
            s.table("follows").removeIf(f -> r.user.get("cyhid").equals(f.get("cyhid")) && followed.get("cyhid").equals(f.get("gzcyhid")));
            count(s, r.user, followed);
            return ok("已取消关注");
        });
    }

    /** an area filter given as a name (or a club type) must equal the club's; empty means any */
    private static boolean matches(StandInServer.Req r, Map<String, Object> club, String key) {
        return r.s(key).isEmpty() || r.s(key).equals(club.get(key));
    }

    /** ClubRow of a clubs row, with its member count jlbrs */
    public static Map<String, Object> clubRow(StandInServer s, Map<String, Object> club) {
        Map<String, Object> m = row();
        for (String key : new String[]{"jlbid", "jlbmc", "jlbtx", "jlbh", "ppid", "ppmc", "xhbh", "jlbtype", "sspDesc", "sssDesc", "ssqDesc"}) {
            m.put(key, club.get(key) == null ? "" : club.get(key));
        }
        m.put("jlbrs", (int) s.table("clubMembers").stream().filter(c -> club.get("jlbid").equals(c.get("jlbid"))).count());
        return m;
    }

    /** keeps gzs (following) of the follower and fss (followers) of the followed in step with the follows table */
    private static void count(StandInServer s, Map<String, Object> follower, Map<String, Object> followed) {
        follower.put("gzs", String.valueOf(s.table("follows").stream().filter(f -> follower.get("cyhid").equals(f.get("cyhid"))).count()));
        followed.put("fss", String.valueOf(s.table("follows").stream().filter(f -> followed.get("cyhid").equals(f.get("gzcyhid"))).count()));
    }

    /** the area tree in the reply's shape: every node with its class, level, order, parent and path */
    private static List<Object> tree(JsonArray nodes, String parentid, String path, int level) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject n = nodes.get(i).getAsJsonObject();
            String code = n.get("code").getAsString();
            list.add(row("code", code, "codedesc", n.get("codedesc").getAsString(), "codeclass", "area", "codeclassdesc", "行政区划",
                    "codelevel", String.valueOf(level), "displayorder", String.valueOf(i + 1), "parentid", parentid,
                    "treepath", path + code, "subAreas", n.has("subAreas") ? tree(n.getAsJsonArray("subAreas"), code, path + code + ",", level + 1) : null));
        }
        return list;
    }
}
