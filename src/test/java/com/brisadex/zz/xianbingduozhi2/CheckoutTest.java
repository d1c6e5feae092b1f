/*
 * Checks checkout from the cart, the coupon list it opens, and the list of the user's own coupons.
 * The checkout helper opens the screen the way the cart does, and the coupons helper the coupon
 * screen the way checkout does. Results are then checked on screen and in the user's orders, cart
 * and coupons through user(). The cart holds r1 (apples 12.8 × 2) and r2 (spinach 4.5 × 1), and
 * the user has two coupons, with thresholds 100 and 20.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brisadex.zz.xianbingduozhi2.Activity.CartActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.DiscountsActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.MyOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Checkout with a coupon, my coupons; the coupon choice against the total. */
public class CheckoutTest extends AppTest {

    @Test
    public void checkoutWithACouponMakesAnOrderWaitingForPayment() throws Exception {
        // Both rows: 12.8 × 2 + 4.5 = 30.1.
        CartActivity a = checkout("r1,r2");
        assertEquals("张三  13000000000", text(a, R.id.shouhuoren));
        assertEquals("￥30.1", text(a, R.id.heji));
        assertEquals(2, count(a.findViewById(R.id.shangpin)));
        DiscountsActivity d = coupons(a);
        RecyclerView list = d.findViewById(R.id.discount_coupon);
        // Only the coupon with the 20 threshold fits 30.1; the other needs 100.
        await(() -> count(list) == 1);
        layout(list, 1200);
        click(list.getChildAt(0));
        assertTrue(d.isFinishing());
        // The coupon screen was started separately, so its result is handed to the checkout by
        // hand together with the intent the checkout started.
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivityForResult().intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // Runs the tasks queued on the main looper so the checkout shows the picked coupon.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-￥3.0", text(a, R.id.yhq));
        // 30.1 − 3.0 = 27.1.
        assertEquals("实付款：￥27.1", text(a, R.id.shifu));
        click(a.findViewById(R.id.tijiao));
        await(a::isFinishing);
        assertEquals("订单已提交，待付款", toast());
        // The newest order is last in the list.
        JsonObject order = user().getAsJsonArray("orders").get(user().getAsJsonArray("orders").size() - 1).getAsJsonObject();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(3, order.get("couponMoney").getAsDouble(), 1e-9);
        // Both rows were ordered, so the cart is emptied.
        assertEquals(0, user().getAsJsonArray("cart").size());
        // Coupon index 1 is the one with the 20 threshold, second in the user's list as the next
        // test shows.
        assertTrue(user().getAsJsonArray("coupons").get(1).getAsJsonObject().get("used").getAsBoolean());
        Intent orders = next(a);
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("zd", -1));
    }

    @Test
    public void myCouponsListTheUnusedOnes() throws Exception {
        DiscountsActivity d = start(DiscountsActivity.class, new Intent().putExtra("type", "2"));
        RecyclerView list = d.findViewById(R.id.discount_coupon);
        await(() -> count(list) == 2);
        layout(list, 1200);
        assertEquals("满100减15", text(list.getChildAt(0), R.id.jieshao));
        assertEquals("15", text(list.getChildAt(0), R.id.number));
        assertEquals("满100元可用", text(list.getChildAt(0), R.id.manjian));
        assertEquals("满20元可用", text(list.getChildAt(1), R.id.manjian));
        // In type "2" a tap picks nothing, so the screen stays open.
        click(list.getChildAt(1));
        assertFalse(d.isFinishing());
    }

    @Test
    public void onlyCouponsUnderTheTotalCanBePicked() throws Exception {
        // 4.50: no coupon reaches it
        DiscountsActivity none = coupons(checkout("r2"));
        await(none::isFinishing);
        assertEquals("暂无可用优惠券", toast());
        // exactly 20.00 (土豆 2.50 x 8): 满20减3 is listed and can be picked
        JsonObject row = user().getAsJsonArray("cart").get(1).getAsJsonObject();
        row.addProperty("productsId", "p14");
        row.addProperty("specificationId", "g14a");
        row.addProperty("productsNum", 8);
        DiscountsActivity edge = coupons(checkout("r2"));
        RecyclerView list = edge.findViewById(R.id.discount_coupon);
        await(() -> count(list) == 1);
        layout(list, 1200);
        click(list.getChildAt(0));
        assertTrue(edge.isFinishing());
    }

    /** The checkout screen as the cart opens it, once it shows the items' total. */
    private CartActivity checkout(String ids) throws Exception {
        CartActivity a = start(CartActivity.class, new Intent().putExtra("shoppcatid", ids));
        // Waits until both fields are filled, so the order data has loaded.
        await(() -> !text(a, R.id.heji).isEmpty() && !text(a, R.id.shouhuoren).isEmpty());
        return a;
    }

    /** The coupon screen as the checkout's coupon row opens it. */
    private DiscountsActivity coupons(CartActivity a) {
        click(a.findViewById(R.id.youhuiquan));
        Intent i = shadowOf(a).peekNextStartedActivityForResult().intent;
        // Checkout asks for type "1", the mode in which a tap picks a coupon and returns it.
        assertEquals("1", i.getStringExtra("type"));
        return start(DiscountsActivity.class, i);
    }
}
