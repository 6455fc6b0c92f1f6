/*
 * Drives the appeal screen against the stub server state. Each test logs in, launches
 * AppealActivity, fills the two text fields in its body through submit, then waits until both the
 * list and the stored appeals change. The first test checks that an appeal is stored with type
 * "ban" and with the user's own uid as both owner and target. The second checks that a pending
 * appeal blocks another one, and that the server's refusal reaches the user as a toast.
 */
package cn.jalrolix.app

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityAppealBinding
import cn.jalrolix.app.ui.AppealActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class AppealTest : StubTest() {
    /**
     * Depth-first search that checks the view itself before its children, in index order. It
     * returns the first TextView whose text equals s exactly, or null when none matches.
     */
    private fun View.withText(s: String): View? = when {
        this is TextView && text.toString() == s -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(s) }
        else -> null
    }

    private fun submit(b: ActivityAppealBinding, reason: String, contact: String) {
        // Takes only the direct EditText children of llBody, in layout order. The first must be
        // the reason field and the second the contact field. Fewer than two throws on
        // destructuring.
        val (etReason, etContact) = (0 until b.llBody.childCount).map { b.llBody.getChildAt(it) }.filterIsInstance<EditText>()
        etReason.setText(reason)
        etContact.setText(contact)
        // The submit button is found by its label, so relabelling it breaks both tests.
        b.llBody.withText("提交申诉")!!.performClick()
    }

    @Test
    fun aBannedUserSubmitsAnAppealAndSeesItPending() {
        val bob = loginAs("bob")
        val b = binding<ActivityAppealBinding>(launch(AppealActivity::class.java))
        waitUntil { "暂无申诉记录" in texts(b.llBody) }
        submit(b, "误封，请复核", "bob@example.com")
        waitUntil { "误封，请复核" in texts(b.llBody) && "待处理" in texts(b.llBody) }
        val appeal = state.appeals.single()
        // The target id is the user's own uid, as befits a ban on that account.
        assertEquals(listOf(bob.uid, "ban", bob.uid, "误封，请复核", "bob@example.com"),
            listOf(appeal.uid, appeal.type, appeal.targetId, appeal.reason, appeal.contact))
    }

    @Test
    fun aSecondPendingAppealIsRefusedWithTheServersMessage() {
        loginAs("bob")
        val b = binding<ActivityAppealBinding>(launch(AppealActivity::class.java))
        submit(b, "第一次申诉", "")
        waitUntil { state.appeals.size == 1 && "第一次申诉" in texts(b.llBody) }
        Thread.sleep(600) // the submit button ignores a second tap within 500 ms of wall time
        submit(b, "第二次申诉", "")
        // Success is read from the toast because the second reason is never stored, as the final
        // count of 1 confirms.
        waitUntil { toast() == "已有待处理的申诉" }
        assertEquals(1, state.appeals.size)
    }
}
