// Stand-in backend for the app's server: settings (phone, login and pay passwords, linked accounts, notice switches, feedback) and the H5 pages.
package standin;

import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.row;

public class SettingApi implements StandInServer.Area {

    @Override
    public void register(final StandInServer s) {
        // SMS codes: to a new phone (change phone), or to the account's own phone (login / pay password)
        s.token("/hyxx/getSjhICode", r -> {
            if (s.find("users", "sjh", r.s("sjh")) != null) {
                return fail("该手机号已注册");
            }
            s.issueCode("xgsjh", r.s("sjh"));
            return ok("验证码已发送");
        });
        s.token("/hyxx/getDlmmICode", r -> ownCode(s, r, "xgdlmm"));
        s.token("/hyxx/getSetZfmmCode", r -> ownCode(s, r, "zfmm"));
        // a checked code allows one change: the flag is kept on the user row
        s.token("/hyxx/CheckZfYzm", r -> allow(s, r, "zfmm", r.s("sjh")));
        s.token("/hyxx/yzXgDlmmYzm", r -> allow(s, r, "xgdlmm", (String) r.user.get("sjh")));
        s.token("/hyxx/setZfmm", r -> {
            if (!r.s("zfmm").matches("\\d{6}")) {
                return fail("请输入6位数字支付密码");
            }
            if (r.user.remove("allow_zfmm") == null) {
                return fail("请先验证手机号");
            }
            r.user.put("zfmm", r.s("zfmm"));
            return ok("设置成功");
        });
        s.token("/hyxx/xgDlmm", r -> {
            if (r.s("dlmm").isEmpty()) {
                return fail("请输入新密码");
            }
            if (r.user.remove("allow_xgdlmm") == null) {
                return fail("请先验证手机号");
            }
            r.user.put("mm", r.s("dlmm"));
            return ok("修改成功");
        });
        s.token("/hyxx/yzDlmm", r -> r.s("dlmm").equals(r.user.get("mm")) ? ok() : fail("登录密码错误"));
        s.token("/hyxx/xgSjh", r -> {
            if (s.find("users", "sjh", r.s("sjh")) != null) {
                return fail("该手机号已注册");
            }
            if (!s.checkCode("xgsjh", r.s("sjh"), r.s("yzm"))) {
                return fail("验证码错误");
            }
            r.user.put("sjh", r.s("sjh"));
            return ok("修改成功");
        });
        // linked QQ (1) / WeChat (2) accounts
        s.token("/hyxx/addThreeBind", r -> {
            String field = LoginApi.thirdField(r.s("sftype"));
            if (r.s("sfid").isEmpty()) {
                return fail("第三方账号无效");
            }
            Map<String, Object> bound = s.find("users", field, r.s("sfid"));
            if (bound != null && bound != r.user) {
                return fail("该第三方账号已绑定其他账号");
            }
            r.user.put(field, r.s("sfid"));
            return ok("绑定成功");
        });
        s.token("/hyxx/removeThreeBind", r -> {
            r.user.put(LoginApi.thirdField(r.s("type")), "");
            return ok("解绑成功");
        });
        s.token("/login/checkThridSq", r -> {
            Map<String, Object> bound = s.find("users", LoginApi.thirdField(r.s("sftype")), r.s("sfid"));
            return bound == null || bound == r.user ? ok() : fail("该第三方账号已绑定其他账号");
        });
        s.token("/comm/xgTzzt", r -> flag(r, "sfjstz", r.s("tzzt")));
        s.token("/comm/xgXttzzt", r -> flag(r, "sfjsxttz", r.s("xttzzt")));
        s.token("/fkxx/insertFkxx", r -> {
            if (r.s("fknr").trim().isEmpty()) {
                return fail("请输入您的建议或意见");
            }
            s.table("feedback").add(row("id", s.newId(), "cyhid", r.user.get("cyhid"), "fknr", r.s("fknr"),
                    "createtime", StandInServer.now()));
            return ok("提交成功");
        });
        s.on("/view/gywm/gywm.html", r -> page(r, "关于我们", "车友汇是车主交友、俱乐部和车友圈的社区。"));
        s.on("/view/yhxy/yhxy.html", r -> page(r, "用户协议", "使用车友汇即表示您同意遵守社区规则，文明发言，不发布违法内容。"));
        s.on("/view/share/share.html", r -> page(r, "车友汇", "没时间跟你解释了，赶紧上车，我在车友汇等你"));
    }

    private static Object ownCode(StandInServer s, StandInServer.Req r, String purpose) {
        if (!r.s("sjh").equals(r.user.get("sjh"))) {
            return fail("输入的手机号码与登录信息不符");
        }
        s.issueCode(purpose, r.s("sjh"));
        return ok("验证码已发送");
    }

    private static Object allow(StandInServer s, StandInServer.Req r, String purpose, String sjh) {
        if (!sjh.equals(r.user.get("sjh")) || !s.checkCode(purpose, sjh, r.s("yzm"))) {
            return fail("验证码错误");
        }
        r.user.put("allow_" + purpose, "1");
        return ok();
    }

    private static Object flag(StandInServer.Req r, String key, String value) {
        if (!value.equals("0") && !value.equals("1")) {
            return fail("参数错误");
        }
        r.user.put(key, value);
        return ok("修改成功");
    }

    private static String page(StandInServer.Req r, String title, String text) {
        r.header("Content-Type", "text/html;charset=utf-8");
        return MineApi.page(title, "<h3>" + title + "</h3><p>" + text + "</p>");
    }
}
