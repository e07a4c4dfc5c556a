/*
 * Launches the welcome screen under Robolectric and follows the chain of activities each screen
 * starts, stopping after three screens or when no screen starts another. For each screen it prints
 * the class name and the non-empty text of every visible view in the window. start drives the
 * loop, activityClass turns each started intent into the class to build, and print walks the view
 * tree depth first.
 */
package com.zalvidex.fun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvidex.fun.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): launches the manifest's launcher under Robolectric and prints what
 * each screen it moves on to shows. Not a test: run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // setup takes the activity through create, start, resume and visible.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 3 && screen != null; i++) {
            // Advances the paused main looper's clock three seconds, running tasks posted with
            // delays up to then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            // getNextStartedActivity removes the intent it returns; null ends the loop.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The intent is passed in so the next screen sees its extras.
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // Skipping here also skips the whole subtree of an invisible view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
