// Stand-in backend for the app's server: login module (register, log in, reset password, third-party bind, member info).
package standin;

import java.util.Map;

import static standin.StandInServer.data;
import static standin.StandInServer.fail;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.pick;
import static standin.StandInServer.reply;
import static standin.StandInServer.row;

public class LoginApi implements StandInServer.Area {
    /** IM group id of the members' chat room, handed out in getHyxx.qzid */
    public static final String MEMBER_GROUP_ID = "9000";

    @Override
    public void register(final StandInServer s) {
        s.on("/login/getRegistICode", r -> {
            if (s.find("users", "sjh", r.s("sjh")) != null) {
                return fail("该手机号已注册");
            }
            s.issueCode("regist", r.s("sjh"));
            return ok("验证码已发送");
        });
        s.on("/login/registHyxx", r -> {
            if (s.find("users", "sjh", r.s("sjh")) != null) {
                return fail("该手机号已注册");
            }
            if (!s.checkCode("regist", r.s("sjh"), r.s("yzm"))) {
                return fail("验证码错误");
            }
            newUser(s, r.s("sjh"), r.s("mm"));
            return ok("注册成功");
        });
        s.on("/login/loginCheck", r -> {
            Map<String, Object> user = s.find("users", "sjh", r.s("sjh"));
            if (user == null || !r.s("mm").equals(user.get("mm"))) {
                return fail("手机号或密码错误");
            }
            s.login(r, user);
            return ok("登录成功");
        });
        s.on("/login/getResetICode", r -> {
            if (s.find("users", "sjh", r.s("sjh")) == null) {
                return fail("该手机号未注册");
            }
            s.issueCode("reset", r.s("sjh"));
            return ok("验证码已发送");
        });
        s.on("/login/resetHyxx", r -> {
            Map<String, Object> user = s.find("users", "sjh", r.s("sjh"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!s.checkCode("reset", r.s("sjh"), r.s("yzm"))) {
                return fail("验证码错误");
            }
            user.put("mm", r.s("mm"));
            return ok("密码重置成功");
        });
        // third-party accounts: sftype/threeType "1" QQ -> user.qq, "2" WeChat -> user.wechat
        s.on("/login/thirdLoginCheck", r -> {
            Map<String, Object> user = r.s("sfid").isEmpty() ? null : s.find("users", thirdField(r.s("sftype")), r.s("sfid"));
            if (user == null) {
                return fail("该账号未绑定手机号");
            }
            s.login(r, user);
            return ok("登录成功");
        });
        s.on("/login/getBindICode", r -> {
            Map<String, Object> user = s.find("users", "sjh", r.s("sjh"));
            if (user != null && !"".equals(user.get("qq")) && !"".equals(user.get("wechat"))) {
                return reply(false, "20008", "该手机号已绑定QQ和微信");
            }
            s.issueCode("bind", r.s("sjh"));
            return ok("验证码已发送");
        });
        s.on("/login/threepartBind", r -> {
            String field = thirdField(r.s("threeType"));
            if (r.s("threeUid").isEmpty()) {
                return fail("第三方账号无效");
            }
            Map<String, Object> bound = s.find("users", field, r.s("threeUid"));
            if (bound != null && !r.s("sjh").equals(bound.get("sjh"))) {
                return fail("该第三方账号已绑定其他手机号");
            }
            Map<String, Object> user = s.find("users", "sjh", r.s("sjh"));
            if (user != null && !r.s("mm").equals(user.get("mm"))) {
                return fail("密码错误");
            }
            if (!s.checkCode("bind", r.s("sjh"), r.s("yzm"))) {
                return fail("验证码错误");
            }
            if (user == null) {
                user = newUser(s, r.s("sjh"), r.s("mm"));
            }
            user.put(field, r.s("threeUid"));
            s.login(r, user);
            return ok("绑定成功");
        });
        // counters (gzs, fss, fws), balance, VIP and profile fields live on the user row; the areas
        // that change them keep them there
        s.token("/hyxx/getHyxx", r -> data(pick(r.user, "cyhid", "qzid", "sfjstz", "sfjsxttz", "sfcz", "hyyxq", "hync",
                "hytx", "hydj", "gzs", "fss", "fws", "zhye", "yearhy", "wechat", "qq", "sjh")));
    }

    static String thirdField(String type) {
        return "2".equals(type) ? "wechat" : "qq";
    }

    /** a new member with an empty profile */
    public static Map<String, Object> newUser(StandInServer s, String sjh, String mm) {
        Map<String, Object> user = row("cyhid", s.newId(), "sjh", sjh, "mm", mm, "hync", "", "hytx", "", "bjq", "",
                "xb", "", "nl", "", "xz", "", "sr", "", "hy", "", "hyDesc", "", "zw", "", "ah", "",
                "ssp", "", "sss", "", "ssq", "", "sspDesc", "", "sssDesc", "", "ssqDesc", "",
                "zhye", "0.00", "sfcz", "0", "hydj", "0", "hyyxq", "", "yearhy", "0", "sfjstz", "1", "sfjsxttz", "1",
                "qq", "", "wechat", "", "qzid", MEMBER_GROUP_ID, "gzs", "0", "fss", "0", "fws", "0",
                "createtime", now());
        s.table("users").add(user);
        return user;
    }
}
