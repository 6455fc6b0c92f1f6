/*
 * Tests the growth pages for the logged-in user alice. The level page shows experience progress,
 * tasks and the level table. The medal page splits owned from missing medals, and its dialog marks
 * a medal as shown. The contribution and point pages also open their log screens. Each test logs
 * in, launches the activity, waits for server values in its binding and then compares texts.
 * viewWithText finds a view by its label, and the tests tap that view's parent row.
 */
package cn.jalrolix.app

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityContributionBinding
import cn.jalrolix.app.databinding.ActivityLevelTaskBinding
import cn.jalrolix.app.databinding.ActivityMedalListBinding
import cn.jalrolix.app.databinding.ActivityPointHelpBinding
import cn.jalrolix.app.ui.ContributionActivity
import cn.jalrolix.app.ui.ContributionLogActivity
import cn.jalrolix.app.ui.LevelTaskActivity
import cn.jalrolix.app.ui.MedalListActivity
import cn.jalrolix.app.ui.PointHelpActivity
import cn.jalrolix.app.ui.PointLogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class GrowthTest : StubTest() {

    /** The view under [v] showing exactly [text]. */
    private fun viewWithText(v: View, text: String): View? = when {
        // Compares the whole text. A ViewGroup is searched depth-first in child order, so the
        // first match wins, and null means no view under v shows the text.
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { viewWithText(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun levelPageShowsLevelProgressTasksAndLevelTable() {
        loginAs("alice")
        val b = binding<ActivityLevelTaskBinding>(launch(LevelTaskActivity::class.java))
        waitUntil { b.tvLevelTag.text == "LV 3" }
        // alice's 300 exp plus the tasks already done (questions set, follows admin, maybe today's post); LV3 starts at 200, LV4 at 400.
        val exp = state.user(2)!!.exp
        assertTrue(exp > 300)
        assertEquals("爱丽丝", b.tvName.text)
        // For example, exp 330 puts 330 in the text and leaves 70 to reach LV4.
        assertEquals("当前经验值${exp}距离下一等级LV4还需${400 - exp}经验值", b.tvExpText.text)
        // The fill weight is the percentage through LV3's range of 200 to 400, using integer
        // division: exp 330 gives 130 * 100 / 200 = 65.
        assertEquals(((exp - 200) * 100 / 200).toFloat(), (b.vFill.layoutParams as LinearLayout.LayoutParams).weight)
        assertTrue(texts(b.llNewbie).containsAll(listOf("设置安全问题", "+30", "已完成")))
        assertTrue(texts(b.llDaily).containsAll(listOf("每日签到", "在任意版块签到一次", "+10")))
        assertEquals(listOf("LV16", "100000"), texts(b.llLevels.getChildAt(16)))
    }

    @Test
    fun medalPageSplitsOwnedAndMissingMedals() {
        loginAs("alice")
        val b = binding<ActivityMedalListBinding>(launch(MedalListActivity::class.java))
        waitUntil { texts(b.llGot).contains("优质作者") }
        assertEquals(listOf("爱丽丝", "葫芦 500", "贡献 120"), listOf(b.tvName.text, b.tvPoint.text, b.tvContribution.text).map { it.toString() })
        assertEquals(listOf("🌱", "新人勋章", "优质作者"), texts(b.llGot))
        assertEquals(listOf("📅", "签到达人", "🏅", "元老"), texts(b.llUngot))
    }

    @Test
    fun showingAnOwnedMedalFromItsDialog() {
        loginAs("alice")
        val b = binding<ActivityMedalListBinding>(launch(MedalListActivity::class.java))
        waitUntil { texts(b.llGot).contains("优质作者") }
        (viewWithText(b.llGot, "优质作者")!!.parent as View).performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).containsAll(listOf("已获得", "发表的帖子被评为精华")))
        (viewWithText(dialog, "展示该勋章")!!.parent as View).performClick()
        // Tapping the show option must set isShow on alice's (uid 2) owned medal 3 in the stub
        // state before the dialog gets its check mark.
        waitUntil { state.ownedMedals.single { it.uid == 2 && it.medalId == 3 }.isShow }
        waitUntil { viewWithText(dialog, "✓") != null }
        // Reopening the dialog after dismissing it checks that the check mark comes from the
        // stored state, not just from the first dialog's views.
        ShadowDialog.getLatestDialog().dismiss()
        (viewWithText(b.llGot, "优质作者")!!.parent as View).performClick()
        assertTrue(viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "✓") != null)
    }

    @Test
    fun contributionPageShowsValueTitleAndLevelRules() {
        loginAs("alice")
        val screen = launch(ContributionActivity::class.java)
        val b = binding<ActivityContributionBinding>(screen)
        // As the asserts show, each rules row holds two levels, so L1 to L5 fill three rows of
        // two, two and one.
        waitUntil { b.llLevels.childCount == 3 }
        assertEquals("120", b.tvContrib.text)
        // isShown is true only when the badge and every ancestor are visible.
        assertTrue(b.tvTitleBadge.isShown)
        assertEquals("小有名气", b.tvTitleBadge.text)
        assertEquals("爱丽丝", b.tvName.text)
        assertEquals(listOf("L1（50）", "初露锋芒", "L2（100）", "小有名气"), texts(b.llLevels.getChildAt(0)))
        assertEquals(listOf("L5（1000）", "殿堂元老"), texts(b.llLevels.getChildAt(2)))
        b.btnHelp.performClick()
        assertEquals(ContributionLogActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun pointPageShowsTheBalanceAndOpensTheLog() {
        loginAs("alice")
        val screen = launch(PointHelpActivity::class.java)
        val b = binding<ActivityPointHelpBinding>(screen)
        // The balance arriving marks the end of loading, so the name check after it needs no wait
        // of its own.
        waitUntil { b.tvIntegral.text == "500" }
        assertEquals("爱丽丝", b.tvName.text)
        b.btnLog.performClick()
        assertEquals(PointLogActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }
}
