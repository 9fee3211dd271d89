/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the accounts: log in,
 * register and bind, reset the password, settings, and the My page's sign-in, message counts and navigation. The
 * accounts are the catalogue's "users" (new ones are added there); a text code is "sent" by printing it to the
 * server's output, and only the code last sent to a phone is accepted, for ten minutes. Mail is "sent" the same way.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.UUID;

final class AccountEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int CODE_VALID_SECONDS = 600;
    private static final String[] MESSAGE_SOURCES = {"notice", "comment", "fans", "sub_artist", "remind"};

    private AccountEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("/account/login.json", r -> {
            JSONObject user = find(r, r.need("username"));
            return signIn(r, checkPassword(user, r.need("password")));
        });
        server.on("/account/login_by_phone.json", r -> {
            JSONObject user = known(find(r, r.need("phone")));
            String password = r.need("password");
            JSONObject sent = sentCode(r, r.need("phone"));
            boolean byCode = sent != null && sent.getString("code").equals(password) && fresh(sent);
            return signIn(r, byCode ? user : checkPassword(user, password));
        });
        server.on("/account/login_by_open.json", r -> {
            r.need("optype");
            r.need("token");
            throw new Answers.Failure(20004, "授权已失效，请重新登录");
        });
        server.on("/account/nation.json", r -> Answers.ok("data", Answers.list(r, "nation")));
        server.on("/account/show.json", r -> Answers.ok("data", detail(r, r.needUser())));
        server.on("/product/statusnew.json", r -> {
            // the free-data plans that the user's record holds; nothing here sells one, and no payment makes a VIP
            JSONObject user = r.user();
            JSONArray status = user == null ? null : user.getJSONArray("freeFlow");
            return Answers.ok("data", status == null ? new JSONArray() : status);
        });
        server.on("/account/check_phone.json", AccountEndpoints::checkPhone);
        server.on("/account/register_by_phone.json", r -> {
            String phone = r.need("phone");
            if (find(r, phone) != null) {
                throw new Answers.Failure(20014, "该手机号已注册");
            }
            checkCode(r, phone, r.need("code"));
            JSONArray users = Answers.list(r, "users");
            int uid = 0;
            for (Object u : users) {
                uid = Math.max(uid, ((JSONObject) u).getIntValue("uid"));
            }
            JSONObject user = new JSONObject(true);
            user.put("uid", ++uid);
            user.put("nickName", "手机用户" + phone.substring(phone.length() - 4));
            user.put("phone", phone);
            user.put("nation", nation(r));
            user.put("smallAvatar", "/files/user/" + uid + ".jpg");
            user.put("largeAvatar", "/files/user/" + uid + "_l.jpg");
            user.put("gender", "");
            user.put("location", "");
            user.put("signature", "");
            user.put("vip", false);
            users.add(user);
            return signIn(r, user);
        });
        server.on("/account/bind_phone.json", r -> {
            JSONObject user = r.needUser();
            String phone = r.need("phone");
            JSONObject owner = find(r, phone);
            if (owner != null && owner != user) {
                throw new Answers.Failure(20014, "该手机号已被其他账号绑定");
            }
            String code = r.param("code");
            checkCode(r, phone, code != null ? code : decode(r.need("password")));
            user.put("phone", phone);
            user.put("nation", nation(r));
            return signIn(r, user);
        });
        server.on("/account/bind_email.json", r -> {
            JSONObject user = r.needUser();
            String email = r.need("email");
            JSONObject owner = find(r, email);
            if (owner != null && owner != user) {
                throw new Answers.Failure(20015, "该邮箱已被其他账号使用");
            }
            if (r.param("password") != null) {
                user.put("password", checkLength(decode(r.param("password"))));
            }
            user.put("email", email);
            user.put("emailVerified", false);
            mail(email, "请验证您的邮箱 " + email);
            return signIn(r, user);
        });
        server.on("/account/check_email_account.json", r -> {
            boolean exist = find(r, r.need("email")) != null;
            return Answers.ok("data", result("exist", exist, exist ? "该邮箱已注册" : "该邮箱未注册"));
        });
        server.on("/account/reset/password.json", r -> {
            String phone = r.need("phone");
            JSONObject user = known(find(r, phone));
            checkCode(r, phone, r.need("code"));
            user.put("password", checkLength(r.need("password")));
            return Answers.ok("data", result("success", true, "密码重置成功"));
        });
        server.on("/account/forgot/password.json", r -> {
            String email = r.need("email");
            JSONObject user = known(find(r, email));
            String password = Long.toString(RANDOM.nextInt(Integer.MAX_VALUE), 36) + RANDOM.nextInt(10);
            user.put("password", password);
            mail(email, "您的密码已重置为 " + password + "，请登录后修改");
            JSONObject data = new JSONObject(true);
            data.put("email", email);
            data.put("nextActionTime", System.currentTimeMillis() + 60_000L);
            return Answers.ok("data", data);
        });
        server.on("/common/feedback.json", r -> {
            JSONObject feedback = new JSONObject(true);
            feedback.put("content", r.need("content"));
            for (String key : new String[]{"feedType", "qq", "appVersion", "devName", "sysVersion"}) {
                feedback.put(key, r.param(key));
            }
            JSONObject user = r.user();
            feedback.put("uid", user == null ? null : user.get("uid"));
            feedback.put("time", System.currentTimeMillis());
            Answers.list(r, "feedback").add(feedback);
            return Answers.ok("data", result("success", true, "感谢您的反馈"));
        });
        server.on("/apns/setting.json", r -> {
            String device = r.need("device_token");
            JSONObject setting = null;
            for (Object s : Answers.list(r, "apnsSettings")) {
                if (device.equals(((JSONObject) s).getString("device_token"))) {
                    setting = (JSONObject) s;
                }
            }
            if (setting == null) {
                setting = new JSONObject(true);
                setting.put("device_token", device);
                Answers.list(r, "apnsSettings").add(setting);
            }
            boolean changed = false;
            for (String key : new String[]{"allow_comment", "allow_notice", "allow_remind"}) {
                if (r.param(key) != null) {
                    setting.put(key, Boolean.parseBoolean(r.param(key)));
                    changed = true;
                }
            }
            if (!changed) {
                throw new Answers.Failure(20001, "缺少参数allow_comment");
            }
            return Answers.ok("data", result("success", true, "设置成功"));
        });
        server.on("/account/settings/profile.json", r -> {
            JSONObject user = r.needUser();
            String nickname = r.param("nickname");
            if (nickname != null) {
                JSONObject owner = byField(r, "nickName", nickname);
                if (!nickname.matches("[\\w\\-\\u4e00-\\u9fa5]{1,30}")) {
                    throw new Answers.Failure(20017, "请输入1-30个中英文,数字,_或-");
                } else if (owner != null && owner != user) {
                    throw new Answers.Failure(20018, "该昵称已被使用");
                }
                user.put("nickName", nickname);
            }
            String[][] fields = {{"signature", "signature"}, {"birthday", "birthday"}, {"sex", "gender"},
                    {"headImg", "smallAvatar"}, {"headImg", "largeAvatar"}};
            for (String[] field : fields) {
                if (r.param(field[0]) != null) {
                    user.put(field[1], r.param(field[0]));
                }
            }
            return Answers.ok("data", entity(r, token(r), user));
        });
        server.on("/account/change/password.json", r -> {
            JSONObject user = r.needUser();
            if (!r.need("password").equals(user.getString("password"))) {
                throw new Answers.Failure(20012, "原密码错误");
            }
            if (!r.need("newPassword").equals(r.need("newPasswordAgain"))) {
                throw new Answers.Failure(20016, "两次输入的密码不一致");
            }
            user.put("password", checkLength(r.need("newPassword")));
            return Answers.ok("data", result("success", true, "密码修改成功"));
        });
        server.on("/account/change_phone.json", r -> {
            JSONObject user = checkPassword(r.needUser(), r.need("password"));
            String phone = r.need("phone");
            if (!r.need("oldPhone").equals(user.getString("phone"))) {
                throw new Answers.Failure(20019, "原手机号不正确");
            }
            if (find(r, phone) != null) {
                throw new Answers.Failure(20014, "该手机号已被其他账号绑定");
            }
            checkCode(r, phone, r.need("code"));
            user.put("phone", phone);
            user.put("nation", nation(r));
            return Answers.ok("data", entity(r, token(r), user));
        });
        server.on("/account/change_email.json", r -> {
            JSONObject user = r.needUser();
            if (r.param("reSend") == null) {
                checkPassword(user, r.need("password"));
                String email = r.need("email");
                JSONObject owner = find(r, email);
                if (owner != null && owner != user) {
                    throw new Answers.Failure(20015, "该邮箱已被其他账号使用");
                }
                user.put("email", email);
                user.put("newEmail", email);
                user.put("emailVerified", false);
            }
            mail(user.getString("email"), "请验证您的新邮箱 " + user.getString("email"));
            return Answers.ok("data", result("success", true, "验证邮件已发送"));
        });
        server.on("/account/send_email.json", r -> {
            JSONObject user = checkPassword(r.needUser(), r.need("password"));
            if (!r.need("email").equals(user.getString("email"))) {
                throw new Answers.Failure(20015, "邮箱与账号不符");
            }
            // the user follows the link of the mail: the address counts as verified
            mail(user.getString("email"), "邮箱验证链接（已验证）");
            user.put("emailVerified", true);
            return Answers.ok("data", result("success", true, "验证邮件已发送"));
        });
        // the user's unread messages by source (the catalogue user's "unread"; a source's list, once read, counts none)
        server.on("/account/message_notify.json", r -> {
            JSONObject unread = r.needUser().getJSONObject("unread");
            JSONArray counts = new JSONArray();
            for (String source : MESSAGE_SOURCES) {
                JSONObject count = new JSONObject(true);
                count.put("source", source);
                count.put("count", unread == null ? 0 : unread.getIntValue(source));
                counts.add(count);
            }
            return Answers.ok("data", counts);
        });
        server.on("/account/sign_in.json", r -> {
            JSONObject user = r.needUser();
            String today = LocalDate.now().toString();
            if (today.equals(user.getString("signInDate"))) {
                throw new Answers.Failure(20030, "今天已经签到过了");
            }
            int days = LocalDate.now().minusDays(1).toString().equals(user.getString("signInDate"))
                    ? user.getIntValue("signInDays") + 1 : 1;
            int credits = 5 + Math.min(days, 7) - 1;
            user.put("signInDate", today);
            user.put("signInDays", days);
            user.put("credits", user.getIntValue("credits") + credits);
            JSONObject wallet = PlayerEndpoints.wallet(r, user);
            wallet.put("score", wallet.getIntValue("score") + credits);
            int rank = 0;
            for (Object u : Answers.list(r, "users")) {
                rank += today.equals(((JSONObject) u).getString("signInDate")) ? 1 : 0;
            }
            JSONObject data = new JSONObject(true);
            data.put("continuousDays", days);
            data.put("increasedCredits", credits);
            data.put("signTotal", rank);
            return Answers.ok("data", data);
        });
        server.on("/navigation/config.json", r -> {
            JSONObject data = new JSONObject(true);
            data.put("functions", new JSONArray());
            data.put("discoverys", new JSONArray());
            for (Object item : Answers.list(r, "navigation")) {
                JSONObject entry = (JSONObject) item;
                JSONObject nav = Answers.pick(entry, "title", "icon", "bubbleType", "bubbleIcon");
                JSONObject extend = Answers.pick(entry, "style", "url", "type");
                extend.put("supportTransverseSlider", false);
                nav.put("extend", extend);
                JSONArray products = new JSONArray();
                String list = entry.getString("products");
                for (Object p : list == null ? new JSONArray() : Answers.page(Answers.list(r, list), 0, 3)) {
                    JSONObject from = (JSONObject) p;
                    JSONObject product = new JSONObject(true);
                    product.put("type", entry.getString("style"));
                    product.put("title", from.containsKey("title") ? from.get("title") : from.get("artistName"));
                    product.put("videoId", String.valueOf(from.containsKey("id") ? from.get("id") : from.get("artistId")));
                    product.put("url", from.get("pic"));
                    products.add(product);
                }
                nav.put("products", products);
                data.getJSONArray(entry.getString("section")).add(nav);
            }
            return Answers.ok("data", data);
        });
    }

    /** check_phone: with a type, sends a code for that purpose; without, says whether the phone has an account. */
    private static Object checkPhone(Request r) throws Answers.Failure {
        String phone = r.need("phone");
        JSONObject owner = find(r, phone);
        String type = r.param("type");
        if (type == null) {
            return Answers.ok("data", result("exist", owner != null, owner != null ? "该手机号已注册" : "该手机号未注册"));
        }
        if ("resetPassword".equals(type)) {
            known(owner);
        } else if ("changeBind".equals(type)) {
            JSONObject user = r.needUser();
            if (r.param("password") != null) {
                checkPassword(user, r.param("password"));
            }
            if (owner != null) {
                throw new Answers.Failure(20014, "该手机号已被其他账号绑定");
            }
        } else if ("register".equals(type) || "bind".equals(type)) {
            if (owner != null) {
                throw new Answers.Failure(20014, "register".equals(type) ? "该手机号已注册" : "该手机号已被其他账号绑定");
            }
        } else {
            throw new Answers.Failure(20001, "参数错误type");
        }
        JSONObject sent = new JSONObject(true);
        sent.put("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        sent.put("time", System.currentTimeMillis());
        codes(r).put(nation(r) + "-" + phone, sent);
        System.out.println("server: SMS to +" + nation(r) + " " + phone + ": code " + sent.getString("code") + " (" + type + ")");
        JSONObject data = new JSONObject(true);
        data.put("actionInterval", 60);
        data.put("codeValidTime", CODE_VALID_SECONDS);
        data.put("productStatus", 0);
        return Answers.ok("data", data);
    }

    /** The codes last sent, by nation and phone (server state kept beside the catalogue). */
    private static JSONObject codes(Request r) {
        JSONObject codes = r.server.data.getJSONObject("sentCodes");
        if (codes == null) {
            codes = new JSONObject();
            r.server.data.put("sentCodes", codes);
        }
        return codes;
    }

    private static JSONObject sentCode(Request r, String phone) {
        return codes(r).getJSONObject(nation(r) + "-" + phone);
    }

    private static boolean fresh(JSONObject sent) {
        return System.currentTimeMillis() - sent.getLongValue("time") <= CODE_VALID_SECONDS * 1000L;
    }

    /** Only the code last sent to the phone, within its valid time, is accepted. */
    private static void checkCode(Request r, String phone, String code) throws Answers.Failure {
        JSONObject sent = sentCode(r, phone);
        if (sent == null || !sent.getString("code").equals(code)) {
            throw new Answers.Failure(20020, "验证码错误");
        }
        if (!fresh(sent)) {
            throw new Answers.Failure(20021, "验证码已过期，请重新获取");
        }
    }

    private static String nation(Request r) {
        return r.param("nation") == null ? "86" : r.param("nation");
    }

    /** The account whose phone (of the request's nation), e-mail or name is this, or null. */
    private static JSONObject find(Request r, String account) {
        for (Object item : Answers.list(r, "users")) {
            JSONObject user = (JSONObject) item;
            String nation = user.getString("nation") == null ? "86" : user.getString("nation");
            if (account.equals(user.getString("email")) || (account.equals(user.getString("phone"))
                    && (nation.equals(nation(r)) || r.param("username") != null))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject byField(Request r, String field, String value) {
        for (Object item : Answers.list(r, "users")) {
            if (value.equals(((JSONObject) item).getString(field))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject known(JSONObject user) throws Answers.Failure {
        if (user == null) {
            throw new Answers.Failure(20011, "账号不存在");
        }
        return user;
    }

    /** The app sends the password URL-encoded inside the form: compared after decoding. */
    private static JSONObject checkPassword(JSONObject user, String password) throws Answers.Failure {
        String stored = known(user).getString("password");
        if (stored == null || !stored.equals(decode(password))) {
            throw new Answers.Failure(20012, "密码错误");
        }
        return user;
    }

    private static String checkLength(String password) throws Answers.Failure {
        if (password.length() < 6 || password.length() > 16) {
            throw new Answers.Failure(20013, "密码长度为6到16位");
        }
        return password;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    /** A new token for the user, kept in server.tokens, and the login answer that carries it. */
    private static JSONObject signIn(Request r, JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        r.server.tokens.put(token, user);
        return Answers.ok("data", entity(r, token, user));
    }

    private static String token(Request r) {
        String token = r.param("access_token");
        return token != null ? token : r.header("Authorization").substring(7).trim();
    }

    private static JSONObject entity(Request r, String token, JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("access_token", token);
        data.put("expires_in", "2592000");
        data.put("bindResultStatus", 1);
        data.put("user", detail(r, user));
        return data;
    }

    /** The user's detail as the app's UserDetailEntity reads it; its 粉币 (currency) are those of the user's wallet. */
    static JSONObject detail(Request r, JSONObject user) {
        JSONObject detail = Answers.pick(user, "uid", "nickName", "email", "phone", "smallAvatar", "largeAvatar");
        boolean phone = user.getString("phone") != null, email = user.getString("email") != null;
        boolean vip = user.getBooleanValue("vip");
        String signInDate = user.getString("signInDate");
        boolean signedToday = LocalDate.now().toString().equals(signInDate);
        boolean continues = signedToday || LocalDate.now().minusDays(1).toString().equals(signInDate);
        detail.put("bindStatus", phone && email ? 3 : phone ? 1 : email ? 2 : 0);
        detail.put("credits", user.getIntValue("credits"));
        detail.put("currency", PlayerEndpoints.wallet(r, user).getIntValue("score"));
        detail.put("vipLevel", vip ? 1 : 0);
        detail.put("vipLoad", vip);
        detail.put("woLevel", 0);
        detail.put("woLoad", false);
        detail.put("signIn", signedToday);
        detail.put("signInContinuousDays", continues ? user.getIntValue("signInDays") : 0);
        detail.put("emailVerified", email && !Boolean.FALSE.equals(user.getBoolean("emailVerified")));
        detail.put("newEmail", user.getString("newEmail"));
        detail.put("newEmailExpired", false);
        detail.put("bind", user.getJSONArray("bind") == null ? new JSONArray() : user.getJSONArray("bind"));
        return detail;
    }

    private static JSONObject result(String flag, boolean value, String message) {
        JSONObject data = new JSONObject(true);
        data.put(flag, value);
        data.put("message", message);
        return data;
    }

    /** The user has read the messages of this source: message_notify counts none of them. */
    static void read(JSONObject user, String source) {
        if (user.getJSONObject("unread") != null) {
            user.getJSONObject("unread").remove(source);
        }
    }

    private static void mail(String to, String text) {
        System.out.println("server: mail to " + to + ": " + text);
    }
}
