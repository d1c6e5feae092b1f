/*
 * Drives the address list and address form screens against a shop server started fresh for each
 * test, whose seeded user holds two addresses with one marked default. Each test starts a screen,
 * runs the main looper until network answers arrive, and taps or types as a user would. It then
 * checks both what the screen shows and the user's stored record on the server. Helpers fill the
 * three form fields, walk the region picker level by level, and find rows or addresses by text or
 * id.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisadex.zz.xianbingduozhi2.Activity.AddressAdministrationActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.ShippingAddressActivity;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The address list and the address form (with TitleView and DeletePopupWindow). */
public class AddressTest extends AppTest {

    /**
     * Row 0 starts as the default (its check mark shows). A row's edit icon opens the form with
     * that row's id, and the header's delete text opens a form with an empty id. Tapping row 1
     * makes it the default and closes the list.
     */
    @Test
    public void listMakesDefaultOnTapDeletesAfterConfirmAndOpensTheForm() throws Exception {
        AddressAdministrationActivity list = start(AddressAdministrationActivity.class, null);
        RecyclerView recy = list.findViewById(R.id.recy);
        await(() -> count(recy) == 2);
        // Rows exist as child views only after a measure and layout pass, and 1200 px is tall
        // enough for both.
        layout(recy, 1200);
        assertEquals("收货地址", text(list, R.id.name));
        assertEquals("张三", text(recy.getChildAt(0), R.id.name));
        assertEquals("广东省广州市天河区天河路100号", text(recy.getChildAt(0), R.id.juti));
        assertEquals(View.VISIBLE, recy.getChildAt(0).findViewById(R.id.xzk).getVisibility());
        assertEquals(View.GONE, recy.getChildAt(1).findViewById(R.id.xzk).getVisibility());
        click(recy.getChildAt(1).findViewById(R.id.bianji));
        // next() consumes the started intent, so the following call sees the next one.
        assertEquals("a2", next(list).getStringExtra("id"));
        click(list.findViewById(R.id.text_delete));
        Intent add = next(list);
        assertEquals(ShippingAddressActivity.class.getName(), add.getComponent().getClassName());
        // An empty id extra marks a new address.
        assertEquals("", add.getStringExtra("id"));
        click(recy.getChildAt(1));
        // The list closes itself after the tap, and the server's default flags are read only after
        // that.
        await(list::isFinishing);
        assertEquals("1", address("a2").get("defaultStatus").getAsString());
        assertEquals("0", address("a1").get("defaultStatus").getAsString());

        // back again: long press the default one, confirm; the one left becomes the default
        AddressAdministrationActivity again = start(AddressAdministrationActivity.class, null);
        RecyclerView rows = again.findViewById(R.id.recy);
        await(() -> count(rows) == 2);
        layout(rows, 1200);
        rows.getChildAt(1).performLongClick();
        assertEquals("您确定要删除本地址吗？", text(popup().getContentView(), R.id.msg));
        click(popup().getContentView().findViewById(R.id.confirm));
        await(() -> "删除成功".equals(toast()) && count(rows) == 1);
        await(() -> "1".equals(address("a1").get("defaultStatus").getAsString()));
        assertEquals(1, user().getAsJsonArray("addresses").size());
        // The back arrow finishes the screen at once, with no wait needed.
        click(again.findViewById(R.id.brck));
        assertTrue(again.isFinishing());
    }

    @Test
    public void newAddressWithRegionPickerIsSaved() throws Exception {
        ShippingAddressActivity form = start(ShippingAddressActivity.class, new Intent().putExtra("id", ""));
        type(form, "王五", "13200000000", "科技园1号");
        pick(form, "广东省", "深圳市", "南山区");
        // Freshly picked region names show joined by single spaces.
        assertEquals("广东省 深圳市 南山区", text(form, R.id.site));
        click(form.findViewById(R.id.save));
        await(form::isFinishing);
        assertEquals("保存成功", toast());
        // The new address is found as a101 and must hold the codes for the picked province, city
        // and district, with default flag 0.
        JsonObject a = address("a101");
        assertEquals("王五 13200000000 440000 440300 440305 科技园1号 0", a.get("userName").getAsString() + " "
                + a.get("mobile").getAsString() + " " + a.get("provinces").getAsString() + " " + a.get("city").getAsString()
                + " " + a.get("district").getAsString() + " " + a.get("specificAddress").getAsString() + " "
                + a.get("defaultStatus").getAsString());
    }

    @Test
    public void editKeepsTheRegionUnlessRepickedAndKeepsTypedFields() throws Exception {
        ShippingAddressActivity form = start(ShippingAddressActivity.class, new Intent().putExtra("id", "a2"));
        await(() -> "李四".equals(text(form, R.id.name)));
        assertEquals("13100000000", text(form, R.id.phone));
        // A loaded region shows without spaces, unlike a freshly picked one.
        assertEquals("浙江省杭州市西湖区", text(form, R.id.site));
        type(form, R.id.location, "文三路99号");
        click(form.findViewById(R.id.save));
        await(form::isFinishing);
        // Only the street changed, so the district code saved before must survive the save.
        assertEquals("文三路99号 330106", address("a2").get("specificAddress").getAsString() + " " + address("a2").get("district").getAsString());

        // a new name typed, then a province picked, the province tab tapped and another region picked
        ShippingAddressActivity edit = start(ShippingAddressActivity.class, new Intent().putExtra("id", "a2"));
        await(() -> "李四".equals(text(edit, R.id.name)));
        type(edit, R.id.name, "李小四");
        // Picking only a province leaves the picker open at the next level, and tapping the
        // province tab goes back to the province list.
        pick(edit, "广东省");
        click(popup().getContentView().findViewById(R.id.sheng_lay));
        pick(edit, "浙江省", "宁波市", "海曙区");
        assertEquals("李小四", text(edit, R.id.name));
        click(edit.findViewById(R.id.save));
        await(edit::isFinishing);
        // The typed name survives the region re-pick, and the district becomes the one from the
        // second full pick.
        assertEquals("李小四 330203", address("a2").get("userName").getAsString() + " " + address("a2").get("district").getAsString());
    }

    @Test
    public void formChecksEachFieldBeforeSaving() throws Exception {
        ShippingAddressActivity form = start(ShippingAddressActivity.class, new Intent().putExtra("id", ""));
        // Each case fixes one more field and expects the message of the next failing check: empty
        // name, ten-digit phone, then no region.
        String[][] cases = {{"", "13200000000", "请输入姓名"}, {"王五", "1320000000", "请输入正确的手机号"},
                {"王五", "13200000000", "请选择地址"}};
        for (String[] c : cases) {
            type(form, c[0], c[1], "科技园1号");
            click(form.findViewById(R.id.save));
            assertEquals(c[2], toast());
        }
        // With a region picked, an empty street is the only check left to fail.
        pick(form, "浙江省", "杭州市", "上城区");
        type(form, "王五", "13200000000", "");
        click(form.findViewById(R.id.save));
        assertEquals("请输入具体地址", toast());
        // settle lets any stray request finish; the form must stay open and the server must still
        // hold only the two seeded addresses.
        settle();
        assertFalse(form.isFinishing());
        assertEquals(2, user().getAsJsonArray("addresses").size());
    }

    @Test
    public void regionPickerOpensEmptyWhenTheProvincesDidNotCome() throws Exception {
        // With a token the server does not accept, the province list does not arrive, so the
        // picker must open with no rows and the form must stay open.
        PrefheUtils.putString(app, "token", "expired");
        ShippingAddressActivity form = start(ShippingAddressActivity.class, new Intent().putExtra("id", ""));
        settle();
        click(form.findViewById(R.id.site));
        settle();
        RecyclerView diqu = popup().getContentView().findViewById(R.id.diqu);
        assertEquals(0, diqu.getChildCount());
        assertFalse(form.isFinishing());
    }

    /**
     * Fills name, phone and street in that order, each replacing the field's previous text.
     */
    private static void type(ShippingAddressActivity form, String name, String phone, String street) {
        type(form, R.id.name, name);
        type(form, R.id.phone, phone);
        type(form, R.id.location, street);
    }

    /** Opens the region picker if it is closed, taps the named row on each level as it shows, then "确定". */
    private void pick(ShippingAddressActivity form, String... names) throws Exception {
        // Reuses the picker when it is already open, as after a partial pick.
        if (popup() == null || !popup().isShowing()) click(form.findViewById(R.id.site));
        RecyclerView diqu = popup().getContentView().findViewById(R.id.diqu);
        for (String name : names) {
            View[] row = new View[1];
            // Each level loads asynchronously, so the row is polled for; the one-slot array lets
            // the lambda hand the found view out.
            await(() -> (row[0] = row(diqu, name)) != null);
            click(row[0]);
        }
        // Only a full three-level pick is confirmed; shorter picks leave the picker open.
        if (names.length == 3) click(popup().getContentView().findViewById(R.id.ok));
    }

    /**
     * Returns the first laid-out child whose text view matches the name, or null when none does.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.text))) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Searches the seeded user's live address array by id and returns null when no address
     * matches.
     */
    private JsonObject address(String id) {
        for (com.google.gson.JsonElement a : user().getAsJsonArray("addresses")) {
            if (id.equals(a.getAsJsonObject().get("id").getAsString())) return a.getAsJsonObject();
        }
        return null;
    }
}
