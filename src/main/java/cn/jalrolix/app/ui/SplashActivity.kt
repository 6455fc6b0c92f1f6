/*
 * Shows the splash layout, then opens MainActivity 1500 ms after creation and finishes itself so
 * back does not return here.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import cn.jalrolix.app.MainActivity
import cn.jalrolix.app.databinding.ActivitySplashBinding

/** 1.5 秒后直接进主页 */
class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    override fun inflateBinding() = ActivitySplashBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posted to the main looper, so the launch runs on the UI thread after the delay.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 1500)
    }
}
