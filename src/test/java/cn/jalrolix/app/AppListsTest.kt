package cn.jalrolix.app

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ActivityAppSearchBinding
import cn.jalrolix.app.databinding.ActivityCategoryListBinding
import cn.jalrolix.app.databinding.ActivityGameListBinding
import cn.jalrolix.app.databinding.ActivityGenericBinding
import cn.jalrolix.app.databinding.ActivityMyGamesBinding
import cn.jalrolix.app.databinding.ActivityMyReviewsBinding
import cn.jalrolix.app.databinding.ActivityOnlineGameBinding
import cn.jalrolix.app.databinding.ActivityRankListBinding
import cn.jalrolix.app.databinding.ItemAppRowBinding
import cn.jalrolix.app.databinding.ItemGameRowBinding
import cn.jalrolix.app.ui.AppDetailActivity
import cn.jalrolix.app.ui.AppSearchActivity
import cn.jalrolix.app.ui.CategoryListActivity
import cn.jalrolix.app.ui.GameListActivity
import cn.jalrolix.app.ui.GenericDataActivity
import cn.jalrolix.app.ui.MyGamesActivity
import cn.jalrolix.app.ui.MyReviewsActivity
import cn.jalrolix.app.ui.OnlineGameActivity
import cn.jalrolix.app.ui.RankListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The app lists reached from the game centre, and the user's own game pages. */
@Config(qualifiers = "h2000dp")
class AppListsTest : StubTest() {

    /** The binding of a screen that keeps it in its own private field. */
    @Suppress("UNCHECKED_CAST")
    private fun <B> bindingOf(screen: Activity): B =
        screen.javaClass.getDeclaredField("binding").run { isAccessible = true; get(screen) as B }

    private fun item(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    private fun gameRows(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { texts(item(rv, it)) }

    private fun assertOpensDetail(screen: Activity, appId: Int) {
        val next = nextStarted(screen)!!
        assertEquals(AppDetailActivity::class.java.name, next.component!!.className)
        assertEquals(appId, next.getIntExtra("app_id", 0))
    }

    // ---------- AppSearchActivity ----------

    @Test
    fun searchFiltersTheAppsByKeywordAndAResultOpensItsDetail() {
        val screen = launch(AppSearchActivity::class.java)
        val b = binding<ActivityAppSearchBinding>(screen)
        waitUntil { b.llHotTags.childCount > 0 }
        b.etKeyword.setText("无此游戏")
        b.btnSearch.performClick()
        assertTrue(b.tvEmpty.isShown)

        b.etKeyword.setText("消")
        b.btnSearch.performClick()
        waitUntil { b.rvResults.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, b.rvResults.adapter!!.itemCount)
        assertEquals(listOf("方块消消乐", "轻松休闲益智", "打开"), texts(b.rvResults))
        item(b.rvResults, 0).performClick()
        assertOpensDetail(screen, 2)
    }

    @Test
    fun hotChipsNameTheAppsAndATapSearchesThatName() {
        val b = binding<ActivityAppSearchBinding>(launch(AppSearchActivity::class.java))
        waitUntil { b.llHotTags.childCount > 0 }
        assertEquals(listOf("方块消消乐", "星际远征", "像素跑酷", "文件管家", "扫一扫", "怪物猎人 携带版"), texts(b.llHotTags))

        chip(b.llHotTags, "扫一扫").performClick()
        assertEquals("扫一扫", b.etKeyword.text.toString())
        waitUntil { b.rvResults.findViewHolderForAdapterPosition(0) != null }
        assertEquals("扫一扫", ItemAppRowBinding.bind(item(b.rvResults, 0)).tvAppName.text.toString())
    }

    /** The chip reading [text] in a column of chip rows. */
    private fun chip(rows: ViewGroup, text: String): TextView =
        (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } } }
            .single { it.text == text }

    @Test
    fun aSearchedKeywordShowsInTheHistoryOfTheNextVisitUntilCleared() {
        val first = binding<ActivityAppSearchBinding>(launch(AppSearchActivity::class.java))
        first.etKeyword.setText("跑酷")
        first.btnSearch.performClick()

        val b = binding<ActivityAppSearchBinding>(launch(AppSearchActivity::class.java))
        assertEquals(listOf("跑酷"), texts(b.llHistoryTags))
        b.btnClearHistory.performClick()
        assertEquals(emptyList<String>(), texts(b.llHistoryTags))
        assertTrue(!b.llHistoryHeader.isShown)
    }

    @Test
    fun theHistoryKeepsTheTenMostRecentKeywordsNewestFirst() {
        val first = binding<ActivityAppSearchBinding>(launch(AppSearchActivity::class.java))
        for (kw in (1..11).map { "词$it" } + "词3") {
            first.etKeyword.setText(kw)
            first.btnSearch.performClick()
        }
        val b = binding<ActivityAppSearchBinding>(launch(AppSearchActivity::class.java))
        assertEquals(listOf(3, 11, 10, 9, 8, 7, 6, 5, 4, 2).map { "词$it" }, texts(b.llHistoryTags))
    }

    // ---------- CategoryListActivity / GameListActivity / RankListActivity / OnlineGameActivity ----------

    @Test
    fun categoryListShowsTheAppsOfItsCategory() {
        val screen = launch(CategoryListActivity::class.java, Intent().putExtra("category", "tool").putExtra("title", "工具"))
        val b = bindingOf<ActivityCategoryListBinding>(screen)
        waitUntil { b.rvList.adapter?.itemCount == 4 && b.rvList.findViewHolderForAdapterPosition(3) != null }
        assertEquals("工具", b.tvTitle.text.toString())
        assertEquals(listOf("文件管家", "扫一扫"), (2..3).map { ItemAppRowBinding.bind(item(b.rvList, it)).tvAppName.text.toString() })
        item(b.rvList, 3).performClick()
        assertOpensDetail(screen, 6)
    }

    @Test
    fun gameListShowsTheGamesOfTheChosenTab() {
        val screen = launch(GameListActivity::class.java)
        val b = bindingOf<ActivityGameListBinding>(screen)
        waitUntil { b.rvList.adapter?.itemCount == 1 && b.rvList.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf(listOf("星际远征", "原名：Star Expedition", "动作,冒险", "编辑推荐：首充双倍", "下载")), gameRows(b.rvList))

        b.tabMini.performClick()
        waitUntil { b.rvList.adapter?.itemCount == 2 && b.rvList.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("方块消消乐", "像素跑酷"), gameRows(b.rvList).map { it.first() })
        item(b.rvList, 1).performClick()
        assertOpensDetail(screen, 4)
    }

    @Test
    fun rankListNumbersAllGamesByDownloads() {
        val b = bindingOf<ActivityRankListBinding>(launch(RankListActivity::class.java))
        waitUntil { b.rvList.adapter?.itemCount == 4 && b.rvList.findViewHolderForAdapterPosition(3) != null }
        assertEquals(listOf("1 方块消消乐", "2 星际远征", "3 像素跑酷", "4 怪物猎人 携带版"),
            (0..3).map { ItemGameRowBinding.bind(item(b.rvList, it)).run { "${tvRank.text} ${tvAppName.text}" } })
    }

    @Test
    fun onlineGamesListThePlayOnlineAppsWithInstantPlay() {
        val screen = launch(OnlineGameActivity::class.java)
        val b = bindingOf<ActivityOnlineGameBinding>(screen)
        waitUntil { b.rvList.adapter?.itemCount == 2 && b.rvList.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("方块消消乐 秒玩", "像素跑酷 秒玩"),
            (0..1).map { ItemGameRowBinding.bind(item(b.rvList, it)).run { "${tvAppName.text} ${btnAction.text}" } })
        item(b.rvList, 0).performClick()
        assertOpensDetail(screen, 2)
    }

    // ---------- MyGamesActivity / MyReviewsActivity / GenericDataActivity ----------

    @Test
    fun myGamesTabsHighlightTheChoiceAndExploreCloses() {
        val screen = launch(MyGamesActivity::class.java)
        val b = bindingOf<ActivityMyGamesBinding>(screen)
        b.tabInstant.performClick()
        assertEquals(screen.getColor(R.color.primary), b.tabInstant.currentTextColor)
        assertEquals(screen.getColor(R.color.text_sub), b.tabGames.currentTextColor)
        b.btnExplore.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun myReviewsListTheUsersReviewsWithTheirAuditState() {
        loginAs("bob")
        val b = binding<ActivityMyReviewsBinding>(launch(MyReviewsActivity::class.java))
        waitUntil { b.recyclerView.adapter?.itemCount == 2 && b.recyclerView.findViewHolderForAdapterPosition(1) != null }
        assertEquals("我的软评", b.tvTitle.text.toString())
        // Newest first: the rejected one with its reason, then the approved one without a label.
        assertEquals(listOf("怪物猎人 携带版", "驳回：含有广告信息", "加群领福利"), texts(item(b.recyclerView, 0)).dropLast(1))
        assertEquals(listOf("方块消消乐", "打发时间神器"), texts(item(b.recyclerView, 1)).dropLast(1))
        assertTrue(!b.emptyBox.isShown)
    }

    @Test
    fun anotherUsersReviewsShowOnlyTheApprovedOnes() {
        loginAs("carol")
        val b = binding<ActivityMyReviewsBinding>(launch(MyReviewsActivity::class.java, Intent().putExtra("uid", 2)))
        waitUntil { b.recyclerView.adapter?.itemCount == 1 && b.recyclerView.findViewHolderForAdapterPosition(0) != null }
        assertEquals("TA的软评", b.tvTitle.text.toString())
        assertEquals(listOf("星际远征", "画面很精致，剧情也不错"), texts(item(b.recyclerView, 0)).dropLast(1))
    }

    @Test
    fun genericDataShowsTheTopLevelFieldsOfTheReply() {
        val b = binding<ActivityGenericBinding>(launch(GenericDataActivity::class.java,
            Intent().putExtra("title", "版本").putExtra("apiPath", "api/version/logs")))
        waitUntil { b.tvResult.text.startsWith("list") }
        assertEquals("版本", b.tvTitle.text.toString())
        assertEquals("list: [3 项]\n", b.tvResult.text.toString())
    }
}
