// Stand-in for the app's backend server, for tests and local runs: the points shop (goods,
// exchange, orders) and redeem codes.
package stubs

import java.time.LocalDateTime

class Spec(val label: String, val price: Int)

/** Goods type: "medal", "background", "code_background", "real", "virtual". status 1 = on sale. */
class Goods(
    val id: Int,
    val name: String,
    val type: String,
    val price: Int,
    val currency: String = "point",
    var stock: Int = 10,
    var status: Int = 1,
    val icon: String = "",
    val description: String = "",
    val needContribution: Int = 0,
    val specs: List<Spec> = emptyList(),
    val medalId: Int = 0,
    val startTime: String = timeStr(LocalDateTime.now().minusDays(30)),
    val endTime: String = timeStr(LocalDateTime.now().plusDays(30)),
)

class Order(
    val id: Int,
    val uid: Int,
    val goods: Goods,
    val price: Int,
    val specLabel: String,
    val realName: String,
    val phone: String,
    val address: String,
    val alipayAccount: String,
    val remark: String,
    val createdAt: String = nowStr(),
) {
    /** Real goods wait for shipping (0); everything else is delivered at once (1). */
    var status = if (goods.type == "real") 0 else 1
}

/** A one-time code: grants the background of [goodsId], or [point] 乐币. */
class RedeemCode(val code: String, val reward: String, val goodsId: Int = 0, val point: Int = 0) {
    var usedBy = 0
}

object ShopApi : StubModule {
    private val st get() = StubServer.state

    override fun seed(s: State) {
        val img = { name: String -> s.putFile(name, "image/png", StubImages.png) }
        s.goods += Goods(101, "星空背景", "background", 100, icon = img("bg_star.png"), description = "个人主页星空背景", stock = 50)
        s.goods += Goods(102, "樱花背景", "code_background", 0, icon = img("bg_sakura.png"), description = "凭兑换码领取", stock = 99)
        s.goods += Goods(103, "签到达人勋章", "medal", 300, icon = img("goods_medal.png"), description = "佩戴后在昵称旁展示", medalId = 2, stock = 100)
        s.goods += Goods(104, "论坛定制T恤", "real", 800, icon = img("goods_tshirt.png"), description = "纯棉，包邮", stock = 5,
            specs = listOf(Spec("M", 800), Spec("L", 850)))
        s.goods += Goods(105, "支付宝红包5元", "virtual", 200, currency = "contribution", icon = img("goods_alipay.png"),
            description = "使用贡献值兑换", stock = 10)
        s.goods += Goods(106, "会员月卡", "virtual", 150, icon = img("goods_vip.png"), description = "已售罄", stock = 0)
        s.orders += Order(1, 2, s.goods.first { it.id == 101 }, 100, "", "", "", "", "", "", timeStr(LocalDateTime.now().minusDays(2)))
        s.redeemCodes += RedeemCode("SAKURA2024", "背景·樱花", goodsId = 102)
        s.redeemCodes += RedeemCode("WELCOME100", "100乐币", point = 100)
    }

    override fun routes(r: Router) {
        r.get("api/shop/list") { st.goods.map { listItem(it) } }
        r.get("api/shop/detail") { req ->
            val g = st.goods.firstOrNull { it.id == req.int("id") } ?: fail("商品不存在")
            listItem(g) + mapOf(
                "description" to g.description,
                "need_contribution" to g.needContribution,
                "start_time" to g.startTime,
                "end_time" to g.endTime,
                "specs" to g.specs.map { mapOf("label" to it.label, "price" to it.price) },
            )
        }
        r.post("api/shop/exchange") { req ->
            val me = req.me()
            val g = st.goods.firstOrNull { it.id == req.int("id") } ?: fail("商品不存在")
            if (g.status != 1) fail("商品已下架")
            if (g.type == "code_background") fail("该商品需使用兑换码兑换")
            val now = nowStr()
            if (now < g.startTime || now > g.endTime) fail("不在兑换时间内")
            if (g.stock < 1) fail("商品已售罄")
            if (req.int("quantity", 1) != 1) fail("每次只能兑换一件")
            if (me.contribution < g.needContribution) fail("贡献值不足")
            val specLabel = req.str("spec_label")
            val price = g.specs.firstOrNull { it.label == specLabel }?.price ?: g.price
            val realName = req.str("real_name").trim()
            val phone = req.str("phone").trim()
            val address = req.str("address").trim()
            val alipay = req.str("alipay_account").trim()
            if (g.type == "real" && (realName.isEmpty() || phone.isEmpty() || address.isEmpty())) fail("请填写完整兑换信息")
            if (g.type != "real" && needsAlipay(g) && (realName.isEmpty() || alipay.isEmpty())) fail("请填写支付宝信息")
            if (g.type == "medal" && st.ownedMedals.any { it.uid == me.uid && it.medalId == g.medalId }) fail("已拥有该勋章")
            val balance = if (g.currency == "contribution") me.contribution else me.point
            if (balance < price) fail(if (g.currency == "contribution") "贡献值不足" else "乐币不足")
            if (g.currency == "contribution") st.addContribution(me, -price, "兑换 ${g.name}") else st.addPoint(me, -price, "兑换 ${g.name}")
            g.stock--
            grant(me, g)
            val o = Order(st.newId(), me.uid, g, price, specLabel, realName, phone, address, alipay, req.str("remark").trim())
            st.orders += o
            ok(mapOf("order_id" to o.id), "兑换成功")
        }
        r.post("api/shop/redeemCode") { req ->
            val me = req.me()
            val c = st.redeemCodes.firstOrNull { it.code.equals(req.str("code").trim(), true) } ?: fail("兑换码无效")
            if (c.usedBy != 0) fail("兑换码已被使用")
            c.usedBy = me.uid
            if (c.point > 0) st.addPoint(me, c.point, "兑换码 ${c.code}")
            st.goods.firstOrNull { it.id == c.goodsId }?.let { grant(me, it) }
            ok(mapOf("reward" to c.reward), "兑换成功")
        }
        r.get("api/shop/myOrders") { req ->
            val me = req.me()
            val all = st.orders.filter { it.uid == me.uid }.reversed()
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("page_size", 20)).map {
                mapOf(
                    "id" to it.id, "goods_id" to it.goods.id, "goods_name" to it.goods.name, "icon" to it.goods.icon,
                    "type" to it.goods.type, "price" to it.price, "currency" to it.goods.currency, "spec_label" to it.specLabel,
                    "status" to it.status, "status_text" to if (it.status == 0) "待发货" else "已完成", "created_at" to it.createdAt,
                )
            })
        }
    }

    /** The app asks for an Alipay account when the goods name mentions 支付宝 or 余额. */
    private fun needsAlipay(g: Goods) = g.name.contains("支付宝") || g.name.contains("余额")

    private fun listItem(g: Goods): Map<String, Any?> = linkedMapOf(
        "id" to g.id, "name" to g.name, "type" to g.type, "price" to g.price, "currency" to g.currency,
        "stock" to g.stock, "status" to g.status, "icon" to g.icon,
    )

    /** Gives the user what the goods stand for: a medal or a profile background. */
    private fun grant(u: User, g: Goods) {
        when (g.type) {
            "medal" -> st.ownedMedals += OwnedMedal(u.uid, g.medalId, false)
            "background", "code_background" -> {
                u.background = g.icon
                u.backgroundSource = "shop"
            }
        }
    }
}
