/*
 * Robolectric tests of the post detail screen, run against the in-process server that StubTest
 * seeds fresh for each test. Each test logs in as user 4, opens a post by id, and drives the
 * screen through view clicks and dialog buttons. It then checks both the views and the server's
 * state objects. The screen's requests finish off the main thread, so every check after a load or
 * a click goes through waitUntil, which idles the main looper until the condition holds. Results
 * from other screens, the image picker and the mention list, are handed back by hand with
 * receiveResult.
 */
package cn.jalrolix.app

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
        // Once the stats line contains 浏览, the post itself has loaded. The missing-post test
        // launches without this helper and waits on the title instead.
        return screen to binding<ActivityPostDetailBinding>(screen).also { b -> waitUntil { b.tvStats.text.contains("浏览") } }
    }

    /**
     * Binds the comment row at adapter position i. The !! throws when that position has no
     * laid-out view holder, so callers first wait for the adapter's item count.
     */
    private fun ActivityPostDetailBinding.row(i: Int) =
        ItemCommentBinding.bind(rvComments.findViewHolderForAdapterPosition(i)!!.itemView)

    /**
     * Returns the comment box of whichever dialog opened last. The write, reply and locked-post
     * tests reuse it after the dialog is rebuilt or reopened.
     */
    private fun dialogInput() = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etComment)

    @Test
    fun showsThePostWithAuthorBodyImagesStatsAndForumLink() {
        loginAs("carol")
        // User 2's nickname is the one shown as author below, so this tag must appear even with no
        // titleColor set.
        state.user(2)!!.titleName = "摄影师"     // a title given without a colour
        val (screen, b) = open(3)
        assertEquals("周末去西湖拍的照片", b.tvTitle.text.toString())
        assertEquals("爱丽丝", b.tvAuthor.text.toString())
        assertEquals("摄影师", b.tvTitleTag.text.toString())
        assertEquals("157 浏览 · 4 评论 · 3 赞", b.tvStats.text.toString())
        assertEquals(listOf("今天天气很好，拍了几张照片。"), texts(b.llPostBody))
        // The body must show two images, and the single paragraph must be its only non-blank text.
        assertEquals(2, shownViews(b.llPostBody) { it is ImageView }.size)
        // carol liked and saved post 3 in the seed.
        assertEquals(R.drawable.ic_thumb_filled, b.ivLike.resId())
        assertEquals(R.drawable.ic_heart_filled, b.ivFav.resId())
        assertEquals("我也来评论", b.tvComment.text.toString())

        b.tvForumLink.performClick()
        val next = nextStarted(screen)!!
        assertEquals(ForumDetailActivity::class.java.name, next.component!!.className)
        // The fid extra defaults to 0 when missing, so the assertion cannot pass by accident.
        assertEquals(1, next.getIntExtra("fid", 0))
    }

    @Test
    fun commentsArePagedNumberedAndFilteredToTheAuthor() {
        loginAs("carol")
        // Adds comments 500 to 524 to post 7. Indices 0, 5, 10, 15 and 20 are by user 3, index 1
        // is by user 1 and the other 19 are by user 4, 25 in all.
        repeat(25) { state.content.comments += Comment(500 + it, 7, when { it % 5 == 0 -> 3; it == 1 -> 1; else -> 4 }, "第${it + 1}条") }
        val (_, b) = open(7)
        // At 20 per page, 25 comments give two pages: 20 rows here and 5 on the second.
        waitUntil { b.tvPager.text == "1/2" && b.rvComments.adapter?.itemCount == 20 }
        assertEquals("评论25", b.tvCommentSection.text.toString())
        assertEquals(listOf("1楼", "2楼"), (0..1).map { b.row(it).tvCorner.text.toString() })
        // 管理员's row, in his colour, takes the layout's colour back when it is reused for 鲍勃.
        assertEquals(Color.parseColor("#E83A75"), b.row(1).tvCommentAuthor.currentTextColor)
        // Rebinds the holder at position 1 with the position-0 comment, which is by user 3 and has
        // no nickname colour. The colour must fall back to text_sub instead of keeping #E83A75
        // from the earlier bind.
        @Suppress("UNCHECKED_CAST")
        (b.rvComments.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(b.rvComments.findViewHolderForAdapterPosition(1)!!, 0)
        assertEquals(app.getColor(R.color.text_sub), b.row(1).tvCommentAuthor.currentTextColor)

        b.btnNextPage.performClick()
        waitUntil { b.tvPager.text == "2/2" && b.rvComments.adapter?.itemCount == 5 }
        // Floor numbers continue across pages, so the first row of page 2 reads 21楼.
        assertEquals(listOf("21楼", "22楼"), (0..1).map { b.row(it).tvCorner.text.toString() })
        // Post 7 is bob's: his comments carry the 楼主 tag.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { b.row(it).tvLz.visibility })
        // The author filter works on the page already loaded rather than paging the filtered list.
        // Page 2 keeps only index 20, user 3's comment 第21条, and the pager stays at two pages.
        b.btnLouHit.performClick()
        waitUntil { b.rvComments.adapter?.itemCount == 1 }
        assertEquals("第21条", b.row(0).tvCommentContent.text.toString())
        b.btnPrevPage.performClick()
        // Back on page 1 with the filter still on, the author's comments at indices 0, 5, 10 and
        // 15 give 4 rows.
        waitUntil { b.tvPager.text == "1/2" && b.rvComments.adapter?.itemCount == 4 }
    }

    @Test
    fun likingAPostRecordsTheLike() {
        loginAs("carol")
        val (_, b) = open(7)
        assertEquals(R.drawable.ic_thumb_outline, b.ivLike.resId())
        val stats = b.tvStats.text.toString()
        b.btnLikeHit.performClick()
        waitUntil { b.ivLike.resId() == R.drawable.ic_thumb_filled }
        // The like is stored as the liker's uid, 4 here, and post 7 starts with no likes.
        assertEquals(setOf(4), state.content.post(7)!!.likes)
        // Only the like count in the stats line changes, from 0 赞 to 1 赞.
        assertEquals(stats.removeSuffix("0 赞") + "1 赞", b.tvStats.text.toString())
    }

    @Test
    fun savingAPostAddsItToTheFavourites() {
        loginAs("carol")
        val (_, b) = open(7)
        assertEquals(R.drawable.ic_heart_outline, b.ivFav.resId())
        b.btnFavHit.performClick()
        waitUntil { b.ivFav.resId() == R.drawable.ic_heart_filled }
        // Favourites are kept as (uid, pid) pairs.
        assertTrue((4 to 7) in state.content.favorites)
    }

    @Test
    fun writesACommentWithAnImageAndShowsItOnTheLastPage() {
        loginAs("carol")
        val (screen, b) = open(7)
        b.btnComment.performClick()
        assertEquals("发表评论", dialogInput().hint.toString())
        dialogInput().setText("我也推荐")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnImage).performClick()
        val pick = nextStarted(screen)!!
        // The picked image is a PNG written to the cache dir. It is returned as a file URI in the
        // uris list extra, delivered straight to the screen.
        val file = File(app.cacheDir, "c.png").apply { writeBytes(StubImages.png) }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("uris", arrayListOf(Uri.fromFile(file))))
        // The dialog comes back with the typed text and the uploaded thumbnail.
        waitUntil { ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.llImagePreview)?.childCount == 1 }
        assertEquals("我也推荐", dialogInput().text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSend).performClick()

        // The new comment is the only row, since post 7 starts with no comments.
        waitUntil { b.rvComments.adapter?.itemCount == 1 }
        assertEquals("评论成功", toast())
        val c = state.content.comments.last()
        assertEquals(listOf(7, 4), listOf(c.pid, c.uid))
        // The stored body puts the uploaded image on a new line as an [img] tag holding the
        // server's /files/ URL. The port changes per run, hence \d+.
        assertTrue(c.content.matches(Regex("我也推荐\n\\[img]http://127.0.0.1:\\d+/files/.+\\[/img]")))
        // The row shows only the text part, and the tag is not printed as text.
        assertEquals("我也推荐", b.row(0).tvCommentContent.text.toString())
    }

    @Test
    fun repliesToACommentAndMentionsAUser() {
        loginAs("carol")
        val (screen, b) = open(3)
        // The row tap waits for both the four comments and manageReady, the controller's third
        // request having come back.
        waitUntil { b.rvComments.adapter?.itemCount == 4 && manageReady(screen) }
        b.row(1).root.performClick()            // comment 1, by 鲍勃
        dialogItem("回复评论").performClick()
        // A reply names the tapped comment's author in the hint.
        assertEquals("回复 鲍勃", dialogInput().hint.toString())
        dialogInput().setText("同感")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAt).performClick()
        val request = nextStarted(screen)!!
        // The mention screen is launched by hand from a copy of the request intent. Its result
        // code and intent are then fed back to the detail screen.
        val mention = launch(PostMentionActivity::class.java, Intent(request))
        val list = binding<ActivityPostMentionBinding>(mention).lvUsers
        waitUntil { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("爱丽丝") }.performClick()
        shadowOf(screen).receiveResult(request, shadowOf(mention).resultCode, shadowOf(mention).resultIntent)
        // Picking a user appends @ and the nickname plus a trailing space to the typed text.
        assertEquals("同感 @爱丽丝 ", dialogInput().text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSend).performClick()

        waitUntil { toast() == "评论成功" }
        val c = state.content.comments.last()
        // parentId is the tapped comment's id, replyTo its author's uid and uid the writer's, so
        // 1, 3 and 4. The picked user's uid, 2, goes into mentionUids.
        assertEquals(listOf(1, 3, 4), listOf(c.parentId, c.replyTo, c.uid))
        assertEquals(listOf(2), c.mentionUids)
    }

    @Test
    fun aLockedPostTakesNoCommentAndARefusedSendKeepsTheText() {
        loginAs("carol")
        val (_, b) = open(9)
        assertEquals("已锁定", b.tvComment.text.toString())
        assertEquals(View.VISIBLE, b.ivLock.visibility)
        val before = ShadowDialog.getLatestDialog()
        b.btnComment.performClick()
        // No new dialog opens: the latest one is still the same object as before the tap.
        assertTrue(ShadowDialog.getLatestDialog() === before)

        // Post 7 is locked while carol is writing: the server refuses and nothing is stored.
        val (_, b7) = open(7)
        b7.btnComment.performClick()
        dialogInput().setText("还能评论吗")
        // Locking the post after the dialog opened leaves the dialog usable and makes only the
        // send fail.
        state.content.post(7)!!.isLocked = 1
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSend).performClick()
        waitUntil { toast() == "帖子已锁定，无法评论" }
        // Post 7 had no comments before, so finding none with pid 7 means nothing was stored.
        assertTrue(state.content.comments.none { it.pid == 7 })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("还能评论吗", dialogInput().text.toString())
    }

    @Test
    fun bodyTextImagesAndVideosKeepTheirOrder() {
        loginAs("carol")
        val a = state.putFile("a.png", "image/png", StubImages.png)
        // The body mixes plain lines with [img] and [视频] tags. The &amp; must show decoded as &.
        state.content.post(7)!!.content = "第一段\n[img]$a[/img]\n第二段 &amp; 更多\n[视频]http://v.example/1.mp4[/视频]\n[img]$a[/img]"
        // Each call opens the post afresh and maps every shown view to a code. An image becomes I,
        // a text view holding the video URL becomes V, and any other text becomes T: plus its
        // text.
        fun parts(pid: Int) = shownViews(open(pid).second.llPostBody) { it is ImageView || it is TextView }.map {
            when { it is ImageView -> "I"; (it as TextView).text.contains("http://v.example/") -> "V"; else -> "T:${it.text}" }
        }
        assertEquals(listOf("T:第一段", "I", "T:第二段 & 更多", "V", "I"), parts(7))
        // A tag the text never closes runs to its end.
        state.content.post(5)!!.content = "看图\n<img src=\"$a\""
        // Post 6 starts with an image tag, then a text line, then a video tag left unclosed at the
        // end.
        state.content.post(6)!!.content = "<img src=\"$a\">\n视频\n<video src=\"http://v.example/2.mp4\""
        assertEquals(listOf("T:看图", "I"), parts(5))
        assertEquals(listOf("I", "T:视频", "V"), parts(6))
    }

    @Test
    fun aMissingPostSaysSoAndCannotBeCommented() {
        loginAs("carol")
        // Launched directly, waiting on the title rather than the stats line as open() does.
        val screen = launch(PostDetailActivity::class.java, Intent().putExtra("pid", 999))
        val b = binding<ActivityPostDetailBinding>(screen)
        waitUntil { b.tvTitle.text.toString() == "帖子不存在或已删除" }
        assertFalse(b.btnComment.isEnabled)
    }
}

/** PostManageController has loaded the user, permissions and gift settings (the last of its three requests). */
internal fun manageReady(screen: PostDetailActivity): Boolean {
    // Reads the private manageController field by reflection. Renaming it or giftQuickAmounts
    // fails at run time with NoSuchFieldException, not at compile time.
    val ctl = PostDetailActivity::class.java.getDeclaredField("manageController").apply { isAccessible = true }.get(screen)
    // A list of four quick gift amounts is taken as the sign that the gift settings have arrived.
    return (ctl.javaClass.getDeclaredField("giftQuickAmounts").apply { isAccessible = true }.get(ctl) as List<*>).size == 4
}
