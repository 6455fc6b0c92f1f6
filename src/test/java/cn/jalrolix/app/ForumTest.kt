/*
 * Checks the forum screens against the stub state. This covers ForumDetailActivity with its
 * header, sort menu, tag pills, swipe between tags, paging and sign-in calendar, plus
 * MainActivity's forum and home tabs, ForumInfoActivity and SearchActivity. Post lists are read
 * with cardTitles, which first lays the RecyclerView out tall enough for every row to get a view
 * holder. It keeps only rows holding tvSummary, so announcements and other row kinds drop out.
 * Started activities are read from recorded intents, and where the next screen matters it is
 * launched by hand with that intent.
 */
package cn.jalrolix.app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ActivityForumDetailBinding
import cn.jalrolix.app.databinding.ActivityForumInfoBinding
import cn.jalrolix.app.databinding.ActivityMainBinding
import cn.jalrolix.app.databinding.ActivitySearchBinding
import cn.jalrolix.app.databinding.FragmentForumBinding
import cn.jalrolix.app.databinding.FragmentHomeBinding
import cn.jalrolix.app.databinding.ItemAnnounceBinding
import cn.jalrolix.app.databinding.ItemForumBinding
import cn.jalrolix.app.databinding.ItemPostBinding
import cn.jalrolix.app.ui.ForumDetailActivity
import cn.jalrolix.app.ui.ForumInfoActivity
import cn.jalrolix.app.ui.LoginActivity
import cn.jalrolix.app.ui.PostDetailActivity
import cn.jalrolix.app.ui.SearchActivity
import cn.jalrolix.app.ui.UserProfileActivity
import cn.jalrolix.app.ui.fragment.ForumFragment
import cn.jalrolix.app.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.Post
import stubs.today

/** Lays [rv] out tall enough to hold every row, so each has a view holder. */
internal fun layoutAll(rv: RecyclerView): RecyclerView = rv.apply {
    // 480 wide by 100 000 tall, both EXACTLY, so every row fits at once. Laying out every row also
    // reaches the list's end, which in the paging tests is what asks for the next page.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 100_000)
}

/** The titles on the post cards of [rv] (rows of other kinds are skipped). */
internal fun cardTitles(rv: RecyclerView): List<String> = layoutAll(rv).let {
    (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { i ->
        rv.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<View>(R.id.tvSummary) != null }
            ?.let { ItemPostBinding.bind(it).tvTitle.text.toString() }
    }
}

/** The activity a started [intent] names. */
internal fun target(intent: Intent?) = intent!!.component!!.className

class ForumTest : StubTest() {
    private fun openForum(fid: Int): Pair<ForumDetailActivity, ActivityForumDetailBinding> {
        val screen = launch(ForumDetailActivity::class.java, Intent().putExtra("fid", fid))
        val b = binding<ActivityForumDetailBinding>(screen)
        // Returns only after the first load has made the list visible with at least one attached
        // row.
        waitUntil { b.swipeRefresh.visibility == View.VISIBLE && b.recyclerView.childCount > 0 }
        return screen to b
    }

    /** The main screen's tab fragment of type [T], once its transaction has run. */
    private inline fun <reified T : androidx.fragment.app.Fragment> MainActivity.tab(): T {
        // Fragments are added by a transaction, so this waits until one of type T has its view.
        waitUntil { supportFragmentManager.fragments.any { it is T && it.view != null } }
        // single() throws if the manager holds no T or more than one.
        return supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Compares the exact ordered titles, so an extra or missing card keeps it waiting.
     */
    private fun ActivityForumDetailBinding.waitForCards(vararg titles: String) = waitUntil { cardTitles(recyclerView) == titles.toList() }

    @Test
    fun theForumPageShowsItsHeaderAndPostsAndLeadsToInfoAndSearch() {
        val (screen, b) = openForum(1)
        assertEquals("综合讨论", b.tvForumName.text.toString())
        assertEquals("1281", b.tvForumHeat.text.toString())       // seeded 1280 views, plus this visit
        assertEquals("6", b.tvForumPosts.text.toString())
        assertEquals("💬", b.tvForumIconEmoji.text.toString())
        assertEquals(1, b.modRow.childCount)
        // The tag pills begin with 全部 followed by the forum's own tags.
        assertEquals(listOf("全部", "闲聊", "求助", "分享"), texts(b.tagRow))
        // Below the announcement and the pinned post, newest activity first.
        b.waitForCards("摄影入门心得", "大家好，我是新人", "有人用过文件管家吗？", "周末去西湖拍的照片")

        // Both navigations are checked only through the recorded intents; neither screen is
        // launched.
        b.forumInfoSection.performClick()
        val info = nextStarted(screen)
        assertEquals(ForumInfoActivity::class.java.name, target(info))
        assertEquals(1, info!!.getIntExtra("fid", 0))
        b.btnSearch.performClick()
        assertEquals(SearchActivity::class.java.name, target(nextStarted(screen)))
    }

    @Test
    fun sortingByPublishTimeAndByDigestReloadsTheList() {
        // Default order is by latest activity, so post 3 now leads until publish-time order is
        // chosen.
        state.content.post(3)!!.replyOrder = state.content.tick()     // post 3 got the latest reply
        val (_, b) = openForum(1)
        b.waitForCards("周末去西湖拍的照片", "摄影入门心得", "大家好，我是新人", "有人用过文件管家吗？")
        b.btnSort.performClick()
        // Choosing an option both relabels the sort button and reloads the list.
        b.optSortNew.performClick()
        assertEquals("按发布时间", b.tvSortLabel.text.toString())
        b.waitForCards("摄影入门心得", "大家好，我是新人", "有人用过文件管家吗？", "周末去西湖拍的照片")
        b.btnSort.performClick()
        b.optSortDigest.performClick()
        // Digest order keeps only digest posts, here one.
        b.waitForCards("摄影入门心得")
    }

    @Test
    fun aTagPillFiltersThePosts() {
        val (_, b) = openForum(1)
        (0 until b.tagRow.childCount).map { b.tagRow.getChildAt(it) }.first { texts(it) == listOf("求助") }.performClick()
        // Only the one post tagged 求助 remains among the cards.
        b.waitForCards("有人用过文件管家吗？")
        // The announcement and the pinned post stay above.
        assertEquals(3, b.recyclerView.adapter!!.itemCount)
        // A swipe to the left moves on to the next tag, 分享.
        val t = android.os.SystemClock.uptimeMillis()
        // A 300 px leftward drag (x 400 to 100) within 100 ms, with only 10 px of vertical drift,
        // is read as a swipe to the next tag.
        b.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400f, 300f, 0))
        b.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100f, 310f, 0))
        b.waitForCards("摄影入门心得", "周末去西湖拍的照片")
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageBelowTheSamePinnedPosts() {
        // 20 more posts plus the forum's own overflow one page, and the first page shows 20 cards.
        repeat(20) { state.content.posts += Post(100 + it, 1, 4, "补充帖${it + 1}", "内容") }
        val (_, b) = openForum(1)
        waitUntil { cardTitles(b.recyclerView).size == 20 }
        // Scrolling to position 21 reaches the end and loads the rest. That gives 24 cards, and
        // adding the announcement and the pinned post makes 26 items.
        b.recyclerView.scrollToPosition(21)
        waitUntil { cardTitles(b.recyclerView).size == 24 }
        // The oldest post ends the second page.
        assertEquals("周末去西湖拍的照片", cardTitles(b.recyclerView).last())
        assertEquals(26, b.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun aSortChosenWhileTheNextPageLoadsShowsItsOwnList() {
        repeat(20) { state.content.posts += Post(100 + it, 1, 4, "补充帖${it + 1}", "内容") }
        val (screen, b) = openForum(1)
        // loading is a private field read by reflection, so renaming it breaks this test.
        val loading = ForumDetailActivity::class.java.getDeclaredField("loading").apply { isAccessible = true }
        // Inside this block the next-page reply is held, so the sort is chosen while that load is
        // still open.
        withRepliesHeld {
            // Laying out all 20 rows asks for the next page, which waits at the server.
            waitUntil { cardTitles(b.recyclerView).size == 20 && loading.getBoolean(screen) }
            b.btnSort.performClick()
            b.optSortNew.performClick()
        }
        waitUntil { b.swipeRefresh.visibility == View.VISIBLE }
        // The newest post leads, so the held page, answered late, did not overwrite the newly
        // sorted list.
        assertEquals("补充帖20", cardTitles(b.recyclerView).first())
    }

    @Test
    fun signingInMarksTheForumSignedAndTheCalendarMakesUpAMissedDay() {
        val carol = loginAs("carol")
        val (_, b) = openForum(1)
        // The icon resource tells the signed state: ic_sign_cal before signing, ic_sign_done
        // after.
        waitUntil { shadowOf(b.tvSignIcon.drawable).createdFromResId == R.drawable.ic_sign_cal }
        b.btnSign.performClick()
        waitUntil { toast() == "签到成功" }
        assertEquals(R.drawable.ic_sign_done, shadowOf(b.tvSignIcon.drawable).createdFromResId)
        assertTrue(state.signs.any { it.uid == carol.uid && it.fid == 1 && it.date == today() })

        // Signed: the button opens the calendar (carol signed the four days before as well).
        Thread.sleep(510)
        b.btnSign.performClick()
        // 5 continuous days: the four seeded days plus today.
        waitUntil { b.signPanel.visibility == View.VISIBLE && b.tvSignContinuous.text.toString() == "5" }
        // Five days back lies just before the four-day streak, so it is unsigned and can be made
        // up.
        val missed = today().minusDays(5)
        // If that day falls in the previous month, the calendar is first moved back one month.
        if (missed.monthValue != today().monthValue) b.btnSignPrevMonth.performClick()
        waitUntil { dayCell(b, missed.dayOfMonth) != null }
        val before = carol.point
        dayCell(b, missed.dayOfMonth)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { state.signs.any { it.uid == carol.uid && it.date == missed } }
        // The make-up sign costs 10 points.
        assertEquals(before - 10, carol.point)
    }

    /** The calendar cell of [day] in the sign panel. */
    private fun dayCell(b: ActivityForumDetailBinding, day: Int): View? =
        (0 until b.signCalGrid.childCount).flatMap { r -> (b.signCalGrid.getChildAt(r) as LinearLayout).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
            .firstOrNull { it is LinearLayout && ((it.getChildAt(0) as? TextView)?.text?.toString() == "$day") }

    @Test
    fun signingInOrWritingWhileLoggedOutLeadsToLogin() {
        val (screen, b) = openForum(1)
        b.btnSign.performClick()
        // Waits until a start has been recorded before taking it.
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, target(nextStarted(screen)))
        b.fabCreate.performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, target(nextStarted(screen)))
        // Logged out, no sign record is created for today.
        assertTrue(state.signs.none { it.date == today() })
    }

    @Test
    fun aForumOpenedFromTheForumTabHandsATabChoiceBackToTheMainScreen() {
        val main = launch(MainActivity::class.java)
        binding<ActivityMainBinding>(main).tabbar.tabForum.performClick()
        val forumTab = main.tab<ForumFragment>()
        val grid = FragmentForumBinding.bind(forumTab.requireView()).recyclerView
        // The forum tab grid has 5 entries, counted after laying it out fully.
        waitUntil { layoutAll(grid).childCount == 5 }
        assertEquals(listOf("我的关注", "活动中心", "综合讨论", "游戏交流", "摄影分享"),
            (0 until 5).map { ItemForumBinding.bind(grid.findViewHolderForAdapterPosition(it)!!.itemView).tvName.text.toString() })
        // Position 3 is 游戏交流, whose fid 2 and name go into the request.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val request = nextStarted(main)!!
        assertEquals(listOf("2", "游戏交流"), listOf("${request.getIntExtra("fid", 0)}", request.getStringExtra("name")))

        // The forum screen gets a copy of the request, so its result can be handed back to the
        // main screen by hand.
        val forum = launch(ForumDetailActivity::class.java, Intent(request))
        binding<ActivityForumDetailBinding>(forum).tabbar.tabHome.performClick()
        assertTrue(forum.isFinishing)
        // Tapping the home tab finishes the forum screen and returns tab_index 1.
        assertEquals(1, shadowOf(forum).resultIntent.getIntExtra("tab_index", -1))
        // Delivers that result to MainActivity, which must hide the forum tab and show
        // HomeFragment.
        shadowOf(main).receiveResult(request, shadowOf(forum).resultCode, shadowOf(forum).resultIntent)
        waitUntil { forumTab.isHidden }
        assertTrue(main.supportFragmentManager.fragments.single { it is HomeFragment }.isVisible)
    }

    @Test
    fun theForumTabBannerShowsASlideThatOpensItsPost() {
        val main = launch(MainActivity::class.java)
        binding<ActivityMainBinding>(main).tabbar.tabForum.performClick()
        val fb = FragmentForumBinding.bind(main.tab<ForumFragment>().requireView())
        waitUntil { fb.bannerContainer.visibility == View.VISIBLE }
        assertEquals(listOf("社区规范更新"), texts(fb.bannerView))
        // The banner shows one slide title, while bannerDots holds two dots.
        assertEquals(2, fb.bannerDots.childCount)
        fb.bannerView.performClick()
        val next = nextStarted(main)
        assertEquals(PostDetailActivity::class.java.name, target(next))
        // The slide opens post 1.
        assertEquals(1, next!!.getIntExtra("pid", 0))
    }

    @Test
    fun theHomeFeedShowsAnnouncementsAboveThePostsAndSortsThem() {
        val main = launch(MainActivity::class.java)
        val home = FragmentHomeBinding.bind(main.tab<HomeFragment>().requireView())
        // 共 9 帖 counts the one announcement above plus eight cards below.
        waitUntil { home.tvStatus.text.toString() == "共 9 帖" }
        assertEquals(listOf("论坛公告：社区规范"), (0 until home.announceContainer.childCount)
            .map { ItemAnnounceBinding.bind(home.announceContainer.getChildAt(it)).tvAnnounceTitle.text.toString() })
        waitUntil { cardTitles(home.recyclerView).firstOrNull() == "夕阳" }
        assertEquals(8, cardTitles(home.recyclerView).size)             // announcements are not repeated below

        // Hot order puts 周末去西湖拍的照片 first.
        home.tabHot.performClick()                                       // comments + views / 10
        waitUntil { cardTitles(home.recyclerView).firstOrNull() == "周末去西湖拍的照片" }
        home.tabDigest.performClick()
        waitUntil { cardTitles(home.recyclerView) == listOf("摄影入门心得") }
        home.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // 6 is the pid of 摄影入门心得, the only digest post.
        assertEquals(6, nextStarted(main)!!.getIntExtra("pid", 0))
    }

    @Test
    fun forumInfoShowsTheForumItsModeratorsAndRules() {
        val screen = launch(ForumInfoActivity::class.java, Intent().putExtra("fid", 1))
        val b = binding<ActivityForumInfoBinding>(screen)
        waitUntil { b.llRulesCard.visibility == View.VISIBLE }
        assertEquals(listOf("综合讨论", "什么都可以聊的地方", "综合"),
            listOf(b.tvForumName, b.tvForumDesc, b.tvForumCategory).map { it.text.toString() })
        // The rules are numbered and joined by newlines.
        assertEquals("1. 友善交流，禁止人身攻击\n2. 禁止发布广告", b.tvRules.text.toString())
        assertEquals(listOf("管理员"), texts(b.llMods))
        ((b.llMods.getChildAt(0) as LinearLayout).getChildAt(0)).performClick()
        val next = nextStarted(screen)
        assertEquals(UserProfileActivity::class.java.name, target(next))
        assertEquals(1, next!!.getIntExtra("uid", 0))
    }

    @Test
    fun aForumWithoutRulesShowsTheCommunityRules() {
        val b = binding<ActivityForumInfoBinding>(launch(ForumInfoActivity::class.java, Intent().putExtra("fid", 2)))
        waitUntil { b.llRulesCard.visibility == View.VISIBLE }
        // Forum 2 has no rules of its own, so the card shows a fixed lead-in followed by the
        // community rules.
        assertTrue(b.tvRules.text.startsWith("本版块暂无特殊规定，请遵守社区通用规则：\n1. 禁止发布违法违规"))
        assertEquals(listOf("爱丽丝"), texts(b.llMods))
    }

    @Test
    fun searchListsTheMatchingTitles() {
        val screen = launch(SearchActivity::class.java)
        val b = binding<ActivitySearchBinding>(screen)
        b.btnSearch.performClick()
        // An empty keyword is refused with a toast.
        assertEquals("请输入关键词", toast())
        // A keyword with spaces around it still finds the post.
        b.etKeyword.setText(" 照片 ")
        b.btnSearch.performClick()
        waitUntil { b.tvResult.text.toString() == "· 周末去西湖拍的照片" }
        b.etKeyword.setText("不存在的内容")
        b.btnSearch.performClick()
        // A search with no hit shows 没有找到相关帖子 in place of a list.
        waitUntil { b.tvResult.text.toString() == "没有找到相关帖子" }
    }
}
