/*
 * Drives the game-centre tab of the main screen against the stub server. A helper opens tab 0 and
 * waits until its list holds eight rows: the header at 0, the entry shortcuts at 1 and the six
 * seeded apps at 2 to 7. The tests then read those rows through their view bindings. They check
 * the banner and the app order, that each header button and entry starts its screen, and that an
 * app's button launches the app when it is installed and otherwise only shows a toast. The
 * tall-screen qualifier lets every row be laid out, so its view holder can be fetched without
 * scrolling.
 */
package cn.jalrolix.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ItemAppRowBinding
import cn.jalrolix.app.databinding.ItemGameEntriesBinding
import cn.jalrolix.app.databinding.ItemGameHeaderBinding
import cn.jalrolix.app.ui.AppDetailActivity
import cn.jalrolix.app.ui.AppSearchActivity
import cn.jalrolix.app.ui.GameListActivity
import cn.jalrolix.app.ui.MessageActivity
import cn.jalrolix.app.ui.MyGamesActivity
import cn.jalrolix.app.ui.OnlineGameActivity
import cn.jalrolix.app.ui.RankListActivity
import cn.jalrolix.app.ui.ToolActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The game-centre tab (GameCenterFragment + GameCenterAdapter) as MainActivity shows it. */
@Config(qualifiers = "h2000dp")
class GameCenterTest : StubTest() {

    /**
     * Set by openGameCenter and read by started and the tests to get the next started intent, so
     * openGameCenter must run first.
     */
    private lateinit var main: MainActivity

    /** Opens the game tab and waits for the banner and the 6 seeded apps. */
    private fun openGameCenter(): RecyclerView {
        main = launch(MainActivity::class.java).also { it.openTab(0) }
        // A lambda rather than a value, because the fragment and its view may not exist yet; it is
        // evaluated again on every poll.
        val rv = { main.supportFragmentManager.findFragmentByTag("tab0")?.view as? RecyclerView }
        // Eight rows are one header, one entries row and six apps. The banner title check makes
        // sure the header has been bound with server data and not just created.
        waitUntil { rv()?.adapter?.itemCount == 8 && header(rv()!!).tvBannerTitle.text == "星河广场" }
        return rv()!!
    }

    private fun header(rv: RecyclerView) = ItemGameHeaderBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView)
    private fun row(rv: RecyclerView, i: Int) = ItemAppRowBinding.bind(rv.findViewHolderForAdapterPosition(i)!!.itemView)
    /**
     * Runs the click, then asserts that the next intent started from main targets cls, so the
     * calls have to follow the clicks one by one.
     */
    private fun started(cls: Class<*>, click: () -> Unit) {
        click()
        assertEquals(cls.name, nextStarted(main)!!.component!!.className)
    }

    @Test
    fun showsTheBannerAndEveryAppAndARowOpensItsDetail() {
        val rv = openGameCenter()
        assertEquals("精选好游戏，每日更新", header(rv).tvBannerSub.text.toString())
        // Server order (most downloads first), each with its subtitle and a 下载 button.
        assertEquals(listOf("方块消消乐", "轻松休闲益智", "下载"), texts(row(rv, 2).root))
        assertEquals(listOf("方块消消乐", "星际远征", "像素跑酷", "文件管家", "扫一扫", "怪物猎人 携带版"),
            (2..7).map { row(rv, it).tvAppName.text.toString() })

        // Row 3 is the second app in server order, and its detail intent must carry app_id 1.
        row(rv, 3).root.performClick()
        val next = nextStarted(main)!!
        assertEquals(AppDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("app_id", 0))
    }

    @Test
    fun headerButtonsAndEntriesOpenTheirScreens() {
        val rv = openGameCenter()
        val h = header(rv)
        started(AppSearchActivity::class.java) { h.llSearchBox.performClick() }
        started(MyGamesActivity::class.java) { h.btnGamepad.performClick() }
        started(MessageActivity::class.java) { h.btnBell.performClick() }
        // Row 1 holds the four entry shortcuts.
        val e = ItemGameEntriesBinding.bind(rv.findViewHolderForAdapterPosition(1)!!.itemView)
        started(GameListActivity::class.java) { e.entryGame.performClick() }
        started(ToolActivity::class.java) { e.entryTool.performClick() }
        started(RankListActivity::class.java) { e.entryRank.performClick() }
        started(OnlineGameActivity::class.java) { e.entryOnline.performClick() }
    }

    @Test
    fun anInstalledAppReadsOpenAndLaunchesWhileOthersOnlySayDownloadIsNotReady() {
        // 文件管家 (row 5) is installed on the device; 星际远征 (row 3) is not.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.files" })
        // A launcher intent for the package is registered after installing it, so the package
        // manager can resolve an activity to start. Both are set up before the list opens, so the
        // rows are bound with the app already installed.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.files")
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.files"; name = "com.example.files.Main" }
        })
        val rv = openGameCenter()

        assertEquals("打开", row(rv, 5).btnAction.text.toString())
        row(rv, 5).btnAction.performClick()
        assertEquals("com.example.files", nextStarted(main)!!.component!!.packageName)

        assertEquals("下载", row(rv, 3).btnAction.text.toString())
        row(rv, 3).btnAction.performClick()
        assertEquals("下载功能开发中", toast())
        // Tapping download on an app that is not installed starts nothing.
        assertEquals(null, nextStarted(main))
    }
}
