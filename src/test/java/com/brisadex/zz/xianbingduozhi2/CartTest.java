/*
 * Drives the cart screen and checks both what it shows and the user's cart rows read through
 * user(). The cart starts with two rows: apples (id r1, 12.8, quantity 2) at row 0 and spinach (id
 * r2, 4.5, quantity 1) at row 1. The first test works one cart down from two rows to none, so each
 * step depends on the effects of the steps before it. The helpers at the end read the shown total
 * and select-all state, and a row's quantity straight from the backend data.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.brisadex.zz.xianbingduozhi2.Activity.CartActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.ShoppingCartActivity;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The cart; the total over the selected rows. */
public class CartTest extends AppTest {

    @Test
    public void cartChangesQuantitiesChecksOutAndDeletesTheSelected() throws Exception {
        ShoppingCartActivity c = start(ShoppingCartActivity.class, null);
        RecyclerView list = c.findViewById(R.id.zhanshi);
        // Rows load asynchronously, so the test waits for both before touching them.
        await(() -> count(list) == 2);
        // A RecyclerView creates its child views only in a layout pass, so getChildAt needs this
        // first; 1200 is tall enough for both rows.
        layout(list, 1200);
        View apples = list.getChildAt(0), spinach = list.getChildAt(1);
        assertEquals("红富士苹果", text(apples, R.id.tv_tjsp_name));
        assertEquals("￥12.8", text(apples, R.id.tv_tjsp_price));
        assertEquals("2", text(apples, R.id.number));
        // With no row ticked, checkout only shows a toast and starts no screen.
        click(c.findViewById(R.id.jiesuan));
        assertEquals("请选择商品！", toast());
        assertNull(next(c));
        click(apples.findViewById(R.id.jia1));
        // The plus button's change is checked in the backend, not on screen: row 0 goes from 2 to
        // 3.
        await(() -> quantity(0) == 3);
        // Spinach already holds 1, so minus leaves it at 1 instead of going to 0.
        click(spinach.findViewById(R.id.jian1));
        assertEquals("1", text(spinach, R.id.number));
        click(apples.findViewById(R.id.xuanzekuang));
        // Only the apples are ticked: 12.8 × 3 = 38.4, and the unticked spinach adds nothing.
        assertEquals("￥38.4", text(c, R.id.zongjia));
        click(c.findViewById(R.id.jiesuan));
        Intent checkout = next(c);
        assertEquals(CartActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent carries the ids of the ticked rows, here only r1.
        assertEquals("r1", checkout.getStringExtra("shoppcatid"));
        // delete the selected row once the user confirms
        deleteSelected(c);
        // Deleting r1 leaves only r2. The total then reads 0.0 because the remaining spinach row
        // was never ticked.
        await(() -> user().getAsJsonArray("cart").size() == 1);
        await(() -> count(list) == 1);
        assertEquals("r2", user().getAsJsonArray("cart").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("￥0.0", text(c, R.id.zongjia));
        // the last row too: the cart closes; opened again it shows the empty view
        layout(list, 1200);
        click(list.getChildAt(0).findViewById(R.id.xuanzekuang));
        deleteSelected(c);
        await(c::isFinishing);
        // Deleting the last row finishes the screen with result code 1.
        assertEquals(1, shadowOf(c).getResultCode());
        // Opened on an empty cart, the screen shows the kong view and hides qb.
        ShoppingCartActivity empty = start(ShoppingCartActivity.class, null);
        await(() -> empty.findViewById(R.id.kong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.qb).getVisibility());
    }

    @Test
    public void totalFollowsTheSelectedRowsAndSelectAll() throws Exception {
        ShoppingCartActivity c = start(ShoppingCartActivity.class, null);
        RecyclerView list = c.findViewById(R.id.zhanshi);
        await(() -> count(list) == 2);
        layout(list, 1200);
        View apples = list.getChildAt(0).findViewById(R.id.xuanzekuang), spinach = list.getChildAt(1).findViewById(R.id.xuanzekuang);
        View all = c.findViewById(R.id.xuanzhea);
        // Spinach alone gives 4.5, and select-all stays off because the apples are not ticked.
        click(spinach);
        assertEquals("￥4.5 false", state(c));
        // Select-all ticks every row: 12.8 × 2 + 4.5 = 30.1.
        click(all);
        assertEquals("￥30.1 true", state(c));
        // Unticking any row turns select-all off; ticking it back, with every row ticked again,
        // turns it on.
        click(apples);
        assertEquals("￥4.5 false", state(c));
        click(apples);
        assertEquals("￥30.1 true", state(c));
        // Select-all on a fully ticked cart unticks every row, so the total falls to 0.0.
        click(all);
        assertEquals("￥0.0 false", state(c));
        // The rows are laid out again so the check reads their boxes after the untick.
        layout(list, 1200);
        assertTrue(!ticked(c, list.getChildAt(0).findViewById(R.id.xuanze)) && !ticked(c, list.getChildAt(1).findViewById(R.id.xuanze)));
    }

    @Test
    public void aCartThatDidNotLoadStillLetsTheUserTapAndLeave() throws Exception {
        // An invalid token makes the cart load fail, leaving the screen with no rows.
        PrefheUtils.putString(app, "token", "expired");
        ActivityController<ShoppingCartActivity> s = Robolectric.buildActivity(ShoppingCartActivity.class, new Intent(app, ShoppingCartActivity.class)).setup();
        ShoppingCartActivity c = s.get();
        settle();
        // Select-all, checkout and delete must each cope with no rows, and none may start another
        // screen.
        click(c.findViewById(R.id.xuanzhea));
        click(c.findViewById(R.id.jiesuan));
        click(c.findViewById(R.id.delete));
        assertNull(next(c));
        // Neither the back key nor the brck button may fail on the unloaded cart; brck must finish
        // the screen.
        c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(c.findViewById(R.id.brck));
        assertTrue(c.isFinishing());
        s.pause().stop().destroy();
    }

    /**
     * Delete only asks for confirmation in a popup; the row goes when its confirm button is
     * clicked.
     */
    private void deleteSelected(ShoppingCartActivity c) {
        click(c.findViewById(R.id.delete));
        click(popup().getContentView().findViewById(R.id.confirm));
    }

    /** The total the user sees and whether the select-all box shows ticked. */
    private static String state(ShoppingCartActivity c) {
        // Gives, for example, "￥30.1 true" when every row is ticked.
        return text(c, R.id.zongjia) + " " + ticked(c, c.findViewById(R.id.xuanzhea).findViewById(R.id.xuanzekuang));
    }

    private static boolean ticked(ShoppingCartActivity c, View box) {
        // Drawables loaded from the same resource share one ConstantState, so comparing those
        // states tells whether the box shows the xuanzhong image.
        return box.getBackground().getConstantState() == c.getResources().getDrawable(R.mipmap.xuanzhong).getConstantState();
    }

    /**
     * Reads the quantity from the backend cart rather than the screen; a missing row index throws.
     */
    private int quantity(int row) {
        JsonArray cart = user().getAsJsonArray("cart");
        return cart.get(row).getAsJsonObject().get("productsNum").getAsInt();
    }
}
