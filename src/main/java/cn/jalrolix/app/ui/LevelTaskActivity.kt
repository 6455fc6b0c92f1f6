/*
 * Shows the user's level, experience progress, task lists and level thresholds on one screen.
 * initView sets the title and back button, then initData fills the name from the locally stored
 * user JSON and calls loadData. loadData fetches the task data once and, only when the response
 * code is 1 with data, updates the level header, the progress bar, the daily and newbie task
 * tables and the level table. currentLevel is the state they share: loadData sets it before
 * calling renderLevelTable, which uses it to highlight the matching row. Each table is cleared and
 * rebuilt on every load, and failures show a toast.
 */
package cn.jalrolix.app.ui

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityLevelTaskBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 用户等级与任务页。
 */
class LevelTaskActivity : BaseActivity<ActivityLevelTaskBinding>() {

    /**
     * Starts at 1 and is replaced only when the response has level_info, so without it the level
     * table highlights the earlier value.
     */
    private var currentLevel: Int = 1

    override fun inflateBinding(): ActivityLevelTaskBinding =
        ActivityLevelTaskBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "等级"
        binding.btnBack.setOnClickListener { finish() }
    }

    override fun initData() {
        lifecycleScope.launch {
            // 昵称先本地填
            try {
                // The name falls back from nickname to username to "用户". Any failure while reading
                // or parsing the stored JSON also shows "用户".
                val json = TokenManager(this@LevelTaskActivity).getUserJson()
                val u = JSONObject(json)
                binding.tvName.text = u.optString("nickname", u.optString("username", "用户"))
            } catch (e: Exception) {
                binding.tvName.text = "用户"
            }
            // Runs after the local name is set, so the name is filled before the network result
            // arrives.
            loadData()
        }
    }

    private fun localNickname(): String = "用户"

    private fun loadData() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@LevelTaskActivity).getMyTasks()
                // Any other code, or a null data map, only shows a toast with the code, and the
                // current views stay as they are.
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    // 等级信息
                    val lv = data["level_info"] as? Map<*, *>
                    if (lv != null) {
                        currentLevel = (lv["level"] as? Number)?.toInt() ?: 1
                        binding.tvLevelTag.text = "LV $currentLevel"
                        val progress = (lv["progress"] as? Number)?.toDouble() ?: 0.0
                        val exp = (lv["exp"] as? Number)?.toDouble() ?: 0.0
                        val next = (lv["next_level_exp"] as? Number)?.toDouble() ?: 0.0
                        // Counts as max level when the value is the boolean true or its string
                        // form is exactly "1".
                        val isMax = lv["is_max"] == true || lv["is_max"]?.toString() == "1"
                        // next_level_exp is taken as a total, so the text shows the gap. For
                        // example, level 2 with exp 250 and next 600 reads "…LV3还需350经验值".
                        binding.tvExpText.text = if (isMax)
                            "当前经验值${fmtNum(exp)}，已满级"
                        else
                            "当前经验值${fmtNum(exp)}距离下一等级LV${currentLevel + 1}还需${fmtNum(next - exp)}经验值"
                        // progress is a percentage from 0 to 100 that becomes bar weights.
                        setProgress(progress)
                    }

                    // 任务
                    renderTaskTable(binding.llDaily, "日常任务", (data["daily_tasks"] as? List<*>) ?: emptyList<Any>(), showDesc = true)
                    renderTaskTable(binding.llNewbie, "新手任务", (data["newbie_tasks"] as? List<*>) ?: emptyList<Any>(), showDesc = false)

                    // 等级列表（支持 level_list 字段）
                    val levels = (data["level_list"] as? List<*>) ?: emptyList<Any>()
                    renderLevelTable(levels)
                } else {
                    Toast.makeText(this@LevelTaskActivity, "加载失败（${resp.code}）", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@LevelTaskActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun fmtNum(v: Double): String {
        // Whole values drop the decimal part, so 200.0 becomes "200", while 12.5 stays "12.5".
        val l = v.toLong(); return if (v == l.toDouble()) l.toString() else v.toString()
    }

    private fun setProgress(p: Double) {
        // The fill and space views share the row by weight. p = 35 gives weights 35 and 65. p =
        // 120 is clamped to 100 and 0, so the bar never overflows.
        val lp = binding.vFill.layoutParams as LinearLayout.LayoutParams
        lp.weight = p.toFloat().coerceIn(0f, 100f)
        binding.vFill.layoutParams = lp
        val lp2 = binding.vSpace.layoutParams as LinearLayout.LayoutParams
        lp2.weight = (100 - p.toFloat()).coerceIn(0f, 100f)
        binding.vSpace.layoutParams = lp2
    }

    // ===== 表格渲染 =====

    private fun renderTaskTable(container: LinearLayout, title: String, tasks: List<*>, showDesc: Boolean) {
        // Clearing first keeps a repeated load from stacking duplicate rows.
        container.removeAllViews()
        // 表头
        container.addView(
            tableRow().apply {
                addView(cell(title, ColorTokens.GRAY_MID, 15f, 500), 0)
                addView(cell("获得经验", ColorTokens.GRAY_MID, 15f, 500), 1)
            }
        )
        // An empty list still keeps the header row and adds one centered "暂无任务" line.
        if (tasks.isEmpty()) {
            container.addView(TextView(this).apply {
                text = "暂无任务"; textSize = 13f; setTextColor(ColorTokens.TEXT_SUB)
                gravity = Gravity.CENTER; setPadding(0, 20, 0, 20)
            })
            return
        }
        tasks.forEach { t ->
            val task = t as? Map<*, *> ?: return@forEach
            // completed counts as done for the boolean true or a value whose string form is "1".
            // Done rows are shown at 60% alpha and get an "已完成" label.
            val done = (task["completed"] == true || task["completed"]?.toString() == "1")
            container.addView(
                tableRow().apply {
                    if (done) alpha = 0.6f
                    // 左：任务名 + 说明
                    addView(
                        LinearLayout(this@LevelTaskActivity).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                            // Both columns use width 0 and weight 1, so the name column and the
                            // experience column each take half the row, lined up with the header
                            // cells.
                            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                            addView(TextView(this@LevelTaskActivity).apply {
                                text = task["name"]?.toString() ?: "-"
                                textSize = 15f; setTextColor(ColorTokens.TEXT); setPadding(12, 14, 12, 14)
                            })
                            if (showDesc) {
                                addView(TextView(this@LevelTaskActivity).apply {
                                    // Only the daily table shows descriptions, and a missing desc
                                    // shows "仅限一次".
                                    text = task["desc"]?.toString() ?: "仅限一次"
                                    textSize = 12f; setTextColor(ColorTokens.TEXT_SUB)
                                    setPadding(12, 0, 12, 12)
                                })
                            }
                        },
                        0
                    )
                    // 右：+经验 + 已完成
                    addView(
                        LinearLayout(this@LevelTaskActivity).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER
                            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                            addView(TextView(this@LevelTaskActivity).apply {
                                text = "+${fmtInt(task["exp"])}"
                                textSize = 16f; setTextColor(ColorTokens.GREEN)
                                setPadding(12, 14, 12, 2)
                            })
                            if (done) {
                                addView(TextView(this@LevelTaskActivity).apply {
                                    text = "已完成"
                                    textSize = 12f; setTextColor(ColorTokens.GREEN)
                                    setPadding(12, 0, 12, 12)
                                })
                            }
                        },
                        1
                    )
                }
            )
        }
    }

    /**
     * Rebuilds the level table with a header, then one row per level. The row equal to
     * currentLevel gets a tinted background and green text.
     */
    private fun renderLevelTable(levels: List<*>) {
        binding.llLevels.removeAllViews()
        binding.llLevels.addView(
            tableRow().apply {
                addView(cell("等级", ColorTokens.GRAY_MID, 15f, 500), 0)
                addView(cell("经验", ColorTokens.GRAY_MID, 15f, 500), 1)
            }
        )
        // 没等级列表则用默认16级阈值
        val list: List<Pair<Int, String>> = levels.mapNotNull { lv ->
            val m = lv as? Map<*, *> ?: return@mapNotNull null
            // A missing level number becomes 0 and a missing exp_required becomes 0.0, so such
            // rows still appear.
            val lvNo = (m["level"] as? Number)?.toInt() ?: 0
            val exp = (m["exp_required"] as? Number)?.toDouble() ?: 0.0
            lvNo to fmtNum(exp)
        }
        // The built-in table is used only when the raw list is empty. If the list has entries but
        // none are maps, only the header is shown.
        val display = if (levels.isEmpty()) {
            // 默认 16 等级经验表
            val expThresholds = listOf(0, 200, 600, 900, 5900, 8900, 12900, 17900, 23900, 30900, 38900, 47900, 57900, 68900, 80900, 100000)
            (1..16).zip(expThresholds).map { (lvNo, exp) -> lvNo to if (lvNo == 1) "0" else fmtNum(exp.toDouble()) }
        } else list

        display.forEach { (lvNo, expText) ->
            binding.llLevels.addView(
                tableRow().apply {
                    if (lvNo == currentLevel) setBackgroundColor(ColorTokens.BG_BRAND_TINT)
                    addView(
                        TextView(this@LevelTaskActivity).apply {
                            text = "LV$lvNo"
                            textSize = 15f; setTextColor(if (lvNo == currentLevel) ColorTokens.GREEN else ColorTokens.TEXT)
                            gravity = Gravity.CENTER
                            setPadding(12, 14, 12, 14)
                        },
                        0
                    )
                    addView(
                        TextView(this@LevelTaskActivity).apply {
                            text = expText
                            textSize = 15f; setTextColor(ColorTokens.TEXT)
                            gravity = Gravity.CENTER
                            setPadding(12, 14, 12, 14)
                        },
                        1
                    )
                }
            )
        }
    }

    /**
     * Plain white horizontal row, and the caller adds the two column views at indexes 0 and 1.
     */
    private fun tableRow() = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Each cell has width 0 and weight 1, so two cells split the row evenly. The weight parameter
     * is not applied to the view.
     */
    private fun cell(text: String, color: Int, size: Float, weight: Int): TextView =
        TextView(this).apply {
            this.text = text; textSize = size; setTextColor(color)
            gravity = Gravity.CENTER; setPadding(12, 14, 12, 14)
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        }
}
