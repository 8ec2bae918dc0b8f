/*
 * The app's backend (part of the backend stand-in, see BackendServer): sign-in with an image captcha
 * and SMS codes printed in the log instead of sent, the catalogue of catalogue.json, the per-user data,
 * a billing stand-in whose orders stay unpaid, play bills, and the game server's authorisation and
 * queue per node. Routes follow com.melnorel.khcloudcomputer.constant.ShoppingApiService.
 */
package backend;

import backend.BackendServer.*;
import com.google.gson.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.*;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static backend.BackendServer.*;

final class AppApi {
    interface UserRoute { Object handle(Req r, User u) throws Exception; }

    static final class User {
        final int id;
        String phone, unionId, wxName, wxImageUrl, realName;
        int mark, trial, paid;
        boolean adult;
        final Set<Integer> favourites = new LinkedHashSet<>(), readNotices = new LinkedHashSet<>(), archived = new LinkedHashSet<>();
        final LinkedList<String> searches = new LinkedList<>();
        final LinkedList<Integer> recent = new LinkedList<>();
        final List<Map<String, Object>> records = new ArrayList<>(), notices = new ArrayList<>();
        User(int id) { this.id = id; }
    }

    static final class Sms { String code; long expires; int tries; }

    /** A game authorisation on a node; queued until granted. */
    static final class Session { String id, token, node, game, uid; User user; boolean granted; long grantedAt; Bill bill; }

    static final class Bill { String no, beginTime; User user; JsonObject game; Session session; long begin; int charged; boolean open = true; }

    final JsonObject cat;
    final List<JsonObject> games = new ArrayList<>(), nodes = new ArrayList<>();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>(), outbox = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Map<String, Object>> orders = new HashMap<>(); // the billing stand-in's orders, all unpaid
    final List<Session> sessions = new ArrayList<>();
    final Map<String, Bill> bills = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    /** A billing minute, in milliseconds (setting khcloud.minuteMillis; tests shorten it). */
    static long minute() { return Long.getLong("khcloud.minuteMillis", 60_000L); }
    String lastCaptcha;
    private int nextUser = 10001, nextNotice = 1000, seq = 1;
    private KeyPair aliKeys;

    AppApi(JsonObject cat) {
        this.cat = cat;
        for (JsonElement e : cat.getAsJsonArray("games")) games.add(e.getAsJsonObject());
        for (JsonElement e : cat.getAsJsonArray("nodes")) nodes.add(e.getAsJsonObject());
    }

    private void user(String method, String path, UserRoute route) {
        on(method, path, r -> {
            String token = r.header("token");
            User u = token == null ? null : tokens.get(token);
            return u == null ? fail(-2, "登录已失效，请重新登录") : route.handle(r, u);
        });
    }

    void register() {
        String a = "/cloud/android/";
        // sign-in
        on("GET", a + "user/user/verification-code", this::captcha);
        on("POST", a + "user/user/sms-code", r -> {
            String key = captchaKey(r), text = key == null ? null : captchas.get(key);
            if (text == null || !text.equalsIgnoreCase(r.p("verifyCode"))) return fail(500, "图形验证码错误");
            captchas.values().removeIf(text::equals);
            return sendSms(r.p("phone"));
        });
        on("POST", a + "user/user/bind-sms-code", r -> sendSms(r.p("phone")));
        on("POST", a + "user/user/login", r -> {
            String err = checkSms(r.p("phone"), r.p("code"));
            if (err != null) return fail(500, err);
            User u = byPhone(r.p("phone"));
            return okMsg("登录成功", issue(u == null ? newUser(r.p("phone")) : u));
        });
        on("POST", a + "user/user/jg-login", r -> fail(500, "一键登录服务不可用，请使用手机号登录"));
        on("POST", a + "user/user/wx-login", r -> {
            if (r.p("unionId").isEmpty()) return fail(500, "缺少微信授权信息");
            User u = byUnion(r.p("unionId"));
            if (u == null) return okMsg("请绑定手机号", m("status", 1, "unionId", r.p("unionId")));
            profile(u, r);
            return okMsg("登录成功", m("status", 2, "token", issue(u), "unionId", u.unionId));
        });
        on("POST", a + "user/user/bind", r -> {
            String phone = r.p("phone"), union = r.p("unionId"), err = checkSms(phone, r.p("code"));
            if (err != null) return fail(500, err);
            if (union.isEmpty()) return fail(500, "缺少微信授权信息");
            User u = byPhone(phone), other = byUnion(union);
            if (other != null && other != u) return fail(500, "该微信已绑定其他手机号");
            if (u != null && u.unionId != null && !u.unionId.equals(union)) return fail(500, "该手机号已绑定其他微信");
            if (u == null) u = newUser(phone);
            u.unionId = union;
            profile(u, r);
            return okMsg("绑定成功", issue(u));
        });
        user("POST", a + "user/user/wx-bind", (r, u) -> {
            String union = r.p("unionId");
            if (union.isEmpty()) return fail(500, "缺少微信授权信息");
            if (u.unionId != null) return fail(500, "账号已绑定微信");
            if (byUnion(union) != null) return fail(500, "该微信已绑定其他账号");
            u.unionId = union;
            profile(u, r);
            return okMsg("绑定成功", null);
        });
        // account
        user("POST", a + "user/user/verified", this::verify);
        user("GET", a + "user/user/info", (r, u) -> ok(m("id", u.id, "phone", u.phone, "wxUnionId", u.unionId, "wxName", u.wxName,
                "wxImageUrl", u.wxImageUrl, "mark", u.mark, "cardYearConfirm", u.adult, "payTimes", u.paid, "experienceTime", u.trial)));
        user("GET", a + "user/game/lately", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (int id : u.recent) list.add(summary(r, gameBy(String.valueOf(id))));
            return ok(list);
        });
        user("POST", a + "user/feedback/image", this::upload);
        user("POST", a + "user/feedback/add", (r, u) -> {
            if (r.p("content").isEmpty()) return fail(500, "请填写反馈内容");
            feedback.add(m("userId", u.id, "content", r.p("content"), "imagesUrl", r.p("imagesUrl"), "createTime", now()));
            System.out.println("[feedback] from " + u.id + ": " + r.p("content") + " " + r.p("imagesUrl"));
            return okMsg("提交成功，感谢您的反馈", null);
        });
        // recharge: the billing stand-in creates orders that are never paid
        user("GET", a + "pay/card/list", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : cat.getAsJsonArray("cards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("valid", true);
                c.addProperty("sumTimes", c.get("hours").getAsInt() * 60);
                list.add(c);
            }
            return ok(list);
        });
        user("GET", a + "pay/card/record", (r, u) -> {
            List<Object> list = new ArrayList<>(u.records);
            Collections.reverse(list);
            return ok(list);
        });
        user("POST", a + "pay/order/weixin", (r, u) -> order(r, u, true));
        user("POST", a + "pay/order/alipay", (r, u) -> order(r, u, false));
        // messages
        user("GET", a + "user/notice/list", (r, u) -> ok(page(notices(u, false), r.p("pageNum"), r.p("pageSize"))));
        user("POST", a + "user/notice/read-all", (r, u) -> {
            for (Map<String, Object> n : notices(u, false)) u.readNotices.add((Integer) n.get("noticeId"));
            return okMsg("已全部标为已读", null);
        });
        user("GET", a + "user/notice/detail", (r, u) -> {
            int id = num(r.p("noticeId"), -1);
            for (Map<String, Object> n : notices(u, true)) if (n.get("noticeId").equals(id)) {
                u.readNotices.add(id);
                n.put("readFlag", "1");
                return ok(n);
            }
            return fail(500, "消息不存在");
        });
        user("GET", a + "user/notice/unread-count", (r, u) -> {
            int unread = 0;
            for (Map<String, Object> n : notices(u, false)) if ((Integer) n.get("readFlag") == 0) unread++;
            return ok(unread);
        });
        // catalogue
        user("GET", a + "index/banner", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : cat.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("dictType").getAsString().equals(r.p("dictType"))) continue;
                boolean game = b.has("gameId");
                String link = game ? b.get("gameId").getAsString() : r.base + "cloud/android/agreement/" + b.get("page").getAsString();
                list.add(m("adTitle", b.get("adTitle").getAsString(), "bannerUrl", link,
                        "materialUrl", img(r, "banner-" + list.size()), "gameId", game ? b.get("gameId").getAsInt() : null));
            }
            return ok(list);
        });
        user("GET", a + "index/top-games", (r, u) -> {
            List<Object> hot = new ArrayList<>(), latest = new ArrayList<>();
            for (JsonObject g : ranked()) if (g.get("hot").getAsBoolean()) hot.add(summary(r, g));
            List<JsonObject> byTime = new ArrayList<>(games);
            byTime.sort(Comparator.comparing((JsonObject g) -> g.get("createTime").getAsString()).reversed());
            for (JsonObject g : byTime.subList(0, Math.min(6, byTime.size()))) latest.add(summary(r, g));
            return ok(m("hot", hot, "lastest", latest));
        });
        user("GET", a + "index/other-games", (r, u) -> ok(page(summaries(r, ranked()), r.p("page"), r.p("pageSize"))));
        on("GET", a + "index/version", r -> {
            JsonObject best = null;
            for (JsonElement e : cat.getAsJsonArray("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("type").getAsString().equals(r.p("type"))
                        && (best == null || v.get("versionNum").getAsInt() > best.get("versionNum").getAsInt())) best = v;
            }
            if (best != null) {
                best = best.deepCopy();
                best.addProperty("downloadUrl", r.base + best.get("downloadUrl").getAsString().substring(1));
                best.addProperty("valid", "1");
            }
            return ok(best);
        });
        user("GET", a + "game/directory/list", (r, u) -> ok(cat.getAsJsonArray("directories")));
        user("GET", a + "game/game/list", (r, u) -> {
            int dir = num(r.p("gameDirectoryId"), 0);
            String name = r.p("gameName").toLowerCase();
            boolean ranking = false;
            for (JsonElement e : cat.getAsJsonArray("directories"))
                if (e.getAsJsonObject().get("id").getAsInt() == dir) ranking = "排行榜".equals(e.getAsJsonObject().get("directoryName").getAsString());
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : ranked()) {
                boolean inDir = dir <= 0 || ranking;
                for (JsonElement d : g.getAsJsonArray("directoryIds")) inDir |= d.getAsInt() == dir;
                if (inDir && g.get("gameName").getAsString().toLowerCase().contains(name)) found.add(g);
            }
            return ok(page(summaries(r, found), r.p("page"), r.p("pageSize")));
        });
        user("GET", a + "game/game/detail", (r, u) -> {
            JsonObject g = gameBy(r.p("gameId"));
            return g == null ? fail(500, "游戏不存在") : ok(detail(r, g, u));
        });
        // favourites
        user("GET", a + "game/collect/list", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (int id : u.favourites) list.add(0, gameBy(String.valueOf(id)));
            return ok(page(summaries(r, list), r.p("page"), r.p("pageSize")));
        });
        user("POST", a + "game/collect", (r, u) -> {
            JsonObject g = gameBy(r.p("gameId"));
            if (g == null) return fail(500, "游戏不存在");
            return u.favourites.add(g.get("id").getAsInt()) ? okMsg("收藏成功", null) : fail(500, "已收藏");
        });
        user("DELETE", a + "game/collect", (r, u) -> {
            JsonObject g = gameBy(r.p("gameId"));
            return g != null && u.favourites.remove(g.get("id").getAsInt()) ? okMsg("已取消收藏", null) : fail(500, "未收藏该游戏");
        });
        user("POST", a + "game/feedback", (r, u) -> {
            if (r.p("gameBack").isEmpty()) return fail(500, "请填写想玩的游戏");
            feedback.add(m("userId", u.id, "gameBack", r.p("gameBack"), "contact", r.p("contact"), "createTime", now()));
            return okMsg("提交成功，我们会尽快上架", null);
        });
        // search history
        user("POST", a + "game/search", (r, u) -> {
            String q = r.p("content");
            if (q.isEmpty()) return fail(500, "搜索内容为空");
            u.searches.remove(q);
            u.searches.addFirst(q);
            while (u.searches.size() > 10) u.searches.removeLast();
            return okMsg("已记录", null);
        });
        user("GET", a + "game/search/list", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (String s : u.searches) list.add(m("content", s));
            return ok(list);
        });
        user("DELETE", a + "game/search", (r, u) -> {
            u.searches.clear();
            return okMsg("已清空", null);
        });
        // the game server stand-in: authorisation and queue
        user("POST", a + "game/auth/parameter", this::authorise);
        user("GET", a + "game/auth/line-up-status", (r, u) -> {
            Session s = session(u, r.p("gameToken"));
            if (s == null) return fail(500, "排队已失效，请重新开始游戏");
            promote(s.node);
            return ok(view(s));
        });
        user("POST", a + "game/auth/line-sign-out", (r, u) -> {
            Session s = session(u, r.p("gameToken"));
            if (s == null || s.bill != null) return fail(500, "退出失败");
            release(s);
            return ok(m("queueStatus", 4, "token", s.token));
        });
        user("POST", a + "game/auth/remove", (r, u) -> {
            for (Session s : new ArrayList<>(sessions)) if (s.user == u && (s.bill == null || !s.bill.open)) release(s);
            return okMsg("已释放", null);
        });
        // play time and bills
        user("GET", a + "bill/bill/check", (r, u) -> {
            Bill b = openBill(u);
            return b == null ? fail(500, "没有进行中的游戏") : ok(m("billNo", b.no, "sdkMsg", sdkMsg(b.session)));
        });
        user("POST", a + "bill/bill/begin", this::beginBill);
        user("GET", a + "bill/bill/order", (r, u) -> {
            Bill b = bills.get(r.p("billNo"));
            if (b == null || b.user != u) return fail(500, "账单不存在");
            settle(b);
            return ok(billView(b));
        });
        user("POST", a + "bill/bill/end", (r, u) -> {
            Bill b = bills.get(r.p("billNo"));
            if (b == null || b.user != u) return fail(500, "账单不存在");
            if (b.open) close(b);
            return okMsg("账单已结束", billView(b));
        });
        user("GET", a + "bill/limit/adopt", (r, u) -> {
            String why = playBlock(u);
            return why == null ? okMsg("可以游戏", null) : fail(500, why);
        });
        user("GET", a + "bill/limit/time", (r, u) -> ok(playableMinutes(u)));
        // pages and files
        onPrefix("GET", a + "agreement/", r -> {
            JsonObject p = cat.getAsJsonObject("pages").getAsJsonObject(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (p == null) return fail(404, "页面不存在");
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                    .append(p.get("title").getAsString()).append("</title></head><body><h2>").append(p.get("title").getAsString()).append("</h2>");
            for (JsonElement e : p.getAsJsonArray("body")) h.append("<p>").append(e.getAsString()).append("</p>");
            return new Raw("text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        onPrefix("GET", a + "static/img/", r -> new Raw("image/png", picturePng(r.path.substring(r.path.lastIndexOf('/') + 1))));
        // the versions' files: the app package that the build makes (setting khcloud.apk, else target/app.ap_)
        onPrefix("GET", a + "static/apk/", r -> {
            for (JsonElement e : cat.getAsJsonArray("versions"))
                if (r.path.endsWith(e.getAsJsonObject().get("downloadUrl").getAsString()))
                    return new Raw("application/vnd.android.package-archive",
                            Files.readAllBytes(Path.of(System.getProperty("khcloud.apk", "target/app.ap_"))));
            return fail(404, "文件不存在");
        });
        onPrefix("GET", a + "static/upload/", r -> {
            byte[] b = uploads.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return b == null ? fail(404, "文件不存在") : new Raw(b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
        });
    }

    // ---- sign-in ----

    private Object captcha(Req r) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(rnd.nextInt(10));
        String id = Long.toHexString(rnd.nextLong());
        lastCaptcha = text.toString();
        captchas.put("c:" + id, lastCaptcha);
        captchas.put("a:" + r.remote, lastCaptcha);
        Raw raw = new Raw("image/png", captchaPng(lastCaptcha, rnd));
        raw.headers.put("Set-Cookie", "CAPTCHA=" + id + "; Path=/");
        raw.headers.put("Cache-Control", "no-store");
        return raw;
    }

    /** The captcha is found by its cookie, or else by the client's address (the image is loaded by Glide, the check by Retrofit). */
    private String captchaKey(Req r) {
        String c = r.cookie("CAPTCHA");
        if (c != null && captchas.containsKey("c:" + c)) return "c:" + c;
        return captchas.containsKey("a:" + r.remote) ? "a:" + r.remote : null;
    }

    private Object sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) return fail(500, "手机号格式不正确");
        Sms s = new Sms();
        s.code = String.format("%06d", rnd.nextInt(1_000_000));
        s.expires = System.currentTimeMillis() + 5 * 60_000L;
        sms.put(phone, s);
        outbox.put(phone, s.code);
        System.out.println("[sms] to " + phone + ": 您的验证码是 " + s.code + "，5分钟内有效。");
        return okMsg("验证码已发送", null);
    }

    /** Null when the code is the one last sent to the phone and still valid (it is then used up). */
    private String checkSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || s.expires < System.currentTimeMillis() || s.tries >= 5) return "验证码已失效，请重新获取";
        if (!s.code.equals(code)) { s.tries++; return "验证码错误"; }
        sms.remove(phone);
        return null;
    }

    private static void profile(User u, Req r) {
        u.wxName = r.p("wxName");
        u.wxImageUrl = r.p("wxImageUrl");
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private User byUnion(String union) {
        for (User u : users.values()) if (union.equals(u.unionId)) return u;
        return null;
    }

    private User newUser(String phone) {
        User u = new User(nextUser++);
        u.phone = phone;
        u.trial = cat.get("trialMinutes").getAsInt();
        users.put(u.id, u);
        u.records.add(m("payPrice", 0, "rechargeWayString", "新用户赠送", "hours", u.trial / 60, "minutes", u.trial, "createTime", now()));
        notice(u, "欢迎加入", "已赠送您" + u.trial + "分钟体验时长，祝您游戏愉快。");
        return u;
    }

    private String issue(User u) {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), u);
        return t.toString();
    }

    // ---- account ----

    private Object verify(Req r, User u) {
        String name = r.p("realName"), card = r.p("identityCard").toUpperCase();
        if (u.mark == 1) return fail(500, "已完成实名认证");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) return fail(500, "请输入正确的姓名");
        LocalDate birth = idCardBirth(card);
        if (birth == null) return fail(500, "身份证号码不正确");
        u.realName = name;
        u.mark = 1;
        u.adult = !birth.plusYears(18).isAfter(LocalDate.now(ZONE));
        notice(u, "实名认证成功", u.adult ? "您已完成实名认证。" : "您已完成实名认证，未成年人游戏时间受防沉迷规定限制。");
        return okMsg("认证成功", null);
    }

    /** Birth date of a valid 18-digit resident ID number (GB 11643 check digit), else null. */
    private static LocalDate idCardBirth(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        try {
            LocalDate d = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return d.isAfter(LocalDate.now(ZONE)) ? null : d;
        } catch (RuntimeException e) { return null; }
    }

    private Object upload(Req r, User u) {
        String data = r.p("base64");
        if (data.startsWith("data:")) data = data.substring(data.indexOf(',') + 1);
        byte[] b;
        try { b = Base64.getMimeDecoder().decode(data.replace('-', '+').replace('_', '/')); } catch (IllegalArgumentException e) { b = new byte[0]; }
        boolean png = b.length > 8 && b[0] == (byte) 0x89 && b[1] == 'P', jpeg = b.length > 3 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
        if (!png && !jpeg) return fail(500, "图片格式不正确");
        String name = u.id + "-" + (seq++) + (png ? ".png" : ".jpg");
        uploads.put(name, b);
        return okMsg("上传成功", m("path", r.base + "cloud/android/static/upload/" + name));
    }

    private void notice(User u, String title, String content) {
        u.notices.add(m("noticeId", nextNotice++, "title", title, "content", content, "createTime", now(), "noticeType", 2));
    }

    /** All notices for the user, newest first, with the user's read flag (an Int in lists, a String in details). */
    private List<Map<String, Object>> notices(User u, boolean detail) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            all.add(m("noticeId", n.get("noticeId").getAsInt(), "title", n.get("title").getAsString(), "content", n.get("content").getAsString(),
                    "createTime", n.get("createTime").getAsString(), "noticeType", n.get("noticeType").getAsInt()));
        }
        for (Map<String, Object> n : u.notices) all.add(new LinkedHashMap<>(n));
        all.sort(Comparator.comparing((Map<String, Object> n) -> (String) n.get("createTime")).thenComparing(n -> (Integer) n.get("noticeId")).reversed());
        for (Map<String, Object> n : all) {
            int read = u.readNotices.contains((Integer) n.get("noticeId")) ? 1 : 0;
            n.put("readFlag", detail ? (Object) String.valueOf(read) : (Object) read);
        }
        return all;
    }

    // ---- payment (billing stand-in: the order is created and stays unpaid) ----

    private Object order(Req r, User u, boolean wx) throws Exception {
        JsonObject card = null;
        for (JsonElement e : cat.getAsJsonArray("cards")) if (e.getAsJsonObject().get("id").getAsString().equals(r.p("id"))) card = e.getAsJsonObject();
        if (card == null) return fail(500, "套餐不存在");
        JsonObject pay = cat.getAsJsonObject("pay");
        String no = "KH" + System.currentTimeMillis() + (seq++);
        String amount = String.format("%.2f", card.get("actualPrice").getAsDouble());
        orders.put(no, m("orderNo", no, "userId", u.id, "cardId", card.get("id").getAsInt(), "amount", amount,
                "payWay", wx ? "微信支付" : "支付宝", "payStatus", 0, "payStatusString", "未支付", "createTime", now()));
        long ts = System.currentTimeMillis() / 1000;
        // WeChat Pay's real prepay id comes from WeChat's unified-order API, whereas here it is a
        // random hex string, so the WeChat client cannot pay this order.
        if (wx) {
            TreeMap<String, String> p = new TreeMap<>();
            p.put("appid", pay.get("wxAppId").getAsString());
            p.put("partnerid", pay.get("wxMchId").getAsString());
            p.put("prepayid", "wx" + Long.toHexString(rnd.nextLong()));
            p.put("noncestr", Long.toHexString(rnd.nextLong()));
            p.put("timestamp", String.valueOf(ts));
            p.put("package", "Sign=WXPay");
            StringBuilder s = new StringBuilder();
            p.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
            Map<String, Object> out = new LinkedHashMap<>(p);
            out.put("sign", md5(s.append("key=").append(pay.get("wxApiKey").getAsString()).toString()).toUpperCase());
            out.put("orderNo", no);
            return okMsg("下单成功", out);
        }
        TreeMap<String, String> p = new TreeMap<>();
        p.put("app_id", pay.get("aliAppId").getAsString());
        p.put("biz_content", GSON.toJson(m("out_trade_no", no, "total_amount", amount,
                "subject", card.get("cardName").getAsString(), "product_code", "QUICK_MSECURITY_PAY")));
        p.put("charset", "utf-8");
        p.put("format", "JSON");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", now());
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), enc = new StringBuilder();
        p.forEach((k, v) -> {
            plain.append(plain.length() > 0 ? "&" : "").append(k).append('=').append(v);
            enc.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
        });
        // Alipay verifies an order string against the merchant public key registered with it,
        // whereas this stub signs with an RSA pair generated on the first order and kept only in
        // memory, so Alipay cannot verify these orders.
        if (aliKeys == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            aliKeys = g.generateKeyPair();
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(aliKeys.getPrivate());
        sig.update(plain.toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(sig.sign());
        return okMsg("下单成功", enc.append("sign=").append(URLEncoder.encode(sign, StandardCharsets.UTF_8)).toString());
    }

    // ---- catalogue ----

    JsonObject gameBy(String id) {
        for (JsonObject g : games) if (g.get("id").getAsString().equals(id) || g.get("gameId").getAsString().equals(id)) return g;
        return null;
    }

    private List<JsonObject> ranked() {
        List<JsonObject> list = new ArrayList<>(games);
        list.sort(Comparator.comparingInt(g -> g.get("rank").getAsInt()));
        return list;
    }

    private static String img(Req r, String name) { return r.base + "cloud/android/static/img/" + name + ".png"; }

    private Map<String, Object> summary(Req r, JsonObject g) {
        String code = g.get("gameId").getAsString();
        return m("id", g.get("id").getAsInt(), "gameId", code, "gameName", g.get("gameName").getAsString(),
                "description", g.get("description").getAsString(), "tagList", g.get("tagList"), "iconImg", img(r, code + "-icon"),
                "smallIcon", img(r, code + "-small-icon"), "verticalPoster", img(r, code + "-poster"), "imgBackground", img(r, code + "-bg"));
    }

    private List<Object> summaries(Req r, List<JsonObject> list) {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : list) out.add(summary(r, g));
        return out;
    }

    private Map<String, Object> detail(Req r, JsonObject g, User u) {
        Map<String, Object> d = summary(r, g);
        List<String> shots = new ArrayList<>();
        for (int i = 1; i <= g.get("images").getAsInt(); i++) shots.add(img(r, g.get("gameId").getAsString() + "-shot" + i));
        JsonArray nodeList = new JsonArray();
        for (JsonElement c : g.getAsJsonArray("nodes")) {
            JsonObject n = node(c.getAsString()), v = new JsonObject();
            v.add("id", n.get("id"));
            v.add("code", n.get("code"));
            v.add("name", n.get("name"));
            nodeList.add(v);
        }
        int id = g.get("id").getAsInt(), archive = g.get("keepArchive").getAsInt();
        d.put("imageUrlList", shots);
        d.put("imageUrl", shots.isEmpty() ? null : shots.get(0));
        d.put("videoUrl", "");
        d.put("productName", g.get("productName").getAsString());
        d.put("keepArchive", archive == 1 && u.archived.contains(id) ? 2 : archive);
        d.put("gameIntroduction", g.get("gameIntroduction").getAsString());
        d.put("colletFlag", u.favourites.contains(id) ? 1 : 0);
        d.put("payTimes", u.paid);
        d.put("experienceTime", u.trial);
        d.put("cloudNodeVoList", nodeList);
        return d;
    }

    JsonObject node(String idOrCode) {
        for (JsonObject n : nodes) if (n.get("code").getAsString().equals(idOrCode) || n.get("id").getAsString().equals(idOrCode)) return n;
        return null;
    }

    // ---- play limits (minors) ----

    /** Null when the user may play now; else why not. Minors only on the allowed days/holidays within the allowed hours. */
    private String playBlock(User u) {
        if (u.mark == 0) return "请先完成实名认证";
        if (u.adult) return null;
        return minorMinutesLeft() > 0 ? null : "根据防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日20:00-21:00进行游戏";
    }

    private long minorMinutesLeft() {
        JsonObject rule = cat.getAsJsonObject("minorPlay");
        ZonedDateTime t = ZonedDateTime.now(ZONE);
        boolean day = false;
        for (JsonElement d : rule.getAsJsonArray("days")) day |= d.getAsString().equals(t.getDayOfWeek().name());
        for (JsonElement d : cat.getAsJsonArray("holidays")) day |= d.getAsString().equals(t.toLocalDate().toString());
        int from = rule.get("fromHour").getAsInt(), to = rule.get("toHour").getAsInt();
        if (!day || t.getHour() < from || t.getHour() >= to) return 0;
        return (to * 60L) - (t.getHour() * 60L + t.getMinute());
    }

    /** Minutes the user may still play now: the time balance, for minors also bounded by the allowed window. */
    private int playableMinutes(User u) {
        if (playBlock(u) != null) return 0;
        long left = u.trial + u.paid;
        return (int) (u.adult ? left : Math.min(left, minorMinutesLeft()));
    }

    // ---- the game server stand-in: authorisation and queue per node ----

    private Object authorise(Req r, User u) {
        JsonObject g = gameBy(r.p("gameId")), n = node(r.p("node"));
        if (g == null) return fail(500, "游戏不存在");
        boolean served = false;
        if (n != null) for (JsonElement c : g.getAsJsonArray("nodes")) served |= c.getAsString().equals(n.get("code").getAsString());
        if (!served) return fail(500, "该节点不可用");
        String why = playBlock(u);
        if (why != null) return fail(500, why);
        if (u.trial + u.paid <= 0) return fail(500, "游戏时长不足，请充值");
        if (openBill(u) != null) return fail(500, "您有正在进行的游戏");
        for (Session s : new ArrayList<>(sessions)) if (s.user == u) release(s);
        Session s = newSession(n.get("code").getAsString(), g.get("gameId").getAsString(), String.valueOf(u.id));
        s.user = u;
        promote(s.node);
        return ok(view(s));
    }

    Session newSession(String node, String game, String uid) {
        Session s = new Session();
        s.id = "S" + System.currentTimeMillis() + (seq++);
        s.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        s.node = node;
        s.game = game;
        s.uid = uid;
        sessions.add(s);
        return s;
    }

    private Session session(User u, String token) {
        for (Session s : sessions) if (s.user == u && s.token.equals(token)) return s;
        return null;
    }

    /** Drops grants never taken up by a bill in time, then lets queued requests through while the node has free slots. */
    void promote(String node) {
        long now = System.currentTimeMillis(), hold = cat.get("grantHoldMinutes").getAsLong() * minute();
        sessions.removeIf(s -> s.granted && s.bill == null && now - s.grantedAt > hold);
        int used = 0, slots = node(node).get("slots").getAsInt();
        for (Session s : sessions) if (s.granted && s.node.equals(node)) used++;
        for (Session s : sessions) if (!s.granted && s.node.equals(node) && used < slots) {
            s.granted = true;
            s.grantedAt = now;
            used++;
        }
    }

    void release(Session s) {
        sessions.remove(s);
        promote(s.node);
    }

    Map<String, Object> view(Session s) {
        if (s.granted) return m("status", 1, "queueStatus", 1, "queuingSize", 0, "seatNo", 0, "sdkMsg", sdkMsg(s), "sessionId", s.id, "token", s.token);
        int seat = 0, size = 0;
        for (Session q : sessions) if (!q.granted && q.node.equals(s.node)) {
            size++;
            if (q == s) seat = size;
        }
        return m("status", 0, "queueStatus", 2, "queuingSize", size, "seatNo", seat, "sessionId", s.id, "token", s.token);
    }

    /** The SDK's start string: {"auth": AES(u=user&s=session&g=game&n=node&t=grant time)} as GameSdk.startGame decrypts it. */
    String sdkMsg(Session s) {
        String plain = "u=" + s.uid + "&s=" + s.id + "&g=" + s.game + "&n=" + s.node + "&t=" + s.grantedAt / 1000;
        try {
            String k = md5(System.getProperty("khcloud.sdkAesKey", "YOUR_DEFAULT_AES_KEY"));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k.substring(16).getBytes(), "AES"), new IvParameterSpec(k.substring(0, 16).getBytes()));
            String auth = Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            return GSON.toJson(m("auth", auth, "gameId", s.game, "nodeId", s.node, "sessionId", s.id));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- bills: minutes are deducted from the user, trial time first ----

    private Object beginBill(Req r, User u) {
        if (openBill(u) != null) return fail(500, "已有进行中的账单");
        if (u.trial + u.paid <= 0) return fail(500, "游戏时长不足，请充值");
        Session s = null;
        for (JsonObject n : nodes) promote(n.get("code").getAsString());
        for (Session x : sessions) if (x.user == u && x.granted && (r.p("sessionId").isEmpty() || x.id.equals(r.p("sessionId")))) s = x;
        if (s == null) return fail(500, "游戏授权已失效，请重新开始");
        Bill b = new Bill();
        b.no = "B" + System.currentTimeMillis() + (seq++);
        b.user = u;
        b.session = s;
        b.game = gameBy(s.game);
        b.begin = System.currentTimeMillis();
        b.beginTime = now();
        s.bill = b;
        bills.put(b.no, b);
        int id = b.game.get("id").getAsInt();
        u.recent.remove((Integer) id);
        u.recent.addFirst(id);
        while (u.recent.size() > 10) u.recent.removeLast();
        return okMsg("开始计费", m("beginTime", b.beginTime, "billNo", b.no, "billingDuration", 1, "freeTimes", u.trial,
                "payTimes", u.paid, "sumTimes", u.trial + u.paid, "cost", 0));
    }

    private Bill openBill(User u) {
        for (Bill b : new ArrayList<>(bills.values())) if (b.user == u && b.open) {
            settle(b);
            if (b.open) return b;
        }
        return null;
    }

    /** Charges every started minute; closes the bill once the balance is spent and its last paid minute is over. */
    private void settle(Bill b) {
        if (!b.open) return;
        charge(b);
        if (b.user.trial + b.user.paid == 0 && System.currentTimeMillis() - b.begin >= b.charged * minute()) finish(b);
    }

    private void close(Bill b) {
        if (!b.open) return;
        charge(b);
        finish(b);
    }

    private void charge(Bill b) {
        User u = b.user;
        long started = (System.currentTimeMillis() - b.begin + minute() - 1) / minute();
        int take = (int) Math.min(started - b.charged, u.trial + u.paid), fromTrial = Math.min(take, u.trial);
        u.trial -= fromTrial;
        u.paid -= take - fromTrial;
        b.charged += take;
    }

    private void finish(Bill b) {
        b.open = false;
        if (b.game.get("keepArchive").getAsInt() == 1) b.user.archived.add(b.game.get("id").getAsInt());
        release(b.session);
    }

    private Map<String, Object> billView(Bill b) {
        User u = b.user;
        return m("billNo", b.no, "experienceTime", u.trial, "payTimes", u.paid, "tolalTimes", u.trial + u.paid,
                "billDuration", b.charged, "billStatus", b.open ? 1 : 2);
    }
}
