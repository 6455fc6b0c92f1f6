/*
 * Robolectric tests that drive the post detail screen's post and comment menus, the report screen
 * and the post editor as an admin, the post's author and a reader, against the shared stub state.
 * Each test logs in, opens a screen through a helper that waits for loading, taps a view to open a
 * menu, picks dialog entries, then waits for a toast or a view change before checking what the
 * stub stored. Taps on one view that follow each other within the double-tap guard's 500 ms are
 * dropped, so a second tap on the same view either sleeps 510 ms first or goes through
 * tapUntilOffered. Screens that close after a delay are checked only after the main looper is
 * idled for a second.
 */
package cn.jalrolix.app

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityPostDetailBinding
import cn.jalrolix.app.databinding.ActivityPostEditBinding
import cn.jalrolix.app.databinding.ActivityReportBinding
import cn.jalrolix.app.databinding.ItemCommentBinding
import cn.jalrolix.app.ui.PostDetailActivity
import cn.jalrolix.app.ui.PostEditActivity
import cn.jalrolix.app.ui.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The post menu (PostManageController/PostManageSheet/PostManageActions) as an admin, the author and a reader use it. */
class PostManageTest : StubTest() {
    /**
     * Logs in, opens the post with the pid extra and waits until the stats line shows 浏览 and
     * manageReady(screen) holds, so the first tap on the body is not lost to a screen that is
     * still loading.
     */
    private fun open(user: String, pid: Int): Pair<PostDetailActivity, ActivityPostDetailBinding> {
        loginAs(user)
        val screen = launch(PostDetailActivity::class.java, Intent().putExtra("pid", pid))
        val b = binding<ActivityPostDetailBinding>(screen)
        waitUntil { b.tvStats.text.contains("浏览") && manageReady(screen) }
        return screen to b
    }

    /** Opens the post menu (a tap on the body; [again] waits out the double-tap guard) and picks [item]. */
    private fun ActivityPostDetailBinding.pick(item: String, again: Boolean = false) {
        // 510 ms is just past the 500 ms guard window, so this tap counts even when the body was
        // tapped a moment before.
        if (again) Thread.sleep(510)
        llPostBody.performClick()
        dialogItem(item).performClick()
    }

    /**
     * The !! fails the test at once if row i has not been laid out yet, which is why callers first
     * wait for the adapter's item count.
     */
    private fun ActivityPostDetailBinding.row(i: Int) =
        ItemCommentBinding.bind(rvComments.findViewHolderForAdapterPosition(i)!!.itemView)

    /**
     * Reads every text in the latest dialog's window, in layout order, so tests can assert on a
     * menu's entries and their order.
     */
    private fun menuItems() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Taps [view] until the menu it opens offers [item] (the screen reloads meanwhile; the double-tap guard lets one tap through every 500 ms). */
    private fun tapUntilOffered(view: () -> android.view.View, item: String) = waitUntil { view().performClick(); menuItems().contains(item) }

    /** Picks [item] in the latest list dialog. */
    private fun chooseListItem(item: String) {
        // The cast throws if the latest dialog is not an AppCompat AlertDialog, so callers wait
        // for that dialog before choosing.
        val lv = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // Finds the first adapter index whose item's string equals item and clicks it with a null
        // view; first throws if no entry matches.
        lv.performItemClick(null, (0 until lv.adapter.count).first { lv.adapter.getItem(it).toString() == item }, 0)
    }

    @Test
    fun anAdminPinsAPostInItsForum() {
        val (_, b) = open("admin", 4)
        b.pick("版块置顶")
        waitUntil { toast() == "操作成功" }
        // The pin is checked in the stub's stored post, not only through the toast.
        assertEquals(1, state.content.post(4)!!.isTop)
        // The menu is rebuilt from the reloaded post.
        tapUntilOffered({ b.llPostBody }, "取消置顶")
    }

    @Test
    fun anAdminLocksAPostAndItsCommentButtonLocks() {
        val (_, b) = open("admin", 4)
        b.pick("锁定帖子")
        // Locking shows up on the detail screen as the comment button's text turning into 已锁定.
        waitUntil { b.tvComment.text.toString() == "已锁定" }
        assertEquals(1, state.content.post(4)!!.isLocked)
    }

    @Test
    fun anAdminDeletesAPostWithAReasonAndTheScreenCloses() {
        val (screen, b) = open("admin", 4)
        b.pick("删除帖子")
        dialogItem("内容违规").performClick()
        // The delete dialog must hold exactly one shown EditText, or single fails; its text 广告 is
        // the custom part of the reason.
        shownViews(ShadowDialog.getLatestDialog().window!!.decorView) { it is EditText }.single().let { (it as EditText).setText("广告") }
        dialogItem("确认删除").performClick()
        waitUntil { screen.isFinishing }
        assertEquals("删除成功", toast())
        assertTrue(state.content.post(4)!!.isDeleted)
        // The author (uid 3) gets a message whose reason joins the picked reason and the typed
        // text: 内容违规 + ： + 广告.
        assertEquals("你的帖子《有人用过文件管家吗？》已被删除，原因：内容违规：广告", state.messages.last { it.toUid == 3 }.content)
    }

    @Test
    fun theDeleteDialogNeedsAReason() {
        val (_, b) = open("admin", 4)
        b.pick("删除帖子")
        // Confirming with no reason picked gives a toast and sends nothing.
        dialogItem("确认删除").performClick()
        assertEquals("请选择删除原因或输入自定义原因", toast())
        dialogItem("其他原因").performClick()
        // The confirm button was tapped moments before, so the wait lets this second tap past the
        // guard.
        Thread.sleep(510)
        dialogItem("确认删除").performClick()
        assertEquals("请输入其他删除原因", toast())
        // The refused confirm leaves the dialog open and the post undeleted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(state.content.post(4)!!.isDeleted)
    }

    @Test
    fun anAdminSeesADeletedPostAndRestoresIt() {
        val (_, b) = open("admin", 8)
        // An admin can still open deleted post 8; it shows a placeholder title and a disabled
        // comment button.
        assertEquals("/* 话题已删除 */", b.tvTitle.text.toString())
        assertFalse(b.btnComment.isEnabled)
        b.pick("恢复帖子")
        waitUntil { b.tvTitle.text.toString() == "一条被删除的帖子" }
        assertEquals("恢复成功", toast())
        assertFalse(state.content.post(8)!!.isDeleted)
    }

    @Test
    fun anAdminMovesAPostToAnotherForum() {
        val (_, b) = open("admin", 4)
        b.pick("移动帖子")
        // The forum list dialog appears only once the forums arrive, so the test waits for it.
        waitUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        chooseListItem("游戏交流")
        waitUntil { toast() == "移动成功" }
        // Choosing 游戏交流 stores fid 2 on the post.
        assertEquals(2, state.content.post(4)!!.fid)
    }

    @Test
    fun movingAPostIntoItsOwnForumShowsTheServersMessage() {
        // Post 3 already sits in forum 1 (综合讨论), so the move is refused; the toast carries the
        // server's message and fid stays 1.
        val (_, b) = open("alice", 3)
        b.pick("移动帖子")
        waitUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        chooseListItem("综合讨论")
        waitUntil { toast() == "帖子已在该版块" }
        assertEquals(1, state.content.post(3)!!.fid)
    }

    @Test
    fun anAdminDeletesAndRestoresAComment() {
        val (_, b) = open("admin", 3)
        // An admin's list has five rows because it includes the deleted comment 5.
        waitUntil { b.rvComments.adapter?.itemCount == 5 }     // the admin also sees deleted comment 5
        b.row(1).root.performClick()                              // comment 1
        dialogItem("删除评论").performClick()
        waitUntil { state.content.comment(1)!!.isDeleted && toast() == "删除成功" }
        // The list reloads after the delete, so the row is tapped again until its menu offers
        // 恢复评论.
        tapUntilOffered({ b.row(1).root }, "恢复评论")
        dialogItem("恢复评论").performClick()
        waitUntil { !state.content.comment(1)!!.isDeleted && toast() == "恢复成功" }
    }

    @Test
    fun thePostAuthorPinsACommentAndItMovesToTheTop() {
        val (_, b) = open("alice", 3)
        // The author sees four rows; the deleted comment 5 is left out for her.
        waitUntil { b.rvComments.adapter?.itemCount == 4 }
        b.row(2).root.performClick()                              // comment 2, by 卡萝
        dialogItem("置顶评论").performClick()
        waitUntil { state.content.comment(2)!!.isTop == 1 }
        // Pinned comments come first, oldest first.
        waitUntil { b.row(0).tvCommentContent.text.toString() == "请问用的什么相机？" }
        assertEquals("置顶", b.row(0).tvCorner.text.toString())
    }

    @Test
    fun theAuthorPinsThePostOnTheirPageAndOpensTheEditor() {
        val (screen, b) = open("alice", 3)
        b.llPostBody.performClick()
        // The author's own post menu has no 送乐币 entry.
        assertFalse(menuItems().contains("送乐币"))
        dialogItem("帖子置顶").performClick()
        waitUntil { state.content.post(3)!!.isUserTop == 1 }
        // again is needed because the body was tapped just before, inside the guard window.
        b.pick("编辑帖子", again = true)
        val next = nextStarted(screen)!!
        assertEquals(PostEditActivity::class.java.name, next.component!!.className)
        // Editing starts PostEditActivity with the same pid.
        assertEquals(3, next.getIntExtra("pid", 0))
    }

    @Test
    fun aReaderGivesCoinsToThePost() {
        val (_, b) = open("carol", 3)
        b.llPostBody.performClick()
        // A reader's post menu has exactly these entries, in this order.
        assertEquals(listOf("帖子管理", "送乐币", "举报帖子", "取消"), menuItems())
        dialogItem("送乐币").performClick()
        dialogItem("5").performClick()
        dialogItem("确认").performClick()
        // Giving 5 moves the points one for one: alice's 505 is the 500 her profile shows plus the
        // 5 carol gave, and the post's gift total reaches 15.
        waitUntil { state.content.post(3)!!.giftTotal == 15 }
        assertEquals(195, state.userByLogin("carol")!!.point)
        assertEquals(505, state.userByLogin("alice")!!.point)
    }

    @Test
    fun aReaderReportsAPostAndAComment() {
        val (_, b) = open("carol", 3)
        b.pick("举报帖子")
        dialogItem("垃圾广告").performClick()
        waitUntil { toast() == "举报成功，我们会尽快处理" }
        waitUntil { b.rvComments.adapter?.itemCount == 4 }
        b.row(1).root.performClick()
        dialogItem("举报评论").performClick()
        dialogItem("人身攻击").performClick()
        // Both reports are stored in the order they were made, the post report first.
        waitUntil { state.content.reports.size == 2 }
        assertEquals(listOf("post 3 spam 垃圾广告", "comment 1 abuse 人身攻击"),
            state.content.reports.map { "${it.type} ${it.targetId} ${it.reportType} ${it.reason}" })
    }

    @Test
    fun anOtherReportIsWrittenOnTheReportScreen() {
        val (screen, b) = open("carol", 3)
        b.pick("举报帖子")
        dialogItem("其他").performClick()
        // Choosing 其他 starts ReportActivity instead of reporting at once; the test launches it
        // itself from the started intent.
        val report = launch(ReportActivity::class.java, nextStarted(screen)!!)
        val r = binding<ActivityReportBinding>(report)
        assertEquals("举报类型：其他", r.tvTypeLabel.text.toString())
        r.btnSubmit.performClick()
        // An empty reason is refused before anything is sent.
        assertEquals("请输入举报理由", toast())
        r.etReason.setText("盗用他人照片")
        // The counter shows the six characters of 盗用他人照片 against a 500-character limit.
        assertEquals("6/500", r.tvCount.text.toString())
        // The submit button was tapped moments before, so the test waits out the guard.
        Thread.sleep(510)
        r.btnSubmit.performClick()
        waitUntil { toast() == "举报成功，我们会尽快处理" }
        // The report screen finishes after a delay, so the looper is idled for a second before
        // checking isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(report.isFinishing)
        val saved = state.content.reports.single()
        assertEquals(listOf("post", "3", "other", "盗用他人照片"), listOf(saved.type, "${saved.targetId}", saved.reportType, saved.reason))
    }

    @Test
    fun theAuthorEditsTitleImagesAndTag() {
        loginAs("alice")
        val screen = launch(PostEditActivity::class.java, Intent().putExtra("pid", 3))
        val e = binding<ActivityPostEditBinding>(screen)
        // Three tag views mean the post and its tags have loaded, so later edits are not
        // overwritten.
        waitUntil { e.llTags.childCount == 3 }
        assertEquals("周末去西湖拍的照片", e.etTitle.text.toString())
        assertEquals("今天天气很好，拍了几张照片。", e.etContent.text.toString())
        assertEquals("版块：综合讨论", e.tvForumName.text.toString())
        // The image row holds one tile per image plus the add tile: 2 + 1 = 3.
        assertEquals(3, e.llImages.childCount)                    // two images and the add tile
        // The second image is kept because the first one is removed below.
        val keep = state.content.post(3)!!.images[1]

        e.etTitle.setText("西湖的照片")
        // The × on the first image tile removes that image only.
        shownViews((e.llImages.getChildAt(0))) { it is TextView && it.text == "×" }.single().performClick()
        shownViews(e.llTags) { it is TextView && it.text == "求助" }.single().performClick()
        // Picking a tag rebuilds the tag row; the wait holds until it has three views again and
        // tagId is 2.
        waitUntil { e.llTags.childCount == 3 && screen.tagId == 2 }
        e.btnSubmit.performClick()
        waitUntil { toast() == "修改成功" }
        val p = state.content.post(3)!!
        assertEquals(listOf("西湖的照片", "今天天气很好，拍了几张照片。", "2"), listOf(p.title, p.content, "${p.tagId}"))
        assertEquals(listOf(keep), p.images)
        // The editor finishes after a delay, hence the idle before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
    }
}
