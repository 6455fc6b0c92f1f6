/*
 * Checks how PostDetailActivity renders and acts on comments. This covers text taken out of HTML
 * and [img] markup, image thumbnails and their viewer, the gift bar and its sender list, the gift
 * dialog and its single limit, and the page picker. Rows are read by binding ItemCommentBinding to
 * the RecyclerView's view holders, and dialogs through Robolectric's latest ShadowDialog. Views
 * are matched by text or hint with find, which only collects shown views. Gift tests first wait
 * for giftConfigLoaded, because the comment menu depends on settings that load beside the
 * comments.
 */
package cn.jalrolix.app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityGiftListBinding
import cn.jalrolix.app.databinding.ActivityPostDetailBinding
import cn.jalrolix.app.databinding.ItemCommentBinding
import cn.jalrolix.app.ui.GiftListActivity
import cn.jalrolix.app.ui.PostDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubs.Comment

class CommentPiecesTest : StubTest() {

    private fun open(pid: Int): Pair<PostDetailActivity, ActivityPostDetailBinding> {
        val screen = launch(PostDetailActivity::class.java, Intent().putExtra("pid", pid))
        return screen to binding(screen)
    }

    /**
     * The !! throws when the position has no view holder yet, so this works only for rows that are
     * already laid out.
     */
    private fun ActivityPostDetailBinding.row(position: Int) =
        ItemCommentBinding.bind(rvComments.findViewHolderForAdapterPosition(position)!!.itemView)

    /** The shown views under [v] that pass [test], in layout order. */
    private fun find(v: View, test: (View) -> Boolean): List<View> =
        (if (test(v) && v.isShown) listOf(v) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), test) } else emptyList()

    /**
     * Exactly one shown TextView with this text must exist in the latest dialog, or single()
     * throws. EditTexts are skipped so typed input cannot match a button label.
     */
    private fun inDialog(text: String) =
        find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it !is EditText && it.text.toString() == text }.single()

    /** The comment menu needs the gift settings, which PostDetailActivity loads beside the comments. */
    private fun giftConfigLoaded(screen: PostDetailActivity): Boolean {
        // Reads the private manageController by reflection, then its giftQuickAmounts list.
        // Renaming either field breaks this helper.
        val ctl = PostDetailActivity::class.java.getDeclaredField("manageController").apply { isAccessible = true }.get(screen)
        // Four quick amounts mean the gift settings have arrived.
        return (ctl.javaClass.getDeclaredField("giftQuickAmounts").apply { isAccessible = true }.get(ctl) as List<*>).size == 4
    }

    @Test
    fun aCommentWithImagesShowsItsTextAndThumbnails() {
        loginAs("carol")
        val a = state.putFile("a.png", "image/png", stubs.StubImages.png)
        val b2 = state.putFile("b.png", "image/png", stubs.StubImages.png)
        // This comment mixes an HTML img tag and an [img] tag. Both must become thumbnails, and
        // the shown text keeps only 两张图 with the markup stripped.
        state.content.comments += Comment(99, 3, 1, "<p>两张<b>图</b></p><img src=\"$a\">\n[img]$b2[/img]")
        val (_, b) = open(3)
        // Pinned comment 4 first, then 1, 2, 3 and 99.
        waitUntil { b.rvComments.adapter?.itemCount == 5 }

        // Row 1 is comment 1 because the pinned comment comes first. A text-only comment hides its
        // image strip.
        val plain = b.row(1)
        assertEquals("拍得真好！", plain.tvCommentContent.text.toString())
        assertEquals(View.GONE, plain.llCommentImages.visibility)

        val one = b.row(3)
        assertEquals("用的是微单", one.tvCommentContent.text.toString())
        assertEquals(1, find(one.llCommentImages) { it is ImageView }.size)

        val two = b.row(4)
        assertEquals("两张图", two.tvCommentContent.text.toString())
        val thumbs = find(two.llCommentImages) { it is ImageView }
        assertEquals(2, thumbs.size)
        // Tapping the second thumbnail opens a viewer whose counter is 1-based, so it reads 2 / 2.
        thumbs[1].performClick()
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("2 / 2"))
    }

    @Test
    fun aGiftToACommentShowsInItsGiftBarAndGiftList() {
        val carol = loginAs("carol")
        val (screen, b) = open(3)
        waitUntil { b.rvComments.adapter?.itemCount == 4 && giftConfigLoaded(screen) }
        // Comment 1 (second row) holds the seeded gifts of 管理员 (5) and 爱丽丝 (2).
        assertEquals(listOf("+7", "爱丽丝 +2、管理员 +5"), texts(b.row(1).llGiftBar))
        assertEquals(View.GONE, b.row(2).llGiftBar.visibility)

        b.row(1).root.performClick()
        inDialog("送乐币").performClick()
        // 5 is one of the quick amount buttons in the gift dialog.
        inDialog("5").performClick()
        (find(ShadowDialog.getLatestDialog().window!!.decorView) { it is EditText && it.hint == "理由（选填）" }.single() as EditText).setText("拍得好")
        inDialog("确认").performClick()

        // The seeded 7 plus the 5 just given makes +12. The new giver is listed first in the
        // sender line.
        waitUntil { texts(b.row(1).llGiftBar).firstOrNull() == "+12" }
        assertEquals("卡萝 +5、爱丽丝 +2、管理员 +5", texts(b.row(1).llGiftBar)[1])
        // 195 is the starting 200 points, as the limit test shows, minus the 5 given.
        assertEquals(195, carol.point)
        assertEquals(12, state.content.comment(1)!!.giftTotal)

        b.row(1).llGiftBar.performClick()
        // Tapping the gift bar records a start of GiftListActivity with the comment as target.
        // That intent is then launched by hand to check the new gift appears there.
        val next = nextStarted(screen)!!
        assertEquals("comment", next.getStringExtra("targetType"))
        assertEquals(1, next.getIntExtra("targetId", 0))
        val list = binding<ActivityGiftListBinding>(launch(GiftListActivity::class.java, next))
        waitUntil { texts(list.root).containsAll(listOf("卡萝", "拍得好", "+5")) }
    }

    @Test
    fun aGiftAboveTheSingleLimitIsRefusedAndNothingIsGiven() {
        val carol = loginAs("carol")
        val (screen, b) = open(3)
        waitUntil { b.rvComments.adapter?.itemCount == 4 && giftConfigLoaded(screen) }
        b.row(1).root.performClick()
        inDialog("送乐币").performClick()
        (find(ShadowDialog.getLatestDialog().window!!.decorView) { it is EditText && it.hint == "自定义数量" }.single() as EditText).setText("11")
        inDialog("确认").performClick()
        // 11 exceeds the single limit of 10, so the dialog stays open and neither the points nor
        // the total change.
        assertEquals("单次最多 10", toast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(200, carol.point)
        assertEquals(7, state.content.comment(1)!!.giftTotal)
    }

    @Test
    fun pickingACommentPageLoadsThatPage() {
        loginAs("carol")
        // 25 more comments on post 7 make two pages of 20: 20 rows on page 1 and 5 on page 2.
        repeat(25) { state.content.comments += Comment(500 + it, 7, 1, "第${it + 1}条") }
        val (_, b) = open(7)
        waitUntil { b.tvPager.text == "1/2" && b.rvComments.adapter?.itemCount == 20 }

        b.tvPager.performClick()
        // The picker marks the current page as selected.
        assertTrue(inDialog("1").isSelected)
        inDialog("2").performClick()
        waitUntil { b.tvPager.text == "2/2" && b.rvComments.adapter?.itemCount == 5 }
        assertEquals("第21条", b.row(0).tvCommentContent.text.toString())
        // Choosing a page also closes the picker.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }
}
