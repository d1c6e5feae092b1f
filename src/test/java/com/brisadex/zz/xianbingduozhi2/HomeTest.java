package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisadex.zz.xianbingduozhi2.Activity.LoginActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.ShoppingCartActivity;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {
    ActivityController<MainActivity> screen;
    MainActivity home;
    BGABadgeImageView cart;

    private void open() throws Exception {
        // started as the launcher starts it: the manifest's MAIN/LAUNCHER entry
        screen = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        home = screen.get();
        cart = home.findViewById(R.id.cart);
        await(() -> "3".equals(cart.getBadgeText()));
    }

    /** Scrolls the home screen to its bottom and pulls it up. */
    private void pullUp() {
        home.findViewById(R.id.scroll).scrollTo(0, 100000);
        pull(home.findViewById(R.id.refreshlayout), false);
    }

    private int rows() {
        return home.lvGoods1.getAdapter() == null ? 0 : home.lvGoods1.getAdapter().getCount();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list, 400);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a view; the screen it opens and the "ProductsId" it hands over. */
    private String opened(View v) {
        click(v);
        Intent i = next(home);
        return i.getComponent().getShortClassName() + " " + i.getStringExtra("ProductsId");
    }

    /** Home: carousel and badge, coupon popup and receive, menu, pull-up rows, add to cart, the screens it opens. */
    @Test
    public void homeShowsCouponsCarouselRowsAndAddsToCart() throws Exception {
        user().add("coupons", new JsonArray()); // as a new user: all three seeded coupons are offered
        open();
        // 3 carousel pages; the first tile of the page on show opens its product
        assertEquals(3, ((MainActivity.ImagePagerAdapter) home.lun.getAdapter()).getRealDataCount());
        View page = null;
        for (int k = 0; k < home.lun.getChildCount(); k++) {
            if (home.lun.getChildAt(k).getLeft() == home.lun.getScrollX()) page = home.lun.getChildAt(k);
        }
        assertEquals(".Activity.CommodityDetailsActivity p1", opened(page.findViewById(R.id.one)));

        await(() -> home.youhuiquan != null && home.youhuiquan.isShowing());
        RecyclerView list = home.youhuiquan.getContentView().findViewById(R.id.youhuiquan);
        assertEquals(3, count(list));
        assertEquals("新用户专用卷(通用)", text(row(list, 0), R.id.quanming));
        View other = row(list, 1);
        assertEquals("满100减15 全场通用，满100元可用 ￥15 满100元可用", text(other, R.id.quanming) + " "
                + text(other, R.id.jieshao) + " " + text(other, R.id.youhuijia) + " " + text(other, R.id.manjian));
        assertEquals("满20减3", text(row(list, 2), R.id.quanming));
        click(home.youhuiquan.getContentView().findViewById(R.id.lingqu));
        await(() -> "领取成功".equals(toast()));
        assertFalse(home.youhuiquan.isShowing());
        assertTrue(user().get("coupons").toString().matches(".*c1.*c2.*c3.*"));

        click(home.findViewById(R.id.kongzhi));
        assertEquals(View.VISIBLE, home.findViewById(R.id.seek).getVisibility());
        assertEquals(".Activity.ShoppingCartActivity null", opened(cart));
        assertEquals(".Activity.SeekActivity null", opened(home.findViewById(R.id.seek)));
        assertEquals(".Activity.MyActivity null", opened(home.findViewById(R.id.geren)));
        click(home.findViewById(R.id.kongzhi));
        assertEquals(View.GONE, cart.getVisibility());

        pullUp();
        await(() -> rows() == 3);
        RecyclerView sale = home.findViewById(R.id.feifenlei);
        assertEquals(5, count(sale));
        assertEquals("红富士苹果", text(row(sale, 0), R.id.name));
        assertEquals(".Activity.CommodityDetailsActivity p1", opened(row(sale, 0)));
        click(row(sale, 0).findViewById(R.id.jiarucat));
        await(() -> "4".equals(cart.getBadgeText()));
        assertEquals("加入购物车成功", toast());
        assertEquals(3, user().getAsJsonArray("cart").get(0).getAsJsonObject().get("productsNum").getAsInt());

        layout(home.lvGoods1, 3000);
        assertEquals("肉禽蛋品", text(home.lvGoods1.getChildAt(2), R.id.title));
        RecyclerView fruit = home.lvGoods1.getChildAt(0).findViewById(R.id.feifenlei);
        assertEquals(".Activity.FenleiActivity s1", opened(row(fruit, 8)));  // the "see more" tile
        fruit = home.lvGoods1.getChildAt(0).findViewById(R.id.feifenlei);  // the row as laid out again
        row(fruit, 8);
        for (int p = 0; p < 8; p++) {  // scrolled back to the start: every product shows its name
            fruit.scrollBy(-240, 0);
            layout(fruit, 400);
            assertEquals(View.VISIBLE, fruit.getChildAt(0).findViewById(R.id.name).getVisibility());
            assertNull(fruit.getChildAt(0).findViewById(R.id.tupian).getBackground());  // not the "see more" picture
        }
        assertEquals(View.VISIBLE, fruit.getChildAt(2).findViewById(R.id.name).getVisibility());
        assertEquals(".Activity.CommodityDetailsActivity p2", opened(row(fruit, 1)));
        click(row(fruit, 1).findViewById(R.id.jiarucat));
        await(() -> "5".equals(cart.getBadgeText()));
        assertEquals("p2", user().getAsJsonArray("cart").get(2).getAsJsonObject().get("productsId").getAsString());

        // empty the cart in the cart screen and come back: the next add counts from 0
        click(cart);
        ActivityController<ShoppingCartActivity> shopping = Robolectric.buildActivity(ShoppingCartActivity.class, next(home));
        screen.pause().stop();
        ShoppingCartActivity c = shopping.setup().get();
        await(() -> count(c.findViewById(R.id.zhanshi)) == 3);
        click(c.findViewById(R.id.xuanzhea));
        click(c.findViewById(R.id.delete));
        click(popup().getContentView().findViewById(R.id.confirm));
        await(c::isFinishing);
        shopping.pause();
        screen.restart().resume();
        shopping.stop().destroy();
        await(() -> cart.getBadgeText() == null);
        click(row(sale, 0).findViewById(R.id.jiarucat));
        await(() -> cart.getBadgeText() != null);
        assertEquals("1", cart.getBadgeText());
        assertEquals(1, user().getAsJsonArray("cart").size());
    }

    /** The log-in gate: a missing token sends the user to log in, with a toast. */
    @Test
    public void missingTokenSendsToLogin() throws Exception {
        PrefheUtils.putString(app, "token", null);
        MainActivity home = start(MainActivity.class, null);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("对不起获取不到数据1", toast());
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** A session ending before a pull up shows its message; a first load without network closes the dialog with one. */
    @Test
    public void failedRequestsShowAMessageAndCloseTheDialog() throws Exception {
        open();
        shop.state().getAsJsonObject("sessions").remove("u1");
        pullUp();
        await(() -> "登录已失效，请重新登录".equals(toast()));
        assertEquals(0, rows());
        System.setProperty("okgo.base.url", "http://127.0.0.1:1");
        start(MainActivity.class, null);
        await(() -> "对不起获取不到数据".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Home paging: 3 category rows a page over 4 top species; past the last page "没有数据了" and no more rows. */
    @Test
    public void pullUpStopsAfterLastPage() throws Exception {
        open();
        pullUp();
        await(() -> rows() == 3);
        pullUp();
        await(() -> rows() == 4);
        assertEquals("休闲零食", home.Specieslist.get(3).getSpeciesName());
        pullUp();
        await(() -> "没有数据了".equals(toast()));
        settle();
        assertEquals(4, rows());
    }
}
