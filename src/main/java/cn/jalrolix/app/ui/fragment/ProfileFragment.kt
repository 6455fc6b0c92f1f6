/*
 * Shows a profile screen: either a logged-out prompt or the profile of the signed-in user, or of
 * another user when a "targetUid" argument is given. onViewCreated builds two helper controllers,
 * wires the taps that open other activities, then calls refresh. refresh picks the logged-in or
 * logged-out layout from the stored token; loadUserInfo fetches the profile, fills the tags and
 * stats, and starts a second request for photos. All view work goes through a binding that exists
 * only between onCreateView and onDestroyView, and every coroutine runs in the view lifecycle
 * scope.
 */
package cn.jalrolix.app.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.FragmentProfileBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.net.ApiResponse
import cn.jalrolix.app.ui.ColorTokens
import cn.jalrolix.app.ui.ContributionActivity
import cn.jalrolix.app.ui.LevelTaskActivity
import cn.jalrolix.app.ui.LoginActivity
import cn.jalrolix.app.ui.MedalListActivity
import cn.jalrolix.app.ui.MessageActivity
import cn.jalrolix.app.ui.MyCommentsActivity
import cn.jalrolix.app.ui.MyFavoritesActivity
import cn.jalrolix.app.ui.MyFollowActivity
import cn.jalrolix.app.ui.MyPostsActivity
import cn.jalrolix.app.ui.MyReviewsActivity
import cn.jalrolix.app.ui.PointHelpActivity
import cn.jalrolix.app.ui.PostAdapter
import cn.jalrolix.app.ui.ProfileEditActivity
import cn.jalrolix.app.ui.WebViewActivity

import com.bumptech.glide.Glide

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import org.json.JSONObject

class ProfileFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; null while no view exists.
     */
    private var _binding: FragmentProfileBinding? = null

    /**
     * Throws a NullPointerException if read outside the view's lifetime, for example from a
     * callback that runs after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Holds the self and target uids and the follow flags for the shown profile; created in
     * onViewCreated, so it is null before then.
     */
    private var identity: ProfileIdentityController? = null
    private var bgController: ProfileBackgroundController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each controller gets a lambda that returns the current binding when invoked, not a
        // binding captured once. targetUid is assigned only after attach().
        identity = ProfileIdentityController(this) { binding }.also {
            it.attach()
            // With no arguments or no "targetUid" key this is 0.
            it.targetUid = arguments?.getInt("targetUid", 0) ?: 0
        }
        bgController = ProfileBackgroundController(this) { binding }

        // 未登录：立即跳转登录页
        binding.btnLoginTip.setOnClickListener {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }

        binding.btnEditHit.setOnClickListener { startActivity(Intent(requireContext(), ProfileEditActivity::class.java)) }
        binding.btnMsgHit.setOnClickListener { startActivity(Intent(requireContext(), MessageActivity::class.java)) }

        binding.avatarWrap.setOnClickListener {
            // The comparison with false also skips the tap when identity is null, so the editor
            // opens only when isOther() returns false.
            if (identity?.isOther() == false) goProfileEdit()
        }
        binding.tvLvTagHit.setOnClickListener {
            startActivity(Intent(requireContext(), LevelTaskActivity::class.java))
        }
        binding.tvContribution.setOnClickListener {
            startActivity(Intent(requireContext(), ContributionActivity::class.java))
        }
        binding.tvPoint.setOnClickListener {
            startActivity(Intent(requireContext(), PointHelpActivity::class.java))
        }

        // 统计格子：跳转到对应页
        binding.statPosts.setOnClickListener { openMyPage(0) }
        binding.statFollow.setOnClickListener { openMyFollow("following") }
        binding.statFans.setOnClickListener { openMyFollow("followers") }
        binding.statComments.setOnClickListener { openMyPage(2) }
        binding.statFavs.setOnClickListener { openMyPage(3) }
        binding.statSoftwareReviews.setOnClickListener {
            val intent = Intent(requireContext(), MyReviewsActivity::class.java)
            // The "uid" extra is added only when viewing another user; for the own profile the
            // activity gets no uid.
            if (identity?.isOther() == true) intent.putExtra("uid", identity?.targetUid ?: 0)
            startActivity(intent)
        }

        // onResume also calls refresh, so on first display both calls launch their own load.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh when no view exists, because refresh reads binding.
        if (_binding != null) refresh()
    }

    private fun goProfileEdit() {
        startActivity(Intent(requireContext(), ProfileEditActivity::class.java))
    }

    private fun openMyPage(type: Int) {
        // Any code other than 0 or 2 opens the favorites page.
        val intent = when (type) {
            0 -> Intent(requireContext(), MyPostsActivity::class.java)
            2 -> Intent(requireContext(), MyCommentsActivity::class.java)
            else -> Intent(requireContext(), MyFavoritesActivity::class.java)
        }
        if (identity?.isOther() == true) intent.putExtra("uid", identity?.targetUid ?: 0)
        startActivity(intent)
    }

    private fun openMyFollow(type: String) {
        val intent = Intent(requireContext(), MyFollowActivity::class.java)
        intent.putExtra("type", type)
        if (identity?.isOther() == true) intent.putExtra("uid", identity?.targetUid ?: 0)
        startActivity(intent)
    }

    /**
     * A non-empty token shows the logged-in layout and loads the profile; an empty token shows the
     * prompt, hides the bottom bar and puts the background into its logged-out state.
     */
    private fun refresh() {
        viewLifecycleOwner.lifecycleScope.launch {
            val token = TokenManager(requireContext()).getToken()
            if (token.isNotEmpty()) {
                binding.notLoginContainer.visibility = View.GONE
                binding.loggedInContainer.visibility = View.VISIBLE
                binding.navRightBtns.visibility = View.VISIBLE
                loadUserInfo()
            } else {
                binding.notLoginContainer.visibility = View.VISIBLE
                binding.loggedInContainer.visibility = View.GONE
                binding.navRightBtns.visibility = View.GONE
                identity?.hideBottomBar()
                bgController?.showLoggedOut()
            }
        }
    }

    /**
     * Flow: read selfUid, request either the other user's profile or the own profile, then on code
     * 1 with data fill every field. A not-logged-in reply resets to the logged-out layout, and any
     * other code shows a toast with that code.
     */
    private fun loadUserInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A null user JSON becomes "", which makes JSONObject throw; the inner catch turns
                // that into 0, as does a missing "uid".
                identity?.selfUid = (try {
                    JSONObject(TokenManager(requireContext()).getUserJson() ?: "").optInt("uid", 0)
                } catch (e: Exception) { 0 })
                val service = ApiClient.getService(requireContext())
                // Evaluated once, after selfUid is set, and reused to pick the request.
                val isOther = identity?.isOther() == true
                val resp = if (isOther) {
                    service.getUserProfile(identity?.targetUid ?: 0)
                } else {
                    service.getUserProfileSelf()
                }
                val data = resp.data
                // Success needs both code 1 and non-null data; code 1 with null data falls through
                // to the checks below.
                if (resp.code == 1 && data != null) {
                    identity?.applyUi()
                    // A missing or non-Boolean value counts as false; updateFollowBtn runs only
                    // after both flags are set.
                    identity?.isFollowing = data["is_following"] as? Boolean ?: false
                    identity?.isFollowedBy = data["is_followed_by"] as? Boolean ?: false
                    identity?.updateFollowBtn()
                    val user = data["user"] as? Map<*, *>
                    val stats = data["stats"] as? Map<*, *>

                    if (user != null) {
                        // Falls back from nickname to username to "匿名", because as? binds tighter
                        // than ?:.
                        binding.tvNickname.text = user["nickname"] as? String ?: user["username"] as? String ?: "匿名"
                        val uid = (user["uid"] as? Number)?.toInt() ?: 0

                        // Level — structured object, or a plain number
                        val levelInfo = user["level"] as? Map<*, *>
                        // Accepts {"level":{"level":5}} or "level":5, both shown as "LV5"; a
                        // missing level or 0 hides the tag.
                        val lvl = levelInfo?.get("level") as? Number ?: (user["level"] as? Number) ?: 0
                        if (lvl.toInt() > 0) {
                            binding.tvLvTag.visibility = View.VISIBLE
                            binding.tvLvTag.text = "LV${lvl.toInt()}"
                        } else {
                            binding.tvLvTag.visibility = View.GONE
                        }

                        // Gender + Age tag
                        val age = (user["age"] as? Number)?.toInt() ?: 0
                        val gender = (user["gender"] as? Number)?.toInt() ?: 0
                        // The tag shows when gender is 1 or 2 or age is positive: gender 1 with
                        // age 20 gives "20♂", gender 2 with age 0 gives "0♀", and gender 0 with
                        // age 18 gives "18" on grey. Gender 0 with age 0 hides it.
                        if (gender == 1 || gender == 2 || age > 0) {
                            binding.tvGenderTag.visibility = View.VISIBLE
                            binding.tvGenderTag.text = when (gender) { 1 -> "$age♂"; 2 -> "$age♀"; else -> "$age" }
                            binding.tvGenderTag.background = GradientDrawable().apply {
                                cornerRadius = dp(4f); setColor(when (gender) { 1 -> ColorTokens.INFO; 2 -> ColorTokens.NOTICE; else -> 0xFF999999.toInt() })
                            }
                        } else binding.tvGenderTag.visibility = View.GONE

                        // Title with color
                        val titleObj = user["title"] as? Map<*, *>
                        val titleName = titleObj?.get("name") as? String ?: ""
                        val titleColor = titleObj?.get("color") as? String
                        if (titleName.isNotEmpty()) {
                            binding.tvTitleTag.visibility = View.VISIBLE
                            binding.tvTitleTag.text = titleName
                            // Colors shorter than 7 characters, such as "#FFF", use NOTICE_HEX.
                            // Longer strings go to Color.parseColor, whose
                            // IllegalArgumentException on bad input reaches the outer catch and
                            // its toast.
                            val colorHex = if (titleColor.isNullOrEmpty() || titleColor.length < 7) ColorTokens.NOTICE_HEX else titleColor
                            binding.tvTitleTag.background = GradientDrawable().apply {
                                cornerRadius = dp(4f)
                                setColor(Color.parseColor(colorHex))
                            }
                        } else binding.tvTitleTag.visibility = View.GONE

                        // Contribution
                        val cl = user["contribution_level"] as? Map<*, *>
                        // The level name replaces the number only when has_title is true or 1 and
                        // the name is non-empty. For example, has_title 1 with name "A" shows "A
                        // 贡献值"; otherwise a contribution of 120 shows "120 贡献值".
                        val cName = if (cl?.get("has_title") == true || (cl?.get("has_title") as? Number)?.toInt() == 1) cl?.get("name") as? String ?: "" else ""
                        val contrib = (user["contribution"] as? Number)?.toInt() ?: 0
                        binding.tvContribution.text = "${cName.ifEmpty { "$contrib" }} 贡献值"

                        // Point
                        val point = (user["point"] as? Number)?.toInt() ?: (user["integral"] as? Number)?.toInt() ?: 0
                        binding.tvPoint.text = "$point 乐币"

                        // IP location
                        val ipLocation = (user["ip_custom"] as? String)?.takeIf { it.isNotEmpty() } ?: (user["ip_location"] as? String) ?: ""
                        if (ipLocation.isNotEmpty()) { binding.tvIp.visibility = View.VISIBLE; binding.tvIp.text = ipLocation } else binding.tvIp.visibility = View.GONE

                        // Avatar
                        (user["avatar"] as? String)?.takeIf { it.isNotEmpty() }?.let {
                            Glide.with(binding.ivAvatar).load(PostAdapter.toImageUrl(it))
                                .placeholder(R.drawable.ic_avatar_placeholder).into(binding.ivAvatar)
                        }

                        // Background + source
                        val bgUrl = user["background"] as? String ?: ""
                        val bgSource = user["background_source"] as? String ?: ""
                        // Missing keys reach the background controller as empty strings.
                        bgController?.configure(bgUrl, bgSource)

                        // Signature
                        binding.tvSignature.text = (user["signature"] as? String)?.takeIf { it.isNotEmpty() } ?: "这个人很懒，什么都没写~"

                        // Hometown + School
                        binding.tvHometown.text = (user["hometown"] as? String)?.takeIf { it.isNotEmpty() } ?: "无 - 无"
                        binding.tvSchool.text = (user["school"] as? String)?.takeIf { it.isNotEmpty() } ?: "填写学校，发现校友"

                        // Visited places count + Medals + Photos
                        val vc = (user["visited_places"] as? Number)?.toInt() ?: (user["visit_count"] as? Number)?.toInt() ?: 0
                        binding.tvVisitedPlaces.text = vc.toString()
                        renderMedals(user["medals"] as? List<*> ?: emptyList<Any>())
                        renderCustomTags((user["custom_tag"] as? String) ?: "")
                        // Photos come from a separate request that runs only for a positive uid;
                        // otherwise the grid keeps its earlier contents.
                        if (uid > 0) loadPhotos(uid)
                    }

                    // Stats
                    binding.tvStatPosts.text = formatCount((stats?.get("posts") as? Number)?.toInt() ?: 0)
                    binding.tvStatFollow.text = formatCount((stats?.get("following") as? Number)?.toInt() ?: 0)
                    binding.tvStatFans.text = formatCount((stats?.get("followers") as? Number)?.toInt() ?: 0)
                    binding.tvStatComments.text = formatCount((stats?.get("comments") as? Number)?.toInt() ?: 0)
                    binding.tvStatFavs.text = formatCount((stats?.get("favorites") as? Number)?.toInt() ?: 0)
                    binding.tvStatSoftwareReviews.text = formatCount((stats?.get("software_reviews") as? Number)?.toInt() ?: 0)
                } else if (isNotLoggedIn(resp)) {
                    TokenManager(requireContext()).clear()
                    binding.notLoginContainer.visibility = View.VISIBLE
                    binding.loggedInContainer.visibility = View.GONE
                    binding.navRightBtns.visibility = View.GONE
                    identity?.hideBottomBar()
                    bgController?.showLoggedOut()
                } else Toast.makeText(requireContext(), "资料加载失败（${resp.code}）", Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "资料加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Counts as logged out on code 401, or on code 0 when the message contains "登录" or "凭证".
     */
    private fun isNotLoggedIn(resp: ApiResponse<*>) =
        resp.code == 401 || (resp.code == 0 && (resp.msg.contains("登录") || resp.msg.contains("凭证")))

    /**
     * Both branches give the plain decimal text, for example 1500 gives "1500".
     */
    private fun formatCount(v: Int): String = when {
        v == 0 -> "0"
        else -> v.toString()
    }

    /**
     * The row is cleared first so repeated loads don't stack icons. The card is shown up front and
     * hidden again if no entry had an icon.
     */
    private fun renderMedals(medals: List<*>) {
        binding.medalsRow.removeAllViews()
        if (medals.isEmpty()) {
            binding.medalsCard.visibility = View.GONE
            return
        }
        binding.medalsCard.visibility = View.VISIBLE
        var count = 0
        for (item in medals) {
            // Non-map entries and medals without an icon are skipped and not counted. Each icon is
            // a 36dp square, and tapping it opens the medal list.
            val m = item as? Map<*, *> ?: continue
            val icon = m["icon"] as? String ?: ""
            if (icon.isEmpty()) continue  // skip medals without icon image
            count++
            val iv = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(dp(36f).toInt(), dp(36f).toInt()).apply {
                    rightMargin = dp(12f).toInt()
                    bottomMargin = dp(8f).toInt()
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            Glide.with(this).load(PostAdapter.toImageUrl(icon)).into(iv)
            iv.setOnClickListener {
                startActivity(Intent(requireContext(), MedalListActivity::class.java))
            }
            binding.medalsRow.addView(iv)
        }
        if (count == 0) {
            binding.medalsCard.visibility = View.GONE
        }
    }

    /**
     * Any failure renders the empty-photos state instead of leaving an old grid in place.
     */
    private fun loadPhotos(uid: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val service = ApiClient.getService(requireContext())
                val resp = service.getUserPhotos(uid)
                val photos = resp.data ?: emptyList<Any>()
                renderPhotos(photos)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                renderPhotos(emptyList<Any>())
            }
        }
    }

    private fun renderPhotos(photos: List<*>) {
        // The grid is rebuilt from scratch on every call.
        binding.photosGrid.removeAllViews()
        if (photos.isEmpty()) {
            binding.tvPhotosEmpty.visibility = View.VISIBLE
            return
        }
        binding.tvPhotosEmpty.visibility = View.GONE
        // Four columns share the screen width minus 44dp. At 1080px width and density 3, 44dp is
        // 132px, so each photo is (1080 - 132) / 4 = 237px wide and 90dp = 270px tall.
        val photoSize = (resources.displayMetrics.widthPixels - dp(44f).toInt()) / 4
        val photoHeight = dp(90f).toInt()
        var colIdx = 0
        var currentRow: LinearLayout? = null

        for (item in photos) {
            val m = item as? Map<*, *> ?: continue
            val url = m["url"] as? String ?: ""
            if (url.isEmpty()) continue

            // A new row starts every fourth shown photo. colIdx counts only photos with a url, so
            // skipped entries leave no gaps, and the first valid photo always creates a row before
            // currentRow is used.
            if (colIdx % 4 == 0) {
                currentRow = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                }
                binding.photosGrid.addView(currentRow)
            }

            val iv = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(photoSize, photoHeight).apply {
                    setMargins(dp(2f).toInt(), 0, dp(2f).toInt(), dp(4f).toInt())
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            Glide.with(this).load(PostAdapter.toImageUrl(url)).into(iv)
            iv.setOnClickListener {
                val intent = Intent(requireContext(), WebViewActivity::class.java)
                // Tapping a photo opens the converted image URL in WebViewActivity.
                intent.putExtra("url", PostAdapter.toImageUrl(url))
                startActivity(intent)
            }
            currentRow!!.addView(iv)
            colIdx++
        }
    }

    private fun renderCustomTags(raw: String) {
        binding.customTagPills.removeAllViews()
        // For example, " a, ,b " becomes ["a", "b"]; an empty or all-blank string hides the card.
        val tags = raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (tags.isEmpty()) {
            binding.tagRowCard.visibility = View.GONE
            return
        }
        binding.tagRowCard.visibility = View.VISIBLE
        for (t in tags) {
            val pill = TextView(requireContext()).apply {
                text = t; setTextColor(Color.WHITE); textSize = 12f
                setBackgroundResource(R.drawable.bg_tag_lv)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { rightMargin = dp(6f).toInt(); bottomMargin = dp(4f).toInt() }
            }
            binding.customTagPills.addView(pill)
        }
    }

    /**
     * Converts dp to pixels with the screen density; callers truncate with toInt(), so 4dp at
     * density 2.75 gives 11px.
     */
    private fun dp(v: Float) = v * resources.displayMetrics.density

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws, and the view-scoped coroutines are already cancelled.
        _binding = null
    }
}
