/*
 * Shows a web page in a WebView, taking the URL, a name and a source as Intent extras that
 * toWebView packs. initData uses webview and rlWebviewBack, so it must run after initView has
 * assigned them. It then reads the extras, wires the back control, configures settings and loads
 * the URL. Both the on-screen back control and the hardware back key step through the page history
 * before closing the activity.
 */
package com.melnorel.khcloudcomputer.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.melnorel.khcloudcomputer.R
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity

class WebViewActivity : BaseActivity() {
    private lateinit var rlWebviewBack: RelativeLayout
    private lateinit var webview: WebView
    lateinit var url: String
    lateinit var name: String
    lateinit var source: String

    companion object {
        /**
         * These keys are shared by toWebView and initData, so they must stay identical.
         */
        private const val URL: String = "URL"
        private const val NAME: String = "NAME"
        private const val SOURCE: String = "SOURCE"

        fun toWebView(context: Context, url: String, name: String, source: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(NAME, name)
            intent.putExtra(SOURCE, source)
            context.startActivity(intent)
        }
    }


    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_webview)
    }

    override fun initData() {
        val intent: Intent? = this.intent
        if (intent != null) {
            // The string template turns a missing extra into the literal text "null", so each
            // property is always initialised. For example, with no URL extra, loadUrl receives
            // "null".
            URL.also { url = "${intent.getStringExtra(it)}" }
            NAME.also { name = "${intent.getStringExtra(it)}" }
            SOURCE.also { source = "${intent.getStringExtra(it)}" }
        }

        setListener()

        val webSetting: WebSettings = webview.settings
        webSetting.apply {
            this.setSupportZoom(false);
            this.useWideViewPort =  true;
            this.loadWithOverviewMode =  true;
            this.displayZoomControls =  false;
            this.defaultTextEncodingName =  "utf-8";
            this.loadsImagesAutomatically =  true;
            // Serves cached content whenever it exists, even if it is stale, and uses the network
            // only on a cache miss.
            this.cacheMode =  WebSettings.LOAD_CACHE_ELSE_NETWORK;
            this.javaScriptEnabled =  true;
            this.javaScriptCanOpenWindowsAutomatically =  true;
        }

        // Installs the nested client below so that link navigation stays inside this view.
        webview.webViewClient = webViewClient()

        webview.loadUrl(url)

    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.transparent))
            .statusBarDarkFont(true)
            .init()

        webview = contentView.findViewById(R.id.webview)
        rlWebviewBack = contentView.findViewById(R.id.rl_webview_back)
    }

    private fun setListener() {
        rlWebviewBack.setOnClickListener {
            // Mirrors onKeyDown: it goes back one page if there is history, otherwise it closes
            // the activity.
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                finish()
            }
        }
    }

    class webViewClient : WebViewClient() {
        /**
         * Loads every non-null URL into the same view and returns true, so the link is never
         * handed to another app. A null URL is simply consumed.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
                view?.loadUrl(url)
            }
            return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The true argument also removes the cache's disk files, not only the in-memory cache.
        webview.clearCache(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key walks the page history first. Once there is no history left, default
            // handling closes the activity.
            if (webview.canGoBack()) {
                webview.goBack()
                return true //已处理
            } else {
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
