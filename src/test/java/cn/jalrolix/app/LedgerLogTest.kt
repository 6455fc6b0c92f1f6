/*
 * Tests the two ledger logs for alice. The contribution log pages through her entries twenty at a
 * time and leaves out other users' rows. The point log filters entries by a date range picked in
 * date dialogs, shows income and spending totals, and refuses a range that starts after it ends.
 * Entries are added to the stub state before the screens open.
 */
package cn.jalrolix.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import cn.jalrolix.app.databinding.ActivityContributionLogBinding
import cn.jalrolix.app.databinding.ActivityPointLogBinding
import cn.jalrolix.app.ui.ContributionLogActivity
import cn.jalrolix.app.ui.PointLogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.LedgerEntry

class LedgerLogTest : StubTest() {
    @Test
    fun theContributionLogPagesThroughTheUsersHistory() {
        val alice = loginAs("alice")
        repeat(25) { state.addContribution(alice, 2, "回帖奖励") }
        state.addContribution(state.userByLogin("bob")!!, 9, "别人的记录")
        // Counts every alice entry in the log: whatever the state held before, plus the 25 added
        // above.
        val total = state.contributionLog.count { it.uid == alice.uid }
        val b = binding<ActivityContributionLogBinding>(launch(ContributionLogActivity::class.java))
        // The page count is the entry count divided by the 20-row page, rounded up: 26 entries
        // give (26 + 19) / 20 = 2 pages, with 6 rows on page two.
        waitUntil { b.tvPage.text == "1/${(total + 19) / 20}" && b.llList.childCount == 20 }
        b.btnNext.performClick()
        waitUntil { b.tvPage.text == "2/${(total + 19) / 20}" && b.llList.childCount == total - 20 }
        assertFalse("别人的记录" in texts(b.llList))
        // In the first row, the first text is the reason and the last is the signed amount.
        assertEquals(listOf("回帖奖励", "+2"), texts(b.llList.getChildAt(0)).let { listOf(it.first(), it.last()) })
    }

    private fun pick(view: android.view.View, y: Int, m: Int, d: Int) {
        view.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(y, m, d)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the dialog hands the click on through the looper
    }

    @Test
    fun thePointLogQueriesADateRangeWithItsIncomeAndSpending() {
        val alice = loginAs("alice")
        state.pointLog += LedgerEntry(state.newId(), alice.uid, 30, "活动奖励", "2026-03-05 10:00:00")
        state.pointLog += LedgerEntry(state.newId(), alice.uid, -12, "兑换商品", "2026-03-20 10:00:00")
        state.pointLog += LedgerEntry(state.newId(), alice.uid, 99, "范围外", "2026-04-02 10:00:00")
        val b = binding<ActivityPointLogBinding>(launch(PointLogActivity::class.java))
        waitUntil { "范围外" in texts(b.llDetail) }

        // Dialog months are zero-based, so this picks 1 March and then 31 March 2026, leaving the
        // April entry outside the range.
        pick(b.tvStart, 2026, 2, 1)
        pick(b.tvEnd, 2026, 2, 31)
        b.btnQuery.performClick()
        waitUntil { "范围外" !in texts(b.llDetail) }
        assertEquals(listOf("兑换商品", "-12"), texts(b.llDetail).filter { it == "兑换商品" || it == "-12" })
        assertEquals(listOf("活动奖励", "+30"), texts(b.llDetail).filter { it == "活动奖励" || it == "+30" })
        assertEquals(listOf("+30", "收入", "-12", "支出"), texts(b.llSummary))
        assertEquals("1/1", b.tvPage.text.toString())

        // A range whose start is after its end is refused with the server's message.
        pick(b.tvStart, 2026, 3, 10)
        // Month 3 is April, so the new start of 10 April now falls after the end of 31 March.
        b.btnQuery.performClick()
        waitUntil { toast() == "开始日期不能晚于结束日期" }
    }
}
