/*
 * Walks the shop from the goods grid through preview and confirm to redeem codes, using the goods,
 * users and codes the stub server seeds. The test chains the screens by hand: it launches each one
 * with the intent the previous screen recorded. After each exchange it reads the balance, orders,
 * stock and background straight from server state, and a refused request must leave all of them
 * unchanged.
 */
package cn.jalrolix.app

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import cn.jalrolix.app.databinding.ActivityRedeemCodeBinding
import cn.jalrolix.app.databinding.ActivityShopBinding
import cn.jalrolix.app.databinding.ActivityShopConfirmBinding
import cn.jalrolix.app.databinding.ActivityShopPreviewBinding
import cn.jalrolix.app.ui.RedeemCodeActivity
import cn.jalrolix.app.ui.ShopActivity
import cn.jalrolix.app.ui.ShopConfirmActivity
import cn.jalrolix.app.ui.ShopPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ShopTest : StubTest() {

    /** The 兑换 button of the goods card at [row], [col] (three cards a row, in server order). */
    private fun cardButton(b: ActivityShopBinding, row: Int, col: Int) =
        ((b.llGoods.getChildAt(row) as ViewGroup).getChildAt(col) as ViewGroup).let { it.getChildAt(it.childCount - 1) }

    @Test
    fun shopListsGoodsFiltersByTabAndOpensRedeem() {
        loginAs("alice")
        val screen = launch(ShopActivity::class.java)
        val b = binding<ActivityShopBinding>(screen)
        // The goods sit in rows of three cards, and waiting on the row count is how the test knows
        // the goods reply was drawn.
        waitUntil { b.llGoods.childCount == 2 }
        // The second card is a code-only background, so it shows its code label as both price and
        // button with no unit, unlike the priced card before it.
        assertEquals(listOf("星空背景", "100", "乐币", "兑换", "樱花背景", "兑换码", "兑换码"), texts(b.llGoods.getChildAt(0)).take(7))
        assertEquals(listOf("支付宝红包5元", "200", "贡献", "兑换", "会员月卡", "150", "乐币", "已售罄"), texts(b.llGoods.getChildAt(1)).drop(4))
        // Row 1, column 2 is the card labelled sold out, and its click must record no started
        // screen.
        cardButton(b, 1, 2).performClick()   // sold out: nothing opens
        assertNull(nextStarted(screen))

        (b.llTabs.getChildAt(2) as TextView).performClick()   // 背景
        // This is asserted with no waitUntil, so switching tab must refilter the already-loaded
        // goods during the click itself rather than after a reply.
        assertEquals(1, b.llGoods.childCount)
        assertEquals(listOf("星空背景", "樱花背景"), texts(b.llGoods).filter { it.endsWith("背景") })
        b.btnRedeem.performClick()
        assertEquals(RedeemCodeActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun exchangingABackgroundTakesPointsAndMakesAnOrder() {
        val alice = loginAs("alice")
        val shop = launch(ShopActivity::class.java)
        val sb = binding<ActivityShopBinding>(shop)
        waitUntil { sb.llGoods.childCount == 2 }
        cardButton(sb, 0, 0).performClick()
        val preview = launch(ShopPreviewActivity::class.java, nextStarted(shop)!!)
        val pb = binding<ActivityShopPreviewBinding>(preview)
        waitUntil { pb.tvBarName.text == "星空背景" && pb.tvIntegral.text == "500" }
        // UID 2, the nickname and the 500 points match the seeded alice account, so the preview
        // shows the logged-in user.
        assertEquals(listOf("100 乐币", "立即兑换", "UID: 2", "爱丽丝"), listOf(pb.tvBarPrice, pb.btnAction, pb.tvUid, pb.tvNickname).map { it.text.toString() })

        pb.btnAction.performClick()
        val confirm = launch(ShopConfirmActivity::class.java, nextStarted(preview)!!)
        val cb = binding<ActivityShopConfirmBinding>(confirm)
        // A balance of 500 against a price of 100 gives the sufficient-balance status.
        waitUntil { cb.tvName.text == "星空背景" && cb.tvBalanceStatus.text == "余额充足" }
        assertEquals(listOf("100", "乐币", "当前乐币：500"), listOf(cb.tvPrice, cb.tvPriceUnit, cb.tvBalance).map { it.text.toString() })
        cb.btnConfirm.performClick()
        waitUntil { confirm.isFinishing }
        assertEquals("兑换成功", toast())
        // The server takes the price: 500 - 100 = 400.
        assertEquals(400, alice.point)
        val order = state.orders.last()
        assertEquals(listOf(2, 101, 100), listOf(order.uid, order.goods.id, order.price))
        // Exchanging a background also sets the user's background to the goods' icon.
        assertEquals(state.goods.first { it.id == 101 }.icon, alice.background)

        val next = binding<ActivityShopConfirmBinding>(launch(ShopConfirmActivity::class.java, Intent().putExtra("goodsId", "103")))
        // The second confirm page must show 400, not the 500 that loginAs saved in the user JSON.
        waitUntil { next.tvName.text == "签到达人勋章" && next.tvBalance.text == "当前乐币：400" }
    }

    @Test
    fun aDearerSpecIsWeighedAgainstTheBalance() {
        // The points are set on the server after loginAs saved 500 in the user JSON, so the 820
        // shown below must come from the server.
        loginAs("alice").point = 820
        val b = binding<ActivityShopConfirmBinding>(launch(ShopConfirmActivity::class.java, Intent().putExtra("goodsId", "104")))
        waitUntil { b.tvBalance.text == "当前乐币：820" }
        assertEquals("余额充足", b.tvBalanceStatus.text.toString())
        b.llSpecOptions.getChildAt(1).performClick()
        // The second spec costs 850, which is above the 820 balance, and the price and status
        // change on the tap with no wait.
        assertEquals(listOf("850", "余额不足"), listOf(b.tvPrice, b.tvBalanceStatus).map { it.text.toString() })
    }

    @Test
    fun exchangeTheServerRefusesShowsItsMessageAndChangesNothing() {
        val carol = loginAs("carol")
        carol.point = 50   // spent since login
        val screen = launch(ShopConfirmActivity::class.java, Intent().putExtra("goodsId", "101"))
        val b = binding<ActivityShopConfirmBinding>(screen)
        // The page already shows an insufficient balance, yet the button is still pressed, so what
        // is tested is the server's refusal.
        waitUntil { b.tvBalanceStatus.text == "余额不足" && b.tvBalance.text == "当前乐币：50" }
        b.btnConfirm.performClick()
        // Waits for both the server's message and the button to be enabled again after the failed
        // request.
        waitUntil { toast() == "乐币不足" && b.btnConfirm.isEnabled }
        assertFalse(screen.isFinishing)
        assertEquals(50, carol.point)
        assertTrue(state.orders.none { it.uid == carol.uid })
        // The stock stays at the 50 it started with.
        assertEquals(50, state.goods.first { it.id == 101 }.stock)
    }

    @Test
    fun codeBackgroundIsRedeemedWithItsCode() {
        val alice = loginAs("alice")
        val preview = launch(ShopPreviewActivity::class.java, Intent().putExtra("goodsId", "102"))
        val pb = binding<ActivityShopPreviewBinding>(preview)
        // Goods 102 can only be redeemed by code, so the preview shows the code label instead of a
        // price.
        waitUntil { pb.tvBarPrice.text == "兑换码兑换" }
        assertEquals("兑换码", pb.btnAction.text)
        pb.btnAction.performClick()
        val redeem = launch(RedeemCodeActivity::class.java, nextStarted(preview)!!)
        val b = binding<ActivityRedeemCodeBinding>(redeem)
        waitUntil { b.llGoods.isShown }
        assertEquals(listOf("樱花背景", "凭兑换码领取"), listOf(b.tvGoodsName, b.tvGoodsDesc).map { it.text.toString() })
        // The code is padded with spaces, and the redemption must still succeed.
        b.etCode.setText(" SAKURA2024 ")
        b.btnRedeem.performClick()
        waitUntil { redeem.isFinishing }
        assertEquals("兑换成功，获得背景·樱花", toast())
        // usedBy records the uid of the user who redeemed the code, here 2.
        assertEquals(2, state.redeemCodes.first { it.code == "SAKURA2024" }.usedBy)
        assertEquals(state.goods.first { it.id == 102 }.icon, alice.background)
    }

    @Test
    fun usedRedeemCodeIsRefusedWithTheServersMessage() {
        val alice = loginAs("alice")
        state.redeemCodes.first { it.code == "WELCOME100" }.usedBy = 3
        val screen = launch(RedeemCodeActivity::class.java)
        val b = binding<ActivityRedeemCodeBinding>(screen)
        // Opened without a goodsId, the screen keeps the goods panel hidden.
        assertFalse(b.llGoods.isShown)
        b.etCode.setText("WELCOME100")
        b.btnRedeem.performClick()
        waitUntil { toast() == "兑换码已被使用" && b.btnRedeem.isEnabled }
        assertFalse(screen.isFinishing)
        // The refused code leaves the 500 points untouched.
        assertEquals(500, alice.point)
    }
}
