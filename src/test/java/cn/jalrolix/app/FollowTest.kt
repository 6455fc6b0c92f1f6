/*
 * Checks MyFollowActivity and FollowingActivity. MyFollowActivity shows a following or followers
 * list, either the user's own or another user's, chosen by the type and uid extras.
 * FollowingActivity shows a feed of posts by followed users. Rows are found by text among the
 * RecyclerView's attached children, and follow actions are checked through the row button's label,
 * the toast and the stub's follow records. Logged out, both screens show loginBox in place of the
 * list, and its button leads to LoginActivity.
 */
package cn.jalrolix.app

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ActivityFollowingBinding
import cn.jalrolix.app.databinding.ActivityMyFollowBinding
import cn.jalrolix.app.databinding.ItemFollowUserBinding
import cn.jalrolix.app.ui.FollowingActivity
import cn.jalrolix.app.ui.LoginActivity
import cn.jalrolix.app.ui.MyFollowActivity
import cn.jalrolix.app.ui.PostDetailActivity
import cn.jalrolix.app.ui.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FollowTest : StubTest() {
    /**
     * Only attached children are searched, so the row must already be laid out. first throws if no
     * row shows the text.
     */
    private fun RecyclerView.row(text: String) =
        (0 until childCount).map { getChildAt(it) }.first { texts(it).contains(text) }

    private fun openFollow(type: String, uid: Int = 0): Pair<MyFollowActivity, ActivityMyFollowBinding> {
        // uid is put only when positive, so the default 0 opens the logged-in user's own list.
        val screen = launch(MyFollowActivity::class.java, Intent().putExtra("type", type).apply { if (uid > 0) putExtra("uid", uid) })
        return screen to binding(screen)
    }

    @Test
    fun ownFollowingListUnfollowsAndFollowsAgainAndOpensAProfile() {
        val alice = loginAs("alice")
        val (screen, b) = openFollow("following")
        waitUntil { b.recyclerView.childCount == 2 }
        assertEquals("关注列表", b.tvTitle.text.toString())
        assertEquals("已关注", ItemFollowUserBinding.bind(b.recyclerView.row("管理员")).btnAction.text.toString())
        val bob = state.userByLogin("bob")!!
        // A mutual follow labels the button 互相关注, and tapping it unfollows.
        ItemFollowUserBinding.bind(b.recyclerView.row("鲍勃")).btnAction.apply { assertEquals("互相关注", text.toString()) }.performClick()
        // After unfollowing, the row stays and offers + 关注 again.
        waitUntil { toast() == "已取消关注" && texts(b.recyclerView.row("鲍勃")).contains("+ 关注") }
        assertFalse(state.isFollowing(alice.uid, bob.uid))

        ItemFollowUserBinding.bind(b.recyclerView.row("鲍勃")).btnAction.performClick()
        waitUntil { toast() == "关注成功" && texts(b.recyclerView.row("鲍勃")).contains("已关注") }
        // Following again succeeds with 关注成功, and the stored follow is back.
        assertTrue(state.isFollowing(alice.uid, bob.uid))

        b.recyclerView.row("鲍勃").performClick()
        val next = nextStarted(screen)!!
        assertEquals(UserProfileActivity::class.java.name, next.component!!.className)
        assertEquals(bob.uid, next.getIntExtra("uid", 0))
    }

    @Test
    fun ownFollowersListShowsTheFansWithoutFollowButtons() {
        loginAs("alice")
        val (_, b) = openFollow("followers")
        waitUntil { b.recyclerView.childCount == 1 }
        assertEquals("粉丝列表", b.tvTitle.text.toString())
        // On the own followers list, rows have no action button.
        assertEquals(View.GONE, ItemFollowUserBinding.bind(b.recyclerView.row("鲍勃")).btnAction.visibility)
    }

    @Test
    fun anotherUsersFollowingListIsTitledTheirsAndHasNoFollowButtons() {
        loginAs("carol")
        val (_, b) = openFollow("following", uid = 2)
        waitUntil { b.recyclerView.childCount == 2 }
        // With uid 2 the title switches to Ta的关注, and follow buttons are hidden there too.
        assertEquals("Ta的关注", b.tvTitle.text.toString())
        assertEquals(View.GONE, ItemFollowUserBinding.bind(b.recyclerView.row("鲍勃")).btnAction.visibility)
    }

    @Test
    fun followingFeedShowsOnlyPostsOfFollowedUsersAndOpensOne() {
        loginAs("alice")
        val screen = launch(FollowingActivity::class.java)
        val b = binding<ActivityFollowingBinding>(screen)
        // The feed holds 5 items. One title by a followed user is present and one by an unfollowed
        // user is absent.
        waitUntil { b.recyclerView.adapter?.itemCount == 5 }
        val shown = texts(b.recyclerView)
        assertTrue(shown.containsAll(listOf("版本更新讨论", "推荐几款单机游戏")))
        assertFalse(shown.contains("周末去西湖拍的照片"))
        b.recyclerView.row("推荐几款单机游戏").performClick()
        val next = nextStarted(screen)!!
        assertEquals(PostDetailActivity::class.java.name, next.component!!.className)
        // 7 is the pid of 推荐几款单机游戏.
        assertEquals(7, next.getIntExtra("pid", 0))
    }

    @Test
    fun loggedOutFollowScreensAskToLogIn() {
        val (follow, fb) = openFollow("following")
        val feed = launch(FollowingActivity::class.java)
        val pb = binding<ActivityFollowingBinding>(feed)
        // Both screens are launched before waiting, so one wait covers their loads together.
        waitUntil { fb.loginBox.visibility == View.VISIBLE && pb.loginBox.visibility == View.VISIBLE }
        assertEquals(View.GONE, fb.recyclerView.visibility)
        fb.btnLogin.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(follow)!!.component!!.className)
    }
}
