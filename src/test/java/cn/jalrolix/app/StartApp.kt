package cn.jalrolix.app

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test run): brings up the stand-in, launches the
 * manifest's launcher activity as the system would, waits out the splash and prints the screen it
 * lands on.
 */
class StartApp : StubTest() {
    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(activityClass(launcher.component!!.className), launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = nextStarted(splash)!!
        val screen = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
        repeat(60) { // lets the first requests of the screen come back
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        println("Screen: ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<Activity>
}
