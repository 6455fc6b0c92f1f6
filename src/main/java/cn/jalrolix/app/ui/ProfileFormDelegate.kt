package cn.jalrolix.app.ui

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityProfileEditBinding

/**
 * 编辑资料表单：基本资料（账号、昵称及审核状态、签名、年龄、性别、家乡、学校）+ 个性标签 + 照片区。
 * 每次输入都写回 host 的字段，保存时 host 只读这些字段，不读控件。
 */
class ProfileFormDelegate(
    private val host: ProfileEditActivity,
    private val binding: ActivityProfileEditBinding,
    private val buildPhotoSection: () -> View
) {

    /**
     * Rebuilds the whole form from host's fields. Typed text is already in those fields, so a
     * re-render after a late load keeps what the user entered.
     */
    fun renderForm() {
        val form = binding.llForm
        form.removeAllViews()
        form.addView(buildInfoSection())
        form.addView(buildTagSection())
        form.addView(buildPhotoSection())
    }

    // ────── SECTION: 基本资料 ──────
    private fun buildInfoSection(): View {
        val sec = section()
        sec.addView(sectionTitle("基本资料"))

        if (host.username.isNotEmpty()) {
            sec.addView(row("账号", TextView(host).apply {
                text = host.username; textSize = 14f; setTextColor(color(R.color.text_sub))
            }))
        }

        sec.addView(row("昵称", input(host.nickname, "请输入昵称") { host.nickname = it }))
        // A nickname change waits for audit; while one is waiting its new name is shown here.
        if (host.nicknamePending) {
            sec.addView(note(
                if (host.pendingNickname.isNotEmpty()) "新昵称「${host.pendingNickname}」审核中，通过后生效" else "昵称修改审核中，通过后生效",
                R.color.primary
            ))
        } else {
            sec.addView(note("修改昵称需审核，通过后生效", R.color.text_time))
        }

        sec.addView(row("签名", input(host.signature, "写一句个性签名") { host.signature = it }))
        // loadProfile stores a missing age as "0"; the field shows it empty, and host.age follows
        // the field, so an untouched unset age is saved as "" instead of failing the 1..150 check.
        if (host.age == "0") host.age = ""
        sec.addView(row("年龄", input(host.age, "1-150", InputType.TYPE_CLASS_NUMBER) { host.age = it }))
        sec.addView(row("性别", genderChips()))
        sec.addView(row("家乡", input(host.hometown, "你的家乡") { host.hometown = it }))
        sec.addView(row("学校", input(host.school, "你的学校") { host.school = it }))
        return sec
    }

    private fun genderChips(): View {
        val box = LinearLayout(host).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        val chips = listOf(1 to "男", 2 to "女").map { (g, label) ->
            g to TextView(host).apply {
                text = label; textSize = 14f; gravity = Gravity.CENTER
                setPadding(host.dp(16), host.dp(4), host.dp(16), host.dp(4))
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also { it.marginEnd = host.dp(10) }
            }
        }
        fun refresh() {
            chips.forEach { (g, tv) ->
                val sel = host.gender == g
                tv.setTextColor(if (sel) color(R.color.white) else color(R.color.text_sub))
                tv.background = pill(if (sel) color(R.color.primary) else color(R.color.bg_subtle))
            }
        }
        chips.forEach { (g, tv) ->
            tv.setOnClickListener { host.gender = g; refresh() }
            box.addView(tv)
        }
        refresh()
        return box
    }

    // ────── SECTION: 个性标签 ──────
    private fun buildTagSection(): View {
        val sec = section()
        sec.addView(sectionTitle("个性标签"))

        // Existing tags as pills; × removes one and redraws the form.
        val tagBox = LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL; setPadding(host.dp(16), host.dp(4), host.dp(16), 0)
        }
        if (host.tags.isEmpty()) {
            tagBox.addView(TextView(host).apply { text = "暂无标签"; textSize = 13f; setTextColor(color(R.color.text_sub)) })
        }
        // Four pills a row keeps long tag lists inside the screen width.
        host.tags.toList().chunked(4).forEach { rowTags ->
            val line = LinearLayout(host).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also { it.bottomMargin = host.dp(6) }
            }
            rowTags.forEach { t ->
                line.addView(TextView(host).apply {
                    text = "$t  ×"; textSize = 13f; setTextColor(color(R.color.primary))
                    background = pill(color(R.color.bg_subtle))
                    setPadding(host.dp(10), host.dp(4), host.dp(10), host.dp(4))
                    layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also { it.marginEnd = host.dp(8) }
                    setOnClickListener { host.tags.remove(t); renderForm() }
                })
            }
            tagBox.addView(line)
        }
        sec.addView(tagBox)

        // 新增标签
        val addRow = LinearLayout(host).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setPadding(host.dp(16), host.dp(6), host.dp(16), host.dp(14))
        }
        val et = EditText(host).apply {
            hint = "输入标签"; textSize = 14f; isSingleLine = true
            setTextColor(color(R.color.text)); setHintTextColor(color(R.color.placeholder))
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
        }
        addRow.addView(et)
        addRow.addView(TextView(host).apply {
            text = "添加"; textSize = 14f; setTextColor(color(R.color.white)); gravity = Gravity.CENTER
            background = pill(color(R.color.primary))
            setPadding(host.dp(16), host.dp(6), host.dp(16), host.dp(6))
            setOnClickListener {
                // Tags are saved comma-joined, so a comma inside the input splits it into several
                // tags, the way loadProfile splits custom_tag. Empty and repeated ones are skipped.
                val added = et.text.toString().split(",", "，").map { it.trim() }.filter { it.isNotEmpty() && it !in host.tags }.distinct()
                if (added.isEmpty()) {
                    Toast.makeText(host, "请输入新的标签", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                host.tags.addAll(added)
                renderForm()
            }
        })
        sec.addView(addRow)
        return sec
    }

    // ────── 构件 ──────
    private fun section(): LinearLayout = LinearLayout(host).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also { it.setMargins(0, 0, 0, 10) }
        setBackgroundResource(R.color.white)
    }

    private fun sectionTitle(t: String) = TextView(host).apply {
        text = t; textSize = 14f; setTypeface(null, Typeface.BOLD); setTextColor(color(R.color.text))
        setPadding(host.dp(16), host.dp(14), host.dp(16), host.dp(4))
    }

    private fun row(label: String, field: View): View {
        val r = LinearLayout(host).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setPadding(host.dp(16), host.dp(4), host.dp(16), host.dp(4))
            minimumHeight = host.dp(48)
        }
        r.addView(TextView(host).apply {
            text = label; textSize = 14f; setTextColor(color(R.color.text))
            layoutParams = LinearLayout.LayoutParams(host.dp(64), WRAP_CONTENT)
        })
        field.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
        r.addView(field)
        return r
    }

    /** An input whose every change is written back through onChange. */
    private fun input(value: String, hint: String, type: Int = InputType.TYPE_CLASS_TEXT, onChange: (String) -> Unit) =
        EditText(host).apply {
            inputType = type
            isSingleLine = true
            textSize = 14f
            setTextColor(color(R.color.text)); setHintTextColor(color(R.color.placeholder))
            this.hint = hint
            setText(value)
            // Attached after setText, so filling the field does not count as an edit.
            doAfterTextChanged { onChange(it?.toString().orEmpty()) }
        }

    private fun note(t: String, colorRes: Int) = TextView(host).apply {
        text = t; textSize = 12f; setTextColor(color(colorRes))
        setPadding(host.dp(16) + host.dp(64), 0, host.dp(16), host.dp(6))
    }

    private fun pill(c: Int) = GradientDrawable().apply { cornerRadius = host.dp(14).toFloat(); setColor(c) }

    private fun color(res: Int) = ContextCompat.getColor(host, res)
}
