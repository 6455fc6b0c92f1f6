/*
 * Shows a comment composer dialog pinned to the bottom of the screen, and collects typed text,
 * emoji, picked image URLs and mentioned user ids. show() inflates the layout, binds the views and
 * wires every button, so it must run before any method that touches the input box or the preview
 * strip. The image and @ buttons only call the host's callbacks. The host then feeds results back
 * through addImage and insertMention. On send, the text and the image tags are merged into one
 * string and passed to onSend along with the mention ids; onSend decides whether to dismiss.
 */
package cn.jalrolix.app.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.jalrolix.app.R
import cn.jalrolix.app.utils.setOnSingleClickListener

import com.bumptech.glide.Glide

/**
 * 评论输入浮层：从底部弹出，带表情 / 图片 / @ 工具栏。
 *
 * 使用方式：
 *   CommentInputDialog(
 *       ctx, title = "回复 @someone", hint = "...",
 *       onPickImage = { ... }, onPickMention = { ... },
 *       onSend = { text, mentionUids, dialog -> dialog.dismiss(); ... }
 *   ).show()
 */
class CommentInputDialog(
    private val context: Context,
    private val title: String,
    private val hint: String,
    private val onPickImage: (() -> Unit)? = null,
    private val onPickMention: (() -> Unit)? = null,
    private val onSend: (text: String, mentionUids: List<Int>, dialog: CommentInputDialog) -> Unit
) {
    /**
     * Created with the object, but it gets its content view and window settings only in show().
     */
    private val dialog = Dialog(context)
    private lateinit var etComment: EditText
    private lateinit var hsvEmoji: HorizontalScrollView
    private lateinit var llEmojiPages: LinearLayout
    private lateinit var hsImagePreview: HorizontalScrollView
    private lateinit var llImagePreview: LinearLayout
    /**
     * URLs are kept in the order added, and the sent text lists them in this same order.
     */
    private val images = mutableListOf<String>()
    /**
     * Ids are only ever added here, and each id at most once.
     */
    private val mentionUids = mutableListOf<Int>()
    private var emojiPanelVisible = false

    fun show() {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_comment_input, null)
        dialog.setContentView(v)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 贴底显示，宽度填满
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.CommentDialogAnim)
        }

        val tvTitle = v.findViewById<TextView>(R.id.tvDialogTitle)
        etComment = v.findViewById(R.id.etComment)
        val btnSend = v.findViewById<TextView>(R.id.btnSend)
        val btnClose = v.findViewById<ImageView>(R.id.btnClose)
        val btnEmoji = v.findViewById<ImageView>(R.id.btnEmoji)
        val btnImage = v.findViewById<ImageView>(R.id.btnImage)
        val btnAt = v.findViewById<TextView>(R.id.btnAt)
        hsvEmoji = v.findViewById(R.id.hsvEmoji)
        llEmojiPages = v.findViewById(R.id.llEmojiPages)
        hsImagePreview = v.findViewById(R.id.hsImagePreview)
        llImagePreview = v.findViewById(R.id.llImagePreview)

        tvTitle.text = title
        etComment.hint = hint
        // A button whose callback is null is hidden, so its click handler never runs with nothing
        // to call.
        btnImage.visibility = if (onPickImage != null) View.VISIBLE else View.GONE
        btnAt.visibility = if (onPickMention != null) View.VISIBLE else View.GONE

        // 表情选项卡填充
        EmojiCatalog.buildPages(llEmojiPages, context) { emoji ->
            etComment.text.insert(etComment.selectionStart, emoji)
        }

        btnClose.setOnSingleClickListener { dialog.dismiss() }

        btnEmoji.setOnSingleClickListener {
            // Each tap flips the flag and the panel's visibility together, so the two stay in
            // step.
            emojiPanelVisible = !emojiPanelVisible
            hsvEmoji.visibility = if (emojiPanelVisible) View.VISIBLE else View.GONE
        }

        btnImage.setOnSingleClickListener { onPickImage?.invoke() }
        btnAt.setOnSingleClickListener { onPickMention?.invoke() }

        btnSend.setOnSingleClickListener {
            val text = etComment.text.toString().trim()
            // The check uses the trimmed text, so a message with only whitespace but at least one
            // image can still be sent.
            if (text.isEmpty() && images.isEmpty()) {
                Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show()
                return@setOnSingleClickListener
            }
            // 把图片以 [img]url[/img] 形式拼进 text
            val finalText = if (images.isEmpty()) text else {
                val imgStr = images.joinToString("") { "[img]$it[/img]" }
                if (text.isEmpty()) imgStr else "$text\n$imgStr"
            }
            // The mention list is passed as a copy, and the dialog stays open unless onSend
            // dismisses it.
            onSend(finalText, mentionUids.toList(), this)
        }

        etComment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The keyboard's send action goes through the same empty check and formatting as
                // the button.
                btnSend.performClick()
                true
            } else false
        }

        dialog.show()
        etComment.requestFocus()
        // 主动拉起软键盘
        etComment.postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    /** 获取当前输入文字 */
    fun getInputText(): String = etComment.text.toString()

    fun setInputText(t: String) {
        etComment.setText(t)
        // Puts the caret after the new text, so further typing continues at the end.
        etComment.setSelection(t.length)
    }

    fun addImage(url: String) {
        images.add(url)
        renderImages()
    }

    fun insertMention(uid: Int, name: String) {
        // A uid of zero or less, or one already recorded, still adds the "@name" text but adds no
        // id.
        if (uid > 0 && !mentionUids.contains(uid)) mentionUids.add(uid)
        etComment.append(" @$name ")
        etComment.requestFocus()
    }

    private fun renderImages() {
        // The whole strip is rebuilt from images on every change, and it is hidden when the list
        // is empty.
        llImagePreview.removeAllViews()
        hsImagePreview.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE

        // 60 dp thumbnails with 8 dp gaps; at density 2.0 that is 120 px thumbnails and 16 px
        // gaps.
        val sizePx = (60 * context.resources.displayMetrics.density).toInt()
        val marginPx = (8 * context.resources.displayMetrics.density).toInt()
        images.forEachIndexed { idx, url ->
            val frame = FrameLayout(context)
            val lp = ViewGroup.MarginLayoutParams(sizePx, sizePx).apply {
                // Only the thumbnails after the first get a leading gap.
                marginStart = if (idx == 0) 0 else marginPx
            }
            frame.layoutParams = lp

            val iv = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            Glide.with(context).load(url).centerCrop().into(iv)

            val delBtn = TextView(context).apply {
                text = "×"
                setTextColor(Color.WHITE)
                textSize = 16f
                setBackgroundColor(0xAA000000.toInt())
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(24, 24).apply {
                    gravity = Gravity.END or Gravity.TOP
                }
                setOnSingleClickListener {
                    // idx stays correct, because every removal re-renders the strip and gives each
                    // button a new index.
                    images.removeAt(idx)
                    renderImages()
                }
            }

            frame.addView(iv)
            frame.addView(delBtn)
            llImagePreview.addView(frame)
        }
    }

    fun dismiss() = dialog.dismiss()

    /** 根据 enabled 调整"发送"按钮灰/亮 */
    fun setSendEnabled(enabled: Boolean) {
        // Posting to the input box's queue runs the change on the UI thread, and this relies on
        // show() having set etComment.
        etComment.post {
            val btn = dialog.findViewById<TextView>(R.id.btnSend)
            btn?.alpha = if (enabled) 1f else 0.5f
        }
    }
}
