/*
 * Checks the top of forum 1's detail list: the first two rows use the simple top-row layout, an
 * announcement followed by a pinned post, and each shows only its own tag. Tapping one starts the
 * post detail screen with that post's id. From position 2 on, the rows are ordinary post cards.
 */
package cn.jalrolix.app

import android.content.Intent
import android.view.View
import cn.jalrolix.app.databinding.ActivityForumDetailBinding
import cn.jalrolix.app.databinding.ItemPostBinding
import cn.jalrolix.app.databinding.ItemTopSimpleBinding
import cn.jalrolix.app.ui.ForumDetailActivity
import cn.jalrolix.app.ui.PostDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class ForumTopSectionTest : StubTest() {
    @Test
    fun announcementsThenPinnedPostsSitAboveTheListAndOpenTheirPost() {
        val screen = launch(ForumDetailActivity::class.java, Intent().putExtra("fid", 1))
        val rv = binding<ActivityForumDetailBinding>(screen).recyclerView
        waitUntil { rv.childCount >= 2 }
        // The wait above makes sure two children exist, so both view holders are expected to be
        // present here.
        val rows = (0..1).map { ItemTopSimpleBinding.bind(rv.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertEquals(listOf("论坛公告：社区规范", "新人必读：如何发帖"), rows.map { it.tvTopTitle.text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.tagAnnounce.visibility })
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.tagForumTop.visibility })
        rows[1].root.performClick()
        val started = nextStarted(screen)!!
        assertEquals(PostDetailActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("pid", 0))

        // Below them the ordinary post cards begin.
        rv.scrollToPosition(2)
        waitUntil { rv.findViewHolderForAdapterPosition(2) != null }
        // Binding the third row with the post-card binding is the check itself: view binding's
        // bind throws when the row lacks the card's views.
        ItemPostBinding.bind(rv.findViewHolderForAdapterPosition(2)!!.itemView)
    }
}
