/* Stand-in for the app's server (not available here): part of the in-memory backend replacement in stubs/server. */
package com.bratano.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import static com.bratano.server.Backend.bad;
import static com.bratano.server.Backend.map;
import static com.bratano.server.Backend.ok;

/** Accounts: SMS codes, register and the sign-ins, profile and phone, and the /app/user calls. */
final class Accounts {

    private Accounts() {}

    static void register(Backend b) {
        Data data = b.data;

        b.api.put("duanxin/faDuanxin", r -> {
            String phone = phone(r.s("phone"));
            Data.User owner = data.userByPhone(phone);
            switch (r.s("isreg")) {
                case "0": {
                    // Signed in: a phone to bind or change to (or the user's own, to reset the
                    // password). Signed out: forgot password, the account must exist.
                    Data.User me = r.userOrNull();
                    if (me != null && owner != null && owner != me) throw bad("该手机号已被其他账号绑定");
                    if (me == null && owner == null) throw bad("该手机号未注册");
                    break;
                }
                case "1":
                    if (owner != null) throw bad("该手机号已注册");
                    break;
                case "2":
                    break;
                default:
                    throw bad("参数错误：isreg");
            }
            b.sendSms(phone);
            return ok("短信发送成功", "");
        });

        b.api.put("user/register", r -> {
            String phone = phone(r.s("phone"));
            String password = password(r);
            if (data.userByPhone(phone) != null) throw bad("该手机号已注册");
            b.useSms(phone, r.s("smscode"));
            Data.User u = newUser(b, "用户" + phone.substring(7));
            u.phone = phone;
            u.password = hash(password);
            return ok("注册成功", info(b, u, login(b, u)));
        });

        b.api.put("user/login", r -> {
            String phone = r.s("username");
            String password = r.s("password");
            Data.User u = data.userByPhone(phone);
            if (u == null || u.password == null || !u.password.equals(hash(password))) {
                throw bad("账号或密码错误");
            }
            return ok("登录成功", info(b, u, login(b, u)));
        });

        b.api.put("user/loginsms", r -> {
            String phone = phone(r.s("phone"));
            b.useSms(phone, r.s("smscode"));
            Data.User u = data.userByPhone(phone);
            if (u == null) {
                u = newUser(b, "用户" + phone.substring(7));
                u.phone = phone;
            }
            return ok("登录成功", info(b, u, login(b, u)));
        });

        b.api.put("user/findPwd", r -> {
            String phone = phone(r.s("phone"));
            String password = password(r);
            Data.User u = data.userByPhone(phone);
            if (u == null) throw bad("该手机号未注册");
            b.useSms(phone, r.s("smscode"));
            u.password = hash(password);
            return ok("密码重置成功", "密码重置成功");
        });

        b.api.put("user/resetPwd", r -> {
            Data.User u = r.user();
            String password = password(r);
            if (u.phone.isEmpty()) throw bad("请先绑定手机号");
            b.useSms(u.phone, r.s("smscode"));
            u.password = hash(password);
            return ok("密码修改成功", "密码修改成功");
        });

        b.api.put("user/setPhone", r -> bindPhone(b, r, r.s("newphone"), "手机号修改成功"));
        b.api.put("user/addPhone", r -> bindPhone(b, r, r.s("phone"), "手机号绑定成功"));

        b.api.put("user/upUserInfo", r -> {
            Data.User u = r.user();
            String name = r.s("username");
            if (name.length() > 20) throw bad("昵称不能超过20个字");
            u.username = name;
            return ok("修改成功", info(b, u, r.token));
        });

        b.api.put("user/getMyinfo", r -> info(b, r.user(), r.token));

        b.api.put("authwx/getOpenid", r -> {
            // Stand-in for WeChat's code → openid exchange: the same code is the same WeChat user.
            String openid = "o" + hash("wx:" + r.s("code")).substring(0, 27);
            // WeChat issues a new single-use code at each authorization, while a user's openid
            // stays the same within one app. This stub derives the openid from the code alone, so
            // a later sign-in with a fresh code matches no user here and creates another account.
            Data.User u = null;
            for (Data.User x : data.users.values()) {
                if (openid.equals(x.openid)) u = x;
            }
            if (u == null) {
                u = newUser(b, "微信用户");
                u.username = "微信用户" + u.id;
                u.openid = openid;
            }
            return ok("登录成功", info(b, u, login(b, u)));
        });
    }

    /** The OkGo calls under /app/user/: info/{phone}, add, check/{id}; answers {code, message, data}. */
    static String app(Backend b, String path, Backend.Req r) {
        Object data;
        String message;
        int code = 200;
        try {
            if (path.startsWith("info/")) {
                Data.User u = b.data.userByPhone(path.substring(5));
                if (u == null) throw new Backend.Refused(404, "用户不存在");
                data = map("id", u.id, "phone", u.phone, "username", u.username);
                message = "查询成功";
            } else if (path.equals("add")) {
                String phone = phone(r.s("phone"));
                if (b.data.userByPhone(phone) != null) throw bad("该手机号已注册");
                Data.User u = newUser(b, "用户" + phone.substring(7));
                u.phone = phone;
                u.guide = r.s("guide", "");
                data = map("id", u.id);
                message = "添加成功";
            } else if (path.matches("check/\\d{1,9}")) {
                Data.User u = b.data.users.get(Integer.parseInt(path.substring(6)));
                if (u == null) throw new Backend.Refused(404, "用户不存在");
                int got = Daily.sign(b, u);
                data = map("id", u.id, "jifen", got, "qiandao_days", Daily.signDays(b, u));
                message = "签到成功";
            } else {
                throw new Backend.Refused(404, "接口不存在");
            }
        } catch (Backend.Refused e) {
            code = e.code;
            message = e.getMessage();
            data = null;
        }
        return b.gson.toJson(map("code", code, "message", message, "data", data));
    }

    private static Object bindPhone(Backend b, Backend.Req r, String phone, String done) {
        Data.User u = r.user();
        phone(phone);
        Data.User owner = b.data.userByPhone(phone);
        if (owner != null && owner != u) throw bad("该手机号已被其他账号绑定");
        b.useSms(phone, r.s("smscode"));
        u.phone = phone;
        return ok(done, done);
    }

    /** The user as the app reads it (UserModel), with the token the app is to keep. */
    static JsonObject info(Backend b, Data.User u, String token) {
        JsonObject o = b.gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("token", token);
        o.addProperty("qiandao_days", Daily.signDays(b, u));
        return o;
    }

    private static Data.User newUser(Backend b, String name) {
        Data.User u = new Data.User();
        u.id = b.newId();
        u.username = name;
        u.faceimg = "/uploads/face/default.png";
        b.data.users.put(u.id, u);
        return u;
    }

    private static String login(Backend b, Data.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        b.data.tokens.put(token, u.id);
        return token;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
        return phone;
    }

    private static String password(Backend.Req r) {
        String password = r.s("password");
        if (password.length() < 6) throw bad("密码不能少于6位");
        if (!password.equals(r.s("password2"))) throw bad("两次输入的密码不一致");
        return password;
    }

    static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
