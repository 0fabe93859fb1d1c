/*
 * Tests the launcher path under Robolectric. The splash copies bundled assets on a worker thread
 * and hands over to the login screen after about three seconds, a second splash finishes at once,
 * and the bundled config's debug flag changes the game page URL. Time is advanced with the main
 * looper's idleFor, except while polling for the assets thread. Teardown resets the shared sign-in
 * state through MainActivityState.
 */
package com.tencent.qgysdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tencent.gnyx.jiaqi.R;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void reset() {
        MainActivityState.reset();
    }

    private static Intent launchIntent(Application app) {
        // The launcher entry as the package manager resolves it from the manifest.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherShowsSplashThenLoginScreenAfterThreeSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = launchIntent(app);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Assets are not ready before any splash has run.
        assertFalse(QQGameApp.getInstance().isAssetsReady());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash copies the bundled resources on a worker thread, once per build.
        for (int i = 0; i < 100 && !QQGameApp.getInstance().isAssetsReady(); i++) {
            Thread.sleep(50);
        }
        assertTrue(QQGameApp.getInstance().isAssetsReady());

        // 2900 ms of looper time is not enough for the hand-over; 200 ms more, 3100 in all, passes
        // the 3 s delay.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JQLoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, and the login screen shows both sign-in buttons while hiding
        // the debug button.
        assertTrue(splash.isFinishing());
        Activity login = Robolectric.buildActivity(JQLoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_qq).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_wx).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_debug).getVisibility());
    }

    @Test
    public void aSecondSplashOnlyFinishesAndLeavingTheFirstMovesOnOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class, launchIntent(app)).setup();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, launchIntent(app)).setup().get();
        // The second instance finishes at once without setting its layout, so rl_splash is not
        // found.
        assertTrue(second.isFinishing());
        assertNull(second.findViewById(R.id.rl_splash));

        // Leaving the first splash moves on at once; the 3 s post then finds it done.
        first.pause().stop();
        assertEquals(JQLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Four seconds covers the 3 s post, and nothing more is started.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void configComesFromTheBundledFileAndDebugModeTogglesItsSuffixOnce() {
        YsdkConfig config = YsdkConfig.getInstance();
        assertTrue(config.isGame8000622());
        // GAME_LAND_ORIENTATION=false: only the exact "true" keeps landscape.
        assertFalse(config.landscape);
        String page = config.gamePageUrl;
        // Enabling twice appends ?mode=debug only once; disabling brings back the original URL and
        // leaves the shared singleton as it was.
        config.setDebugMode(true);
        config.setDebugMode(true);
        assertEquals(page + "?mode=debug", config.gamePageUrl);
        config.setDebugMode(false);
        assertEquals(page, config.gamePageUrl);
    }
}
