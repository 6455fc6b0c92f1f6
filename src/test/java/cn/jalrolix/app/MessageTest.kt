package cn.jalrolix.app

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.databinding.ActivityMessageBinding
import cn.jalrolix.app.databinding.ItemMessageBinding
import cn.jalrolix.app.ui.MessageActivity
import cn.jalrolix.app.ui.PostDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.Message

class MessageTest : StubTest() {
    private fun open(): ActivityMessageBinding = binding(launch(MessageActivity::class.java))

    @Test
    fun listsTheUsersMessagesMarksAllReadAndATapOpensThePost() {
        val alice = loginAs("alice")
        state.addMessage(Message(state.newId(), alice.uid, 1, "reply", "楼主说得对", pid = 7, postTitle = "新手报到"))
        state.systemMessage(alice.uid, "你的头像已通过审核")
        state.systemMessage(3, "不是爱丽丝的消息")
        val b = open()
        waitUntil { b.recyclerView.adapter?.itemCount == 2 && b.tvUnread.text == "未读消息 2 条" }
        waitUntil { texts(b.recyclerView).containsAll(listOf("楼主说得对", "你的头像已通过审核", "原帖：新手报到")) }

        b.btnReadAll.performClick()
        waitUntil { b.tvUnread.text == "未读消息 0 条" }
        assertTrue(state.messages.filter { it.toUid == alice.uid }.all { it.isRead })
        assertTrue(state.messages.none { it.toUid == 3 && it.isRead })

        // Newest first: the reply sits below the system notice.
        val row = b.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        row.performClick()
        val started = nextStarted(b.root.context as MessageActivity)!!
        assertEquals(PostDetailActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("pid", 0))

        // The row of 管理员's reply, in his colour, takes the layout's colour back for the notice.
        val name = ItemMessageBinding.bind(row).tvName
        assertEquals(Color.parseColor("#E83A75"), name.currentTextColor)
        @Suppress("UNCHECKED_CAST")
        (b.recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .onBindViewHolder(b.recyclerView.findViewHolderForAdapterPosition(1)!!, 0)
        assertEquals(app.getColor(R.color.text), name.currentTextColor)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val alice = loginAs("alice")
        repeat(25) { state.systemMessage(alice.uid, "通知 $it") }
        val b = open()
        waitUntil { b.recyclerView.adapter?.itemCount == 20 }
        b.recyclerView.scrollToPosition(19)
        waitUntil { b.recyclerView.adapter?.itemCount == 25 }
    }
}
