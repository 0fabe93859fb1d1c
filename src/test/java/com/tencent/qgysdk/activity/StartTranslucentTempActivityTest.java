/*
 * Checks that the translucent launch screen opens the engine screen named by its IEX_GAME_TYPE
 * extra and closes itself once the user comes back to it. The started-intents queue is cleared
 * after MainActivity is built, so the next intent seen is the one the launch screen starts.
 */
package com.tencent.qgysdk.activity;

import android.app.Application;
import android.content.Intent;

import com.tencent.qqgame.decompressiongame.unity.UnityPlayerActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTranslucentTempActivityTest {

    @After
    public void tearDown() {
        MainActivityState.reset();
    }

    @Test
    public void gameTypeOpensItsEngineScreenAndComingBackFromItClosesThisScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The hall (sign-in screen) keeps the main process alive for BaseActivity screens.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        Intent intent = new Intent(app, StartTranslucentTempActivity.class).putExtra("IEX_GAME_TYPE", "UNITY");
        ActivityController<StartTranslucentTempActivity> screen = Robolectric.buildActivity(StartTranslucentTempActivity.class, intent).setup();
        // UNITY leads to UnityPlayerActivity, and the launch screen stays open while that screen
        // is in front.
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.get().isFinishing());
        // A pause followed by resume plays the return from the engine screen, which makes the
        // launch screen finish.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }
}
