package cn.jalrolix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ActivityForumDetailBinding
import cn.jalrolix.app.databinding.ActivityPostCreateBinding
import cn.jalrolix.app.databinding.ActivityPostMentionBinding
import cn.jalrolix.app.databinding.ActivityPostRelateBinding
import cn.jalrolix.app.ui.ForumDetailActivity
import cn.jalrolix.app.ui.PostCreateActivity
import cn.jalrolix.app.ui.PostMentionActivity
import cn.jalrolix.app.ui.PostRelateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.StubImages
import java.io.File

class PostCreateTest : StubTest() {
    private fun open(fid: Int): Pair<PostCreateActivity, ActivityPostCreateBinding> {
        val screen = launch(PostCreateActivity::class.java, Intent().putExtra("fid", fid))
        val b = binding<ActivityPostCreateBinding>(screen)
        waitUntil { b.gridForums.childCount > 0 && b.gridTags.childCount > 0 }
        return screen to b
    }

    /** Clicks the row of [rv] that shows [text]. */
    private fun clickRow(rv: RecyclerView, text: String) {
        waitUntil { (0 until rv.childCount).any { texts(rv.getChildAt(it)).contains(text) } }
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    /** Hands the result of [picker] (started by [screen] with [request]) back to [screen]. */
    private fun returnResult(screen: Activity, request: Intent, picker: Activity) =
        shadowOf(screen).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

    @Test
    fun writesAPostWithTagImageMentionAndRelatedPostAndFindsItInItsForum() {
        val alice = loginAs("alice")
        val bob = state.userByLogin("bob")!!
        val (screen, b) = open(1)
        assertEquals("版块：综合讨论", b.tvForumTrigger.text.toString())

        (0 until b.gridTags.childCount).map { b.gridTags.getChildAt(it) as TextView }.first { it.text == "求助" }.performClick()
        assertEquals("标签：求助", b.tvTagTrigger.text.toString())

        b.btnCamera.performClick()
        val pick = nextStarted(screen)!!
        val file = File(app.cacheDir, "photo.png").apply { writeBytes(StubImages.png) }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("uris", arrayListOf(Uri.fromFile(file))))
        // The uploaded image and the add tile.
        waitUntil { b.llImages.childCount == 2 }

        b.btnMention.performClick()
        val mentionRequest = nextStarted(screen)!!
        val mention = launch(PostMentionActivity::class.java, Intent(mentionRequest))
        clickRow(binding<ActivityPostMentionBinding>(mention).lvUsers, bob.nickname)
        returnResult(screen, mentionRequest, mention)

        b.btnRelate.performClick()
        val relateRequest = nextStarted(screen)!!
        val relate = launch(PostRelateActivity::class.java, Intent(relateRequest))
        val rb = binding<ActivityPostRelateBinding>(relate)
        clickRow(rb.lvPosts, "推荐几款单机游戏")
        rb.btnConfirm.performClick()
        returnResult(screen, relateRequest, relate)
        assertEquals(listOf("关联：推荐几款单机游戏"), texts(b.llPickedTags))

        b.etTitle.setText("第一次发帖")
        b.etContent.append("大家好")
        assertEquals("${b.etContent.text.length} / 10000", b.tvWordCount.text.toString())
        b.btnSubmit.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("发布成功", toast())

        val post = state.content.posts.single { it.title == "第一次发帖" }
        assertEquals(listOf(1, alice.uid, 2), listOf(post.fid, post.uid, post.tagId))
        assertEquals(1, post.images.size)
        assertTrue(post.images[0].startsWith("http://127.0.0.1"))
        assertTrue(post.content.contains("@${bob.nickname}"))
        assertEquals(listOf(bob.uid), post.mentionUids)
        assertEquals(listOf(7), post.relatePids)

        // In its forum it is the first post below the announcement and the pinned post.
        val rv = binding<ActivityForumDetailBinding>(launch(ForumDetailActivity::class.java, Intent().putExtra("fid", 1))).recyclerView
        waitUntil { rv.adapter!!.itemCount > 2 }
        rv.scrollToPosition(2)
        waitUntil { rv.findViewHolderForAdapterPosition(2)?.itemView?.let { texts(it) }?.contains("第一次发帖") == true }
    }

    @Test
    fun aSavedDraftIsOpenedAgainFromTheDraftBox() {
        loginAs("alice")
        val (first, b) = open(2)
        (b.gridTags.getChildAt(0) as TextView).performClick()
        b.etTitle.setText("没写完的帖子")
        b.etContent.setText("先存一下")
        b.btnSave.performClick()
        assertTrue(b.tvDraftStatus.text.startsWith("草稿已保存"))
        first.finish()

        val (_, b2) = open(1)
        assertEquals("草稿箱(1)", b2.tvDraftBox.text.toString())
        b2.tvDraftBox.performClick()
        assertEquals("没写完的帖子", b2.etTitle.text.toString())
        assertEquals("先存一下", b2.etContent.text.toString())
        assertEquals("4 / 10000", b2.tvWordCount.text.toString())
        assertEquals("版块：游戏交流", b2.tvForumTrigger.text.toString())
        waitUntil { b2.tvTagTrigger.text == "标签：攻略" }
    }

    @Test
    fun aRefusedPostShowsWhyAndCreatesNothing() {
        val before = state.content.posts.size
        val (screen, b) = open(1)
        b.etContent.setText("只有正文")
        b.btnSubmit.performClick()
        assertEquals("请输入标题", toast())

        // Logged out: the server refuses and its message is shown.
        b.etTitle.setText("标题")
        Thread.sleep(600) // the button ignores a repeat click within 500 ms of real time
        b.btnSubmit.performClick()
        waitUntil { toast() != "请输入标题" }
        assertEquals("请先登录", toast())
        assertFalse(screen.isFinishing)
        assertTrue(b.btnSubmit.isEnabled)
        assertEquals(before, state.content.posts.size)
    }
}
