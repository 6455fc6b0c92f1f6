/*
 * Builds and drives a row of three tappable card views for a guess-the-K game. build must run
 * first: it clears the row, creates each card with a hidden value and suit label under a numbered
 * face, and stores the views in four parallel arrays indexed 0 to 2. The other methods skip any
 * index whose views are still null. renderSelection outlines the chosen card, reveal shows the
 * face values and marks the outcome, and resetResult returns every card to its numbered face-down
 * look. Taps are forwarded to onCardClick with the card's index.
 */
package cn.jalrolix.app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.jalrolix.app.utils.setOnSingleClickListener

class GuessKCardDeck(
    private val host: Context,
    private val cardsRow: LinearLayout,
    private val dp: (Int) -> Int,
    private val onCardClick: (Int) -> Unit
) {
    /**
     * The four arrays share indexes, so slot i of each holds a view from the same card.
     */
    private val cardViews = arrayOfNulls<LinearLayout>(3)
    private val cardValViews = arrayOfNulls<TextView>(3)
    private val cardSuitViews = arrayOfNulls<TextView>(3)
    private val cardPatternViews = arrayOfNulls<TextView>(3)

    fun build() {
        cardsRow.removeAllViews()
        repeat(3) { index ->
            val card = LinearLayout(host).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(dp(84), dp(120)).apply {
                    marginStart = dp(14)
                    marginEnd = dp(14)
                }
                background = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(ColorTokens.INFO, ColorTokens.INFO_DEEP)
                ).apply { cornerRadius = dp(10).toFloat() }
            }
            val pattern = TextView(host).apply {
                text = (index + 1).toString()
                textSize = 30f
                // Alpha 102 of 255 draws the face-down number in white at about 40 percent
                // opacity.
                setTextColor(Color.argb(102, 255, 255, 255))
                setTypeface(typeface, Typeface.BOLD)
            }
            val value = TextView(host).apply {
                visibility = View.GONE
                textSize = 26f
                setTypeface(typeface, Typeface.BOLD)
            }
            val suit = TextView(host).apply {
                visibility = View.GONE
                textSize = 22f
            }
            card.addView(pattern)
            card.addView(value)
            card.addView(suit)
            cardViews[index] = card
            cardPatternViews[index] = pattern
            cardValViews[index] = value
            cardSuitViews[index] = suit
            // The lambda captures index, so each card reports its own position 0, 1 or 2.
            card.setOnSingleClickListener { onCardClick(index) }
            cardsRow.addView(card)
        }
    }

    fun resetResult() {
        for (i in 0 until 3) {
            val card = cardViews[i] ?: continue
            val pattern = cardPatternViews[i] ?: continue
            val value = cardValViews[i] ?: continue
            val suit = cardSuitViews[i] ?: continue
            pattern.visibility = View.VISIBLE
            value.visibility = View.GONE
            suit.visibility = View.GONE
            // A fresh drawable is built for each card, replacing the white face that reveal sets.
            card.background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(ColorTokens.INFO, ColorTokens.INFO_DEEP)
            ).apply { cornerRadius = dp(10).toFloat() }
            // Clearing foreground and elevation removes both the selection outline from
            // renderSelection and the result outline from reveal.
            card.foreground = null
            card.elevation = 0f
        }
    }

    fun renderSelection(hasMyBet: Boolean, myBetChoice: Int?, betChoice: Int?) {
        for (i in 0 until 3) {
            val card = cardViews[i] ?: continue
            card.foreground = null
            // When the player already has a bet, only myBetChoice decides the outline and
            // betChoice is ignored; for example, hasMyBet true, myBetChoice 2 and betChoice 0
            // outline card 2 only.
            val selected = if (hasMyBet) {
                myBetChoice != null && myBetChoice == i
            } else {
                betChoice != null && betChoice == i
            }
            if (selected) {
                card.foreground = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setStroke(dp(2), ColorTokens.BRAND_700)
                    cornerRadius = dp(10).toFloat()
                }
                card.elevation = dp(6).toFloat()
            } else {
                card.elevation = 0f
            }
        }
    }

    fun reveal(cards: List<*>, choice: Int): String {
        // kIdx is -1 when no entry's string is "K", so it never matches a card index 0 to 2 and
        // the outcome is "lose".
        val kIdx = cards.indexOfFirst { it?.toString() == "K" }
        val outcome = if (kIdx == choice) "win" else "lose"
        for (i in 0 until 3) {
            val card = cardViews[i] ?: continue
            val pattern = cardPatternViews[i] ?: continue
            val value = cardValViews[i] ?: continue
            val suit = cardSuitViews[i] ?: continue
            // If cards has fewer than three entries, the missing slots show their 1-based
            // position, so a two-item list gives the third card the value 3.
            val v = if (i < cards.size) cards[i].toString() else (i + 1).toString()
            pattern.visibility = View.GONE
            value.visibility = View.VISIBLE
            suit.visibility = View.VISIBLE
            // A K is drawn in the text color with a spade, and any other value in the danger color
            // with a diamond.
            if (v == "K") {
                value.text = "K"
                suit.text = "\u2660"
                value.setTextColor(ColorTokens.TEXT)
            } else {
                value.text = v
                suit.text = "\u2666"
                value.setTextColor(ColorTokens.DANGER)
            }
            card.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
                setStroke(dp(1), ColorTokens.BORDER)
                cornerRadius = dp(10).toFloat()
            }
            card.foreground = null
            // On a win the K card, which is also the chosen one, gets the brand outline; on a loss
            // only the chosen card gets the danger outline and the K stays unmarked.
            if (outcome == "win" && i == kIdx) {
                card.foreground = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setStroke(dp(2), ColorTokens.BRAND_700)
                    cornerRadius = dp(10).toFloat()
                }
            } else if (outcome == "lose" && i == choice) {
                card.foreground = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setStroke(dp(2), ColorTokens.DANGER)
                    cornerRadius = dp(10).toFloat()
                }
            }
        }
        // The caller receives "win" or "lose", the same string that chose the outlines above.
        return outcome
    }
}
