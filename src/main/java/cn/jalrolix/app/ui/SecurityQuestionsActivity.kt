/*
 * Loads the preset question list and whether the user already has security questions, then shows
 * either a verification area or an editable setup area. initData runs both fetches in order in one
 * coroutine; hasSet, together with verified, decides which box becomes visible. The setup area is
 * rebuilt from myQuestions by renderSetup after every add or pick, and answer edits are written
 * straight back into myQuestions. doVerify sets verified and reveals the setup area on success;
 * doSave sends the rows that have non-blank answers and closes the screen on success.
 */
package cn.jalrolix.app.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivitySecurityQuestionsBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper

import kotlinx.coroutines.launch

/** 安全问题管理 */
class SecurityQuestionsActivity : BaseActivity<ActivitySecurityQuestionsBinding>() {
    /**
     * True only when the server returned a non-empty list of the user's questions; it also picks
     * the save button label in renderSetup.
     */
    private var hasSet = false
    /** 已完成验证。已设置过且未验证时只展示验证区；验证通过后才展示设置区。 */
    private var verified = false
    /**
     * Filled once in initData; a position in this list is the question_index that is sent for both
     * verify and save.
     */
    private val presetQuestions = mutableListOf<String>()
    /**
     * One entry per setup row, in display order; renderSetup's loop index is the position in this
     * list.
     */
    private val myQuestions = mutableListOf<QItem>()

    /**
     * index is a position in presetQuestions (0 until the user picks one); answer is kept in sync
     * by the row's TextWatcher.
     */
    data class QItem(var index: Int, var answer: String)

    override fun inflateBinding(): ActivitySecurityQuestionsBinding =
        ActivitySecurityQuestionsBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "安全问题"
        binding.btnBack.setOnClickListener { finish() }

        binding.etVerifyQuestion.setOnClickListener { pickQuestion(true) }
        binding.btnVerify.setOnClickListener { doVerify() }
        binding.btnAdd.setOnClickListener { addQuestion() }
        binding.btnSave.setOnClickListener { doSave() }
    }

    override fun initData() {
        // The preset fetch swallows failures. If the second one fails, neither area is shown, since
        // whether questions are set is not known; the loading text tells of the failure.
        lifecycleScope.launch {
            // 拉取预设问题列表
            try {
                val api = ApiClient.getService(this@SecurityQuestionsActivity)
                val r = api.getPresetQuestions()
                if (r.code == 1 && r.data != null) {
                    // Accepts either a "list" entry inside data or data that is itself a list;
                    // null items are skipped and the others are stored as strings.
                    val list = r.data["list"] as? List<*> ?: r.data as? List<*>
                    list?.forEach { item -> if (item != null) presetQuestions.add(item.toString()) }
                }
            } catch (_: Exception) {}
            // 判断用户是否已设置过安全问题
            try {
                val api = ApiClient.getService(this@SecurityQuestionsActivity)
                val r = api.getMyQuestions()
                if (r.code == 1 && r.data != null) {
                    val list = r.data["list"] as? List<*> ?: r.data as? List<*>
                    // Only the emptiness of the list is used; the user's existing questions are
                    // not copied into myQuestions, so setup rows start blank.
                    hasSet = !list.isNullOrEmpty()
                } else if (r.code != 1) {
                    binding.tvLoading.text = r.msg.ifEmpty { "加载失败（${r.code}）" }; binding.progressLoading.visibility = View.GONE
                    return@launch
                }
            } catch (e: Exception) {
                binding.tvLoading.text = "加载失败: ${ErrorMapper.userMessage(e)}"; binding.progressLoading.visibility = View.GONE
                return@launch
            }

            binding.tvLoading.visibility = View.GONE
            binding.progressLoading.visibility = View.GONE

            // 已设置过且未验证 → 只展示验证区；否则展示设置区
            if (hasSet && !verified) {
                binding.verifyBox.visibility = View.VISIBLE
            } else {
                binding.setupBox.visibility = View.VISIBLE
                // Seeds one blank row so the setup area never renders with no question rows.
                if (myQuestions.isEmpty()) myQuestions.add(QItem(0, ""))
                renderSetup()
            }
        }
    }

    private fun pickQuestion(isVerify: Boolean) {
        val presets = if (isVerify) {
            // While the verify box is shown, myQuestions is still empty, so ifEmpty yields the
            // full preset list and which is a preset position.
            myQuestions.map { presetQuestions.getOrNull(it.index) ?: "安全问题" }.ifEmpty { presetQuestions }
        } else presetQuestions
        if (presets.isEmpty()) { Toast.makeText(this, "问题列表为空", Toast.LENGTH_SHORT).show(); return }
        AlertDialog.Builder(this)
            .setItems(presets.toTypedArray()) { _, which ->
                if (isVerify) {
                    // The dialog position is sent as question_index by doVerify; picks in
                    // non-verify mode do nothing here.
                    verifyQIdx = which
                    binding.etVerifyQuestion.setText(presets[which])
                }
            }.show()
    }
    /**
     * Stays 0 if the user never opens the picker, so the first preset is verified against.
     */
    private var verifyQIdx = 0

    private fun renderSetup() {
        // Clearing every child also detaches btnAdd and btnSave, which lets them be re-added below
        // the rows at the end.
        binding.setupContainer.removeViews(0, binding.setupContainer.childCount)
        myQuestions.forEachIndexed { i, q ->
            // 问题选择 + 答案输入
            val row = LinearLayout(this)
            row.orientation = LinearLayout.VERTICAL
            row.setPadding(0, 10, 0, 10)

            // Rows are labelled from 1, so row i = 0 shows "问题 1".
            val tvIdx = TextView(this).apply { text = "问题 ${i + 1}"; textSize = 13f; setTextColor(getColor(R.color.text_secondary)) }
            val tvQ = TextView(this).apply {
                id = View.generateViewId(); gravity = Gravity.CENTER_VERTICAL
                text = presetQuestions.getOrNull(q.index) ?: "请选择问题"
                textSize = 14f; setTextColor(getColor(R.color.text)); setPadding(12, 0, 12, 0)
                setBackgroundColor(getColor(R.color.bg_subtle))
                // Captures the row's position at render time; this stays correct because every
                // change to myQuestions re-renders.
                setOnClickListener { pickPreset(i) }
            }
            val etA = EditText(this).apply {
                // setText runs before the watcher is attached, so restoring the stored answer does
                // not write back.
                id = View.generateViewId(); hint = "请输入答案"; textSize = 14f; setText(q.answer)
                maxLines = 1; setPadding(12, 0, 12, 0); setBackgroundColor(getColor(R.color.bg_subtle))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    // Storing each edit means a later re-render, for example after adding a row,
                    // restores typed answers through setText(q.answer).
                    override fun afterTextChanged(s: Editable?) { myQuestions[i].answer = s?.toString() ?: "" }
                })
            }
            row.addView(tvIdx, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Heights are in dp; at density 2.0, dp(48) gives 96 px.
            row.addView(tvQ, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)))
            row.addView(etA, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)).apply { topMargin = dp(10) })
            binding.setupContainer.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        // 操作按钮（加 + 保存）
        binding.setupContainer.addView(binding.btnAdd, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        binding.setupContainer.addView(binding.btnSave, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)).apply { topMargin = dp(12) })
        binding.btnSave.text = if (hasSet) "修改安全问题" else "设置安全问题"
    }

    private fun pickPreset(idx: Int) {
        AlertDialog.Builder(this).setItems(presetQuestions.toTypedArray()) { _, which ->
            myQuestions[idx].index = which
            renderSetup()
        }.show()
    }

    private fun addQuestion() {
        // The limit of 3 is applied only here; initData and doVerify add a row only when the list
        // is empty.
        if (myQuestions.size >= 3) { Toast.makeText(this, "最多设置 3 个问题", Toast.LENGTH_SHORT).show(); return }
        myQuestions.add(QItem(0, ""))
        renderSetup()
    }

    private fun doVerify() {
        val a = binding.etVerifyAnswer.text
        // Only an empty field is rejected; an answer of spaces is sent untrimmed.
        if (a.isNullOrEmpty()) { Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show(); return }
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@SecurityQuestionsActivity)
                val resp = api.verifySecurityQuestion(mapOf("question_index" to verifyQIdx, "answer" to binding.etVerifyAnswer.text.toString()))
                if (resp.code == 1) {
                    verified = true
                    Toast.makeText(this@SecurityQuestionsActivity, "验证通过", Toast.LENGTH_SHORT).show()
                    // 验证通过后显示设置区
                    binding.verifyBox.visibility = View.GONE
                    binding.setupBox.visibility = View.VISIBLE
                    // Same seeding as in initData, for the case where the verify box was shown
                    // first.
                    if (myQuestions.isEmpty()) myQuestions.add(QItem(0, ""))
                    renderSetup()
                } else Toast.makeText(this@SecurityQuestionsActivity, resp.msg.ifEmpty { "验证失败（${resp.code}）" }, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this@SecurityQuestionsActivity, "验证失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun doSave() {
        // Rows with blank answers are dropped silently. Two rows that use the same index are both
        // sent, for example (0, "a") and (0, "b").
        val valid = myQuestions.filter { it.answer.isNotBlank() }
        if (valid.isEmpty()) { Toast.makeText(this, "请至少填写一个问题与答案", Toast.LENGTH_SHORT).show(); return }
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@SecurityQuestionsActivity)
                val payload = valid.map { mapOf("question_index" to it.index, "answer" to it.answer) }
                val resp = api.setSecurityQuestions(mapOf("questions" to payload))
                // The screen closes only after the server accepts the save; on failure the rows
                // stay as they are for another try.
                if (resp.code == 1) { Toast.makeText(this@SecurityQuestionsActivity, "保存成功", Toast.LENGTH_SHORT).show(); finish() }
                else Toast.makeText(this@SecurityQuestionsActivity, resp.msg.ifEmpty { "保存失败（${resp.code}）" }, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this@SecurityQuestionsActivity, "保存失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The result is truncated toward zero: 44 at density 2.625 gives 115.5, which becomes 115 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
