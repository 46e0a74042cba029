// Stand-in backend for the app's server: my profile (read, edit, industries, birthday) and my cars (list, add, edit, H5 car page).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.fileUrl;
import static standin.StandInServer.ok;
import static standin.StandInServer.row;

/**
 * Profile edits change the users row itself, so every area shows them: area codes are kept with their
 * names from the city tree, the industry id with its name, images as display URLs. Cars (table "cars")
 * keep bare file names and brand/model ids; {@link #carView} turns a row into the app's Car record.
 */
public class MineApi implements StandInServer.Area {
    private static final String[] PROFILE = {"cyhid", "hync", "hytx", "bjq", "xb", "nl", "xz", "sr", "hy", "hyDesc",
            "zw", "ah", "ssp", "sss", "ssq", "sspDesc", "sssDesc", "ssqDesc"};
    private static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** the day of each month (Jan..Dec) on which the sign of SIGNS[month] begins */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** the shell area's reference data: city tree, car brands, car models */
    private static final String CITY_TREE = "cityTree", BRANDS = "brands", MODELS = "models";
    private static final String[] CAR_FIELDS = {"cltpdz", "pp", "xh", "ys", "pl", "bsx", "gcsj", "cph", "clzmz", "xsz"};

    @Override
    public void register(final StandInServer s) {
        s.token("/hyxx/hqGrzl", r -> data(StandInServer.pick(r.user, PROFILE)));
        s.token("/hyxx/gxGrzl", r -> {
            Map<String, Object> u = r.user;
            for (String key : new String[]{"hync", "nl", "xz", "zw", "ah", "sr"}) {
                if (r.has(key)) {
                    u.put(key, r.s(key));
                }
            }
            if (r.has("xb")) {
                if (!r.s("xb").matches("[012]")) {
                    return fail("性别不正确");
                }
                u.put("xb", r.s("xb"));
            }
            if (r.has("nl") && u.containsKey("srjx")) {
                u.put("sr", u.remove("srjx"));
            }
            if (r.has("hy")) {
                JsonObject industry = find(StandInServer.refData("industries"), "id", r.s("hy"));
                if (industry == null) {
                    return fail("行业不存在");
                }
                u.put("hy", r.s("hy"));
                u.put("hyDesc", industry.get("hymc").getAsString());
            }
            for (String key : new String[]{"ssp", "sss", "ssq"}) {
                if (r.has(key)) {
                    JsonObject area = find(StandInServer.refData(CITY_TREE), "code", r.s(key));
                    u.put(key, area == null ? "" : r.s(key));
                    u.put(key + "Desc", area == null ? "" : area.get("codedesc").getAsString());
                }
            }
            for (String key : new String[]{"hytx", "bjq"}) {
                if (r.json != null && r.json.has(key) && r.json.get(key).isJsonObject()) {
                    u.put(key, fileUrl(r.json.getAsJsonObject(key).get("tpdz").getAsString()));
                }
            }
            return ok("保存成功");
        });
        s.token("/hyxx/dyjHyxxList", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : StandInServer.refData("industries").getAsJsonArray()) {
                list.add(row("id", e.getAsJsonObject().get("id").getAsString(), "hymc", e.getAsJsonObject().get("hymc").getAsString()));
            }
            return data(list);
        });
        s.token("/hyxx/dejHyxxList", r -> {
            JsonObject parent = find(StandInServer.refData("industries"), "id", r.s("id"));
            return parent == null || !parent.has("children") ? fail("行业不存在") : data(parent.get("children"));
        });
        s.token("/hyxx/srjx", r -> {
            LocalDate birthday;
            try {
                birthday = LocalDate.parse(r.s("sr"));
            } catch (DateTimeParseException e) {
                return fail("出生日期不正确");
            }
            if (birthday.isAfter(LocalDate.now())) {
                return fail("出生日期不正确");
            }
            int m = birthday.getMonthValue() - 1;
            String sign = SIGNS[birthday.getDayOfMonth() >= SIGN_START[m] ? m : (m + 11) % 12];
            // the screen saves only {nl, xz} next; the birthday is kept until then
            r.user.put("srjx", r.s("sr"));
            return data(row("nl", String.valueOf(Period.between(birthday, LocalDate.now()).getYears()), "xz", sign));
        });

        s.token("/carrzxx/listcar", r -> StandInServer.page(cars(s, r.user.get("cyhid")), r));
        s.token("/carrzxx/getonecar", r -> {
            Map<String, Object> car = s.find("cars", "id", r.s("id"));
            return car == null || !car.get("cyhid").equals(r.user.get("cyhid")) ? fail("车辆不存在") : data(carView(car));
        });
        s.token("/carrzxx/insertcar", r -> {
            String missing = missing(r);
            if (missing != null) {
                return fail(missing);
            }
            Map<String, Object> car = row("id", s.newId(), "cyhid", r.user.get("cyhid"));
            store(r, car);
            car.putAll(row("rzzt", "2", "rzjg", "", "acms", "", "acnc", "", "createtime", StandInServer.now()));
            s.table("cars").add(0, car);
            return ok("提交成功");
        });
        s.token("/carrzxx/updatecar", r -> {
            Map<String, Object> car = s.find("cars", "id", r.s("id"));
            if (car == null || !car.get("cyhid").equals(r.user.get("cyhid"))) {
                return fail("车辆不存在");
            }
            String missing = missing(r);
            if (missing != null) {
                return fail(missing);
            }
            store(r, car);
            car.put("rzzt", "2");
            return ok("提交成功");
        });
        s.on("/view/acxx/acxx.html", r -> {
            r.header("Content-Type", "text/html;charset=utf-8");
            Map<String, Object> car = s.find("cars", "id", r.s("id"));
            return car == null ? page("爱车详情", "<p>车辆不存在</p>") : carPage(carView(car));
        });
    }

    /** the first unknown brand/model or empty required field, as the app words it; null when complete */
    private static String missing(StandInServer.Req r) {
        if (r.s("cltpdz").isEmpty()) {
            return "请上传车辆图片";
        }
        if (find(StandInServer.refData(BRANDS), "id", r.s("pp")) == null) {
            return "请选择车辆品牌";
        }
        JsonObject model = find(StandInServer.refData(MODELS), "id", r.s("xh"));
        if (model == null || !model.get("ppid").getAsString().equals(r.s("pp"))) {
            return "请选择车辆型号";
        }
        if (r.s("ys").isEmpty()) {
            return "请填写车辆颜色";
        }
        if (r.s("pl").isEmpty()) {
            return "请填写车辆排量";
        }
        if (!r.s("bsx").matches("0[123]")) {
            return "请选择车辆换挡";
        }
        return r.s("gcsj").isEmpty() ? "请填写车辆认购时间" : null;
    }

    /** keeps the request's car fields, file references as bare stored names */
    private static void store(StandInServer.Req r, Map<String, Object> car) {
        for (String key : CAR_FIELDS) {
            car.put(key, r.s(key));
        }
        List<String> names = new ArrayList<>();
        for (String ref : r.s("cltpdz").split(",")) {
            if (!ref.trim().isEmpty()) {
                names.add(StandInServer.fileName(ref.trim()));
            }
        }
        car.put("cltpdz", String.join(",", names));
        car.put("clzmz", StandInServer.fileName(r.s("clzmz")));
        car.put("xsz", StandInServer.fileName(r.s("xsz")));
    }

    /** the member's cars, newest first */
    public static List<Object> cars(StandInServer s, Object cyhid) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> car : s.rows("cars", "cyhid", cyhid)) {
            list.add(carView(car));
        }
        return list;
    }

    /** a cars row as the app's Car record: full photo URLs, ppInfo/xhInfo from the catalogue (sx = the id) */
    public static Map<String, Object> carView(Map<String, Object> car) {
        Map<String, Object> v = new LinkedHashMap<>(car);
        List<String> urls = new ArrayList<>();
        for (String name : String.valueOf(car.get("cltpdz")).split(",")) {
            if (!name.isEmpty()) {
                urls.add(fileUrl(name));
            }
        }
        v.put("cltpdz", String.join(",", urls));
        v.put("clzmz", fileUrl((String) car.get("clzmz")));
        v.put("xsz", fileUrl((String) car.get("xsz")));
        v.put("ppInfo", info(find(StandInServer.refData(BRANDS), "id", car.get("pp")), ""));
        v.put("xhInfo", info(find(StandInServer.refData(MODELS), "id", car.get("xh")), (String) car.get("pp")));
        return v;
    }

    private static Map<String, Object> info(JsonObject item, String parent) {
        if (item == null) {
            return null;
        }
        String pptp = item.has("pptp") ? item.get("pptp").getAsString() : "";
        return row("mc", item.get("mc").getAsString(), "pptp", pptp, "sx", item.get("id").getAsString(),
                "parentid", parent, "zt", "1", "czrmc", "");
    }

    /** the first object anywhere in the tree whose value under key has this text, or null */
    static JsonObject find(JsonElement tree, String key, Object value) {
        if (tree == null || value == null || "".equals(value)) {
            return null;
        }
        if (tree.isJsonArray()) {
            for (JsonElement e : (JsonArray) tree) {
                JsonObject hit = find(e, key, value);
                if (hit != null) {
                    return hit;
                }
            }
        } else if (tree.isJsonObject()) {
            JsonObject o = tree.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonObject hit = e.getValue().isJsonPrimitive() ? null : find(e.getValue(), key, value);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static String carPage(Map<String, Object> v) {
        StringBuilder b = new StringBuilder();
        for (String url : String.valueOf(v.get("cltpdz")).split(",")) {
            if (!url.isEmpty()) {
                b.append("<img src=\"").append(url).append("\" style=\"width:100%\">");
            }
        }
        String brand = v.get("ppInfo") == null ? "" : (String) ((Map<?, ?>) v.get("ppInfo")).get("mc");
        String model = v.get("xhInfo") == null ? "" : (String) ((Map<?, ?>) v.get("xhInfo")).get("mc");
        String bsx = "01".equals(v.get("bsx")) ? "手动挡" : "02".equals(v.get("bsx")) ? "自动挡" : "手自一体";
        b.append("<table>");
        String[][] rows = {{"品牌", brand}, {"型号", model}, {"颜色", (String) v.get("ys")}, {"排量", (String) v.get("pl")},
                {"换挡", bsx}, {"购车时间", (String) v.get("gcsj")}, {"车牌号", (String) v.get("cph")},
                {"认证状态", "1".equals(v.get("rzzt")) ? "已认证" : "未认证"}};
        for (String[] row : rows) {
            b.append("<tr><th>").append(row[0]).append("</th><td>").append(escape(row[1])).append("</td></tr>");
        }
        b.append("</table>");
        for (String key : new String[]{"clzmz", "xsz"}) {
            if (!"".equals(v.get(key))) {
                b.append("<img src=\"").append(v.get(key)).append("\" style=\"width:100%\">");
            }
        }
        return page("爱车详情", b.toString());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
