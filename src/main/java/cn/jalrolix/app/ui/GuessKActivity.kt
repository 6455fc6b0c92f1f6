/*
 * Runs a three-card guessing screen where the user picks a card for the current round, chooses a
 * stake and submits a bet. Each load checks the stored token, fills user info from the saved JSON
 * and then the profile endpoint, and fetches the current round, stats, the user's bet and history
 * one after another. A one-second countdown coroutine calls loadData again when it reaches zero,
 * which is how the screen moves on to the next round. After a bet placed here, its round number is
 * kept until the current round number differs; then the matching history entry's cards are
 * revealed through the card deck. Selection and result state live in activity fields that
 * renderBetArea reads.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityGuessKBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.net.ApiService
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import com.bumptech.glide.Glide
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class GuessKActivity : BaseActivity<ActivityGuessKBinding>() {

    /**
     * Lazy, so the TokenManager is created with the activity as its context only on first use.
     */
    private val tokenManager by lazy { TokenManager(this) }

    /**
     * Last known point balance; doBet checks the stake against it before sending anything, so it
     * can be stale until the next load.
     */
    private var balance: Int = 0
    /**
     * Seconds left in the current round, set from the current endpoint and decremented once per
     * second by the countdown job.
     */
    private var remainSeconds: Int = 0
    /**
     * Kept so that starting a new countdown cancels the old one and onDestroy can stop it.
     */
    private var countdownJob: Job? = null

    /**
     * True when the server reports a bet for this round or a bet was just placed here; it blocks
     * further card picks and submission.
     */
    private var hasMyBet: Boolean = false
    private var myBetChoice: Int? = null
    /**
     * Set only after a successful bet in this activity; while it is non-null a result reveal is
     * pending.
     */
    private var myBetRoundNo: String? = null
    /**
     * The card picked locally (0 to 2), before or after submission.
     */
    private var betChoice: Int? = null
    private var betAmount: Int = 5
    /**
     * True while the bet request is in flight, so a second submit is ignored.
     */
    private var betting: Boolean = false
    /** 上一轮下注的结果是否正在展示。 */
    private var showResult: Boolean = false
    /**
     * Value returned by cardDeck.reveal; only "win" counts as a win, and anything else shows as a
     * miss while showResult is set.
     */
    private var myResult: String = ""

    private lateinit var cardDeck: GuessKCardDeck
    private lateinit var historyRenderer: GuessKHistoryRenderer

    /**
     * Stake buttons, two rows of three; renderAmounts later parses their text back into numbers to
     * decide which one is highlighted.
     */
    private val amountRow1 = intArrayOf(5, 10, 20)
    private val amountRow2 = intArrayOf(50, 100, 300)

    override fun inflateBinding(): ActivityGuessKBinding = ActivityGuessKBinding.inflate(layoutInflater)

    /**
     * The deck and history renderer must exist before loadAll runs, because loadData uses both.
     */
    override fun initView() {
        binding.tvTitle.text = "猜K牌"
        binding.btnBack.setOnSingleClickListener { finish() }
        binding.tvStatsArrow.setOnSingleClickListener { openHistory() }
        binding.btnSubmit.setOnSingleClickListener { doBet() }

        buildAmountRow(binding.amountRow1, amountRow1)
        buildAmountRow(binding.amountRow2, amountRow2)

        // Passes dp conversion so the deck can size its views in pixels; card taps come back
        // through onCardPicked.
        cardDeck = GuessKCardDeck(this, binding.cardsRow, { dp(it) }) { onCardPicked(it) }
        historyRenderer = GuessKHistoryRenderer(
            this, binding.historyList, binding.tvHistoryLoading
        ) { dp(it) }

        cardDeck.build()
        loadAll()
    }

    /**
     * Reloading on resume refreshes balance, round and history after returning from the history
     * screen or the background.
     */
    override fun onResume() {
        super.onResume()
        loadAll()
    }

    /**
     * With no stored token the screen toasts, closes and makes no network calls.
     */
    private fun loadAll() {
        lifecycleScope.launch {
            val token = tokenManager.getToken()
            if (token.isEmpty()) {
                Toast.makeText(this@GuessKActivity, "请先登录", Toast.LENGTH_SHORT).show()
                finish()
                return@launch
            }
            loadUserLocal()
            loadData()
        }
    }

    /**
     * The cached user JSON is shown first and then overwritten by the profile response; any
     * exception is swallowed, so whatever was set before the failure stays visible.
     */
    private suspend fun loadUserLocal() {
        try {
            val json = tokenManager.getUserJson()
            if (json.isNotEmpty()) {
                val obj = JSONObject(json)
                if (obj.has("nickname")) binding.tvUsername.text = obj.getString("nickname")
                if (obj.has("point") || obj.has("integral")) {
                    // "point" wins over "integral"; the value is truncated, so a stored 120.7
                    // shows as 120.
                    val pv = if (obj.has("point")) obj.optDouble("point") else obj.getDouble("integral")
                    binding.tvBalance.text = pv.toInt().toString(); balance = pv.toInt()
                }
                if (obj.has("avatar")) {
                    val av = obj.getString("avatar")
                    if (av.isNotEmpty()) {
                        Glide.with(this).load(PostAdapter.toImageUrl(av)).into(binding.ivAvatar)
                    }
                }
            }

            val service = ApiClient.getService(this)
            val resp = service.getUserProfileSelf()
            // Returns quietly if the response has no data or user map, leaving the cached values
            // in place.
            val data = resp.data ?: return
            val user = data["user"] as? Map<String, Any?> ?: return
            // Unlike the local cache, the server profile prefers "integral" over "point".
            val balanceNum = (user["integral"] as? Number) ?: (user["point"] as? Number)
            if (balanceNum != null) {
                binding.tvBalance.text = balanceNum.toInt().toString()
                balance = balanceNum.toInt()
            }
            val nick = user["nickname"] as? String
            if (!nick.isNullOrEmpty()) binding.tvUsername.text = nick
            val avatar = user["avatar"] as? String
            if (!avatar.isNullOrEmpty()) {
                Glide.with(this).load(PostAdapter.toImageUrl(avatar)).into(binding.ivAvatar)
            }
        } catch (_: Exception) {}
    }

    /** 依次请求 current / stats / my_bet / history，统一刷新 UI。 */
    private fun loadData() {
        // The four requests are awaited in sequence, and each section is applied only when its
        // code is 1; an exception skips every later section, including history and the reveal, and
        // shows a toast instead.
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@GuessKActivity)

                val curRes = service.getGuessKCurrent()
                val statsRes = service.getGuessKStats()
                val myRes = service.getGuessKMyBet()
                val historyRes = service.getGuessKHistory(1, 50)

                // current
                var currentRoundNo: String? = null
                val curData = curRes.data
                if (curRes.code == 1 && curData != null) {
                    // Prefers a string round_no, otherwise the id as text, so an id of 42 shows as
                    // round "42".
                    currentRoundNo = (curData["round_no"] as? String)
                        ?: curData["id"]?.toString()
                    binding.tvRoundNo.text = "第 ${currentRoundNo ?: "--"} 期"
                    // For example, remain_seconds 75 renders "01:15" and starts a fresh countdown;
                    // the countdown is only restarted when the current request succeeds.
                    val sec = ((curData["remain_seconds"] as? Number)
                        ?: (curData["countdown"] as? Number))?.toInt() ?: 0
                    remainSeconds = sec
                    renderCountdown(sec)
                    startCountdown()
                }

                // stats
                val statsData = statsRes.data
                if (statsRes.code == 1 && statsData != null) {
                    val bal = (statsData["balance"] as? Number)?.toInt()
                    if (bal != null) {
                        balance = bal; binding.tvBalance.text = bal.toString()
                    }
                    binding.tvStatBets.text = ((statsData["total_bets"] as? Number)?.toInt() ?: 0).toString()
                    binding.tvStatWin.text = ((statsData["win_count"] as? Number)?.toInt() ?: 0).toString()
                    val profit = (statsData["net_profit"] as? Number)?.toInt() ?: 0
                    // A profit of 30 shows "+30" in the brand colour, 0 shows "0" in the brand
                    // colour, and -5 shows "-5" in the danger colour.
                    binding.tvStatProfit.text = (if (profit > 0) "+" else "") + profit
                    binding.tvStatProfit.setTextColor(if (profit >= 0) ColorTokens.BRAND_700 else ColorTokens.DANGER)
                }

                // my_bet
                var betCh: Int? = null
                val myData = myRes.data
                if (myRes.code == 1 && myData != null) {
                    val bet = myData["bet"] as? Map<String, Any?>
                    if (bet != null) {
                        // Three alternative field names are accepted; a value outside 0..2 is
                        // treated as no bet.
                        val ch = (bet["bet_choice"] as? Number)
                            ?: (bet["choice"] as? Number)
                            ?: (bet["choice_position"] as? Number)
                        if (ch != null && ch.toInt() in 0..2) betCh = ch.toInt()
                    }
                }
                // Recomputed on every load, so once the server reports no bet for a new round,
                // picking is allowed again.
                hasMyBet = (betCh != null)
                if (hasMyBet) {
                    myBetChoice = betCh
                    renderBetArea()
                    // The deck selection is only redrawn when a bet exists; otherwise any local
                    // pick is left as it is.
                    cardDeck.renderSelection(hasMyBet, myBetChoice, betChoice)
                } else {
                    myBetChoice = null
                    renderBetArea()
                }

                // history
                val historyList = (historyRes.data?.get("list") as? List<Any?>) ?: emptyList()
                historyRenderer.render(historyList)

                // reveal result for just-closed round
                val betRoundNo = myBetRoundNo
                // For example, a bet placed on "1001" with the current round now "1002" looks up
                // history entry "1001" and needs at least three cards. myBetRoundNo is cleared
                // even when no entry is found, so at most one reveal is tried per bet.
                if (betRoundNo != null && currentRoundNo != null && currentRoundNo != betRoundNo) {
                    val target = historyList.firstOrNull {
                        val m = it as? Map<String, Any?>
                        m?.get("round_no")?.toString() == betRoundNo
                    }
                    val cards = (target as? Map<String, Any?>)?.get("cards") as? List<*>
                    if (cards != null && cards.size >= 3) {
                        showResult = true
                        myResult = cardDeck.reveal(cards, betChoice ?: 0)
                        renderBetArea()
                    }
                    myBetRoundNo = null
                }
            } catch (e: Exception) {
                Toast.makeText(this@GuessKActivity, "加载失败: " + ErrorMapper.userMessage(e), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each pass waits a second and then decrements, so 3 renders 2, 1 and 0 over three seconds. At
     * zero it reloads, and that reload starts the next countdown.
     */
    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = lifecycleScope.launch {
            while (isActive && remainSeconds > 0) {
                delay(1000)
                remainSeconds -= 1
                renderCountdown(remainSeconds)
            }
            if (isActive) loadData()
        }
    }

    private fun renderCountdown(sec: Int) {
        // 125 seconds becomes "02:05"; at ten seconds or fewer the text switches to the danger
        // colour.
        val m = sec / 60; val s = sec % 60
        binding.tvCountdown.text = String.format(Locale.US, "%02d:%02d 后开奖", m, s)
        binding.tvCountdown.setTextColor(if (sec <= 10) ColorTokens.DANGER else ColorTokens.BRAND_700)
    }

    /**
     * Ignored while a bet exists or is being sent; a new pick first clears a previously revealed
     * result so the deck is ready for the new round.
     */
    private fun onCardPicked(i: Int) {
        if (hasMyBet || betting) return
        // 开始新一轮：取消上一轮的"已揭晓"状态
        if (showResult) {
            showResult = false; myResult = ""
            cardDeck.resetResult()
        }
        betChoice = i
        cardDeck.renderSelection(hasMyBet, myBetChoice, betChoice)
        renderBetArea()
    }

    /**
     * Each stake button gets width 0 and weight 1 so the three share the row equally; a tap stores
     * the amount and redraws the highlight.
     */
    private fun buildAmountRow(row: LinearLayout, amounts: IntArray) {
        amounts.forEach { a ->
            val tv = TextView(this)
            tv.text = a.toString()
            tv.textSize = 15f
            tv.setTypeface(tv.typeface, android.graphics.Typeface.BOLD)
            tv.gravity = Gravity.CENTER
            tv.height = dp(40)
            val lp = LinearLayout.LayoutParams(0, dp(40), 1f)
            lp.marginEnd = dp(8)
            tv.layoutParams = lp
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(ColorTokens.BG_PAGE)
                cornerRadius = dp(8).toFloat()
            }
            tv.background = bg
            tv.setTextColor(ColorTokens.TEXT)
            tv.setOnSingleClickListener { betAmount = a; renderAmounts() }
            row.addView(tv)
        }
    }

    /**
     * Children whose text is not a number are skipped; the selected stake gets a white fill with a
     * brand-coloured stroke.
     */
    private fun renderAmounts() {
        listOf(binding.amountRow1, binding.amountRow2).forEach { row ->
            for (i in 0 until row.childCount) {
                val tv = row.getChildAt(i) as? TextView ?: continue
                val v = tv.text.toString().toIntOrNull() ?: continue
                val on = (v == betAmount)
                val bg = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    if (on) {
                        setColor(Color.WHITE)
                        setStroke(dp(1), ColorTokens.BRAND_700)
                    } else {
                        setColor(ColorTokens.BG_PAGE)
                    }
                    cornerRadius = dp(8).toFloat()
                }
                tv.background = bg
                tv.setTextColor(if (on) ColorTokens.BRAND_700 else ColorTokens.TEXT)
            }
        }
    }

    /**
     * The title prefers the server-known bet over a local pick and shows a 1-based position, so
     * index 2 reads as card 3; the tag shows a result before a pending bet.
     */
    private fun renderBetArea() {
        val title = when {
            hasMyBet -> "已选第 ${(myBetChoice ?: 0) + 1} 张"
            betChoice != null -> "已选第 ${(betChoice ?: 0) + 1} 张"
            else -> "请先选择一张牌"
        }
        binding.tvBetTitle.text = title
        val tag = when {
            showResult && myResult == "win" -> "猜中"
            showResult -> "未猜中"
            hasMyBet -> "已选择卡片，等待开奖"
            else -> ""
        }
        binding.tvAreaTag.text = tag
        binding.tvAreaTag.setTextColor(
            if (showResult && myResult == "win") ColorTokens.BRAND_700
            else if (showResult) ColorTokens.DANGER
            else ColorTokens.WARNING
        )
        // Submit is enabled only with a pick, no request running and no existing bet.
        val ok = betChoice != null && !betting && !hasMyBet
        binding.btnSubmit.isEnabled = ok
        binding.btnSubmit.alpha = if (ok) 1f else 0.5f
        binding.btnSubmit.text = if (betting) "下注中..." else "确认下注"
    }

    /**
     * Guards in order: a pick is required, no request is running, no bet exists, and the stake is
     * not above the known balance. The betting flag is rendered before the launch so the button is
     * disabled at once.
     */
    private fun doBet() {
        val choice = betChoice ?: return
        if (betting || hasMyBet) return
        if (betAmount > balance) {
            Toast.makeText(this, "乐币不足", Toast.LENGTH_SHORT).show()
            return
        }
        betting = true
        renderBetArea()
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@GuessKActivity)
                val res = service.placeGuessKBet(ApiService.GuessKBetRequest(choice, betAmount))
                betting = false
                if (res.code != 1) {
                    Toast.makeText(this@GuessKActivity, res.msg ?: "下注失败", Toast.LENGTH_SHORT).show()
                    renderBetArea(); return@launch
                }
                Toast.makeText(this@GuessKActivity, "下注成功", Toast.LENGTH_SHORT).show()
                hasMyBet = true; myBetChoice = choice
                // Takes the round number from the bet response, otherwise a second my_bet request;
                // if both give null, no reveal happens for this bet.
                myBetRoundNo = (res.data?.get("round_no") as? String) ?: myBetRoundNoFallback()
                betChoice = choice
                cardDeck.renderSelection(hasMyBet, myBetChoice, betChoice)
                renderBetArea()
                // The reload refreshes balance, stats and history after the bet.
                loadData()
            } catch (e: Exception) {
                // The betting flag is cleared on both the failure and the success path so the
                // button can come back.
                betting = false
                Log.e("GuessK", "bet fail: " + ErrorMapper.userMessage(e), e)
                Toast.makeText(this@GuessKActivity, "下注失败，请重试", Toast.LENGTH_SHORT).show()
                renderBetArea()
            }
        }
    }

    /**
     * Returns the current round's round_no or id from my_bet, or null on any failure.
     */
    private suspend fun myBetRoundNoFallback(): String? {
        return try {
            val service = ApiClient.getService(this)
            val resp = service.getGuessKMyBet()
            val round = resp.data?.get("round") as? Map<String, Any?>
            (round?.get("round_no") as? String) ?: round?.get("id")?.toString()
        } catch (_: Exception) { null }
    }

    private fun openHistory() {
        startActivity(Intent(this, GuessKHistoryActivity::class.java))
    }

    /**
     * Multiplies by screen density and truncates, so 40 at density 2.75 gives 110 pixels.
     */
    fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    /**
     * Stops the countdown coroutine before the activity is destroyed.
     */
    override fun onDestroy() {
        countdownJob?.cancel()
        super.onDestroy()
    }
}
