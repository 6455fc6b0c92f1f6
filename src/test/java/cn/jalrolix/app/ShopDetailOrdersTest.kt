/*
 * Drives the goods-detail and exchange-record screens against the stub server. Each test logs in,
 * launches a screen with its intent extras, and then polls with waitUntil until the reply has been
 * drawn, because requests finish off the main thread. Navigation is checked on the intent
 * Robolectric recorded, so the next screen is never actually started.
 */
package cn.jalrolix.app

import android.content.Intent
import cn.jalrolix.app.databinding.ActivityExchangeRecordBinding
import cn.jalrolix.app.databinding.ActivityShopDetailBinding
import cn.jalrolix.app.ui.ShopConfirmActivity
import cn.jalrolix.app.ui.ShopDetailActivity
import cn.jalrolix.app.ui.ShopOrdersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ShopDetailOrdersTest : StubTest() {

    @Test
    fun detailShowsTheGoodsAndGoesOnToTheConfirmPage() {
        loginAs("alice")
        val screen = launch(ShopDetailActivity::class.java, Intent().putExtra("goodsId", "104"))
        val b = binding<ActivityShopDetailBinding>(screen)
        waitUntil { b.tvName.text == "论坛定制T恤" }
        // texts returns only shown, non-blank TextViews, so containsAll checks these labels in any
        // order.
        assertTrue(texts(b.root).containsAll(listOf("800 乐币", "库存 5", "纯棉，包邮")))

        b.btnExchange.performClick()
        val next = nextStarted(screen)!!
        assertEquals(ShopConfirmActivity::class.java.name, next.component!!.className)
        assertEquals("104", next.getStringExtra("goodsId"))
        assertEquals("论坛定制T恤", next.getStringExtra("goodsName"))
    }

    @Test
    fun unknownGoodsShowsTheServersMessageAndCloses() {
        loginAs("alice")
        val screen = launch(ShopDetailActivity::class.java, Intent().putExtra("goodsId", "999"))
        // The server refuses the unknown id, and the screen finishes after toasting the server's
        // own message.
        waitUntil { screen.isFinishing }
        assertEquals("商品不存在", toast())
    }

    @Test
    fun ordersListTheUsersExchanges() {
        val alice = loginAs("alice")
        // This order is appended after the seeded ones, so the newest-first list must show it in
        // row 0.
        state.orders += stubs.Order(state.newId(), alice.uid, state.goods.first { it.id == 104 }, 850, "L", "爱丽丝", "13800000000", "杭州", "", "")
        val b = binding<ActivityExchangeRecordBinding>(launch(ShopOrdersActivity::class.java))
        waitUntil { b.llOrders.childCount == 2 }
        // Newest first: the order just made, then the seeded one.
        assertEquals(listOf("论坛定制T恤（L）", "-850 乐币", "待发货"), texts(b.llOrders.getChildAt(0)).filterNot { it.startsWith("20") })
        assertTrue(texts(b.llOrders.getChildAt(1)).containsAll(listOf("星空背景", "-100 乐币", "已完成")))
        // The empty text stays hidden once any order is listed.
        assertTrue(!b.tvEmpty.isShown)
    }

    @Test
    fun noOrdersShowsTheEmptyText() {
        loginAs("carol")
        val b = binding<ActivityExchangeRecordBinding>(launch(ShopOrdersActivity::class.java))
        waitUntil { b.tvEmpty.isShown }
        assertEquals(0, b.llOrders.childCount)
    }
}
