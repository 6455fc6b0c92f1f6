package cn.jalrolix.app

import android.view.View
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityChangePasswordBinding
import cn.jalrolix.app.databinding.ActivityForgotPasswordBinding
import cn.jalrolix.app.databinding.ActivityRegisterBinding
import cn.jalrolix.app.ui.ChangePasswordActivity
import cn.jalrolix.app.ui.ForgotPasswordActivity
import cn.jalrolix.app.ui.LoginActivity
import cn.jalrolix.app.ui.RegisterActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Picks [item] in the latest list dialog (androidx or platform AlertDialog). */
fun chooseInDialog(item: String) {
    val d = ShadowDialog.getLatestDialog()
    val lv = (d as? androidx.appcompat.app.AlertDialog)?.listView ?: (d as android.app.AlertDialog).listView
    lv.performItemClick(null, (0 until lv.adapter.count).first { lv.adapter.getItem(it).toString() == item }, 0)
}

class AccountTest : StubTest() {
    /** Answers the shown question with [answer] and asks for the new password newpass99. */
    private fun ActivityForgotPasswordBinding.answerAndReset(answer: String) {
        etAnswer2.setText(answer)
        btnNext2.performClick()
        etNewPwd.setText("newpass99")
        etConfirmPwd.setText("newpass99")
        btnReset.performClick()
    }

    @Test
    fun registeringWithTheMailedCodeCreatesAnAccountThatCanLogIn() {
        val screen = launch(RegisterActivity::class.java)
        val b = binding<ActivityRegisterBinding>(screen)
        b.etEmail.setText(" dave@example.com ")
        b.btnSendCode.performClick()
        waitUntil { toast() == "验证码已发送" }
        b.etPassword.setText("dave1234")
        b.etCode.setText(state.lastEmailCode.getValue("dave@example.com"))
        b.btnRegister.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("注册成功，请登录", toast())
        assertEquals("dave1234", state.userByLogin("dave@example.com")!!.password)
        assertEquals("", runBlocking { TokenManager(app).getToken() })
    }

    @Test
    fun aWrongRegisterCodeShowsTheServersMessageAndCreatesNoAccount() {
        val screen = launch(RegisterActivity::class.java)
        val b = binding<ActivityRegisterBinding>(screen)
        b.etEmail.setText("dave@example.com")
        b.etPassword.setText("dave1234")
        b.etCode.setText("123456")
        b.btnRegister.performClick()
        waitUntil { toast() != null }
        assertEquals("验证码错误", toast())
        assertNull(state.userByLogin("dave@example.com"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun forgotPasswordResetsItByTheChosenQuestionAndLeadsToLogin() {
        val alice = state.userByLogin("alice")!!
        val screen = launch(ForgotPasswordActivity::class.java)
        val b = binding<ActivityForgotPasswordBinding>(screen)
        b.etUsername.setText("alice")
        b.btnNext1.performClick()
        waitUntil { b.step2.visibility == View.VISIBLE }
        assertEquals("您出生的城市是？", b.etQuestion2.text.toString())
        b.etQuestion2.performClick()
        chooseInDialog("您第一只宠物的名字是？")
        b.answerAndReset("小白")
        waitUntil { b.step4.visibility == View.VISIBLE }
        assertEquals("newpass99", alice.password)
        b.btnGoLogin.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun aQuestionPickedBeforeAskingAgainGivesWayToTheFirstOne() {
        val b = binding<ActivityForgotPasswordBinding>(launch(ForgotPasswordActivity::class.java))
        b.etUsername.setText("alice")
        b.btnNext1.performClick()
        waitUntil { b.step2.visibility == View.VISIBLE }
        b.etQuestion2.performClick()
        chooseInDialog("您第一只宠物的名字是？")
        b.btnPrev2.performClick()
        b.btnNext1.performClick()
        waitUntil { b.step2.visibility == View.VISIBLE }
        assertEquals("您出生的城市是？", b.etQuestion2.text.toString())
        b.answerAndReset("北京")
        waitUntil { b.step4.visibility == View.VISIBLE }
        assertEquals("newpass99", state.userByLogin("alice")!!.password)
    }

    @Test
    fun forgotPasswordRefusesAnAccountWithoutQuestionsAndAWrongAnswer() {
        val b = binding<ActivityForgotPasswordBinding>(launch(ForgotPasswordActivity::class.java))
        b.etUsername.setText("carol")
        b.btnNext1.performClick()
        waitUntil { toast() == "该账号未设置安全问题" }
        assertEquals(View.VISIBLE, b.step1.visibility)

        b.etUsername.setText("alice")
        b.btnNext1.performClick()
        waitUntil { b.step2.visibility == View.VISIBLE }
        b.answerAndReset("上海")
        waitUntil { toast() == "安全问题答案错误" }
        assertEquals(View.VISIBLE, b.step3.visibility)
        assertEquals("alice123", state.userByLogin("alice")!!.password)
    }

    @Test
    fun changingThePasswordWithAnEmailCodeKeepsTheSession() {
        val carol = loginAs("carol")
        val screen = launch(ChangePasswordActivity::class.java)
        val b = binding<ActivityChangePasswordBinding>(screen)
        waitUntil { b.codeBox.visibility == View.VISIBLE }
        b.btnSendCode.performClick()
        waitUntil { toast() == "验证码已发送" }
        b.etOld.setText("carol123")
        b.etNew.setText("carol-new-1")
        b.etConfirm.setText("carol-new-1")
        b.etCode.setText(state.lastEmailCode.getValue(carol.email))
        b.btnSubmit.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("密码修改成功", toast())
        assertEquals("carol-new-1", carol.password)
        assertEquals(carol, state.sessionUser(runBlocking { TokenManager(app).getToken() }))
    }

    @Test
    fun aWrongEmailCodeShowsTheServersMessageAndKeepsThePassword() {
        val carol = loginAs("carol")
        val screen = launch(ChangePasswordActivity::class.java)
        val b = binding<ActivityChangePasswordBinding>(screen)
        waitUntil { b.codeBox.visibility == View.VISIBLE }
        b.etOld.setText("carol123")
        b.etNew.setText("carol-new-1")
        b.etConfirm.setText("carol-new-1")
        b.etCode.setText("000000")
        b.btnSubmit.performClick()
        waitUntil { toast() != null }
        assertEquals("验证码错误", toast())
        assertEquals("carol123", carol.password)
        assertFalse(screen.isFinishing)
    }
}
