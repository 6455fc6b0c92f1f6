package cn.jalrolix.app

import android.content.Intent
import cn.jalrolix.app.databinding.ActivityChangePasswordBinding
import cn.jalrolix.app.databinding.ActivitySecurityBinding
import cn.jalrolix.app.databinding.ActivityVerifyQuestionBinding
import cn.jalrolix.app.ui.ChangePasswordActivity
import cn.jalrolix.app.ui.SecurityActivity
import cn.jalrolix.app.ui.VerifyQuestionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class PasswordQuestionTest : StubTest() {
    private fun answer(verify: VerifyQuestionActivity, text: String) {
        val b = binding<ActivityVerifyQuestionBinding>(verify)
        waitUntil { b.tvQuestion.text == "您出生的城市是？" }
        b.etAnswer.setText(text)
        b.btnSubmit.performClick()
    }

    @Test
    fun aVerifiedQuestionLetsThePasswordChange() {
        val alice = loginAs("alice")
        val security = launch(SecurityActivity::class.java)
        binding<ActivitySecurityBinding>(security).rowChangePwd.performClick()
        var next: Intent? = null
        waitUntil { nextStarted(security)?.also { next = it } != null }
        assertEquals(VerifyQuestionActivity::class.java.name, next!!.component!!.className)

        val verify = launch(VerifyQuestionActivity::class.java, next!!)
        answer(verify, "北京")
        waitUntil { verify.isFinishing }
        val change = nextStarted(verify)!!
        assertEquals(ChangePasswordActivity::class.java.name, change.component!!.className)

        val screen = launch(ChangePasswordActivity::class.java, change)
        binding<ActivityChangePasswordBinding>(screen).run {
            etOld.setText("alice123"); etNew.setText("newpass99"); etConfirm.setText("newpass99")
            btnSubmit.performClick()
        }
        waitUntil { screen.isFinishing }
        assertEquals("newpass99", state.user(alice.uid)!!.password)
    }

    @Test
    fun aWrongAnswerShowsTheServersMessageAndGoesNoFurther() {
        loginAs("alice")
        val verify = launch(VerifyQuestionActivity::class.java, Intent().putExtra("returnTo", "change-password"))
        answer(verify, "上海")
        waitUntil { toast() == "答案错误" }
        assertFalse(verify.isFinishing)
        assertNull(nextStarted(verify))
        assertFalse(state.sessions.any { it.questionVerified })
    }
}
