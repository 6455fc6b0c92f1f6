package cn.jalrolix.app

import android.content.Intent
import android.os.Environment
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ActivityAppDetailBinding
import cn.jalrolix.app.databinding.ActivityReportAppBinding
import cn.jalrolix.app.databinding.ItemReviewBinding
import cn.jalrolix.app.ui.AppDetailActivity
import cn.jalrolix.app.ui.ReportAppActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class AppDetailTest : StubTest() {

    private lateinit var screen: AppDetailActivity

    /** Opens the detail of [appId] and waits until it is shown. */
    private fun open(appId: Int): ActivityAppDetailBinding {
        screen = launch(AppDetailActivity::class.java, Intent().putExtra("app_id", appId))
        val b = AppDetailActivity::class.java.getDeclaredField("binding").run { isAccessible = true; get(screen) } as ActivityAppDetailBinding
        waitUntil { b.tvName.text.isNotEmpty() }
        return b
    }

    private fun reviews(b: ActivityAppDetailBinding) = (0 until b.rvReviews.adapter!!.itemCount).map {
        ItemReviewBinding.bind(b.rvReviews.findViewHolderForAdapterPosition(it)!!.itemView).run { "${tvNick.text}|${tvContent.text}|${tvLikes.text}" }
    }

    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun detailShowsTheAppAndReportOpensTheReportScreen() {
        val b = open(1)
        assertEquals(listOf("星际远征", "太空题材动作冒险", "动作", "冒险", "游戏版本  v2.3.1", "游戏大小  156.5MB", "首充双倍"),
            texts(b.svDetail).map { it.trim() })
        assertEquals("下载(156.5MB)", b.btnDownload.text.toString())

        b.btnReport.performClick()
        val next = nextStarted(screen)!!
        assertEquals(ReportAppActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("app_id", 0))
        assertEquals("星际远征", next.getStringExtra("app_name"))
    }

    @Test
    fun reviewTabListsTheApprovedReviewsNewestFirst() {
        val b = open(1)
        b.tabReview.performClick()
        waitUntil { b.rvReviews.adapter!!.itemCount == 2 }
        assertEquals(listOf("卡萝|操作有点难，需要多练习|赞 1", "爱丽丝|画面很精致，剧情也不错|赞 3"), reviews(b))
        assertEquals("评价", b.tvTopTitle.text.toString())
        // 爱丽丝's row, with her avatar, shows the placeholder once it is reused for 卡萝, who has none.
        val row = b.rvReviews.findViewHolderForAdapterPosition(1)!!
        @Suppress("UNCHECKED_CAST")
        (b.rvReviews.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(row, 0)
        assertEquals(R.drawable.ic_avatar_placeholder, ItemReviewBinding.bind(row.itemView).ivAvatar.resId())
    }

    @Test
    fun writingAReviewStoresItAndShowsItAtTheTop() {
        val carol = loginAs("carol")
        val b = open(2)
        b.tabReview.performClick()
        waitUntil { b.rvReviews.adapter!!.itemCount == 1 }
        b.fabWrite.performClick()
        dialogView(R.id.etComment).let { (it as EditText).setText("关卡设计很巧妙") }
        dialogView(R.id.btnSend).performClick()

        waitUntil { b.rvReviews.adapter!!.itemCount == 2 }
        assertEquals("发布成功", toast())
        assertEquals("卡萝|关卡设计很巧妙|赞 0", reviews(b).first())
        assertTrue(state.content.reviews.any { it.uid == carol.uid && it.appId == 2 && it.content == "关卡设计很巧妙" })
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aTooShortOrRefusedReviewKeepsTheDialogAndStoresNothing() {
        val b = open(2)  // logged out: the server refuses
        b.tabReview.performClick()
        b.fabWrite.performClick()
        val before = state.content.reviews.size
        dialogView(R.id.etComment).let { (it as EditText).setText("好") }
        dialogView(R.id.btnSend).performClick()
        assertEquals("评论太短", toast())

        Thread.sleep(600)  // the send button ignores a second tap within 500 ms of wall-clock time
        dialogView(R.id.etComment).let { (it as EditText).setText("很好玩的游戏") }
        dialogView(R.id.btnSend).performClick()
        waitUntil { toast() == "请先登录" }
        assertEquals(before, state.content.reviews.size)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun downloadSavesTheApkAndStartsTheInstaller() {
        val b = open(5)
        b.btnDownload.performClick()
        waitUntil { b.btnDownload.text == "安装" }

        val install = nextStarted(screen)!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        val file = screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.single()
        assertTrue(file.name.matches(Regex("xunhuan_\\d+\\.apk")))
        assertArrayEquals(state.files["app_5.apk"]!!.bytes, file.readBytes())

        // 安装 hands the same file to the installer again rather than downloading it anew.
        b.btnDownload.performClick()
        assertEquals(install.data, nextStarted(screen)!!.data)
        assertEquals(listOf(file), screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.toList())
    }

    @Test
    fun aFailedDownloadOffersARetryAndInstallsNothing() {
        state.files.remove("app_5.apk")
        val b = open(5)
        b.btnDownload.performClick()
        waitUntil { b.btnDownload.text == "重试" }
        assertEquals("下载失败: HTTP 404", toast())
        assertTrue(b.btnDownload.isEnabled)
        assertEquals(null, nextStarted(screen))
    }

    @Test
    fun reportNeedsAReasonThenStoresItAndCloses() {
        val carol = loginAs("carol")
        val report = launch(ReportAppActivity::class.java, Intent().putExtra("app_id", 3).putExtra("app_name", "怪物猎人 携带版"))
        val b = report.javaClass.getDeclaredField("binding").run { isAccessible = true; get(report) } as ActivityReportAppBinding
        assertEquals("怪物猎人 携带版", b.tvAppName.text.toString())
        b.btnSubmit.performClick()
        assertEquals("请选择投诉类型", toast())

        (0 until b.llTypes.childCount).map { b.llTypes.getChildAt(it) }.single { it is TextView && it.text == "危害未成年" }.performClick()
        b.btnSubmit.performClick()
        waitUntil { report.isFinishing }
        assertEquals("已提交，感谢反馈", toast())
        assertEquals(listOf("${carol.uid} 3 未成年"), state.content.appReports.map { "${it.uid} ${it.appId} ${it.reason}" })
    }
}
