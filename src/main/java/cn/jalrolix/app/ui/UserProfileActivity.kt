package cn.jalrolix.app.ui

import androidx.core.os.bundleOf

import cn.jalrolix.app.databinding.ActivityUserProfileBinding
import cn.jalrolix.app.ui.fragment.ProfileFragment

/**
 * 他人主页：以 extra "uid" 作为 targetUid 承载 ProfileFragment（含关注 / 举报底栏）。
 */
class UserProfileActivity : BaseActivity<ActivityUserProfileBinding>() {

    override fun inflateBinding() = ActivityUserProfileBinding.inflate(layoutInflater)

    override fun initView() {
        // After a recreation the FragmentManager has already restored the fragment.
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) != null) return
        val fragment = ProfileFragment().apply {
            arguments = bundleOf("targetUid" to intent.getIntExtra("uid", 0))
        }
        supportFragmentManager.beginTransaction().add(binding.fragmentContainer.id, fragment).commit()
    }
}
