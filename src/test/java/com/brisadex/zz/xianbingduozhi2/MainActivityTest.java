package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherOpensHomeWithCartBadge() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = start(MainActivity.class, launch);
        BGABadgeImageView cart = home.findViewById(R.id.cart);
        await(() -> "3".equals(cart.getBadgeText()));
    }
}
