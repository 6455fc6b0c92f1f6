/*
 * Tests the login screen against the stub server. submit types the credentials, taps login and
 * waits until the button is enabled again, which the tests take to mean the request has finished.
 * A good login must store a token that the stub maps to the session user, store the user JSON, end
 * with RESULT_OK and let a later API call return alice. A wrong password shows the server's
 * message, stores no token and keeps the screen open.
 */
package cn.jalrolix.app

import android.app.Activity
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityLoginBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.LoginActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : StubTest() {
    private fun submit(username: String, password: String): LoginActivity {
        val screen = launch(LoginActivity::class.java)
        screen.binding().etUsername.setText(username)
        screen.binding().etPassword.setText(password)
        screen.binding().btnLogin.performClick()
        waitUntil { screen.binding().btnLogin.isEnabled }
        return screen
    }

    private fun LoginActivity.binding() = binding<ActivityLoginBinding>(this)

    @Test
    fun loginStoresTheSessionThatLaterRequestsCarry() {
        val screen = submit("alice", "alice123")
        val tokens = TokenManager(app)
        val token = runBlocking { tokens.getToken() }
        assertEquals("alice", state.sessionUser(token)?.username)
        assertEquals("alice", JSONObject(runBlocking { tokens.getUserJson() }).getString("username"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // No token is passed to this call, so the alice result shows the client sending the stored
        // session by itself.
        val info = runBlocking { ApiClient.getService(app).getUserInfo() }
        assertEquals(1, info.code)
        assertEquals("alice", info.data!!["username"])
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStoresNothing() {
        val screen = submit("alice", "wrong-password")
        assertEquals("账号或密码错误", toast())
        assertEquals("", runBlocking { TokenManager(app).getToken() })
        assertFalse(screen.isFinishing)
    }
}
