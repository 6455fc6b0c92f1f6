/*
 * Tests the leave screen for moderators and the admin. Dates are picked through the date dialog,
 * and an application is either submitted or refused by the server. A user who is not a moderator
 * sees a message instead of the form, the admin approves a pending request, and its owner cancels
 * one. Requests are put straight into the stub state's leaves and checked there afterwards by
 * status: 0 pending, 1 approved, 3 cancelled.
 */
package cn.jalrolix.app

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityLeaveBinding
import cn.jalrolix.app.ui.LeaveActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.LeaveRequest

class LeaveTest : StubTest() {

    /**
     * Fixed once per test instance; both the date picks and the expected list texts are counted
     * from it.
     */
    private val today = LocalDate.now()

    private fun pickDate(field: View, d: LocalDate) {
        field.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months are zero-based, while LocalDate.monthValue runs from 1 to
            // 12.
            updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Idling the main looper lets the positive button's click reach the screen's date listener
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the row button labelled [text] in the shown list. */
    private fun clickButton(list: ViewGroup, text: String) {
        // A local recursive search, depth-first in child order; the !! below fails the test when
        // no view shows the label.
        fun find(v: View): View? = if (v is TextView && v.text == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(list)!!.performClick()
    }

    private fun open(): ActivityLeaveBinding = binding(launch(LeaveActivity::class.java))

    @Test
    fun moderatorAppliesForLeaveAndSeesItUnderMine() {
        loginAs("alice")
        val b = open()
        pickDate(b.tvStart, today.plusDays(1))
        pickDate(b.tvEnd, today.plusDays(3))
        b.etReason.setText("出差三天")
        b.btnSubmit.performClick()
        waitUntil { b.llList.isShown && b.llList.childCount == 1 }
        assertEquals("提交成功", toast())
        val l = state.leaves.single()
        assertEquals(listOf(2, 0, today.plusDays(1), today.plusDays(3), "出差三天"), listOf(l.uid, l.status, l.startDate, l.endDate, l.reason))
        // Both ends count, so day 1 through day 3 ahead is shown as 3天.
        assertEquals(listOf("爱丽丝", "待审批", "${today.plusDays(1)} ~ ${today.plusDays(3)} · 3天", "出差三天"), texts(b.llList).take(4))
        assertTrue(texts(b.llList).contains("取消"))
        // After a successful submit, the start field is back to its prompt text.
        assertEquals("请选择", b.tvStart.text)
    }

    @Test
    fun refusedApplicationShowsTheServersMessageAndStoresNothing() {
        loginAs("alice")
        val b = open()
        pickDate(b.tvStart, today.plusDays(3))
        pickDate(b.tvEnd, today.plusDays(1))
        b.etReason.setText("日期填反了")
        b.btnSubmit.performClick()
        waitUntil { toast() == "结束日期不能早于开始日期" }
        assertTrue(state.leaves.isEmpty())
        assertTrue(b.scrollApply.isShown)
    }

    @Test
    fun userWhoIsNoModeratorSeesWhyInsteadOfTheForm() {
        loginAs("carol")
        val b = open()
        waitUntil { b.llNoPerm.isShown }
        assertEquals("仅版主可以申请请假", b.tvNoPerm.text)
        assertTrue(!b.llForm.isShown)
    }

    @Test
    fun adminApprovesAPendingRequest() {
        val l = LeaveRequest(state.newId(), 2, today.plusDays(1), today.plusDays(2), "家中有事").also { state.leaves += it }
        loginAs("admin")
        val b = open()
        // The badge counts alice's single pending request, added above before the admin logs in.
        waitUntil { b.tvPendingBadge.isShown }
        assertEquals("1", b.tvPendingBadge.text)
        b.tabPending.performClick()
        waitUntil { texts(b.llList).contains("通过") }
        assertTrue(texts(b.llList).containsAll(listOf("爱丽丝", "待审批", "家中有事", "拒绝")))
        clickButton(b.llList, "通过")
        // Once the request is approved the pending list is empty, and the processed sub-tab then
        // shows it as approved.
        waitUntil { toast() == "已通过" && b.llEmpty.isShown }
        assertEquals(1, l.status)
        b.subTabProcessed.performClick()
        waitUntil { texts(b.llList).contains("已通过") }
    }

    @Test
    fun cancellingOwnPendingRequestUpdatesTheList() {
        val l = LeaveRequest(state.newId(), 2, today.plusDays(1), today.plusDays(2), "家中有事").also { state.leaves += it }
        loginAs("alice")
        val b = open()
        b.tabMy.performClick()
        waitUntil { texts(b.llList).contains("取消") }
        clickButton(b.llList, "取消")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { toast() == "已取消" }
        assertEquals(3, l.status)
        waitUntil { texts(b.llList).contains("已取消") }
        assertTrue(!texts(b.llList).contains("取消"))
    }
}
