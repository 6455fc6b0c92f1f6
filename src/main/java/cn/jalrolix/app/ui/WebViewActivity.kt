package cn.jalrolix.app.ui

import cn.jalrolix.app.databinding.ActivityWebviewBinding
import cn.jalrolix.app.utils.SsoUtil
import java.net.URLDecoder
import android.webkit.WebSettings
import android.webkit.WebViewClient

/**
 * Plain web view that loads the URL passed via the "url" extra.
 */
class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    override fun inflateBinding() = ActivityWebviewBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }

        // The "url" extra arrives UTF-8 percent-encoded; decode it before use.
        val encoded = intent.getStringExtra("url").orEmpty()
        val decoded = if (encoded.isNotEmpty()) {
            URLDecoder.decode(encoded, "UTF-8")
        } else {
            ""
        }
        // Let SsoUtil rewrite the URL before it is loaded.
        val url = if (decoded.isNotEmpty()) SsoUtil.inject(this, decoded) else ""

        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            webViewClient = WebViewClient()

            if (url.isNotEmpty()) loadUrl(url)
        }

        applyStatusBarPadding()
    }

    /**
     * Sizes the spacer above the top bar to the status bar height once the
     * top bar has been laid out.
     */
    private fun applyStatusBarPadding() {
        binding.topbar.post {
            val statusBarHeight = statusBarHeight()
            if (statusBarHeight > 0) {
                binding.statusBarSpace.layoutParams =
                    binding.statusBarSpace.layoutParams.apply { height = statusBarHeight }
            }
        }
    }

    private fun statusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.destroy()
    }
}
