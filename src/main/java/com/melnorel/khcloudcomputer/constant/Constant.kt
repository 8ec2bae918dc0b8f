/*
 * Holds the server addresses and the SDK and OAuth keys used by the API service, the SDK setup and
 * the agreement pages. Every address is a getter built on the one private server value, so setting
 * khcloud.host or khcloud.port moves all of them together. Only baseUrl carries the trailing slash
 * that relative API paths need.
 */
package com.melnorel.khcloudcomputer.constant

/**
 * Addresses and keys of the app. The backend, the game SDK's server and the WeChat OAuth API are all
 * served on this machine by the stand-in in stubs/backend (backend.BackendServer); the system
 * property "khcloud.port" (default 18080) picks its loopback port, "khcloud.host" its host.
 * The values are read on each access, so a test may set the property after start-up.
 */
object Constant {
    /**
     * Scheme, host and port with no trailing slash; an unset property falls back to its default.
     */
    private val server: String
        get() = "http://" + System.getProperty("khcloud.host", "127.0.0.1") + ":" +
                System.getProperty("khcloud.port", "18080")

    /** API root of the app's backend; ends with "/". */
    val baseUrl: String get() = "$server/"

    /** REST server of the game SDK (WLCGConfig.init); the SDK appends "/sdk/...". */
    val kcgURL: String get() = server
    /** Tenant key of the game SDK. */
    const val kcgKey = "khcloud-tenant"
    /** App id of the game SDK (passed in WLCGConfig.init's appId slot). */
    const val kcgAppId = "khcloud-app"
    /** Secret handed to getGameAuthParameter. */
    const val kcgSecret = "khcloud-secret"

    /** Agreement pages (plain HTML served by the backend). */
    val USERSERVICE: String get() = baseUrl + "cloud/android/agreement/user-service"
    /**
     * Like USERSERVICE, each agreement path is appended to baseUrl, so it follows the same host
     * and port.
     */
    val PRIVACY: String get() = baseUrl + "cloud/android/agreement/privacy"
    val PAYMENTAGREEMENT: String get() = baseUrl + "cloud/android/agreement/payment"
    val LOGOUTAGREEMENT: String get() = baseUrl + "cloud/android/agreement/logout"

    /** WeChat open platform app id and secret (the OAuth calls go to WX_API_BASE). */
    const val WX_APPID = "wxkhcloud0000001"
    const val WX_SECRET = "khcloud-wx-secret"
    /** Base of the WeChat API; "/sns/oauth2/access_token" and "/sns/userinfo" are appended. */
    val WX_API_BASE: String get() = server
}
