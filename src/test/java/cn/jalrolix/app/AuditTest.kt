/*
 * Exercises the admin audit screen. Each test adds an AuditItem to the stub state before logging
 * in, so the first load of AuditActivity already sees it. A decision is made by clicking a button
 * found by its label in llList. The outcome is then checked on screen, through tvState and the
 * counters in llStats, and in the stored audit and user records.
 */
package cn.jalrolix.app

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityAuditBinding
import cn.jalrolix.app.ui.AuditActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.AuditItem

class AuditTest : StubTest() {
    /**
     * The same depth-first label search as the appeal tests use: the first TextView whose text is
     * exactly s, or null.
     */
    private fun View.withText(s: String): View? = when {
        this is TextView && text.toString() == s -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(s) }
        else -> null
    }

    private fun open() = binding<ActivityAuditBinding>(launch(AuditActivity::class.java))

    @Test
    fun approvingANicknameChangeAppliesItToTheUser() {
        state.audits += AuditItem(state.newId(), 4, "nickname", "卡萝酱")
        loginAs("admin")
        val b = open()
        // llStats reads as alternating value and label, so its first two texts are the pending
        // count and its label.
        waitUntil { "新昵称：卡萝酱" in texts(b.llList) && texts(b.llStats).take(2) == listOf("1", "待审核") }
        b.llList.withText("通过")!!.performClick()
        // After approval the pending count drops to 0, and the next pair shows one approval today.
        waitUntil { b.tvState.text == "暂无待审核内容" && texts(b.llStats).take(4) == listOf("0", "待审核", "1", "今日通过") }
        assertEquals("卡萝酱", state.user(4)!!.nickname)
    }

    @Test
    fun rejectingAnAvatarWithAReasonLeavesTheUserAsIs() {
        val audit = AuditItem(state.newId(), 4, "avatar", state.putFile("new.png", "image/png", stubs.StubImages.png))
        state.audits += audit
        loginAs("admin")
        val b = open()
        waitUntil { b.tvState.text == "共 1 条待审核" }
        b.llList.withText("驳回")!!.performClick()
        // Rejecting opens an AlertDialog whose whole content view is the reason EditText, hence
        // the direct cast.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("图片不清晰")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { b.tvState.text == "暂无待审核内容" }
        // The rejected audit carries status 2 and the typed reason. The avatar check shows the
        // uploaded file was not applied to the user.
        assertEquals(listOf(2, "图片不清晰"), listOf(audit.status, audit.reason))
        assertEquals("", state.user(4)!!.avatar)
    }

    @Test
    fun aUserWhoMayNotAuditSeesTheServersRefusal() {
        state.audits += AuditItem(state.newId(), 4, "nickname", "卡萝酱")
        loginAs("carol")
        val b = open()
        waitUntil { b.tvState.text == "无审核权限" }
        // Because the server refuses this user, no rows are built even though an item is pending.
        assertEquals(0, b.llList.childCount)
    }
}
