/*
 * Tests the card-guessing game against the stub game state. In the first test, a bet is placed,
 * the round is forced to settle on the chosen card, and the payout, stats and history link are
 * checked. In the second, a bet above the server-side balance is refused. In the third, the
 * history screen lists settled and pending bets with totals. open logs in, launches the game and
 * waits for round 1004, the user's balance and a filled history strip, then returns the activity
 * with its binding.
 */
package cn.jalrolix.app

import android.os.Looper
import cn.jalrolix.app.databinding.ActivityGuessKBinding
import cn.jalrolix.app.databinding.ActivityGuessKHistoryBinding
import cn.jalrolix.app.ui.GuessKActivity
import cn.jalrolix.app.ui.GuessKHistoryActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.GuessBet

class GuessKTest : StubTest() {

    /** Opens the game as [user] and waits for the open round and the balance. */
    private fun open(user: String): Pair<GuessKActivity, ActivityGuessKBinding> {
        val u = loginAs(user)
        val screen = launch(GuessKActivity::class.java)
        val b = binding<ActivityGuessKBinding>(screen)
        waitUntil { b.tvRoundNo.text == "第 1004 期" && b.tvBalance.text == u.point.toString() && b.historyList.childCount > 0 }
        return screen to b
    }

    @Test
    fun betIsPaidOutWhenTheRoundSettles() {
        val (screen, b) = open("alice")
        // Card child 1 is choice index 1, which the title shows one-based as card 2.
        b.cardsRow.getChildAt(1).performClick()
        b.amountRow1.getChildAt(1).performClick()   // 10
        assertEquals("已选第 2 张", b.tvBetTitle.text)
        b.btnSubmit.performClick()
        waitUntil { b.tvAreaTag.text == "已选择卡片，等待开奖" && b.tvBalance.text == "490" }
        assertEquals("下注成功", toast())
        assertEquals(listOf(1, 10, "1004"), state.guessK.bets.single().let { listOf(it.choice, it.amount, it.roundNo) })

        // Forcing the outcome onto the chosen card and expiring the round lets the countdown
        // settle it once the looper is advanced by 61 seconds.
        state.guessK.nextK = 1
        state.guessK.current.endAt = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))   // the countdown runs out
        waitUntil { b.tvRoundNo.text == "第 1005 期" && b.tvStatWin.text == "1" }
        assertEquals("猜中", b.tvAreaTag.text)
        // Worked numbers: 500 less the 10 staked is 490, and the win adds 30, giving 520 and a
        // profit of +20 from one bet.
        assertEquals(listOf("520", "1", "+20"), listOf(b.tvBalance, b.tvStatBets, b.tvStatProfit).map { it.text.toString() })
        assertEquals(520, state.user(2)!!.point)
        b.tvStatsArrow.performClick()
        assertEquals(GuessKHistoryActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun betAboveTheServerBalanceIsRefusedAndChangesNothing() {
        val (_, b) = open("carol")
        // The stored balance drops below the 10 the bet needs after the screen has shown the old
        // balance, so only the server can refuse the bet.
        state.user(4)!!.point = 5   // spent elsewhere after the screen loaded
        b.cardsRow.getChildAt(0).performClick()
        b.amountRow1.getChildAt(1).performClick()
        b.btnSubmit.performClick()
        waitUntil { toast() == "乐币不足" && b.btnSubmit.isEnabled }
        assertTrue(state.guessK.bets.isEmpty())
        assertEquals(5, state.user(4)!!.point)
        assertEquals("", b.tvAreaTag.text)
    }

    @Test
    fun historyListsSettledAndPendingBetsWithStats() {
        val k = state.guessK.rounds.first { it.no == "1002" }.kIndex
        // Adds a settled winning bet on round 1002 and a pending bet on the open round 1004, both
        // for uid 2 (alice), before login.
        state.guessK.bets += GuessBet(2, "1002", k, 10).apply { settled = true; profit = 20 }
        state.guessK.bets += GuessBet(2, "1004", 0, 5)
        loginAs("alice")
        val b = binding<ActivityGuessKHistoryBinding>(launch(GuessKHistoryActivity::class.java))
        // One win out of two bets gives 50%.
        waitUntil { b.llRows.childCount == 2 && b.tvHitRate.text == "命中率：50%" }
        // Rows come newest round first. A pending bet shows +0, with dashes where the card and the
        // result go.
        assertEquals(listOf("1004", "5", "+0", "—", "—"), texts(b.llRows.getChildAt(0)))
        assertEquals(listOf("1002", "10", "+20", "第${k + 1}张", "${k + 1}"), texts(b.llRows.getChildAt(1)))
        assertEquals(listOf("2", "1", "+20"), listOf(b.tvTotalRounds, b.tvWinRounds, b.tvNetProfit).map { it.text.toString() })
        assertEquals("当前排名 第 1 名，超越 0% 玩家", b.tvRank.text.toString())
    }
}
