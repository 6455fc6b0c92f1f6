package cn.jalrolix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityPostDetailBinding
import cn.jalrolix.app.databinding.ActivityPostMentionBinding
import cn.jalrolix.app.databinding.ItemCommentBinding
import cn.jalrolix.app.ui.ForumDetailActivity
import cn.jalrolix.app.ui.PostDetailActivity
import cn.jalrolix.app.ui.PostMentionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.Comment
import stubs.StubImages
import java.io.File

/** The shown views under [v] that pass [test], in layout order. */
internal fun shownViews(v: View, test: (View) -> Boolean): List<View> =
    (if (test(v) && v.isShown) listOf(v) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { shownViews(v.getChildAt(it), test) } else emptyList()

/** The shown text view reading [text] in the latest dialog (sheets and plain dialogs alike). */
internal fun dialogItem(text: String): View =
    shownViews(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it !is EditText && it.text.toString() == text }.single()

/** The resource an ImageView's current drawable was made from. */
internal fun ImageView.resId() = shadowOf(drawable).createdFromResId

class PostDetailTest : StubTest() {
    private fun open(pid: Int): Pair<PostDetailActivity, ActivityPostDetailBinding> {
        val screen = launch(PostDetailActivity::class.java, Intent().putExtra("pid", pid))
        return screen to binding<ActivityPostDetailBinding>(screen).also { b -> waitUntil { b.tvStats.text.contains("浏览") } }
    }

    private fun ActivityPostDetailBinding.row(i: Int) =
        ItemCommentBinding.bind(rvComments.findViewHolderForAdapterPosition(i)!!.itemView)

    private fun dialogInput() = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etComment)

    @Test
    fun showsThePostWithAuthorBodyImagesStatsAndForumLink() {
        loginAs("carol")
        val (screen, b) = open(3)
        assertEquals("周末去西湖拍的照片", b.tvTitle.text.toString())
        assertEquals("爱丽丝", b.tvAuthor.text.toString())
        assertEquals("157 浏览 · 4 评论 · 3 赞", b.tvStats.text.toString())
        assertEquals(listOf("今天天气很好，拍了几张照片。"), texts(b.llPostBody))
        assertEquals(2, shownViews(b.llPostBody) { it is ImageView }.size)
        // carol liked post 3 in the seed; she has not saved it.
        assertEquals(R.drawable.ic_thumb_filled, b.ivLike.resId())
        assertEquals(R.drawable.ic_heart_outline, b.ivFav.resId())
        assertEquals("我也来评论", b.tvComment.text.toString())

        b.tvForumLink.performClick()
        val next = nextStarted(screen)!!
        assertEquals(ForumDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("fid", 0))
    }
}
