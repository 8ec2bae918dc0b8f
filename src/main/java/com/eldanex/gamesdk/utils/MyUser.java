/*
 * Holds the SDK's per-user and per-server settings and stores them in the preference file
 * "gamemsdk_set_xml2" through a PreferenceHelper that is created on first use. Each getter
 * re-reads its key from that file and caches the result in the matching public field. Each setter
 * updates the field, then puts and commits the key, so a field matches the stored value only after
 * a get or set in this process. The channel value is held only in memory and is never persisted.
 * mContext must be set before any stored value is touched, because the helper is built from it.
 */
package com.eldanex.gamesdk.utils;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

import plugin.support.AesCipher;
import plugin.support.InstallInfo;
import plugin.support.PluginHostUtils;
import plugin.support.PreferenceHelper;

/**
 * 保存用户信息，存储在 "gamemsdk_set_xml2" 中
 */
public class MyUser implements InstallInfo, Serializable {

    /**
     * The public fields cache the last value read or written. Reading one directly before its
     * getter has run gives null, 0 or false.
     */
    public String servierRegionId;
    public String instanceId;
    public String secretKey;
    public String secret;
    /**
     * Shared object handed out by getInstances. The constructor stays public, so other code can
     * still build separate objects with their own cache.
     */
    public static MyUser   instance;
    public        Context  mContext;
    public        String   userid;
    public        String   uuid;
    public int        delay;
    public        String   selectServerID;
    public        String   gsm;
    public        String   gsm_bak;
    public        int      gsm_port;
    public        String   vbufPermission;
    public int           versionCode;
    public        String   Token;
    public        String   channel;
    public        int      device_id;
    public        String   res;
    public        String   ns_id;
    public        boolean  binding_code;
    public        String   games;
    public        String   resgion;
    public        int      saveNumNoUpload;
    public        String   tenantKey;
    public        String   recordid;
    public        String   refreshToken;
    /** 存储信息的对象 */
    public PreferenceHelper mMyUserSPUtil;

    /**
     * Only keeps the context. The preference file is not opened until a getter or setter calls
     * initSharedPreferences.
     */
    public MyUser(Context context) {
        this.mContext = context;
    }


    /**
     * Double-checked lazy creation. Only the first caller's context is kept, and later calls
     * return the same object whatever context they pass.
     */
    public static MyUser getInstances(Context context) {
        if (instance == null) {
            synchronized (MyUser.class) {
                if (instance == null) {
                    instance = new MyUser(context);
                }
            }
        }
        return instance;
    }

    /**
     * channel is never persisted, so it is null in each new process until setChannel runs.
     */
    public String getChannel() {
        return channel;
    }

    public int getDelay() {
        initSharedPreferences(mContext);
        // Falls back to 999 when no delay has been stored, so a fresh install reports a delay of
        // 999.
        delay = mMyUserSPUtil.preferences.getInt("ping_delay", 999);
        return delay;
    }


    public int getDevice_id() {
        initSharedPreferences(mContext);
        // Reads the device id stored by setDevice_id, or 0 if none has been stored yet.
        device_id = mMyUserSPUtil.preferences.getInt("deviceId", 0);
        return device_id;
    }

    public String getGames() {
        initSharedPreferences(mContext);
        // An empty string means no game ids have been saved.
        games = mMyUserSPUtil.preferences.getString("game_ids", "");
        return games;
    }

    public String getGsm() {
        initSharedPreferences(mContext);
        gsm = mMyUserSPUtil.preferences.getString("gsm", "");
        return gsm;
    }

    public String getGsm_bak() {
        initSharedPreferences(mContext);
        gsm_bak = mMyUserSPUtil.preferences.getString("gsm_bak", "");
        return gsm_bak;
    }

    public int getGsm_port() {
        initSharedPreferences(mContext);
        // Returns the default port 8001 until setGsm_port stores another value.
        gsm_port = mMyUserSPUtil.preferences.getInt("gsm_port", 8001);
        return gsm_port;
    }

    public String getInstanceId() {
        initSharedPreferences(mContext);
        instanceId = mMyUserSPUtil.preferences.getString("instanceId", "");
        return instanceId;
    }

    public String getNs_id() {
        initSharedPreferences(mContext);
        // The value is stored under the key "sn_id", and setNs_id writes the same key. When
        // nothing is stored it reads as "0".
        ns_id = mMyUserSPUtil.preferences.getString("sn_id", "0");
        return ns_id;
    }

    public String getRecordid() {
        initSharedPreferences(mContext);
        recordid = mMyUserSPUtil.preferences.getString("recordid", "");
        return recordid;
    }

    public String getRefreshToken() {
        initSharedPreferences(mContext);
        // The current field value is used as the default. If the key was never stored, this
        // returns whatever is already in memory, which is null on a fresh object.
        refreshToken = mMyUserSPUtil.preferences.getString("refreshToken", refreshToken);
        return refreshToken;
    }

    public String getRes() {
        initSharedPreferences(mContext);
        res = mMyUserSPUtil.preferences.getString("res", "");
        return res;
    }

    public String getResgion() {
        initSharedPreferences(mContext);
        // Reads the key "resgion_ids", the same key that setResgion writes.
        resgion = mMyUserSPUtil.preferences.getString("resgion_ids", "");
        return resgion;
    }

    public int getSaveNumNoUpload() {
        initSharedPreferences(mContext);
        saveNumNoUpload = mMyUserSPUtil.preferences.getInt("saveNumNoUpload", 0);
        return saveNumNoUpload;
    }

    public String getSecret() {
        initSharedPreferences(mContext);
        secret = mMyUserSPUtil.preferences.getString("secret", "");
        return secret;
    }

    public String getSecretKey() {
        initSharedPreferences(mContext);
        secretKey = mMyUserSPUtil.preferences.getString("secretKey", "");
        return secretKey;
    }

    public String getSelectServerID() {
        initSharedPreferences(mContext);
        selectServerID = mMyUserSPUtil.preferences.getString("select_server", "");
        return selectServerID;
    }

    /**
     * 获取服务器id
     */
    public String getServierRegionId() {
        initSharedPreferences(mContext);
        // An unset region reads as "0", the same default that getUuid and getNs_id use.
        servierRegionId = mMyUserSPUtil.preferences.getString("server_regionid", "0");
        return servierRegionId;
    }


    public String getTenantKey() {
        initSharedPreferences(mContext);
        tenantKey = mMyUserSPUtil.preferences.getString("tenantKey", "");
        return tenantKey;
    }

    public String getToken() {
        initSharedPreferences(mContext);
        Token = mMyUserSPUtil.preferences.getString("token", "");
        return Token;
    }

    public String getUserid() {
        initSharedPreferences(mContext);
        userid = mMyUserSPUtil.preferences.getString("userId", "");
        return userid;
    }

    public String getUuid() {
        initSharedPreferences(mContext);
        // Returns "0" rather than an empty string when no uuid has been saved.
        uuid = mMyUserSPUtil.preferences.getString("uuid", "0");
        return uuid;
    }


    public String getVbufPermission() {
        initSharedPreferences(mContext);
        vbufPermission = mMyUserSPUtil.preferences.getString("vbuf", "");
        return vbufPermission;
    }

    public int getVersionCode() {
        initSharedPreferences(mContext);
        // Reads the stored version code, or 0 if none has been written.
        versionCode = mMyUserSPUtil.preferences.getInt("version_code", 0);
        return versionCode;
    }

    /**
     * Creates the helper once, and every getter and setter calls this first. mContext must
     * therefore be non-null by the first access, or the helper is built with a null context.
     */
    public void initSharedPreferences(Context context) {
        if (mMyUserSPUtil == null) {
            mMyUserSPUtil = new PreferenceHelper(context, "gamemsdk_set_xml2");
        }
    }

    public boolean isBinding_code() {
        initSharedPreferences(mContext);
        // Defaults to false when no binding flag has been stored.
        binding_code = mMyUserSPUtil.preferences.getBoolean("binding_code", false);
        return binding_code;
    }

    /**
     * Decrypts aesKey with the in-memory tenantKey, parses the plain text as query parameters, and
     * persists the "secretKey" entry through setSecretKey. tenantKey is taken from the field, not
     * from preferences, so setTenantKey or getTenantKey must have run in this process first. A
     * failure while decrypting or parsing is printed and swallowed before anything is stored.
     */
    public void setActivationCodeKey(String aesKey) {
        try {
            String decryptWithPrefixKey = AesCipher.decryptWithPrefixKey(tenantKey, aesKey);
            Map<String, String> params = PluginHostUtils.parseQuery(decryptWithPrefixKey);

            String secret = params.get("secret");
            secretKey = params.get("secretKey");

            setSecretKey(secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 是否绑定码 */
    public void setBinding_code(boolean binding_code) {
        // Updates the cached flag first, then writes and commits it so that later isBinding_code
        // calls read the same value.
        this.binding_code = binding_code;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putBoolean("binding_code", binding_code);
        mMyUserSPUtil.commit();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


    public void setDelay(int delay) {
        // Like every setter here, this makes sure the helper exists, updates the field, puts the
        // key and commits. The field assignment and the helper creation both happen before the
        // commit, whatever order they come in.
        initSharedPreferences(mContext);
        this.delay = delay;
        mMyUserSPUtil.editor.putInt("ping_delay", delay);
        mMyUserSPUtil.commit();
    }

    public void setDevice_id(int device_id) {
        initSharedPreferences(mContext);
        this.device_id = device_id;
        mMyUserSPUtil.editor.putInt("deviceId", device_id);
        mMyUserSPUtil.commit();
    }

    public void setGames(String games) {
        this.games = games;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("game_ids", games);
        mMyUserSPUtil.commit();
    }

    public void setGsm(String gsm) {
        initSharedPreferences(mContext);
        this.gsm = gsm;
        mMyUserSPUtil.editor.putString("gsm", gsm);
        mMyUserSPUtil.commit();
    }

    public void setGsm_bak(String gsm_bak) {
        initSharedPreferences(mContext);
        this.gsm_bak = gsm_bak;
        mMyUserSPUtil.editor.putString("gsm_bak", gsm_bak);
        mMyUserSPUtil.commit();
    }

    public void setGsm_port(int gsm_port) {
        initSharedPreferences(mContext);
        this.gsm_port = gsm_port;
        mMyUserSPUtil.editor.putInt("gsm_port", gsm_port);
        mMyUserSPUtil.commit();
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("instanceId", instanceId);
        mMyUserSPUtil.commit();
    }

    public void setNs_id(String ns_id) {
        initSharedPreferences(mContext);
        this.ns_id = ns_id;
        mMyUserSPUtil.editor.putString("sn_id", ns_id);
        mMyUserSPUtil.commit();
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("recordid", recordid);
        mMyUserSPUtil.commit();
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("refreshToken", refreshToken);
        mMyUserSPUtil.commit();
    }

    public void setRes(String res) {
        this.res = res;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("res", res);
        mMyUserSPUtil.commit();
    }


    /**
     * Writes the key "resgion_ids", which getResgion reads back.
     */
    public void setResgion(String str) {
        resgion = str;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("resgion_ids", str);
        mMyUserSPUtil.commit();
    }


    public void setSaveNumNoUpload(int saveNumNoUpload) {
        this.saveNumNoUpload = saveNumNoUpload;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putInt("saveNumNoUpload", saveNumNoUpload);
        mMyUserSPUtil.commit();
    }


    public void setSecret(String secret) {
        this.secret = secret;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("secret", secret);
        mMyUserSPUtil.commit();

    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("secretKey", secretKey);
        mMyUserSPUtil.commit();
    }

    public void setSelectServerID(String selectServerID) {
        initSharedPreferences(mContext);
        this.selectServerID = selectServerID;
        mMyUserSPUtil.editor.putString("select_server", selectServerID);
        mMyUserSPUtil.commit();
    }

    /**
     * 服务器id
     */
    public void setServierRegionId(String servierRegionId) {
        // Writes and commits the key before the cached field is assigned. Either way both are
        // updated when the method returns.
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("server_regionid", servierRegionId);
        mMyUserSPUtil.commit();
        this.servierRegionId = servierRegionId;
    }


    /**
     * Sets both the field and the stored key. The field is the copy that setActivationCodeKey uses
     * for decryption.
     */
    public void setTenantKey(String key) {
        this.tenantKey = key;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putString("tenantKey", key);
        mMyUserSPUtil.commit();
    }

    public void setToken(String token) {
        // A null token is ignored rather than stored, so the previous token stays and cannot be
        // cleared through this method.
        if (token == null) {
            return;
        }
        initSharedPreferences(mContext);
        this.Token = token;
        mMyUserSPUtil.editor.putString("token", token);
        mMyUserSPUtil.commit();
    }

    public void setUserid(String userid) {
        initSharedPreferences(mContext);
        this.userid = userid;
        mMyUserSPUtil.editor.putString("userId", userid);
        mMyUserSPUtil.commit();
    }

    public void setUuid(String uuid) {
        initSharedPreferences(mContext);
        this.uuid = uuid;
        mMyUserSPUtil.editor.putString("uuid", uuid);
        mMyUserSPUtil.commit();
    }


    public void setVbufPermission(String vbufPermission) {
        initSharedPreferences(mContext);
        this.vbufPermission = vbufPermission;
        mMyUserSPUtil.editor.putString("vbuf", vbufPermission);
        mMyUserSPUtil.commit();

    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        initSharedPreferences(mContext);
        mMyUserSPUtil.editor.putInt("version_code", getVersionCode(mContext));
        mMyUserSPUtil.commit();
    }

    @Override
    public String toString() {
        // Prints only the cached fields, without reading preferences, so values not yet fetched
        // show as null, 0 or false.
        return "MyUser{" +
                "userid='" + userid + '\'' +
                ", mSharedPrefUtil=" + mMyUserSPUtil +
                ", mContext=" + mContext +
                ", uuid='" + uuid + '\'' +
                ", delay=" + delay +
                ", selectServerID=" + selectServerID +
                ", gsm='" + gsm + '\'' +
                ", gsm_bak='" + gsm_bak + '\'' +
                ", gsm_port=" + gsm_port +
                ", vbufPermission='" + vbufPermission + '\'' +
                ", versionCode=" + versionCode +
                ", Token='" + Token + '\'' +
                ", device_id=" + device_id +
                ", res='" + res + '\'' +
                ", ns_id='" + ns_id + '\'' +
                ", binding_code=" + binding_code +
                ", games='" + games + '\'' +
                ", resgion='" + resgion + '\'' +
                ", saveNumNoUpload=" + saveNumNoUpload +
                ", refreshToken='" + refreshToken + '\'' +
                ", servierRegionId=" + servierRegionId +
                '}';
    }

    /** 获取当前版本号 */
    private int getVersionCode(Context ctx) {
        // Stays -1 when the package lookup throws.
        int versionCode = -1;
        try {
            // Looks up this app's own package info, with no extra flags.
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
