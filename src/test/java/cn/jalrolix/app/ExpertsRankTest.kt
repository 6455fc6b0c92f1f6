/*
 * Checks ExpertsRankActivity's two rankings of a forum: by contribution score and by sign-in days.
 * experts recomputes the score ranking from the stub state, so the assertions follow the seeded
 * data. The top three go to the podium, the rest to llExpertList, and the user's own card shows
 * their place and score. The sign tab is checked after adding a sign record for today, and a
 * logged-out visit hides the own card.
 */
package cn.jalrolix.app

import android.content.Intent
import android.view.View
import cn.jalrolix.app.databinding.ActivityExpertsRankBinding
import cn.jalrolix.app.ui.ExpertsRankActivity
import cn.jalrolix.app.ui.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.User

class ExpertsRankTest : StubTest() {
    private fun open(fid: Int): Pair<ExpertsRankActivity, ActivityExpertsRankBinding> {
        val screen = launch(ExpertsRankActivity::class.java, Intent().putExtra("fid", fid))
        return screen to binding(screen)
    }

    /** The users of forum [fid] ranked by the rule the help text states: 3 a post, 1 a comment. */
    private fun experts(fid: Int): List<Pair<User, Int>> {
        val c = state.content
        // A post counts 3 when it is in the forum, not deleted and has audit 1. A comment counts 1
        // when it is not deleted and its post is in the forum. For example, 2 such posts and 1
        // comment score 3*2+1 = 7.
        fun score(u: User) = 3 * c.posts.count { it.uid == u.uid && it.fid == fid && !it.isDeleted && it.audit == 1 } +
            c.comments.count { it.uid == u.uid && !it.isDeleted && c.post(it.pid)?.fid == fid }
        // Users scoring 0 are dropped. Equal scores are ordered by lower uid first.
        return state.users.map { it to score(it) }.filter { it.second > 0 }
            .sortedWith(compareByDescending<Pair<User, Int>> { it.second }.thenBy { it.first.uid })
    }

    @Test
    fun showsTheExpertAndSignRanksWithTheUsersOwnCard() {
        val carol = loginAs("carol")
        val (screen, b) = open(1)
        waitUntil { b.llPodium.childCount > 0 }
        val ranked = experts(1)
        // Second, first and third from left to right.
        assertEquals(listOf(1, 0, 2).flatMap { i -> ranked[i].let { (u, s) -> listOf("NO.${i + 1}", u.nickname, "${s}分") } },
            texts(b.llPodium))
        // List rows start at rank 4, since the first three are on the podium.
        assertEquals(ranked.drop(3).mapIndexed { i, (u, s) -> listOf("${i + 4}", u.nickname, "${s}分") }.flatten(),
            texts(b.llExpertList))
        val mine = ranked.indexOfFirst { it.first.uid == carol.uid }
        assertEquals(listOf("第${mine + 1}名", "${ranked[mine].second}分"), listOf(b.tvMyRankE.text, b.tvMyScoreE.text).map { it.toString() })

        // carol signed in forum 1 on four days; sign in today and she has five.
        state.signs += stubs.SignRecord(carol.uid, 1, stubs.today())
        b.tabSign.performClick()
        waitUntil { b.llSignList.childCount > 0 }
        assertEquals(View.GONE, b.scrollExpert.visibility)
        assertEquals("5天", b.tvMyDaysS.text.toString())
        assertEquals("第1名", b.tvMyRankS.text.toString())
        assertEquals(listOf("NO.1", carol.nickname, "5天"), texts(b.llSignList).subList(3, 6))

        // The first list row is the fourth-ranked user, whose uid the profile intent must carry.
        b.llExpertList.getChildAt(0).performClick()
        val started = nextStarted(screen)!!
        assertEquals(UserProfileActivity::class.java.name, started.component!!.className)
        assertEquals(ranked[3].first.uid, started.getIntExtra("uid", 0))
    }

    @Test
    fun theOwnCardSaysUnrankedOrIsHiddenWhenLoggedOut() {
        val (_, guest) = open(1)
        waitUntil { guest.llPodium.childCount > 0 }
        // Logged out, the own card is hidden rather than showing a rank.
        assertEquals(View.GONE, guest.llMyCardExpert.visibility)

        loginAs("carol")
        val (_, b) = open(3)
        waitUntil { b.llMyCardExpert.visibility == View.VISIBLE }
        // The user has no score in forum 3, so the card shows 未上榜 and 0分 instead of being hidden.
        assertEquals("未上榜", b.tvMyRankE.text.toString())
        assertEquals("0分", b.tvMyScoreE.text.toString())
    }
}
