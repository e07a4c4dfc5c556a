/*
 * Robolectric tests of the launcher screen. With default preferences the welcome screen opens the
 * three-page guide, and the button on its last page opens login. With the guide flag cleared, the
 * welcome screen shows the version label and then starts login on its own after a delay.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalvidex.fun.activity.EnterpriseLoginActivity;
import com.zalvidex.fun.activity.GuideViewPagerActivity;
import com.zalvidex.fun.activity.WelcomeActivity;
import com.zalvidex.fun.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher on a first run and on a later one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstRunGuideLeadsToLogin() {
        WelcomeActivity<?> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // This start happens during setup, so it can be read at once without Wait.
        Intent guide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideViewPagerActivity.class.getName(), guide.getComponent().getClassName());

        GuideViewPagerActivity activity = Robolectric.buildActivity(GuideViewPagerActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last page, index 2 of 3, without animation; idling the looper lets the
        // pager settle before the button is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = (TextView) activity.findViewById(R.id.button);
        button.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterpriseLoginActivity.class.getName(), login.getComponent().getClassName());
        EnterpriseLoginActivity<?> loginScreen = Robolectric.buildActivity(EnterpriseLoginActivity.class, login).setup().get();
        assertNotNull(loginScreen.findViewById(R.id.et_phone));
    }

    @Test
    public void laterRunShowsVersionThenLogin() {
        PreferencesUtil.setGuidance(false);
        WelcomeActivity<?> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The version label is readable right after setup, before the delayed start.
        assertEquals("V 1.0", ((TextView) welcome.findViewById(R.id.tv_version)).getText().toString());
        // The login start is delayed, so the test waits for it rather than reading it at once.
        Intent next = Wait.started(welcome);
        assertEquals(EnterpriseLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
