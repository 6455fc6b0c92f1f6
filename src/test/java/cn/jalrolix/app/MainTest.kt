/*
 * Tests the main screen's tabs against the stub server. The launcher's splash leads to
 * MainActivity on the home tab, and each tab shows its fragment with server data. Resuming the
 * screen refreshes the stored user, a tab index returned by forum detail switches tabs, and
 * leaving mid-load raises no error. shown returns the one visible fragment, and active lists the
 * tab labels drawn in the primary colour, so each check expects exactly one highlighted label.
 */
package cn.jalrolix.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityMainBinding
import cn.jalrolix.app.databinding.ActivityPointHelpBinding
import cn.jalrolix.app.ui.ForumDetailActivity
import cn.jalrolix.app.ui.PointHelpActivity
import cn.jalrolix.app.ui.SplashActivity
import cn.jalrolix.app.ui.fragment.DiscoverFragment
import cn.jalrolix.app.ui.fragment.ForumFragment
import cn.jalrolix.app.ui.fragment.GameCenterFragment
import cn.jalrolix.app.ui.fragment.HomeFragment
import cn.jalrolix.app.ui.fragment.ProfileFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainTest : StubTest() {
    private fun MainActivity.b() = binding<ActivityMainBinding>(this)
    /**
     * single throws unless exactly one fragment is visible.
     */
    private fun MainActivity.shown() = supportFragmentManager.fragments.single { it.isVisible }
    /** The labels drawn in the active colour. */
    private fun MainActivity.active() = b().tabbar.run { listOf(tvGame, tvHome, tvForum, tvDiscover, tvProfile) }
        .filter { it.currentTextColor == getColor(R.color.primary) }.map { it.text.toString() }

    @Test
    fun theLauncherLandsOnHomeAndEachTabShowsItsFragmentWithServerData() {
        loginAs("admin")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // Two seconds of looper time let the splash start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = nextStarted(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // The main screen is launched with the intent the splash started, as the launcher flow
        // would do.
        val main = launch(MainActivity::class.java, next)
        // The home header counts only posts that are not deleted and have passed audit (audit 1).
        val posts = state.content.posts.count { !it.isDeleted && it.audit == 1 }
        waitUntil(20000) { main.shown() is HomeFragment && "共 $posts 帖" in texts(main.b().fragmentContainer) }
        val home = main.shown()
        assertEquals(listOf("首页"), main.active())

        val bar = main.b().tabbar
        bar.tabGame.performClick()
        waitUntil { main.shown() is GameCenterFragment }
        // The game centre is one list: header, entries, then the apps from api/app/list, least downloaded last.
        val games = main.shown().requireView() as RecyclerView
        // There are more items than apps because the header and entries rows come first.
        waitUntil { games.adapter!!.itemCount > state.content.apps.size }
        // Scrolling to the last item binds the least-downloaded app, which the server order puts
        // last.
        games.scrollToPosition(games.adapter!!.itemCount - 1)
        waitUntil { state.content.apps.minBy { it.downloads }.name in texts(games) }

        val tabs = listOf(
            Triple(bar.tabForum, ForumFragment::class.java, state.content.forums.first { it.parentId == 0 }.name),
            Triple(bar.tabProfile, ProfileFragment::class.java, state.userByLogin("admin")!!.nickname),
        )
        for ((tab, fragment, text) in tabs) {
            tab.performClick()
            waitUntil { fragment.isInstance(main.shown()) && text in texts(main.b().fragmentContainer) }
        }
        // Profile was tapped last, so only its label is highlighted.
        assertEquals(listOf("我的"), main.active())
        // Discover shows the leave entry only when api/leave/canApply allows it, as it does for admin.
        bar.tabDiscover.performClick()
        waitUntil { main.shown() is DiscoverFragment && main.findViewById<View>(R.id.btnLeave).isShown }

        bar.tabHome.performClick()
        waitUntil { main.shown() is HomeFragment }
        // The home tab comes back as the same fragment instance, so switching tabs keeps fragments
        // rather than recreating them.
        assertSame(home, main.shown())
        assertEquals(listOf("首页"), main.active())
    }

    @Test
    fun resumingTheMainScreenRefreshesTheStoredUser() {
        val alice = loginAs("alice")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Changing the stub user after login leaves the stored user JSON stale until the resume
        // reloads it.
        alice.point = 320   // spent since login
        main.pause().resume()
        waitUntil { JSONObject(runBlocking { TokenManager(app).getUserJson() }).optInt("point") == 320 }
        val b = binding<ActivityPointHelpBinding>(launch(PointHelpActivity::class.java))
        waitUntil { b.tvIntegral.text == "320" }
    }

    @Test
    fun aTabTappedInForumDetailIsOpenedThroughOpenTab() {
        val main = launch(MainActivity::class.java)
        main.b().tabbar.tabForum.performClick()
        waitUntil { main.shown() is ForumFragment }
        val grid = main.shown().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows 0 and 1 are the fixed entries; row 2 is the first forum from the server.
        waitUntil { grid.findViewHolderForAdapterPosition(2) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val detail = nextStarted(main)!!
        assertEquals(ForumDetailActivity::class.java.name, detail.component!!.className)

        // Simulates forum detail finishing with tab index 3, which the main screen answers by
        // opening the discover tab.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, Intent().putExtra("tab_index", 3))
        waitUntil { main.shown() is DiscoverFragment }
        assertEquals(listOf("发现"), main.active())
    }

    @Test
    fun leavingWhileTheHomeFeedAndTheProfileLoadLeavesNoErrorBehind() {
        loginAs("alice")
        // Uncaught exceptions on this thread are collected instead of crashing the test, and the
        // finally block restores the previous handler.
        val errors = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> errors += e }
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java)
            withRepliesHeld {
                // Tab 4 opens the profile while the home feed is also loading; inside the block,
                // replies are held back so none reach the screens.
                main.setup().get().openTab(4)
                // The profile asks the token store first, then sends its request.
                repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            }
            Thread.sleep(300)    // the replies are handed to the main thread, which has not run them yet
            // The activity is torn down with replies still queued; settle then lets them run, and
            // they must neither throw nor show a toast.
            main.pause().stop().destroy()
            settle()
        } finally {
            thread.uncaughtExceptionHandler = before
        }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(null, toast())
    }
}
