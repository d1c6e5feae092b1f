package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.shop.ShopServer;

/** Base of the app's tests: a fresh backend stand-in per test, the app pointed at it, the seeded user logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected ShopServer shop;
    protected Context app;

    @Before
    public void startShop() {
        shop = ShopServer.start(0);
        System.setProperty("okgo.base.url", "http://127.0.0.1:" + shop.port());
        app = RuntimeEnvironment.getApplication();
        PrefheUtils.putString(app, "screenId", "u1");
        PrefheUtils.putString(app, "token", "t1");
        PrefheUtils.putString(app, "phone", "13000000000");
    }

    @After
    public void stopShop() {
        shop.stop();
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, as the network answers. */
    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets requests in flight answer and the main looper run for a while. */
    protected void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent.setClass(app, screen)).setup().get();
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a view inside a row, popup or dialog. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The popup window shown last (a confirm popup, the region picker). */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into an emptied field key by key, as a user would (the cursor stays at the end, text watchers see each change). */
    protected static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.setText("");
        field.append(text);
    }

    /** Taps a view and waits until the screen has started another one: its intent. */
    protected Intent tap(Activity a, int id) throws Exception {
        click(a.findViewById(id));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Lays a list out so that its rows exist as child views. */
    protected static void layout(View list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** A finger pull on a refresh layout: down (true) refreshes, up (false) loads more. */
    protected static void pull(View refresh, boolean down) {
        long t = SystemClock.uptimeMillis();
        float from = down ? 100 : 400, to = down ? 400 : 100;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, to, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user allows the permissions the screen asked for last; the answer comes back as the system sends it. */
    protected static void allow(Activity a) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seeded user's record in the stand-in's live state. */
    protected JsonObject user() {
        return shop.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }
}
