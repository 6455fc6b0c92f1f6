/*
 * Opens the tools screen without logging in, waits for its two rows, and checks that tapping the
 * second row starts the app-detail screen with that app's id.
 */
package cn.jalrolix.app

import cn.jalrolix.app.databinding.ActivityToolBinding
import cn.jalrolix.app.ui.AppDetailActivity
import cn.jalrolix.app.ui.ToolActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class ToolsTest : StubTest() {

    @Test
    fun toolsListTheToolAppsAndATapOpensTheAppDetail() {
        val screen = launch(ToolActivity::class.java)
        val b = binding<ActivityToolBinding>(screen)
        waitUntil { b.rvTools.adapter?.itemCount == 2 }
        assertEquals(listOf("文件管家", "扫一扫"), texts(b.rvTools))

        b.rvTools.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = nextStarted(screen)!!
        assertEquals(AppDetailActivity::class.java.name, next.component!!.className)
        // 0 is only the default for a missing extra, so the value 6 shows the id was passed.
        assertEquals(6, next.getIntExtra("app_id", 0))
    }
}
