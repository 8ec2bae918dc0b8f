/*
 * Part of the backend stand-in (see BackendServer): the game SDK's REST server, which answers
 * WLHttpBase {code, msg, data} with code "200" for success (GameSdk's /sdk/test/api/... and
 * /sdk/api/dispatch_slot), and WeChat's OAuth API (/sns/oauth2/access_token, /sns/userinfo), whose
 * authorisation codes come from /sns/stub/authorize, standing in for the WeChat app.
 */
package backend;

import backend.BackendServer.*;
import com.google.gson.*;

import java.util.*;

import static backend.BackendServer.*;

final class SdkApi {
    static final String OK = "200";

    private final AppApi app;
    private final JsonObject wx;
    private final Map<String, String> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();
    private final Map<String, Long> wxCodeTimes = new HashMap<>();
    private final Map<String, Map<String, Object>> wxAccounts = new HashMap<>();

    SdkApi(AppApi app) {
        this.app = app;
        wx = app.cat.getAsJsonObject("wx");
    }

    private static Map<String, Object> base(String code, String msg, Object data) { return m("code", code, "msg", msg, "data", data); }

    void register() {
        // Activation is the SDK's licence check: its server's stand-in refuses every code, so no token is
        // handed out, and the calls that carry that token are refused as they would be without one.
        String t = "/sdk/test/api/";
        on("POST", t + "activation", r -> base("401", "激活码无效", null));
        for (String path : new String[]{"config", "get_config", "game_list", "get_new_version", "instance_node"}) {
            on("POST", t + path, r -> base("401", "token无效", null));
        }
        on("POST", "/sdk/api/dispatch_slot", r -> {
            JsonObject g = app.gameBy(r.p("gameId"));
            if (g == null) return base("404", "游戏不存在", null);
            for (JsonElement c : g.getAsJsonArray("nodes")) {
                String node = c.getAsString();
                if ((r.p("nodeId").isEmpty() || r.p("nodeId").equals(node)) && free(node) > 0) {
                    AppApi.Session s = app.newSession(node, g.get("gameId").getAsString(), r.p("userId"));
                    app.promote(node);
                    return base(OK, "success", m("slotId", s.id, "nodeId", node, "gameId", s.game, "token", s.token, "sdkMsg", app.sdkMsg(s)));
                }
            }
            return base("503", "暂无空闲资源", null);
        });

        on("GET", "/sns/stub/authorize", r -> {
            if (!wx.get("appId").getAsString().equals(r.p("appid"))) return m("errcode", 40013, "errmsg", "invalid appid");
            if (r.p("account").isEmpty()) return m("errcode", 41001, "errmsg", "account missing");
            return m("code", authorize(r.p("account"), r.p("nickname")));
        });
        on("GET", "/sns/oauth2/access_token", r -> {
            if (!wx.get("appId").getAsString().equals(r.p("appid"))) return m("errcode", 40013, "errmsg", "invalid appid");
            if (!wx.get("secret").getAsString().equals(r.p("secret"))) return m("errcode", 40125, "errmsg", "invalid appsecret");
            if (!"authorization_code".equals(r.p("grant_type"))) return m("errcode", 40002, "errmsg", "invalid grant_type");
            String account = wxCodes.remove(r.p("code"));
            Long issued = wxCodeTimes.remove(r.p("code"));
            if (account == null || System.currentTimeMillis() - issued > 5 * 60_000L) return m("errcode", 40029, "errmsg", "invalid code");
            Map<String, Object> a = wxAccounts.get(account);
            String token = "AT" + Long.toHexString(app.rnd.nextLong()) + Long.toHexString(app.rnd.nextLong());
            // The token stays valid for as long as the stub runs, because nothing removes it from
            // wxTokens, whereas WeChat's access_token lapses after the 7200 seconds announced
            // below; the refresh_token is random and kept nowhere.
            wxTokens.put(token, account);
            return m("access_token", token, "expires_in", 7200, "refresh_token", "RT" + Long.toHexString(app.rnd.nextLong()),
                    "openid", a.get("openid"), "scope", "snsapi_userinfo", "unionid", a.get("unionid"));
        });
        on("GET", "/sns/userinfo", r -> {
            String account = wxTokens.get(r.p("access_token"));
            if (account == null) return m("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            Map<String, Object> a = wxAccounts.get(account);
            if (!a.get("openid").equals(r.p("openid"))) return m("errcode", 40003, "errmsg", "invalid openid");
            Map<String, Object> info = new HashMap<>(a);
            // Unlike WeChat, whose headimgurl points at its own image host, the picture is served
            // from this server's base address; the lang parameter that WeChat's userinfo takes is
            // ignored here.
            info.put("headimgurl", r.base + "cloud/android/static/img/wx-" + a.get("openid") + ".png");
            return info;
        });
    }

    /** Free slots of a node, after expired grants are dropped and queued requests let through. */
    private int free(String node) {
        app.promote(node);
        int used = 0;
        for (AppApi.Session s : app.sessions) if (s.granted && s.node.equals(node)) used++;
        return app.node(node).get("slots").getAsInt() - used;
    }

    /** The WeChat user of this account agrees to the app's login request: a one-time code (valid 5 minutes). */
    String authorize(String account, String nickname) {
        synchronized (app) {
            String appId = wx.get("appId").getAsString();
            Map<String, Object> a = wxAccounts.computeIfAbsent(account, k -> m("openid", "o" + md5(appId + k).substring(0, 27),
                    "unionid", "u" + md5("union:" + k).substring(0, 27), "nickname", k, "sex", 0,
                    "province", "", "city", "", "country", "CN", "privilege", new ArrayList<>()));
            if (nickname != null && !nickname.isEmpty()) a.put("nickname", nickname);
            String code = Long.toHexString(app.rnd.nextLong()) + Long.toHexString(app.rnd.nextLong());
            wxCodes.put(code, account);
            wxCodeTimes.put(code, System.currentTimeMillis());
            return code;
        }
    }
}
