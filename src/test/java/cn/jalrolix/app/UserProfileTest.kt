/*
 * Opens the admin's profile while logged in as another user. It checks that the follow bar is
 * shown and that following relabels the button and records the follow on the server.
 */
package cn.jalrolix.app

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.jalrolix.app.ui.UserProfileActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class UserProfileTest : StubTest() {
    @Test
    fun anotherUsersProfileShowsThemWithAFollowBarThatFollows() {
        val carol = loginAs("carol")
        val admin = state.userByLogin("admin")!!
        val screen = launch(UserProfileActivity::class.java, Intent().putExtra("uid", admin.uid))
        waitUntil { admin.nickname in texts(screen.window.decorView) }
        assertTrue(screen.findViewById<View>(R.id.bottomBarFollow).isShown)

        val follow = screen.findViewById<TextView>(R.id.btnFollow)
        follow.performClick()
        waitUntil { follow.text == "已关注" }
        // The seed has no follow from uid 4, so this follow can only come from the tap.
        assertTrue(state.isFollowing(carol.uid, admin.uid))
    }
}
