package cn.jalrolix.app.ui

import android.webkit.WebSettings
import android.webkit.WebViewClient
import cn.jalrolix.app.databinding.ActivityDrawBinding
import cn.jalrolix.app.utils.SsoUtil

/**
 * 抽奖活动页：门户站的 #/activity-draw，经 SsoUtil 带上登录态后在 WebView 中打开
 */
class DrawActivity : BaseActivity<ActivityDrawBinding>() {

    override fun inflateBinding() = ActivityDrawBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "幸运抽奖"
        binding.btnBack.setOnClickListener { finish() }

        // Built on the portal base the same way ActivityCenterActivity builds its relative targets.
        val url = SsoUtil.inject(this, "https://portal.example/#/activity-draw")
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.destroy()
    }
}
