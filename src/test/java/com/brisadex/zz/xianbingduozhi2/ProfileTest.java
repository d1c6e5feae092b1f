/*
 * Drives the profile screen and the screens it opens under Robolectric, checking what each one
 * shows, the toasts it raises and the user data it stores. Each test first opens the profile with
 * openProfile. It then taps rows and builds each editor or code screen from the intent that the
 * tap started. The open and back helpers step the profile's and the editor's lifecycles by hand,
 * in the order Android uses, so the profile's restart and resume run after the editor has paused.
 * The profile controller and its activity sit in fields that openProfile sets, so openProfile must
 * run before open or back.
 */
package com.brisadex.zz.xianbingduozhi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brisadex.zz.xianbingduozhi2.Activity.GuanyuwomenActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.LoginActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.MysettingActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SettingActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SettingNameActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SettingPasswordActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SettingPhoneActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.SettingXingbieActivity;
import com.brisadex.zz.xianbingduozhi2.Activity.YanzhengmaActivity;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class ProfileTest extends AppTest {
    /**
     * Set only by openProfile, together with p, and read by open and back, so a test that skips
     * openProfile would hand them null.
     */
    ActivityController<MysettingActivity> profile;
    MysettingActivity p;

    private void openProfile() throws Exception {
        profile = Robolectric.buildActivity(MysettingActivity.class).setup();
        p = profile.get();
        // Waits for the name field to show 小鲜, the starting name that later assertions compare
        // against, so no test reads the profile before it has loaded.
        await(() -> "小鲜".equals(text(p, R.id.names)));
    }

    /** Taps a profile row; the editor it starts comes up over the profile. */
    private <T extends Activity> ActivityController<T> open(int row, Class<T> editor) {
        click(p.findViewById(row));
        // The editor is built from the intent that the row tap started, so it receives whatever
        // extras the profile put on that intent.
        ActivityController<T> c = Robolectric.buildActivity(editor, next(p));
        // The profile pauses, then the editor is set up, then the profile stops: Android brings
        // the new screen up before it stops the old one, and stopping first would skip that
        // overlap.
        profile.pause();
        c.setup();
        profile.stop();
        return c;
    }

    /** The title's back, as Android orders it: the editor pauses, the profile shows again, then the editor goes. */
    private void back(ActivityController<?> editor) throws Exception {
        click(editor.get().findViewById(R.id.brck));
        editor.pause();
        // The editor has paused before settle runs and the profile restarts, so anything queued
        // during that pause is handled before the profile shows again.
        settle();
        // Restart then resume runs the profile's onRestart, onStart and onResume; the editor is
        // stopped and destroyed only afterwards, as Android orders it.
        profile.restart().resume();
        editor.stop().destroy();
    }

    /** Name (cleared, retyped) and sex are saved on leaving their editors and the profile shows them. */
    @Test
    public void profileEditsNameAndSex() throws Exception {
        openProfile();
        // The seeded user starts as 男 with phone 13000000000; the phone test below relies on that
        // number.
        assertEquals("男 13000000000", text(p, R.id.xingbie) + " " + text(p, R.id.phone));
        ActivityController<SettingNameActivity> name = open(R.id.name_lay, SettingNameActivity.class);
        assertEquals("小鲜", text(name.get(), R.id.name_text));
        // The delete button clears the field before typing, so the saved value is exactly 大鲜 and
        // not text appended to 小鲜.
        click(name.get().findViewById(R.id.dele));
        type(name.get(), R.id.name_text, "大鲜");
        back(name);
        await(() -> "大鲜".equals(text(p, R.id.names)));
        assertEquals("设置成功", toast());
        // The stored user is read only after the screen shows the new name, so this checks that
        // the saved copy agrees with the display.
        assertEquals("大鲜", user().get("userName").getAsString());

        ActivityController<SettingXingbieActivity> sex = open(R.id.xingbie_lay, SettingXingbieActivity.class);
        click(sex.get().findViewById(R.id.ly_nv));
        back(sex);
        await(() -> "女".equals(text(p, R.id.xingbie)));
        // 女 is stored as sex "2".
        assertEquals("2", user().get("sex").getAsString());
        // Opening the sex editor and leaving without a tap must not reset the choice; settle lets
        // any save finish before both checks.
        back(open(R.id.xingbie_lay, SettingXingbieActivity.class));  // no tap: the sex stays
        settle();
        assertEquals("女", text(p, R.id.xingbie));
        assertEquals("2", user().get("sex").getAsString());
    }

    /** Profile and code screen (tzpd 3, 4): a new phone, then a new password, each by a code sent to the current phone. */
    @Test
    public void phoneThenPasswordChangeByCode() throws Exception {
        openProfile();
        SettingPhoneActivity phone = open(R.id.phone_lay, SettingPhoneActivity.class).get();
        type(phone, R.id.name_text, "13900000009");
        Intent i = tap(phone, R.id.get);
        YanzhengmaActivity code = start(YanzhengmaActivity.class, i);
        assertEquals("修改手机号", text(code, R.id.zhuce));
        // The code is read for the current number 13000000000, not for the new 13900000009 typed
        // above.
        type(code, R.id.code, shop.lastCode("13000000000"));
        // Confirming the code starts a fresh profile activity, so the later steps use shown rather
        // than p.
        MysettingActivity shown = start(MysettingActivity.class, tap(code, R.id.zhuce));
        assertEquals("修改成功", toast());
        await(() -> "13900000009".equals(text(shown, R.id.phone)));
        assertEquals("13900000009", user().get("mobile").getAsString());

        click(shown.findViewById(R.id.passwoid_lay));
        SettingPasswordActivity password = start(SettingPasswordActivity.class, next(shown));
        type(password, R.id.name_text, "888888");
        code = start(YanzhengmaActivity.class, tap(password, R.id.get));
        assertEquals("修改密码", text(code, R.id.zhuce));
        // After the phone change the password code goes to 13900000009.
        type(code, R.id.code, shop.lastCode("13900000009"));
        // Only the class the started intent targets is checked; no profile activity is started
        // from it.
        assertEquals(MysettingActivity.class.getName(), tap(code, R.id.zhuce).getComponent().getClassName());
        assertEquals("修改成功", toast());
        assertEquals("888888", user().get("passWord").getAsString());
    }

    /** A profile the backend refuses (the token no longer valid) does not stay behind its loading spinner. */
    @Test
    public void refusedProfileDropsSpinner() throws Exception {
        // Seeds a token that the backend refuses, before the profile starts.
        PrefheUtils.putString(app, "token", "t0");
        start(MysettingActivity.class, null);
        settle();
        // The latest dialog is the loading spinner, and it must be dismissed even though the load
        // failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Settings: about shows the version, clear cache empties the cache, log out forgets the user and closes every screen. */
    @Test
    public void settingsAboutCacheAndLogOut() throws Exception {
        // Main is started first so the log-out step can check that it finishes too.
        MainActivity home = start(MainActivity.class, null);
        openProfile();
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings.findViewById(R.id.guanyu));
        GuanyuwomenActivity about = start(GuanyuwomenActivity.class, next(settings));
        assertEquals("v1.0已是最新版本", text(about, R.id.pbh));
        click(about.findViewById(R.id.brck));
        assertTrue(about.isFinishing());

        File cached = new File(app.getCacheDir(), "img/a.jpg");
        // Both calls must succeed, so a file that could not be made fails here rather than passing
        // the clear check below; the subfolder makes the clear reach nested files.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(settings.findViewById(R.id.qingli));
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());

        click(settings.findViewById(R.id.tuichu));
        // With null as the default, a result of "" shows that screenId was rewritten as empty
        // rather than removed.
        assertEquals("", PrefheUtils.getString(app, "screenId", null));
        assertTrue(home.isFinishing() && p.isFinishing() && settings.isFinishing());
        MainActivity again = start(MainActivity.class, null);  // opened again: log in first
        // Waits until the new main screen starts another screen, then checks that it is the login
        // screen.
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
    }
}
