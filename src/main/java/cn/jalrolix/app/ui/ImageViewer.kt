/*
 * Shows a list of images in a full-screen, title-less Dialog over the host activity. Each URL is
 * passed through PostAdapter.toImageUrl, shown one per page in a ViewPager2 and loaded with Glide,
 * with a page counter and a top bar laid over the pager. A page-change callback keeps the counter
 * in step with swipes, and the report button reads the pager's current item at the moment a report
 * type is picked. Reports either open ReportActivity or are posted through ApiClient in the host's
 * lifecycleScope, so that work belongs to the activity, not the dialog.
 */
package cn.jalrolix.app.ui

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.jalrolix.app.R
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener

import com.bumptech.glide.Glide

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

/**
 * 图片查看器：用无标题的全屏 Dialog 叠加在当前页之上，返回即关闭弹窗。
 */
object ImageViewer {

    fun show(host: AppCompatActivity, images: List<String>, index: Int, sourceType: String? = null, targetId: Int = 0) {
        val fullUrls = images.map { PostAdapter.toImageUrl(it) }
        if (fullUrls.isEmpty()) return
        // Clamping comes after the empty check because coerceIn(0, -1) throws on an empty range.
        // An index of 7 with 3 images opens page index 2, and -1 opens page 0.
        val startIndex = index.coerceIn(0, fullUrls.size - 1)

        // Converts dp to whole pixels by truncation, so at density 2.75 dp(12) gives 33.
        fun dp(v: Int) = (v * host.resources.displayMetrics.density).toInt()

        val dialog = Dialog(host).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Taps outside the content do not close the viewer; the back arrow and the dialog's
            // default back-key cancel do.
            setCanceledOnTouchOutside(false)
        }

        val root = FrameLayout(host).apply {
            // The same translucent black is applied to the window background below, so the window
            // behind the content shows no different shade.
            setBackgroundColor(0xE6000000.toInt())
        }

        val pager = ViewPager2(host).apply {
            // Each page is a bare ImageView that fills the pager, and binding only loads the URL
            // at that position into it.
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = fullUrls.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val iv = ImageView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    return object : RecyclerView.ViewHolder(iv) {}
                }
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Glide.with(host) scopes the request to the activity's lifecycle rather than
                    // the dialog's.
                    Glide.with(host).load(fullUrls[position]).into(holder.itemView as ImageView)
                }
            }
            // The jump is made without animation so the viewer opens directly on the chosen image.
            setCurrentItem(startIndex, false)
        }
        root.addView(pager)

        // 页码，居底居中（胶囊背景清晰可读）
        val pagerText = TextView(host).apply {
            // The first counter text is set by hand because the page callback is registered only
            // after setCurrentItem and does not report the starting page.
            text = "${startIndex + 1} / ${fullUrls.size}"
            textSize = 14f
            setTextColor(0xD9FFFFFF.toInt())
            gravity = Gravity.CENTER
            letterSpacing = 0.05f
            background = GradientDrawable().apply {
                cornerRadius = dp(12).toFloat()
                setColor(0x80000000.toInt())
            }
            setPadding(dp(14), dp(4), dp(14), dp(4))
            // With a single image the counter is hidden and takes no space.
            visibility = if (fullUrls.size > 1) View.VISIBLE else View.GONE
        }
        root.addView(pagerText, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = dp(24)
        })

        // 顶栏：返回按钮、标题、举报按钮
        val toolbar = FrameLayout(host).apply {
            setBackgroundColor(host.getColor(R.color.primary))
        }

        // 关闭按钮（顶栏左侧返回键）
        val closeBtn = ImageView(host).apply {
            setImageResource(R.drawable.ic_back)
            imageTintList = ColorStateList.valueOf(Color.WHITE)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0x26FFFFFF)
            }
            contentDescription = "返回"
            setOnClickListener { dialog.dismiss() }
        }
        toolbar.addView(closeBtn, FrameLayout.LayoutParams(dp(40), dp(40)).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        })
        // 标题：位于返回按钮右侧
        val titleText = TextView(host).apply {
            text = "图片查看"
            textSize = 16f
            setTextColor(Color.WHITE)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        toolbar.addView(titleText, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // The 40dp start margin matches the 40dp back button, so the title sits just to its
            // right.
            marginStart = dp(40)
        })

        // 右侧“举报”按钮：使用 ReportTypeSheet 选择举报类型（仅当传入 targetId & sourceType 时显示）
        if (sourceType != null && targetId > 0) {
            val reportBtn = TextView(host).apply {
                text = "举报"
                textSize = 14f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setPadding(dp(8), dp(2), dp(8), dp(2))
                setOnSingleClickListener {
                    ReportTypeSheet(host).show { rt, rtLabel ->
                        val targetUrl = images[pager.currentItem.coerceIn(0, images.size - 1)]
                        // The "other" type hands the target, labels and image URL to
                        // ReportActivity as extras for a detailed form. Every other type is
                        // submitted at once without leaving the viewer.
                        if (rt == "other") {
                            // 其他：跳详细举报页，并带上图片链接
                            host.startActivity(Intent(host, ReportActivity::class.java)
                                .putExtra("type", "image")
                                .putExtra("targetId", targetId)
                                .putExtra("sourceType", sourceType)
                                .putExtra("reportType", rt)
                                .putExtra("typeLabel", rtLabel)
                                .putExtra("imageUrl", targetUrl))
                        } else {
                            // The request runs in the activity's lifecycleScope, so closing the
                            // dialog does not cancel it; it ends only with the activity.
                            host.lifecycleScope.launch {
                                try {
                                    val api = ApiClient.getPostManageService(host)
                                    // In this body the image URL travels only inside the reason
                                    // text, together with the source type.
                                    val body = mapOf(
                                        "type" to "image",
                                        "target_id" to targetId,
                                        "report_type" to rt,
                                        // 图片地址附到 reason 中一起提交
                                        "reason" to "[图片举报]\n所属类型：$sourceType\n图片地址：$targetUrl"
                                    )
                                    val result = api.submitReport(body)
                                    // A code of 1 counts as success. Otherwise the server's msg is
                                    // shown, or a generic failure text when msg is empty.
                                    val msg = if (result.code == 1) "举报成功，我们会尽快处理"
                                            else result.msg.ifEmpty { "举报失败" }
                                    Toast.makeText(host, msg, Toast.LENGTH_SHORT).show()
                                } catch (ce: CancellationException) {
                                    // Cancellation is rethrown so that a destroyed activity stops
                                    // the coroutine instead of showing a failure toast.
                                    throw ce
                                } catch (e: Exception) {
                                    Log.e("ImageViewer",
                                        "举报提交失败 type=$sourceType targetId=$targetId reportType=$rt", e)
                                    Toast.makeText(host, "举报失败：${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            }
            toolbar.addView(reportBtn, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(34)
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                rightMargin = dp(16)
            })
        }
        root.addView(toolbar, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, dp(56)
        ).apply {
            gravity = Gravity.TOP
        })
        // The position is zero-based, so selecting the second of five images shows "2 / 5".
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pagerText.text = "${position + 1} / ${fullUrls.size}"
            }
        })

        dialog.setContentView(root)
        // 窗口铺满全屏，背景与内容一致
        dialog.window?.let { window ->
            window.setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT
            )
            // The dialog window is stretched to full screen after setContentView, and its default
            // background is replaced with the same dark fill as root.
            window.setBackgroundDrawable(GradientDrawable().apply { setColor(0xE6000000.toInt()) })
        }
        dialog.show()
    }
}
