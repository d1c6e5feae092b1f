/*
 * Checks the category, search, search-result, product-detail and buy-now screens by what they
 * show, the screens they start, and the user's cart and buy-now data read through user(). Products
 * and sessions are changed directly in shop.state() to make requests fail or lists empty. Several
 * tests drive an activity through an ActivityController so they can pause and resume it, as
 * happens when the user comes back from another screen. The helpers at the end find and remove
 * products, pick a species, read cart rows and the buy-now choice, and turn a price's size spans
 * into text that can be compared.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.Activity.*;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Iterator;

/** Categories, search, search results, product details, buy now; paging, keyword and price rules. */
public class CatalogueTest extends AppTest {

    @Test
    public void categoriesShowProductsOfASpeciesAndAddToCart() throws Exception {
        // Replacing the cart with an empty array makes the badge start blank.
        user().add("cart", new JsonArray());
        FenleiActivity a = start(FenleiActivity.class, new Intent().putExtra("ProductsId", "s1"));
        RecyclerView list = a.findViewById(R.id.dalei);
        await(() -> count(list) == 4);
        assertEquals("苹果梨类", text(a, R.id.name));
        BGABadgeImageView cart = a.findViewById(R.id.cart);
        assertNull(cart.getBadgeText());
        // With an empty cart, the cart button only shows a toast and opens nothing.
        click(cart);
        assertEquals("购物车为空！", toast());
        assertNull(next(a));
        // Species 1 holds 3 products, the first of which is p6.
        pickSpecies(a, 1);
        await(() -> count(list) == 3 && "柑橘橙柚".equals(text(a, R.id.name)));
        layout(list, 1200);
        assertEquals("赣南脐橙", text(list.getChildAt(0), R.id.xiangqingname));
        click(list.getChildAt(0).findViewById(R.id.jiarucat));
        await(() -> "1".equals(cart.getBadgeText()));
        assertEquals("加入购物车成功", toast());
        // Adding once creates a cart row for p6 with quantity 1, and the badge follows it.
        assertEquals(1, row("p6").get("productsNum").getAsInt());
        click(cart);
        assertEquals(ShoppingCartActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void categoriesRecoverWhenARequestFails() throws Exception {
        FenleiActivity a = start(FenleiActivity.class, new Intent().putExtra("ProductsId", "s1"));
        ListView species = a.findViewById(R.id.xiaolei);
        await(() -> count(a.findViewById(R.id.dalei)) == 4);
        // the session ends: after picking another species the species can be picked again
        shop.state().getAsJsonObject("sessions").remove("u1");
        pickSpecies(a, 1);
        await(species::isEnabled);
        // a screen opened then closes its loading dialog, and its cart opens the cart screen
        FenleiActivity b = start(FenleiActivity.class, new Intent().putExtra("ProductsId", "s1"));
        // The new screen's request fails too, yet it must close its loading dialog.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(b.findViewById(R.id.cart));
        assertEquals(ShoppingCartActivity.class.getName(), next(b).getComponent().getClassName());
        // the same without network
        System.setProperty("okgo.base.url", "http://127.0.0.1:1");
        pickSpecies(a, 0);
        await(species::isEnabled);
        FenleiActivity c = start(FenleiActivity.class, new Intent().putExtra("ProductsId", "s1"));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(c.findViewById(R.id.cart));
        assertEquals(ShoppingCartActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void searchShowsRecommendedTagsAndOpensResults() throws Exception {
        SeekActivity s = start(SeekActivity.class, null);
        RecyclerView tags = s.findViewById(R.id.rv);
        await(() -> count(tags) == 6);
        layout(tags, 600);
        TextView tag = tags.getChildAt(0).findViewById(R.id.tv);
        // Tag text is trimmed before comparing, since the tag view may pad it.
        assertEquals("红富士苹果", tag.getText().toString().trim());
        click(tag);
        Intent results = next(s);
        assertEquals(SeekShowActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("红富士苹果", results.getStringExtra("productsName"));
        ((EditText) s.findViewById(R.id.keywords)).setText(" 菠菜 ");
        click(s.findViewById(R.id.seek));
        assertEquals("菠菜", next(s).getStringExtra("productsName"));
    }

    @Test
    public void searchResultsAddToCartOpenCartAndDetailsAndSearchAgain() throws Exception {
        ActivityController<SeekShowActivity> c = Robolectric.buildActivity(SeekShowActivity.class,
                new Intent(app, SeekShowActivity.class).putExtra("productsName", "苹果")).setup();
        SeekShowActivity s = c.get();
        RecyclerView list = s.findViewById(R.id.rv);
        BGABadgeImageView cart = s.findViewById(R.id.cart);
        // The badge shows the sum of the cart quantities: apples 2 + spinach 1 = 3.
        await(() -> count(list) == 5 && "3".equals(cart.getBadgeText()));
        layout(list, 1200);
        View first = list.getChildAt(0);
        assertEquals("红富士苹果", text(first, R.id.xiangqingname));
        click(first.findViewById(R.id.jiarucat));
        await(() -> "4".equals(cart.getBadgeText()));
        // Adding a product already in the cart raises that row's quantity from 2 to 3 instead of
        // adding a row.
        assertEquals(3, row("p1").get("productsNum").getAsInt());
        click(first);
        assertEquals("p1", next(s).getStringExtra("ProductsId"));
        click(cart);
        assertEquals(ShoppingCartActivity.class.getName(), next(s).getComponent().getClassName());
        // in the cart the user adds one more apple, then comes back and adds from the results again
        ShoppingCartActivity shopping = start(ShoppingCartActivity.class, null);
        RecyclerView rows = shopping.findViewById(R.id.zhanshi);
        await(() -> count(rows) == 2);
        layout(rows, 1200);
        // Raising the apples in the cart brings the total to 5. The results screen must read this
        // when it resumes, not keep its old 4.
        click(rows.getChildAt(0).findViewById(R.id.jia1));
        await(() -> cartCount() == 5);
        // The pause-to-resume sequence stands for coming back from the cart.
        c.pause().stop().restart().start().resume();
        await(() -> "5".equals(cart.getBadgeText()));
        layout(list, 1200);
        click(list.getChildAt(1).findViewById(R.id.jiarucat));
        await(() -> cartCount() == 6);
        // After settling, the badge still reads 6, so the add was counted only once.
        settle();
        assertEquals("6", cart.getBadgeText());
        // a new search
        ((EditText) s.findViewById(R.id.keywords)).setText("菠菜");
        click(s.findViewById(R.id.seek));
        await(() -> count(list) == 1);
        // a product gone from the shop meanwhile cannot be added: the badge stays
        removeProducts("id", "p10");
        layout(list, 600);
        click(list.getChildAt(0).findViewById(R.id.jiarucat));
        await(() -> "加入购物车失败".equals(toast()));
        settle();
        assertEquals("6", cart.getBadgeText());
    }

    @Test
    public void searchAgainWhileScrollingAndWithTheSessionEnded() throws Exception {
        SeekShowActivity s = start(SeekShowActivity.class, new Intent().putExtra("productsName", "苹果"));
        RecyclerView list = s.findViewById(R.id.rv);
        await(() -> count(list) == 5);
        // A short list height means later children are only created when scrolled into view.
        layout(list, 300);
        // a keyboard search, and the list scrolled before its answer
        EditText keywords = s.findViewById(R.id.keywords);
        keywords.setText("菠菜");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The scroll happens before the search answer arrives, and the new results must still
        // replace the old ones.
        list.scrollBy(0, 600);
        await(() -> count(list) == 1);
        // the session ends: refreshing keeps the results
        shop.state().getAsJsonObject("sessions").remove("u1");
        // A refresh that fails because the session has ended must keep the single result shown.
        pull(s.findViewById(R.id.shuaxin), true);
        settle();
        assertEquals(1, count(list));
    }

    @Test
    public void detailsShowTheProductAndAddToCartOrBuy() throws Exception {
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, new Intent().putExtra("ProductsId", "p1"));
        await(() -> "红富士苹果".equals(text(a, R.id.xiangqingname)));
        assertEquals("500g", text(a, R.id.gui));
        assertEquals("12.8", text(a, R.id.money));
        BGABadgeImageView badge = a.findViewById(R.id.gouwuche);
        // The badge is the cart's quantity total, 3.
        assertEquals("3", badge.getBadgeText());
        click(a.findViewById(R.id.guige));
        ListView specs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds item 1's view from the adapter and clicks it with its position as id, choosing
        // the second spec.
        specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1);
        assertEquals("2.5kg", text(a, R.id.gui));
        click(a.findViewById(R.id.jiaru));
        await(() -> "4".equals(badge.getBadgeText()));
        // Adding with spec g1b gives a row of its own for p1, separate from the row with the first
        // spec.
        assertNotNull(row("p1", "g1b"));
        click(a.findViewById(R.id.goumai));
        Intent buy = next(a);
        assertEquals(GoumaiActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("p1", buy.getStringExtra("productsId"));
        // The buy intent passes the chosen spec, both its label and its id g1b.
        assertEquals("2.5kg", buy.getStringExtra("specification"));
        assertEquals("g1b", buy.getStringExtra("id"));
        RecyclerView recommended = a.findViewById(R.id.beian);
        await(() -> count(recommended) == 6);
        layout(recommended, 400);
        click(recommended.getChildAt(1));
        assertEquals("p6", next(a).getStringExtra("ProductsId"));
        View page = a.findViewById(R.id.scroll);
        // After a scroll down, huiding must bring the page back to the top.
        page.setScrollY(800);
        click(a.findViewById(R.id.huiding));
        assertEquals(0, page.getScrollY());
        click(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyNowKeepsTheChoiceInTheBackendUntilLeaving() throws Exception {
        CommodityDetailsActivity d = start(CommodityDetailsActivity.class, new Intent().putExtra("ProductsId", "p6"));
        await(() -> "赣南脐橙".equals(text(d, R.id.xiangqingname)));
        click(d.findViewById(R.id.goumai));
        ActivityController<GoumaiActivity> c = Robolectric.buildActivity(GoumaiActivity.class, next(d)).setup();
        GoumaiActivity g = c.get();
        assertEquals("赣南脐橙", text(g, R.id.tv_tjsp_name));
        assertEquals("规格：500g", text(g, R.id.specification));
        // Opening buy-now stores the choice in the backend under screenProducts, with quantity 1
        // and spec g6a.
        await(() -> "1".equals(choice("productsNum")));
        assertEquals("g6a", choice("specificationId"));
        click(g.findViewById(R.id.jia1));
        click(g.findViewById(R.id.jia1));
        // Two presses of plus give 1 + 2 = 3, shown as "x3" and stored in the backend.
        assertEquals("x3", text(g, R.id.jianshu));
        await(() -> "3".equals(choice("productsNum")));
        click(g.findViewById(R.id.jian1));
        click(g.findViewById(R.id.jian1));
        // Three presses of minus from 3 go 2, 1, then stay at 1.
        click(g.findViewById(R.id.jian1));
        assertEquals("1", text(g, R.id.number));
        await(() -> "1".equals(choice("productsNum")));
        click(g.findViewById(R.id.zhinan));
        Intent guide = next(g);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("购买指南", ((TextView) start(GuideActivity.class, guide).findViewById(R.id.title).findViewById(R.id.name)).getText().toString());
        click(g.findViewById(R.id.brck));
        assertTrue(g.isFinishing());
        c.pause().stop().destroy();
        // Leaving the buy-now screen clears screenProducts from the backend.
        await(() -> !user().has("screenProducts"));
        // ended by the system without finishing: the clearing request shows no loading dialog for the dead screen
        click(d.findViewById(R.id.goumai));
        ActivityController<GoumaiActivity> ended = Robolectric.buildActivity(GoumaiActivity.class, next(d)).setup();
        await(() -> user().has("screenProducts"));
        // Counts the dialogs shown so far, so the test can tell whether destroying the screen
        // shows another.
        int shown = ShadowDialog.getShownDialogs().size();
        // Destroyed without finish(), as when the system ends it; the choice must still be
        // cleared.
        ended.pause().stop().destroy();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        await(() -> !user().has("screenProducts"));
    }

    @Test
    public void pagingStopsPastTheLastPageAndEmptyListsShowTheirView() throws Exception {
        // categories: 苹果梨类 holds 5 products, 4 a page
        FenleiActivity f = start(FenleiActivity.class, new Intent().putExtra("ProductsId", "s1"));
        RecyclerView products = f.findViewById(R.id.dalei);
        await(() -> count(products) == 4);
        // A pull up loads page 2, which holds the fifth product: 4 + 1 = 5.
        pull(f.findViewById(R.id.shaxin), false);
        await(() -> count(products) == 5);
        // A pull past the last page only shows a toast and keeps the 5 items.
        pull(f.findViewById(R.id.shaxin), false);
        await(() -> "没有数据了".equals(toast()));
        assertEquals(5, count(products));
        // a species without products shows the empty view
        removeProducts("speciesId", "s12");
        pickSpecies(f, 1);
        await(() -> f.findViewById(R.id.kong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.findViewById(R.id.shaxin).getVisibility());

        // search results: "苹果" finds 5, 6 a page, so the first pull up is past the last page
        ActivityController<SeekShowActivity> c = Robolectric.buildActivity(SeekShowActivity.class,
                new Intent(app, SeekShowActivity.class).putExtra("productsName", "苹果")).setup();
        SeekShowActivity s = c.get();
        RecyclerView list = s.findViewById(R.id.rv);
        await(() -> count(list) == 5);
        pull(s.findViewById(R.id.shuaxin), false);
        assertEquals("没有数据了", toast());
        // back from details: the first page again, not the empty view
        RecyclerView.Adapter<?> before = list.getAdapter();
        c.pause().stop().restart().start().resume();
        await(() -> list.getAdapter() != before || s.findViewById(R.id.wushang).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.wushang).getVisibility());
        assertEquals(5, count(list));
        ((EditText) s.findViewById(R.id.keywords)).setText("榴莲");
        click(s.findViewById(R.id.seek));
        await(() -> s.findViewById(R.id.wushang).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.shuaxin).getVisibility());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        SeekActivity s = start(SeekActivity.class, null);
        EditText keywords = s.findViewById(R.id.keywords);
        // Whitespace counts as empty. The button and the keyboard action each refuse it with their
        // own toast, and neither starts a screen.
        keywords.setText("   ");
        click(s.findViewById(R.id.seek));
        assertEquals("请输入商品名", toast());
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入所需要搜索的商品", toast());
        assertNull(next(s));
        SeekShowActivity r = start(SeekShowActivity.class, new Intent().putExtra("productsName", "苹果"));
        RecyclerView list = r.findViewById(R.id.rv);
        await(() -> count(list) == 5);
        ((EditText) r.findViewById(R.id.keywords)).setText("");
        click(r.findViewById(R.id.seek));
        assertEquals("请输入商品名", toast());
        settle();
        assertEquals(5, count(list));
    }

    @Test
    public void pricesAreRoundedToCentsAndSplitAtThePoint() throws Exception {
        // The price 12.345 is expected as 12.35, split into "12" at size 40 and ".35" at size 30
        // on each of the three screens.
        product("p1").addProperty("costPrice", 12.345);
        SeekShowActivity r = start(SeekShowActivity.class, new Intent().putExtra("productsName", "红富士"));
        RecyclerView list = r.findViewById(R.id.rv);
        await(() -> count(list) == 1);
        layout(list, 600);
        assertEquals("12@40 .35@30", sizes(list.getChildAt(0).findViewById(R.id.money)));
        CommodityDetailsActivity d = start(CommodityDetailsActivity.class, new Intent().putExtra("ProductsId", "p1"));
        await(() -> "12.35".equals(text(d, R.id.money)));
        assertEquals("12@40 .35@30", sizes(d.findViewById(R.id.money)));
        click(d.findViewById(R.id.goumai));
        GoumaiActivity g = start(GoumaiActivity.class, next(d));
        assertEquals("12@40 .35@30", sizes(g.findViewById(R.id.tv_tjsp_price)));
    }

    private static void pickSpecies(Activity a, int i) {
        ListView species = a.findViewById(R.id.xiaolei);
        // Builds the row's view from the adapter and clicks it with its position as id.
        species.performItemClick(species.getAdapter().getView(i, null, species), i, i);
    }

    /** The text's size spans as "part@size ...". */
    private static String sizes(TextView t) {
        // Throws ClassCastException if the text carries no spans; gives "" if it has no
        // AbsoluteSizeSpan.
        Spanned s = (Spanned) t.getText();
        StringBuilder b = new StringBuilder();
        for (AbsoluteSizeSpan x : s.getSpans(0, s.length(), AbsoluteSizeSpan.class)) {
            b.append(b.length() > 0 ? " " : "").append(s.subSequence(s.getSpanStart(x), s.getSpanEnd(x))).append('@').append(x.getSize());
        }
        return b.toString();
    }

    /**
     * Gives the live product object from the shop state, so changes made to it show in later
     * responses; gives null if the id is not there.
     */
    private JsonObject product(String id) {
        for (JsonElement p : shop.state().getAsJsonArray("products")) {
            if (id.equals(p.getAsJsonObject().get("id").getAsString())) return p.getAsJsonObject();
        }
        return null;
    }

    private void removeProducts(String field, String value) {
        // Uses the iterator's remove so the array can change during the loop; a product without
        // the field throws.
        for (Iterator<JsonElement> it = shop.state().getAsJsonArray("products").iterator(); it.hasNext(); ) {
            if (value.equals(it.next().getAsJsonObject().get(field).getAsString())) it.remove();
        }
    }

    /** The user's cart row of that product (and spec), or null. */
    private JsonObject row(String productsId, String... spec) {
        // Only spec[0] is used; with no spec, the first row for the product matches.
        for (JsonElement r : user().getAsJsonArray("cart")) {
            JsonObject o = r.getAsJsonObject();
            if (o.get("productsId").getAsString().equals(productsId)
                    && (spec.length == 0 || o.get("specificationId").getAsString().equals(spec[0]))) return o;
        }
        return null;
    }

    /**
     * Sums the quantities of all rows, the same figure the cart badges show; an empty cart gives
     * 0.
     */
    private int cartCount() {
        int n = 0;
        for (JsonElement r : user().getAsJsonArray("cart")) n += r.getAsJsonObject().get("productsNum").getAsInt();
        return n;
    }

    /** A field of the buy-now choice the backend holds for the user. */
    private String choice(String field) {
        // Gives null once the buy-now choice is cleared; otherwise reads only the first entry.
        return user().has("screenProducts") ? user().getAsJsonArray("screenProducts").get(0).getAsJsonObject().get(field).getAsString() : null;
    }
}
