/*
 * Robolectric tests of the startup flows: the welcome screen's advert and countdown, SMS login
 * followed by account binding, and the settings update check with its download. Each test sets
 * preferences or logs in through Session, builds the activity, clicks views and then uses Wait so
 * that network replies and timers can run. Results are checked through started intents, toasts and
 * dialogs. customToast reads toasts that show their text through the app's own layout.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidex.fun.activity.BindPlatformdActivity;
import com.zalvidex.fun.activity.CommWebViewActivity;
import com.zalvidex.fun.activity.EnterpriseLoginActivity;
import com.zalvidex.fun.activity.MainActivity;
import com.zalvidex.fun.activity.SettingActivity;
import com.zalvidex.fun.activity.WelcomeActivity;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.wxapi.WXEntryActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash advert, login with SMS code and WeChat binding, update check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTest {

    @Test
    public void splashShowsServerAdvertAndTapOpensIt() {
        // Clearing the guide flag makes the welcome screen skip the guide that StartTest sees on a
        // first run.
        PreferencesUtil.setGuidance(false);
        WelcomeActivity<?> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View advert = welcome.findViewById(R.id.rl_advert);
        Wait.until(() -> advert.getVisibility() == View.VISIBLE);
        TextView skip = (TextView) welcome.findViewById(R.id.tv_pass);
        // The test waits until the countdown label shows this value, so the advert tap happens
        // mid-countdown.
        Wait.until(() -> skip.getText().toString().equals("2s跳过"));

        advert.performClick();
        // The tap starts the web page first and login second; each Wait.started call takes the
        // next intent in that order.
        Intent page = Wait.started(welcome);
        assertEquals(EnterpriseLoginActivity.class.getName(), Wait.started(welcome).getComponent().getClassName());
        assertEquals(CommWebViewActivity.class.getName(), page.getComponent().getClassName());
        String title = page.getStringExtra("title");
        // The server may pick either of two adverts, so the title decides which page file to
        // expect.
        String url = title.startsWith("分享") ? "start1" : "start2";
        assertTrue(title.equals("分享文章，带上你的广告") || title.equals("开通企业账号，团队一起推广"));
        assertTrue(page.getStringExtra("url").endsWith("/_stub/page/" + url + ".html"));

        // skipped: one next screen, and none when the countdown would have ended
        WelcomeActivity<?> skipped = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Wait.until(() -> skipped.findViewById(R.id.rl_advert).getVisibility() == View.VISIBLE);
        skipped.findViewById(R.id.tv_pass).performClick();
        assertEquals(EnterpriseLoginActivity.class.getName(), Wait.started(skipped).getComponent().getClassName());
        // Running the clock 4 seconds past the countdown starts no second login, which shows the
        // skip stopped the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    @Test
    public void smsLoginBindsWeChatAndReachesMain() {
        PreferencesUtil.setGuidance(false);
        EnterpriseLoginActivity<?> login = Robolectric.buildActivity(EnterpriseLoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        EditText code = (EditText) login.findViewById(R.id.et_code);

        // This number fails the app's format check, and the server refuses it too, so smsCode
        // throws.
        phone.setText("12340000001");
        login.findViewById(R.id.bt_send_code).performClick();
        assertEquals("电话号码格式不正确", customToast());
        assertThrows(IllegalStateException.class, () -> Session.smsCode("12340000001"));

        phone.setText("13400000001");
        login.findViewById(R.id.bt_send_code).performClick();
        Wait.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must get the error toast and start no screen.
        code.setText("000000");
        login.findViewById(R.id.tv_login).performClick();
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The real code read back from the server passes, and login moves on to the binding
        // screen.
        code.setText(Session.smsCode("13400000001"));
        login.findViewById(R.id.tv_login).performClick();
        Intent bindIntent = Wait.started(login);
        assertEquals(BindPlatformdActivity.class.getName(), bindIntent.getComponent().getClassName());

        // The controller is kept so that the bind screen can be paused and resumed after the WX
        // entry screen has run.
        ActivityController<BindPlatformdActivity> controller = Robolectric.buildActivity(BindPlatformdActivity.class, bindIntent).setup();
        BindPlatformdActivity<?> bind = controller.get();
        bind.findViewById(R.id.ll_bind_weixin).performClick();
        // The bind click starts the WX entry activity; building it runs that activity's handling
        // of the intent.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(bind).getNextStartedActivity()).setup();
        // In this test, the bind screen only moves on to MainActivity after this pause and resume.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), Wait.started(bind).getComponent().getClassName());
        assertEquals("微信用户", BaseApplication.currentUser.getNickname());

        // A later launch goes straight to main, because the login and binding were saved.
        WelcomeActivity<?> again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Wait.started(again).getComponent().getClassName());
    }

    @Test
    public void settingsFindsNewerVersionAndDownloadsIt() {
        // Settings is opened with a logged-in user.
        Session.login("13400000002");
        SettingActivity<?> settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View marker = settings.findViewById(R.id.tv_messagge);
        // The marker becomes visible once the automatic update check has found a newer version.
        Wait.until(() -> marker.getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.ll_updata).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title ends with the newer version the server reports, 1.1.
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith("1.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Wait.until(() -> !progress.isShowing());
        // A finished download leaves progress equal to a non-zero max.
        assertTrue(progress.getMax() > 0 && progress.getProgress() == progress.getMax());
        // The served file is no package signed like the app, so the app's own check refuses it.
        assertEquals(settings.getString(R.string.update_version_fail), ShadowToast.getTextOfLatestToast());
        // The refused file starts no installer activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    private static String customToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; otherwise the text comes from the tv_text view
        // inside the toast's custom layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_text)).getText().toString();
    }
}
