/*
 * Robolectric tests for the account and security screens: signing out, changing password and
 * security questions, listing devices and signing one out, applying for account deletion and
 * withdrawing it, and switching accounts. Each test logs in a stub user, launches one screen,
 * drives it through its binding or through views found with viewsUnder, then checks the toast, the
 * screen that was started, and the stub's sessions, questions or deletion applications. viewsUnder
 * is a top-level function in the package, so other test classes such as ProfilePhotoTest use it
 * too. deletionLabel opens the security screen afresh to read the deletion state it shows.
 */
package cn.jalrolix.app

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityLogoutBinding
import cn.jalrolix.app.databinding.ActivitySecurityBinding
import cn.jalrolix.app.databinding.ActivitySecurityDevicesBinding
import cn.jalrolix.app.databinding.ActivitySecurityQuestionsBinding
import cn.jalrolix.app.databinding.ActivitySwitchAccountBinding
import cn.jalrolix.app.databinding.ItemDeviceBinding
import cn.jalrolix.app.ui.ChangePasswordActivity
import cn.jalrolix.app.ui.LoginActivity
import cn.jalrolix.app.ui.LogoutActivity
import cn.jalrolix.app.ui.SecurityActivity
import cn.jalrolix.app.ui.SecurityDevicesActivity
import cn.jalrolix.app.ui.SecurityQuestionsActivity
import cn.jalrolix.app.ui.SwitchAccountActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** [v] and every view under it, in layout order. */
fun viewsUnder(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { viewsUnder(v.getChildAt(it)) } else emptyList()

class SecurityTest : StubTest() {
    // The class name of the activity the screen started, or null if it started none.
    private fun started(screen: android.app.Activity) = nextStarted(screen)?.component?.className

    @Test
    fun securityShowsTheQuestionStatusAndSigningOutEndsTheSession() {
        val alice = loginAs("alice")
        val screen = launch(SecurityActivity::class.java)
        val b = binding<ActivitySecurityBinding>(screen)
        // Waits for the question status, so the tap below reaches a loaded screen.
        waitUntil { b.tvQuestionStatus.text == "已设置" }
        b.rowLogout.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("已退出登录", toast())
        assertEquals("", runBlocking { TokenManager(app).getToken() })
        // Signing out clears the local token, drops alice's sessions in the stub, and sends the
        // user to LoginActivity.
        assertTrue(state.sessions.none { it.uid == alice.uid })
        assertEquals(LoginActivity::class.java.name, started(screen))
    }

    @Test
    fun changePasswordRowOpensTheChangeScreenForAUserWithoutQuestions() {
        // carol has no security questions, so the row opens the password change screen.
        loginAs("carol")
        val screen = launch(SecurityActivity::class.java)
        binding<ActivitySecurityBinding>(screen).rowChangePwd.performClick()
        waitUntil { started(screen) == ChangePasswordActivity::class.java.name }
    }

    @Test
    fun securityQuestionsAreChangedAfterVerifyingAnOldOne() {
        val alice = loginAs("alice")
        val screen = launch(SecurityQuestionsActivity::class.java)
        val b = binding<ActivitySecurityQuestionsBinding>(screen)
        // The verify box shows only after the user's questions are fetched.
        waitUntil { b.verifyBox.visibility == View.VISIBLE }
        b.etVerifyQuestion.performClick()
        chooseInDialog("您第一只宠物的名字是？")
        b.etVerifyAnswer.setText("小白")
        b.btnVerify.performClick()
        waitUntil { b.setupBox.visibility == View.VISIBLE }
        assertEquals("修改安全问题", b.btnSave.text.toString())
        // The first setup row showing 您出生的城市是？ is tapped and its question replaced.
        viewsUnder(b.setupContainer).first { it is TextView && it.text == "您出生的城市是？" }.performClick()
        chooseInDialog("您最喜欢的电影是？")
        (viewsUnder(b.setupContainer).single { it is EditText } as EditText).setText("星际穿越")
        b.btnSave.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("保存成功", toast())
        // The save replaces both of alice's questions with the single pair that was filled in,
        // under question index 4.
        assertEquals(listOf(4 to "星际穿越"), alice.questions.map { it.questionIndex to it.answer })
    }

    @Test
    fun questionsThatCannotBeFetchedOfferNoSetup() {
        val alice = loginAs("alice")
        state.sessions.removeAll { it.uid == alice.uid }    // the session ran out
        val b = binding<ActivitySecurityQuestionsBinding>(launch(SecurityQuestionsActivity::class.java))
        waitUntil { b.tvLoading.text == "请先登录" }
        // settle lets any pending work finish, so the boxes are checked after it and not only as
        // they are when loading fails.
        settle()
        assertEquals(listOf(View.GONE, View.GONE), listOf(b.verifyBox, b.setupBox).map { it.visibility })
    }

    @Test
    fun aWrongAnswerKeepsTheQuestionsLocked() {
        val alice = loginAs("alice")
        val b = binding<ActivitySecurityQuestionsBinding>(launch(SecurityQuestionsActivity::class.java))
        waitUntil { b.verifyBox.visibility == View.VISIBLE }
        // 上海 is a wrong answer: the setup box stays hidden, both questions are kept and the
        // session is not marked verified.
        b.etVerifyAnswer.setText("上海")
        b.btnVerify.performClick()
        waitUntil { toast() == "答案错误" }
        assertEquals(View.GONE, b.setupBox.visibility)
        assertEquals(2, alice.questions.size)
        assertFalse(state.sessions.single { it.uid == alice.uid }.questionVerified)
    }

    @Test
    fun anotherDeviceIsSignedOutFromTheDeviceList() {
        val alice = loginAs("alice")
        // Adds a second session for alice under another device id, so the list has two rows.
        state.newSession(alice, "phone-2")
        val b = binding<ActivitySecurityDevicesBinding>(launch(SecurityDevicesActivity::class.java))
        waitUntil { b.recyclerView.childCount == 2 }
        // The rows are split by the 当前设备 label; the current device offers no 下线 button.
        val (current, other) = (0 until 2).map { b.recyclerView.getChildAt(it) }.partition { texts(it).contains("当前设备") }
        assertFalse(texts(current.single()).contains("下线"))
        assertEquals(listOf("Android 设备 hone-2", "IP: 127.0.0.1 · 本地"), texts(other.single()).take(2))
        ItemDeviceBinding.bind(other.single()).btnLogout.performClick()
        waitUntil { toast() == "设备已下线" && b.recyclerView.childCount == 1 }
        // Only the test's own session (test-device) is left after the other device is signed out.
        assertEquals(listOf("test-device"), state.sessions.filter { it.uid == alice.uid }.map { it.deviceId })
    }

    @Test
    fun accountDeletionIsAppliedForShownAgainAndCancelled() {
        val alice = loginAs("alice")
        // Submitting without ticking the agreement is refused with a toast.
        binding<ActivityLogoutBinding>(launch(LogoutActivity::class.java)).btnSubmit.performClick()
        assertEquals("请先勾选同意注销须知", toast())
        val b = binding<ActivityLogoutBinding>(launch(LogoutActivity::class.java))
        viewsUnder(b.reasonBox).first { it is TextView && it.text == "隐私担忧" }.performClick()
        b.agreeRow.performClick()
        b.btnSubmit.performClick()
        waitUntil { b.statusBox.visibility == View.VISIBLE }
        assertEquals("注销审核中", b.tvStatusTitle.text.toString())
        // The application is stored under alice's uid with the chosen reason.
        assertEquals("隐私担忧", state.logoutApplies.getValue(alice.uid).reason)
        assertEquals("注销审核中", deletionLabel())

        // A new screen opened later shows the pending state loaded from the stub.
        val again = binding<ActivityLogoutBinding>(launch(LogoutActivity::class.java))
        waitUntil { again.statusBox.visibility == View.VISIBLE }
        assertEquals("注销审核中", again.tvStatusTitle.text.toString())
        again.btnCancel.performClick()
        waitUntil { again.formBox.visibility == View.VISIBLE }
        assertEquals("已撤销注销申请", toast())
        // Cancelling removes the application, and the security screen no longer shows a deletion
        // state.
        assertTrue(state.logoutApplies.isEmpty())
        assertEquals(null, deletionLabel())
    }

    /** The deletion state that 账号与安全 shows, once both its requests have been answered. */
    private fun deletionLabel(): String? {
        val b = binding<ActivitySecurityBinding>(launch(SecurityActivity::class.java))
        waitUntil { b.tvQuestionStatus.text == "已设置" }
        // Waits for the question status and then settles, so both requests are answered before the
        // label is read.
        settle()
        // null when the deletion label is hidden.
        return b.tvLogoutStatus.takeIf { it.isShown }?.text?.toString()
    }

    @Test
    fun switchAccountShowsTheCurrentAccountAndOffersAnotherLogin() {
        loginAs("alice")
        val screen = launch(SwitchAccountActivity::class.java)
        val b = binding<ActivitySwitchAccountBinding>(screen)
        waitUntil { b.tvNickname.text == "爱丽丝" }
        // The ID line shows the login name, here alice.
        assertEquals("ID：alice", b.tvUid.text.toString())
        b.btnAdd.performClick()
        assertEquals(LoginActivity::class.java.name, started(screen))
    }
}
