package cn.jalrolix.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.ui.BaseActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import stubs.User

/**
 * Base of the tests: the stand-in server runs in-process and the app's base URL points at it; each
 * test starts from a freshly seeded server and a logged-out app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StubTest {
    val app get() = RuntimeEnvironment.getApplication()
    val state get() = StubServer.state

    @Before
    fun startStub() {
        System.setProperty("jalrolix.baseUrl", StubServer.start())
        StubServer.reset()
        runBlocking { TokenManager(app).clear() }
    }

    /** Lets replies still on their way land within the test that asked for them. */
    @After
    fun settle() = repeat(25) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** Logs [username] in as the login screen would store it: a token and the user JSON. */
    fun loginAs(username: String): User {
        val user = state.userByLogin(username)!!
        val token = state.newSession(user, "test-device")
        runBlocking {
            TokenManager(app).saveToken(token)
            TokenManager(app).saveUserJson(JSONObject(state.userJson(user)).toString())
        }
        return user
    }

    /** Runs [block] while the stand-in holds every request back: it answers one at a time, under its own lock. */
    fun <T> withRepliesHeld(block: () -> T): T = synchronized(StubServer) { block() }

    /** Runs the main looper until [done] holds; the app's requests finish on other threads. */
    fun waitUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /** The binding of a BaseActivity screen. */
    @Suppress("UNCHECKED_CAST")
    fun <B> binding(screen: BaseActivity<*>): B =
        BaseActivity::class.java.getDeclaredField("binding").run { isAccessible = true; get(screen) as B }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
