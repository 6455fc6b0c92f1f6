/*
 * Shows the user's games screen. onCreate inflates the view binding and makes both the back and
 * explore buttons close the activity. Each of the four tab labels calls selectTab with its own
 * index, and that index must match the label's position in the array that selectTab builds.
 */
package cn.jalrolix.app.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityMyGamesBinding

class MyGamesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMyGamesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyGamesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }

        binding.btnExplore.setOnClickListener { finish() }

        binding.tabGames.setOnClickListener { selectTab(0) }
        binding.tabUpdate.setOnClickListener { selectTab(1) }
        binding.tabInstant.setOnClickListener { selectTab(2) }
        binding.tabReserve.setOnClickListener { selectTab(3) }
    }

    /**
     * Shows which tab is selected by changing only each label's text color and typeface. The label
     * at idx gets the primary color in bold, and the other three get the sub-text color in normal
     * weight. An idx outside 0..3 leaves all four labels unselected.
     */
    private fun selectTab(idx: Int) {
        val tabs = arrayOf<TextView>(binding.tabGames, binding.tabUpdate, binding.tabInstant, binding.tabReserve)
        tabs.forEachIndexed { i, tv ->
            tv.setTextColor(getColor(if (i == idx) R.color.primary else R.color.text_sub))
            tv.setTypeface(null, if (i == idx) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        }
    }
}
