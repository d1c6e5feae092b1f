/*
 * Checks the Me screen and the ShanchuDialog builder. The Me screen shows the user name and four
 * order-count badges loaded for the seeded user, and its rows open other screens. Sharing and
 * calling customer service each run as click, then allow to grant the permission request, then
 * next to read the started Intent.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.brisadex.zz.xianbingduozhi2.Activity.AddressAdministrationActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.DiscountsActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.MyActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.MyOrderActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.MysettingActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SettingActivity;
import com.brisadex.zz.xianbingduozhi2.View.ShanchuDialog;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The Me screen (with the badge image view and the call-service popup); ShanchuDialog. */
public class MyTest extends AppTest {

    @Test
    public void meShowsNameAndBadgesOpensScreensSharesAndCalls() throws Exception {
        MyActivity me = start(MyActivity.class, null);
        await(() -> "小鲜".equals(text(me, R.id.name)));
        int[] badges = {R.id.dfknumber, R.id.dpsnumber, R.id.dshnumber, R.id.qbnumber};
        String[] counts = {"1", "1", "2", "5"};
        // The badge ids and the expected counts are paired by their index in the two arrays.
        for (int i = 0; i < 4; i++) assertEquals(counts[i], ((BGABadgeImageView) me.findViewById(badges[i])).getBadgeText());

        int[] rows = {R.id.set_text, R.id.my, R.id.profile, R.id.coupon, R.id.all_dingdan, R.id.payment, R.id.daipeisong, R.id.daishouhuo};
        Class<?>[] screens = {SettingActivity.class, MysettingActivity.class, AddressAdministrationActivity.class, DiscountsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(me.findViewById(rows[i]));
            Intent next = next(me);
            // The first four rows open fixed screens. The other four open MyOrderActivity with zd
            // set to the row's offset past the fourth: 0 for all_dingdan up to 3 for daishouhuo.
            // OrderTest uses zd as the tab to open.
            assertEquals((i < 4 ? screens[i] : MyOrderActivity.class).getName(), next.getComponent().getClassName());
            if (i >= 4) assertEquals(i - 4, next.getIntExtra("zd", -1));
        }

        // share: storage permission first, then the share sheet
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is marked as mounted before the tap, and allow then grants the storage
        // permission, which comes before the share sheet.
        click(me.findViewById(R.id.fenxiang));
        allow(me);
        Intent share = next(me);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send Intent under EXTRA_INTENT, so the text is read from
        // that inner Intent.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("鲜冰夺煮官网\nhttp://www.shop.example", send.getStringExtra(Intent.EXTRA_TEXT));

        // call service: popup, "拨打电话", allow CALL_PHONE, the call starts
        click(me.findViewById(R.id.kf));
        PopupWindow popup = popup();
        assertEquals("联系客服", text(popup.getContentView(), R.id.dialog_title));
        assertEquals("拨打电话", text(popup.getContentView(), R.id.confirm));
        click(popup.getContentView().findViewById(R.id.confirm));
        // Confirming closes the popup before the CALL_PHONE request is granted, and only after the
        // grant is the call started.
        assertFalse(popup.isShowing());
        allow(me);
        Intent call = next(me);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000_00000000", call.getDataString());
    }

    @Test
    public void shanchuDialogShowsItsTextsAndPassesOnTheTappedButton() {
        MyActivity me = start(MyActivity.class, null);
        // A one-element array lets the lambda record the button it receives, because a captured
        // local must be effectively final.
        int[] tapped = {0};
        ShanchuDialog dialog = new ShanchuDialog.Builder(me).setTitle("删除地址").setMsh("您确定要删除本地址吗？")
                .setPositiveButton("删除", (d, which) -> { tapped[0] = which; d.dismiss(); }).create();
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertEquals("删除地址 您确定要删除本地址吗？ 删除", text(root, R.id.title) + " " + text(root, R.id.msg) + " " + text(root, R.id.ok));
        // With only a positive button given, the no button stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.no).getVisibility());
        click(root.findViewById(R.id.ok));
        // The listener gets BUTTON_POSITIVE as which, and its own dismiss call is what closes the
        // dialog.
        assertEquals(DialogInterface.BUTTON_POSITIVE, tapped[0]);
        assertFalse(dialog.isShowing());
    }
}
