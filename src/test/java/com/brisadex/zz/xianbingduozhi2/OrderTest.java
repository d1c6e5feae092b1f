/*
 * Exercises the order screens: MyOrderActivity pages five fragment tabs in a ViewPager, one for
 * all orders and one for each state, opening on the tab given by the zd extra. Tests find a tab's
 * fragment once its view exists, wait for its list to hold a given count, then change order status
 * directly in the user's backend state. They then check what the lists show after a row action, a
 * pull, a tab switch, a stop and restart, or a recreate. The last test checks the logistics screen
 * for courier traces and for rider rows whose phone can be dialled. The helpers share one pattern:
 * await a condition, then lay the list out tall so getChildAt reaches every row.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brisadex.zz.xianbingduozhi2.Activity.MyOrderActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.WuliuActivity;
import com.brisadex.zz.xianbingduozhi2.Fragment.AllOrdersFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.CompletedFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.FortheshippingFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.PaymentFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.WaitforreceivingFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The order tabs and the logistics screen (with DeletePopupWindow and TitleView). */
public class OrderTest extends AppTest {

    @Test
    public void ordersOpenOnTheTabAskedAndListFourAPage() throws Exception {
        MyOrderActivity m = start(MyOrderActivity.class, new Intent().putExtra("zd", 3));
        await(() -> tab(m, WaitforreceivingFragment.class) != null);
        // zd 3 selects ViewPager page 3, the waiting-for-receipt tab.
        assertEquals(3, ((ViewPager) m.findViewById(R.id.vp)).getCurrentItem());
        assertEquals("我的订单", text(m, R.id.name));
        rows(tab(m, WaitforreceivingFragment.class), 2);
        // All orders is tab 0 and shows four rows a page; the fifth order appears only after a
        // pull up.
        RecyclerView all = rows(open(m, 0, AllOrdersFragment.class), 4);
        String[] types = {"待付款", "待配送", "待收货", "待收货"};
        for (int i = 0; i < 4; i++) assertEquals(types[i], text(all.getChildAt(i), R.id.type));
        assertEquals("共3件商品，实付款：29.70", text(all.getChildAt(0), R.id.xinxi));
        // The second row, in the 待配送 state, has its ok button hidden.
        assertEquals(View.GONE, all.getChildAt(1).findViewById(R.id.ok).getVisibility());
        drag(all, false);
        await(() -> count(all) == 5);
        // After the fifth row a further pull up finds nothing more, and the pull down that follows
        // refreshes the list back to its first page of four.
        pastEnd(all);
        drag(all, true);
        await(() -> count(all) == 4);
    }

    @Test
    public void eachTabsRowsOfferTheirStatesAction() throws Exception {
        // zd 1 opens the payment tab.
        MyOrderActivity m = start(MyOrderActivity.class, new Intent().putExtra("zd", 1));
        await(() -> tab(m, PaymentFragment.class) != null);
        RecyclerView pay = rows(tab(m, PaymentFragment.class), 1);
        assertEquals("取消订单", text(pay.getChildAt(0), R.id.ok));
        assertEquals(View.GONE, pay.getChildAt(0).findViewById(R.id.no).getVisibility());
        click(pay.getChildAt(0).findViewById(R.id.ok));
        await(() -> "订单已取消".equals(toast()) && count(pay) == 0);
        // Cancelling sets o5's status to "0" in the backend, and the row drops out of the payment
        // tab.
        assertEquals("0", order("o5").get("status").getAsString());

        RecyclerView deliver = rows(open(m, 2, FortheshippingFragment.class), 1);
        assertEquals("联系客服", text(deliver.getChildAt(0), R.id.ok));
        click(deliver.getChildAt(0).findViewById(R.id.ok));
        // The popup shows the service number, and the call Intent dials it with a tel: prefix.
        assertEquals("000_00000000", text(popup().getContentView(), R.id.msg));
        click(popup().getContentView().findViewById(R.id.confirm));
        allow(m);
        assertEquals("tel:000_00000000", next(m).getDataString());

        RecyclerView receive = rows(open(m, 3, WaitforreceivingFragment.class), 2);
        assertEquals("查看物流 完成订单", text(receive.getChildAt(0), R.id.ok) + " " + text(receive.getChildAt(0), R.id.no));
        click(receive.getChildAt(0).findViewById(R.id.ok));
        Intent wuliu = next(m);
        assertEquals(WuliuActivity.class.getName(), wuliu.getComponent().getClassName());
        // The first row of this tab is o3, so its logistics button hands o3 to WuliuActivity.
        assertEquals("o3", wuliu.getStringExtra("id"));
        click(receive.getChildAt(1).findViewById(R.id.no));
        await(() -> count(receive) == 1);
        // Completing the second row moves o2 to status "4", which leaves one row here.
        assertEquals("4", order("o2").get("status").getAsString());

        Fragment done = open(m, 4, CompletedFragment.class);
        // The completed tab is refreshed first, so o2, completed just above, shows next to o1.
        drag(done.getView().findViewById(R.id.quanbu), true);
        RecyclerView ended = rows(done, 2);
        assertEquals("结束订单", text(ended.getChildAt(1), R.id.ok));
        assertEquals(View.GONE, ended.getChildAt(1).findViewById(R.id.no).getVisibility());
        click(ended.getChildAt(1).findViewById(R.id.ok));
        await(() -> count(ended) == 1);
        // Ending o1 moves it to status "5", and it leaves the completed list.
        assertEquals("5", order("o1").get("status").getAsString());
    }

    @Test
    public void refreshAfterLoadingPastTheEndShowsTheFreshPage() throws Exception {
        // The activity is built through a controller so it can be stopped, restarted and recreated
        // later.
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(app, MyOrderActivity.class).putExtra("zd", 3)).setup();
        MyOrderActivity m = c.get();
        await(() -> tab(m, WaitforreceivingFragment.class) != null);
        RecyclerView receive = rows(tab(m, WaitforreceivingFragment.class), 2);
        pastEnd(receive);
        order("o4").addProperty("status", "3");  // the shop sends out another order
        drag(receive, true);
        // The list had reported its end, yet a pull down still reloads from the first page and so
        // picks up o4, now in status "3".
        await(() -> count(receive) == 3);

        pastEnd(receive);
        order("o5").addProperty("status", "3");
        c.pause().stop();  // the user looks at the logistics and comes back
        c.restart().resume();
        // Stopping and restarting the activity, with no pull, is enough for the tab to reload and
        // show o5.
        await(() -> count(receive) == 4);

        Fragment done = open(m, 4, CompletedFragment.class);
        RecyclerView ended = rows(done, 1);
        drag(ended, false);
        settle();
        // Completing the first of the four rows on the receive tab leaves three there; the
        // completed list, already pulled past its end, shows the new order only after the pull
        // down below.
        click(rows(tab(m, WaitforreceivingFragment.class), 4).getChildAt(0).findViewById(R.id.no));
        await(() -> count(receive) == 3);
        drag(ended, true);
        await(() -> count(ended) == 2);
    }

    @Test
    public void tabsShownAgainListTheirFirstPageAfresh() throws Exception {
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(app, MyOrderActivity.class).putExtra("zd", 3)).setup();
        MyOrderActivity m = c.get();
        await(() -> tab(m, FortheshippingFragment.class) != null && tab(m, CompletedFragment.class) != null);
        RecyclerView deliver = rows(tab(m, FortheshippingFragment.class), 1);
        RecyclerView ended = rows(tab(m, CompletedFragment.class), 1);
        RecyclerView receive = rows(tab(m, WaitforreceivingFragment.class), 2);
        pastEnd(receive);
        // All three lists are first driven to their end, so the new counts below can only come
        // from the tabs being shown again, not from more paging.
        drag(deliver, false);  // nothing more to load on these either
        drag(ended, false);
        settle();
        order("o5").addProperty("status", "2");
        // o5 moves to the deliver tab's state and o2 to the completed one, so o2 leaves the
        // receive tab.
        order("o2").addProperty("status", "4");
        ViewPager pages = m.findViewById(R.id.vp);
        pages.setCurrentItem(0, false);  // the user goes to all orders and back
        settle();
        pages.setCurrentItem(3, false);
        // Going to tab 0 and back to 3 reloads each list's first page: deliver gains o5, completed
        // gains o2 and receive drops to one row.
        await(() -> count(deliver) == 2 && count(ended) == 2 && count(receive) == 1);

        c.recreate();  // the system rebuilds the screen from its saved state
        MyOrderActivity again = c.get();
        await(() -> tab(again, WaitforreceivingFragment.class) != null);
        // After the recreate the rebuilt receive tab lists one order, matching the state as
        // changed above.
        rows(tab(again, WaitforreceivingFragment.class), 1);
    }

    @Test
    public void logisticsShowsCourierTracesOrTheRiderToCall() throws Exception {
        WuliuActivity courier = start(WuliuActivity.class, new Intent().putExtra("id", "o2"));
        RecyclerView traces = courier.findViewById(R.id.recy);
        await(() -> count(traces) == 3);
        layout(traces, 1200);
        assertEquals("查看物流", text(courier, R.id.name));
        // Row 0 holds the latest courier stop, while the time checked on row 2 belongs to the
        // earliest entry shown.
        assertEquals("快件已到达【广州天河营业点】，正在派件", text(traces.getChildAt(0), R.id.dizhi));
        assertEquals("2024-05-01 20:00:00", text(traces.getChildAt(2), R.id.time));

        // the order was taken by one rider at first and is now carried by another
        JsonObject first = order("o3").getAsJsonArray("logistics").get(1).getAsJsonObject();
        // Only the middle entry gets another rider; its row reads 等待骑手接单, and its phone button
        // dials that rider's number.
        first.addProperty("member", "赵师傅");
        first.addProperty("mobile", "13800000003");
        WuliuActivity rider = start(WuliuActivity.class, new Intent().putExtra("id", "o3"));
        RecyclerView rows = rider.findViewById(R.id.recy);
        await(() -> count(rows) == 3);
        layout(rows, 1200);
        assertEquals("配送中 派送员：李师傅 派送员电话： 13800000002", text(rows.getChildAt(0), R.id.type) + " "
                + text(rows.getChildAt(0), R.id.name) + " " + text(rows.getChildAt(0), R.id.phone));
        assertEquals("等待骑手接单", text(rows.getChildAt(1), R.id.type));
        // The third row has no rider, so its phone button is hidden.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.phone).getVisibility());
        click(rows.getChildAt(1).findViewById(R.id.phone));
        allow(rider);
        Intent call = next(rider);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
        click(rider.findViewById(R.id.brck));
        assertTrue(rider.isFinishing());

        // a longer trace: the submitted row at its end is bound into a row scrolled off above
        com.google.gson.JsonArray trace = order("o3").getAsJsonArray("logistics");
        // The third entry is moved to the end after six copies of the first, making nine rows.
        // With the list laid out only 100 pixels tall, position 8 is bound into a recycled row and
        // must still read 配送信息.
        com.google.gson.JsonElement submitted = trace.remove(2);
        for (int i = 0; i < 6; i++) trace.add(trace.get(0).deepCopy());
        trace.add(submitted);
        WuliuActivity longer = start(WuliuActivity.class, new Intent().putExtra("id", "o3"));
        RecyclerView all = longer.findViewById(R.id.recy);
        await(() -> count(all) == 9);
        layout(all, 100);
        all.scrollBy(0, 100000);
        assertEquals("配送信息", text(all.getLayoutManager().findViewByPosition(8), R.id.type));
    }

    /**
     * Returns the first attached fragment of the type whose view already exists, so awaiting a
     * non-null result also waits for the page to be created.
     */
    private static <T extends Fragment> T tab(MyOrderActivity m, Class<T> type) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Taps the tab and waits for its page. */
    private <T extends Fragment> T open(MyOrderActivity m, int i, Class<T> type) throws Exception {
        // The TabLayout's first child is its strip of tab views, so child i of that strip is tab
        // i.
        click(((ViewGroup) ((TabLayout) m.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i));
        await(() -> tab(m, type) != null);
        return tab(m, type);
    }

    /** Waits for the page's list to hold n orders and lays it out. */
    private RecyclerView rows(Fragment f, int n) throws Exception {
        RecyclerView list = f.getView().findViewById(R.id.quanbu);
        await(() -> count(list) == n);
        // The 4000-pixel layout gives every row a child view, which the tests read by index.
        layout(list, 4000);
        return list;
    }

    /** Pulls up on a list that holds every order: "没有数据了" and nothing more. */
    private void pastEnd(RecyclerView list) throws Exception {
        // The toast count is taken before the pull so the await waits for a new toast instead of
        // matching an earlier 没有数据了.
        int rows = count(list), toasts = ShadowToast.shownToastCount();
        drag(list, false);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("没有数据了", toast());
        assertEquals(rows, count(list));
    }

    /** Scrolls the list to its top (down) or end (up) and pulls on past it: refresh or load more. */
    private static void drag(RecyclerView list, boolean down) {
        // 100000 pixels is past the end of any list here, so the list is at its edge and the pull
        // on its parent becomes a refresh or a load-more.
        list.scrollBy(0, down ? -100000 : 100000);
        pull((View) list.getParent(), down);
    }

    private JsonObject order(String id) {
        for (com.google.gson.JsonElement o : user().getAsJsonArray("orders")) {
            // Returns the live object from the user's orders, so the tests' edits through it
            // change what the screens load next; an unknown id gives null.
            if (id.equals(o.getAsJsonObject().get("id").getAsString())) return o.getAsJsonObject();
        }
        return null;
    }
}
