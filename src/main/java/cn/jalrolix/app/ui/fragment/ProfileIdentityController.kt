/*
 * Drives the action area of a profile screen: it decides whether the profile belongs to someone
 * else, shows or hides the follow bar, and sets the title layout to match. It also runs follow and
 * unfollow requests and opens the report screen. The host sets targetUid and selfUid, then calls
 * attach once to wire the buttons, and calls applyUi and updateFollowBtn after any change.
 * isFollowing and isFollowedBy feed both the button label and the API choice.
 */
package cn.jalrolix.app.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.FragmentProfileBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.ReportActivity
import cn.jalrolix.app.utils.setOnSingleClickListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 个人主页身份判断 + 底部操作区逻辑。
 * 封装 identity 判定、关注状态管理、bottom bar 显隐、举报、关注/取关 API 调用。
 */
class ProfileIdentityController(
    private val host: Fragment,
    private val getBinding: () -> FragmentProfileBinding
) {
    /**
     * A value of 0 or below means there is no target, so isOther returns false.
     */
    var targetUid: Int = 0
    var selfUid: Int = 0
    var isFollowing = false
    /**
     * Set while a follow request is in flight. It is read and written only inside click handling
     * and the lifecycleScope coroutine, which runs on the main thread.
     */
    private var followBusy = false
    var isFollowedBy = false

    /** 身份判定：targetUid > 0 && targetUid != selfUid */
    fun isOther(): Boolean = targetUid > 0 && targetUid != selfUid

    /** 互关状态 */
    private fun isMutual(): Boolean = isFollowing && isFollowedBy

    /** 初始化底部操作区事件监听 */
    fun attach() {
        val binding = getBinding()
        binding.btnFollow.setOnSingleClickListener { toggleFollow() }
        binding.btnReport.setOnSingleClickListener { showReportDialog() }
    }

    /** 设置 bottom bar 显隐和标题栏布局 */
    fun applyUi() {
        val binding = getBinding()
        // For example, targetUid 5 with selfUid 3 gives true, targetUid 3 with selfUid 3 gives
        // false, and targetUid 0 gives false.
        val other = isOther()
        binding.bottomBarFollow.visibility = if (other) View.VISIBLE else View.GONE
        binding.bottomSpacer.visibility = if (other) View.VISIBLE else View.GONE
        if (other) {
            binding.navRightBtns.visibility = View.GONE
            binding.tvNavTitle.gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
        } else {
            // 非他人空间：标题居中，左侧占位 20dp
            val density = host.resources.displayMetrics.density
            // The first child of navBar is used as the left spacer. Its layoutParams are assigned
            // back so that the new width is laid out.
            val leftSpacer = binding.navBar.getChildAt(0)
            val lp = leftSpacer.layoutParams
            lp.width = (20 * density).toInt()
            leftSpacer.layoutParams = lp
            binding.tvNavTitle.gravity = android.view.Gravity.CENTER
        }
        // 左侧占位最终统一设为 48dp
        val density = host.resources.displayMetrics.density
        val leftSpacer = binding.navBar.getChildAt(0)
        val lp = leftSpacer.layoutParams
        // Both branches end here, so the spacer finishes at 48dp. At a density of 2.0 that is
        // 96px.
        lp.width = (48 * density).toInt()
        leftSpacer.layoutParams = lp
    }

    /** 强制隐藏 bottom bar */
    fun hideBottomBar() {
        getBinding().bottomBarFollow.visibility = View.GONE
    }

    // ========== 关注按钮状态 ==========

    fun updateFollowBtn() {
        val binding = getBinding()
        // Mutual is checked first because it implies isFollowing, which would otherwise match
        // first.
        when {
            isMutual() -> {
                // 互关
                binding.btnFollow.text = "互相关注"
                binding.btnFollow.setTextColor(ContextCompat.getColor(host.requireContext(), R.color.primary))
                binding.btnFollow.setBackgroundResource(R.drawable.bg_btn_mutual_white)
            }
            isFollowing -> {
                // 已关注
                binding.btnFollow.text = "已关注"
                binding.btnFollow.setTextColor(ContextCompat.getColor(host.requireContext(), R.color.text_sub))
                binding.btnFollow.setBackgroundResource(R.drawable.bg_btn_followed_white)
            }
            else -> {
                // 关注：白字
                binding.btnFollow.text = "+ 关注"
                binding.btnFollow.setTextColor(Color.WHITE)
                binding.btnFollow.setBackgroundResource(R.drawable.bg_btn_follow_orange)
            }
        }
    }

    // ========== 关注/取关 API ==========

    private fun toggleFollow() {
        // A tap while the previous request is still on its way is ignored.
        if (followBusy) return
        followBusy = true
        host.lifecycleScope.launch {
            try {
                val api = ApiClient.getService(host.requireContext())
                // The endpoint comes from the current state. The state is flipped only after the
                // call returns without throwing, so a failure leaves the flag and the button
                // unchanged.
                if (isFollowing) {
                    api.unfollowUser(mapOf("uid" to targetUid))
                } else {
                    api.followUser(mapOf("uid" to targetUid))
                }
                isFollowing = !isFollowing
                updateFollowBtn()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                Toast.makeText(host.requireContext(), "操作失败", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and cancellation, so the next tap is accepted again.
                followBusy = false
            }
        }
    }

    // ========== 举报 ==========

    private fun showReportDialog() {
        val intent = Intent(host.requireContext(), ReportActivity::class.java).apply {
            putExtra("type", "user")
            // Passes the target's integer uid.
            putExtra("targetId", targetUid)
            putExtra("reportType", "user")
            putExtra("typeLabel", "用户")
        }
        host.startActivity(intent)
    }
}
