/*
 * Drives the sign-up, log-in, password-reset and phone-check paths of the auth screens against the
 * backend state held in shop. Each test chains screens by handing the Intent returned by tap to
 * start, so the extras tzpd, yzpd and phone carry the mode from one screen to the next. After a
 * log-in, session() checks that the screenId and token kept in preferences match a session the
 * backend issued, and returns that session's user id. Codes are read from shop.lastCode instead of
 * being typed as literals, so a resend shows up as the recorded code changing.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisadex.zz.xianbingduozhi2.Activity.ChangePasswordActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.LoginActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.PasswoedActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SettingPhoneActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.YanzhengmaActivity;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LoginTest extends AppTest {

    /** The backend session of the uuid/token the app now keeps: the user id it belongs to. */
    private String session() {
        // Gson returns null for an absent member, so a screenId with no backend session ends in a
        // NullPointerException on the next line rather than a failed assertion.
        JsonObject s = shop.state().getAsJsonObject("sessions").getAsJsonObject(PrefheUtils.getString(app, "screenId", null));
        // The stored token has to equal the one the backend gave this session, so a log-in that
        // kept an older token fails here.
        assertEquals(s.get("token").getAsString(), PrefheUtils.getString(app, "token", null));
        return s.get("userId").getAsString();
    }

    /** Log-in, code screen (tzpd 1, countdown, resend), password screen (yzpd 1): a new phone gets a code, logs in with it and sets a password. */
    @Test
    public void newUserSignsUpByCodeAndSetsPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phone, "13900000001");
        Intent i = tap(login, R.id.but);
        // An unregistered phone is sent to the code screen with tzpd "1", while the registered
        // phone in the next test gets yzpd "2" for the password screen.
        assertEquals("1", i.getStringExtra("tzpd"));
        YanzhengmaActivity code = start(YanzhengmaActivity.class, i);
        // Idling the main looper for 61 seconds runs the countdown out, so the label offers a
        // resend; tapping it starts the count again, which reads (59) straight after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(code, R.id.count_text));
        // The code sent so far is kept so that the await below can tell a new code apart by
        // comparing against it.
        String first = shop.lastCode("13900000001");
        click(code.findViewById(R.id.count_text));
        assertEquals("(59)秒", text(code, R.id.count_text));
        await(() -> !first.equals(shop.lastCode("13900000001")));  // a new code is sent
        type(code, R.id.code, shop.lastCode("13900000001"));
        i = tap(code, R.id.zhuce);
        // The session after the code log-in belongs to user 101, the account created for the new
        // phone, and not to the seeded user 1.
        assertEquals("101", session());
        assertEquals(PasswoedActivity.class.getName() + " 1", i.getComponent().getClassName() + " " + i.getStringExtra("yzpd"));
        PasswoedActivity password = start(PasswoedActivity.class, i);
        type(password, R.id.passwoid, "654321");
        assertEquals(MainActivity.class.getName(), tap(password, R.id.ok).getComponent().getClassName());
        // The new account is the second entry in users, after the seeded one, and it holds the
        // password typed on the password screen.
        JsonObject user = shop.state().getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("13900000001 654321", user.get("mobile").getAsString() + " " + user.get("passWord").getAsString());
    }

    /** Log-in, password screen (yzpd 2, code login), code screen (tzpd 2): a known phone logs in by password (a wrong one is told), or by a code from there. */
    @Test
    public void knownUserLogsInByPasswordOrByCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phone, "13000000000");
        Intent i = tap(login, R.id.but);
        assertEquals("2", i.getStringExtra("yzpd"));
        PasswoedActivity password = start(PasswoedActivity.class, i);
        assertEquals("请输入密码", text(password, R.id.titlename));
        type(password, R.id.passwoid, "111111");
        click(password.findViewById(R.id.ok));
        await(() -> "手机号或密码错误".equals(toast()));
        // After the wrong password no screen was started, so the user stays on the password
        // screen.
        assertNull(next(password));
        type(password, R.id.passwoid, "123456");
        assertEquals(MainActivity.class.getName(), tap(password, R.id.ok).getComponent().getClassName());
        assertEquals("1", session());
        // The screenId is kept so the code log-in below can be shown to replace it instead of
        // reusing this session.
        String uuid = PrefheUtils.getString(app, "screenId", null);

        i = tap(password, R.id.yzm);
        assertEquals("2", i.getStringExtra("tzpd"));
        YanzhengmaActivity code = start(YanzhengmaActivity.class, i);
        type(code, R.id.code, shop.lastCode("13000000000"));
        assertEquals(MainActivity.class.getName(), tap(code, R.id.zhuce).getComponent().getClassName());
        assertEquals("1", session());
        assertNotEquals(uuid, PrefheUtils.getString(app, "screenId", null));
    }

    /** The reset screen sends a code to the phone typed and, with that code only, sets that phone's password. */
    @Test
    public void resetScreenSetsPasswordOfTypedPhone() throws Exception {
        // The second user is added as the same object that other refers to, so the later reads of
        // other show what the reset did to the backend state.
        JsonObject other = user().deepCopy();
        other.addProperty("id", "2");
        other.addProperty("mobile", "13900000002");
        shop.state().getAsJsonArray("users").add(other);
        ChangePasswordActivity reset = start(ChangePasswordActivity.class, null);
        type(reset, R.id.pass, "13900000002");
        click(reset.findViewById(R.id.get));
        await(() -> "获取成功".equals(toast()));
        assertNotNull(shop.lastCode("13900000002"));
        type(reset, R.id.put, "777777");
        // Submitting with the code field still empty gets the failure toast and leaves the stored
        // password unchanged.
        click(reset.findViewById(R.id.ok));
        await(() -> "重置失败".equals(toast()));
        assertEquals("123456", other.get("passWord").getAsString());
        type(reset, R.id.code, shop.lastCode("13900000002"));
        click(reset.findViewById(R.id.ok));
        await(() -> "重置成功".equals(toast()));
        assertTrue(reset.isFinishing());
        assertEquals("777777", other.get("passWord").getAsString());
        // The seeded user shares the old password and keeps it, so only the typed phone was reset.
        assertEquals("123456", user().get("passWord").getAsString());
    }

    /** Phone length: a phone that is not 11 digits gets a toast and no request, on the login and phone screens. */
    @Test
    public void phoneOfOtherLengthIsRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.phone);
        type(login, R.id.phone, "1300000000");
        click(login.findViewById(R.id.but));
        // The ten digits produce three different toasts, one for each path: the button, the GO
        // editor action and the edit below.
        assertEquals("请输入正确的手机号", toast());
        phone.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请输入正确的11位手机号", toast());
        phone.append("01");
        assertEquals("请输入11位手机号", toast());
        // Only one of the two appended digits is kept, so the field holds at most 11 characters.
        assertEquals("13000000000", phone.getText().toString());

        SettingPhoneActivity change = start(SettingPhoneActivity.class, null);
        type(change, R.id.name_text, "139");
        click(change.findViewById(R.id.get));
        assertEquals("请输入11位手机号", toast());
        settle();
        // A phone that is too short opens no progress dialog, and the following checks show that
        // no code was sent and the login screen started nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shop.lastCode("13000000000"));
        assertNull(next(login));
        // This number passes the local length check, so the same toast text now comes back from
        // the backend, which is why it is awaited rather than read at once.
        type(login, R.id.phone, "23000000000");  // 11 digits the backend refuses: its message
        click(login.findViewById(R.id.but));
        await(() -> "请输入正确的手机号".equals(toast()));
    }

    /** Short or wrong code: fewer than 6 digits, or a code the backend refuses, gets a toast and no log-in. */
    @Test
    public void shortOrWrongCodeIsRefused() throws Exception {
        // The code screen is opened directly in tzpd "2" mode for the seeded phone, without any
        // code having been requested.
        YanzhengmaActivity code = start(YanzhengmaActivity.class, new Intent().putExtra("tzpd", "2").putExtra("phone", "13000000000"));
        type(code, R.id.code, "12345");
        click(code.findViewById(R.id.zhuce));
        assertEquals("请输入验证码", toast());
        settle();
        // Five digits are refused before any request, so no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        type(code, R.id.code, "000000");  // no code was sent
        click(code.findViewById(R.id.zhuce));
        await(() -> "验证码错误".equals(toast()));
        assertNull(next(code));
        // The preference still names u1, the session the tests begin with, so the failed attempt
        // did not replace it.
        assertEquals("u1", PrefheUtils.getString(app, "screenId", null));
    }
}
