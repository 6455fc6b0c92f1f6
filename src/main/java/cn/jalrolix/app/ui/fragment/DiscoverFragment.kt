/*
 * Builds a discover screen of shortcut buttons that open other activities, and shows or hides
 * account-only entries based on the stored token and user JSON. refreshPerm runs in the view's
 * lifecycle scope on view creation and on each resume after that. It first checks the app version
 * to toggle an update dot. It then reads ban, audit and uid fields and asks the server whether
 * leave can be applied for. That leave answer is cached per uid in two fields shared with
 * requestLeaveCanApply, so repeat resumes skip the network call.
 */
package cn.jalrolix.app.ui.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.FragmentDiscoverBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.AppealActivity
import cn.jalrolix.app.ui.AuditActivity
import cn.jalrolix.app.ui.CheckUpdateActivity
import cn.jalrolix.app.ui.GuessKActivity
import cn.jalrolix.app.ui.LeaveActivity
import cn.jalrolix.app.ui.LoginActivity
import cn.jalrolix.app.ui.MessageActivity
import cn.jalrolix.app.ui.SecurityActivity
import cn.jalrolix.app.ui.ShopActivity
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

class DiscoverFragment : Fragment() {

    private var _binding: FragmentDiscoverBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!

    private lateinit var tokenManager: TokenManager
    /**
     * -1 marks "no cached answer"; any real uid is compared against it to decide whether the leave
     * flag can be reused.
     */
    private var cachedUid: Long = -1L
    private var cachedCanLeave: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tokenManager = TokenManager(requireContext())

        binding.btnBell.setOnClickListener { startActivity(Intent(requireContext(), MessageActivity::class.java)) }
        binding.btnGuessK.setOnClickListener { openRequireLogin(GuessKActivity::class.java) }
        binding.btnShop.setOnClickListener { openRequireLogin(ShopActivity::class.java) }
        binding.btnUpdate.setOnClickListener { open(CheckUpdateActivity::class.java) }
        binding.btnSecurity.setOnClickListener { open(SecurityActivity::class.java) }
        binding.btnAudit.setOnClickListener { open(AuditActivity::class.java) }
        binding.btnLeave.setOnClickListener { open(LeaveActivity::class.java) }
        binding.btnAppeal.setOnClickListener { open(AppealActivity::class.java) }
        binding.btnLoginTip.setOnClickListener { open(LoginActivity::class.java) }

        Glide.with(this).load("https://cdn.example/upload/medal/20260831/medal_6a94d7bfe59a92.26628034.png").into(binding.ivAuditImg)

        refreshPerm()
    }

    override fun onResume() {
        super.onResume()
        // The check keeps a resume that arrives before onViewCreated from using tokenManager
        // before it is set.
        if (::tokenManager.isInitialized) refreshPerm()
    }

    private fun refreshPerm() {
        viewLifecycleOwner.lifecycleScope.launch {
            val token = tokenManager.getToken()
            val hasLogin = token.isNotEmpty()

            // Runs before the login check, so the update dot is refreshed for logged-out users
            // too.
            silentCheckVersion()

            if (!hasLogin) {
                binding.btnAudit.visibility = View.GONE
                binding.divAudit.visibility = View.GONE
                binding.btnLeave.visibility = View.GONE
                binding.divLeave.visibility = View.GONE
                binding.btnAppeal.visibility = View.GONE
                binding.divAppeal.visibility = View.GONE
                binding.btnSecurity.visibility = View.GONE
                binding.tvAccountTitle.visibility = View.GONE
                binding.loginTip.visibility = View.VISIBLE
                // Clearing the cache here makes the next login, even as the same uid, ask the
                // server again.
                cachedUid = -1L
                cachedCanLeave = false
                return@launch
            }

            val userJson = tokenManager.getUserJson()
            // Malformed or empty JSON yields null, which leaves banned, canAudit and canLeave all
            // false.
            val user = try { if (userJson.isNotEmpty()) { JSONObject(userJson) } else { null } } catch (e: Exception) { null }

            var banned = false
            val banExpire = user?.optString("ban_expire", "") ?: ""
            // Only a parseable expiry later than now counts as banned. For example, an expiry of
            // "2020-01-01 00:00:00" parses to a past time and leaves banned false. Unparseable
            // text is swallowed and also leaves banned false.
            if (banExpire.isNotEmpty()) {
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val expireDate = sdf.parse(banExpire)
                    if (expireDate != null && expireDate.time > System.currentTimeMillis()) {
                        banned = true
                    }
                } catch (_: Exception) {}
            }

            val canAudit = user != null && user.optInt("can_audit", 0) > 0
            // A missing user or uid gives 0. That fails the > 0 test below, so such a user is
            // always sent to the server.
            val currentUid = user?.optLong("uid", 0L) ?: 0L
            // Only ask the server again when the logged-in user changed
            val canLeave = if (currentUid > 0L && currentUid == cachedUid) {
                cachedCanLeave
            } else {
                // The uid is stored before the call so that a successful answer is tied to it. On
                // failure, requestLeaveCanApply resets it to -1 after this line.
                cachedUid = currentUid
                cachedCanLeave = false
                val requested = requestLeaveCanApply()
                cachedCanLeave = requested
                requested
            }

            binding.btnAudit.visibility = if (canAudit) View.VISIBLE else View.GONE
            binding.divAudit.visibility = if (canAudit) View.VISIBLE else View.GONE
            binding.btnLeave.visibility = if (canLeave) View.VISIBLE else View.GONE
            binding.divLeave.visibility = if (canLeave) View.VISIBLE else View.GONE
            binding.btnAppeal.visibility = if (banned) View.VISIBLE else View.GONE
            binding.divAppeal.visibility = if (banned) View.VISIBLE else View.GONE
            binding.tvAccountTitle.visibility = View.VISIBLE
            binding.btnSecurity.visibility = View.VISIBLE
            binding.loginTip.visibility = View.GONE
        }
    }

    private suspend fun requestLeaveCanApply(): Boolean {
        return try {
            val resp = ApiClient.getService(requireContext()).getLeaveCanApply()
            val data = resp.data
            val canApply = data?.get("can_apply")
            // Accepts a boolean true or any number whose integer value is 1. So 1 and 1.0 both
            // pass, while "1" as a string or 2 does not.
            canApply == true || (canApply as? Number)?.toInt() == 1
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // A failed call is asked again on the next resume.
            cachedUid = -1L
            false
        }
    }

    private suspend fun silentCheckVersion() {
        try {
            val service = ApiClient.getService(requireContext())
            val resp = service.checkAppVersion(versionCode())
            val data = resp.data
            val hasUpdate = data?.get("has_update")
            val updated = (hasUpdate == true) || (hasUpdate as? Number)?.toInt() == 1
            binding.dotUpdate.visibility = if (updated) View.VISIBLE else View.GONE
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Any failure, including a network error, hides the dot rather than leaving an old
            // state visible.
            binding.dotUpdate.visibility = View.GONE
        }
    }

    private fun versionCode(): Int = try {
        // Falls back to 0 when the package lookup fails; that value is then sent as the current
        // version.
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionCode
    } catch (_: PackageManager.NameNotFoundException) { 0 }

    private fun open(cls: Class<*>) { startActivity(Intent(requireContext(), cls)) }
    /**
     * Checks the token at click time rather than relying on refreshPerm's last result. Without a
     * token it shows a short toast and opens LoginActivity instead of the target.
     */
    private fun openRequireLogin(cls: Class<*>) {
        viewLifecycleOwner.lifecycleScope.launch {
            val token = tokenManager.getToken()
            if (token.isNotEmpty()) {
                open(cls)
            } else {
                Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_SHORT).show()
                open(LoginActivity::class.java)
            }
        }
    }

    /**
     * Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
