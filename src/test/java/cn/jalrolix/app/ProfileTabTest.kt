/*
 * Robolectric tests for MainActivity's discover tab (index 3) and profile tab (index 4), logged
 * out and as users with different rights. tab launches a fresh MainActivity, opens the tab and
 * waits for the fragment tagged tab plus its index to have a view, and each test binds that view.
 * opens clicks a view and waits for the activity it starts, because some clicks first read the
 * token store. Tests then check which entries are shown and which screens taps start, and the last
 * test checks how the profile's top margin follows the background's source across a pause and
 * resume.
 */
package cn.jalrolix.app

import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.FragmentDiscoverBinding
import cn.jalrolix.app.databinding.FragmentProfileBinding
import cn.jalrolix.app.ui.AppealActivity
import cn.jalrolix.app.ui.AuditActivity
import cn.jalrolix.app.ui.CheckUpdateActivity
import cn.jalrolix.app.ui.LoginActivity
import cn.jalrolix.app.ui.MyFollowActivity
import cn.jalrolix.app.ui.MyPostsActivity
import cn.jalrolix.app.ui.MyReviewsActivity
import cn.jalrolix.app.ui.PointHelpActivity
import cn.jalrolix.app.ui.ProfileEditActivity
import cn.jalrolix.app.ui.ShopActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The discover tab's and the profile tab's own jobs, in MainActivity. */
class ProfileTabTest : StubTest() {

    /**
     * Set by tab and read by opens, so opens must follow a tab call in the same test.
     */
    private lateinit var main: MainActivity

    private fun tab(index: Int): View {
        main = launch(MainActivity::class.java).also { it.openTab(index) }
        // Waits because the fragment gets its view after the tab switch, not within openTab.
        waitUntil { main.supportFragmentManager.findFragmentByTag("tab$index")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("tab$index")!!.requireView()
    }

    /** Clicks [v] and returns the screen it starts (the click may first ask the token store). */
    private fun opens(v: View): String? {
        v.performClick()
        var next: Intent? = null
        // Polls until a started intent appears, keeping it in next.
        waitUntil { nextStarted(main)?.also { next = it } != null }
        return next!!.component!!.className
    }

    // ---------- DiscoverFragment ----------

    @Test
    fun discoverLoggedOutShowsTheLoginTipAndSendsGatedEntriesToLogin() {
        val b = FragmentDiscoverBinding.bind(tab(3))
        waitUntil { b.dotUpdate.isShown }  // the server has a newer version than the app
        assertTrue(b.loginTip.isShown)
        // While logged out, the security, audit, leave and appeal entries stay hidden.
        assertTrue(listOf(b.btnSecurity, b.btnAudit, b.btnLeave, b.btnAppeal).none { it.isShown })

        // A gated entry sends a logged-out user to LoginActivity with a 请先登录 toast, while 检查更新
        // opens without login.
        assertEquals(LoginActivity::class.java.name, opens(b.btnGuessK))
        assertEquals("请先登录", toast())
        assertEquals(CheckUpdateActivity::class.java.name, opens(b.btnUpdate))
    }

    @Test
    fun discoverShowsTheEntriesTheUserMayUse() {
        loginAs("admin")  // can audit, may take leave, not banned
        val b = FragmentDiscoverBinding.bind(tab(3))
        waitUntil { b.btnLeave.isShown }
        // For an admin, audit, leave and security show, but appeal and the login tip do not.
        assertTrue(b.btnAudit.isShown && b.btnSecurity.isShown && !b.btnAppeal.isShown && !b.loginTip.isShown)
        assertEquals(AuditActivity::class.java.name, opens(b.btnAudit))
        assertEquals(ShopActivity::class.java.name, opens(b.btnShop))
    }

    @Test
    fun discoverLaysOutTheRowsOfRightsHiddenUntilTheyAreKnown() {
        // Inflating the layout directly, with no fragment code run, shows the XML's own
        // visibility: all rows of rights start as GONE.
        val b = FragmentDiscoverBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)))
        assertTrue(listOf(b.btnAudit, b.divAudit, b.btnLeave, b.divLeave, b.btnAppeal, b.divAppeal).all { it.visibility == View.GONE })
    }

    @Test
    fun discoverOffersAnAppealOnlyToABannedUser() {
        loginAs("bob")  // banned for 3 more days, no audit right, moderates nothing
        val b = FragmentDiscoverBinding.bind(tab(3))
        waitUntil { b.btnAppeal.isShown }
        assertTrue(!b.btnAudit.isShown && !b.btnLeave.isShown)
        // The appeal entry shows only for a banned user and starts AppealActivity.
        assertEquals(AppealActivity::class.java.name, opens(b.btnAppeal))
    }

    // ---------- ProfileFragment ----------

    @Test
    fun profileLoggedOutOffersLogin() {
        val b = FragmentProfileBinding.bind(tab(4))
        waitUntil { b.notLoginContainer.isShown }
        // Logged out, the profile tab shows only the login container and no top-right buttons.
        assertTrue(!b.loggedInContainer.isShown && !b.navRightBtns.isShown)
        assertEquals(LoginActivity::class.java.name, opens(b.btnLoginTip))
    }

    @Test
    fun profileShowsTheUsersOwnPage() {
        loginAs("alice")
        val b = FragmentProfileBinding.bind(tab(4))
        // Waits for both the nickname and the photo grid, which arrive separately.
        waitUntil { b.tvNickname.text == "爱丽丝" && b.photosGrid.childCount > 0 }
        // The gender tag joins age and a symbol (22♀); an empty signature shows the placeholder
        // line.
        assertEquals(listOf("22♀", "500 乐币", "杭州", "浙江大学", "这个人很懒，什么都没写~"),
            listOf(b.tvGenderTag, b.tvPoint, b.tvHometown, b.tvSchool, b.tvSignature).map { it.text.toString() })
        assertEquals(listOf("摄影", "旅行"), texts(b.customTagPills))
        // following admin and bob, followed by bob, 2 app reviews (one still pending)
        assertEquals(listOf("2", "1", "2"), listOf(b.tvStatFollow, b.tvStatFans, b.tvStatSoftwareReviews).map { it.text.toString() })
        // The grid's first row holds two cells: the avatar and alice's approved photo.
        assertEquals(2, (b.photosGrid.getChildAt(0) as LinearLayout).childCount)  // avatar + approved photo
        // The own page has no follow bar but does show the top-right buttons.
        assertTrue(!b.bottomBarFollow.isShown && b.navRightBtns.isShown)
    }

    @Test
    fun profileTapsOpenTheUsersOwnPages() {
        loginAs("alice")
        val b = FragmentProfileBinding.bind(tab(4))
        waitUntil { b.tvNickname.text == "爱丽丝" }
        assertEquals(MyPostsActivity::class.java.name, opens(b.statPosts))
        b.statFans.performClick()
        // The fans stat opens the follow list with type followers and no uid extra, so it lists
        // the user's own followers.
        nextStarted(main)!!.let {
            assertEquals(MyFollowActivity::class.java.name, it.component!!.className)
            assertEquals("followers", it.getStringExtra("type"))
            assertTrue(!it.hasExtra("uid"))
        }
        b.statSoftwareReviews.performClick()
        nextStarted(main)!!.let { assertEquals(MyReviewsActivity::class.java.name, it.component!!.className); assertTrue(!it.hasExtra("uid")) }
        assertEquals(PointHelpActivity::class.java.name, opens(b.tvPoint))
        assertEquals(ProfileEditActivity::class.java.name, opens(b.avatarWrap))
    }

    @Test
    fun anExpiredSessionLogsTheProfileOut() {
        val alice = loginAs("alice")
        // Removing alice's sessions makes the next profile load fail as an expired session.
        state.sessions.removeAll { it.uid == alice.uid }
        val b = FragmentProfileBinding.bind(tab(4))
        waitUntil { b.notLoginContainer.isShown }
        assertTrue(!b.loggedInContainer.isShown)
        // The failed load clears the stored token to an empty string.
        assertEquals("", runBlocking { TokenManager(app).getToken() })
    }

    @Test
    fun aShopBackgroundGivesWayToAnUploadedOne() {
        val alice = loginAs("alice")
        // Gives alice a shop background taken from goods item 101's icon.
        alice.background = state.goods.first { it.id == 101 }.icon
        alice.backgroundSource = "shop"
        // The controller is kept so the activity can be paused and resumed below.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get().also { it.openTab(4) }
        waitUntil { main.supportFragmentManager.findFragmentByTag("tab4")?.view != null }
        val b = FragmentProfileBinding.bind(main.supportFragmentManager.findFragmentByTag("tab4")!!.requireView())
        // A lambda, so each call reads the current top margin of the logged-in container.
        val top = { (b.loggedInContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin }
        // A shop background pulls the container up with a negative top margin.
        waitUntil { b.tvNickname.text == "爱丽丝" && top() < 0 }     // pulled up over the full-screen background

        alice.backgroundSource = "upload"
        // Pausing and resuming reloads the profile, which now reports an uploaded background.
        controller.pause().resume()
        waitUntil { top() == 0 }
        // A forced measure and layout at 480 × 800 checks that a later layout pass does not bring
        // the negative margin back.
        main.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        assertEquals(0, top())
    }
}
