/*
 * Robolectric tests of start-up. They check the splash's full-screen window, its hand-off to
 * StartActivity after three seconds, the start button opening the empty merge list, and that
 * closing the splash early starts nothing. The main looper's clock is advanced by hand to step
 * across the delay.
 */
package com.qualavia.pdfmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.qualavia.pdfmerge.pdf.merge.activity.MainConversionActivity;
import com.qualavia.pdfmerge.pdf.merge.activity.SplashActivity;
import com.qualavia.pdfmerge.pdf.merge.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void splashOpensStartAfterThreeSecondsAndStartOpensTheEmptyMergeList() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // At 2900 ms the delay has not run, so no activity may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Another 200 ms takes the total past 3000 ms, so the hand-off must fire now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent startIntent = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(StartActivity.class.getName(), startIntent.getComponent().getClassName());
        // Robolectric does not launch the captured intent, so it is replayed into a new
        // StartActivity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, startIntent).setup().get();
        click(start, R.id.start_btn);

        Intent listIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(MainConversionActivity.class.getName(), listIntent.getComponent().getClassName());
        MainConversionActivity list = Robolectric.buildActivity(MainConversionActivity.class, listIntent).setup().get();
        // With no stored jobs, the tap prompt shows and the list layout is gone.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tapTextView).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.listLL).getVisibility());
    }

    @Test
    public void splashClosedBeforeThreeSecondsOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().stop().destroy();
        // Idling 3000 ms after destroy reaches 4000 ms in total, well past the delay, so a
        // hand-off still scheduled would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity());
    }
}
