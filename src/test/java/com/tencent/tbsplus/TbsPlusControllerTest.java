/*
 * Robolectric tests of TbsPlusController, the singleton that opens a URL in a web page with a
 * navigation bar and answers commands sent from that page. By default the page is shown in a
 * BarDialogFragment on the host's fragment manager. With needDialog set, the controller instead
 * starts TbsPlusActivity, which shows the page. The helpers build a host activity, set up the
 * controller, open the URL and idle the main looper. They then reach the inner WebView and drive
 * its WebChromeClient's onJsPrompt the way page script would.
 */
package com.tencent.tbsplus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TbsPlusControllerTest {
    /**
     * Each bridge command is this prefix plus a command name, with an optional query string.
     */
    private static final String CMD = "tbsplus://quan_for_game/v1/";

    /**
     * getInstance keeps one static controller, so clearing it after each test makes the next test
     * start with a fresh controller and its own context, flags and bundle args.
     */
    @After
    public void reset() {
        ReflectionHelpers.setStaticField(TbsPlusController.class, "instance", null);
    }

    /**
     * The page's first child is a PlusWebView whose getView gives the platform WebView, which the
     * Robolectric shadows need.
     */
    private static android.webkit.WebView inner(ViewGroup page) {
        return (android.webkit.WebView) ((PlusWebView) page.getChildAt(0)).getView();
    }

    private BarDialogFragment openDialog(String url, Bundle args) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TbsPlusController controller = TbsPlusController.getInstance(host);
        controller.setBundleArgs(args);
        controller.openUrl(host.getFragmentManager(), url);
        // Fragment transactions and posted work run only when the paused main looper is idled, so
        // without this the fragment would have no dialog or view yet.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.getBarDialog();
    }

    private static String prompt(android.webkit.WebView web, String msg) {
        // onJsPrompt must return true, meaning the prompt was handled; getStringResult then gives
        // the text the handler confirmed, such as the JSON answers checked below.
        JsPromptResult result = new JsPromptResult(r -> { });
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", msg, "", result));
        return result.getStringResult();
    }

    @Test
    public void openUrlShowsPageWithLoginCookiesAndNavBarWhoseCloseDismissesIt() {
        Bundle args = new Bundle();
        // The openid in the bundle args should appear as a cookie for the page URL.
        args.putString("_quan_openid", "oid1");
        BarDialogFragment dialog = openDialog("https://portal.example/a", args);
        assertTrue(dialog.getDialog().isShowing());
        ViewGroup page = (ViewGroup) dialog.getView();
        android.webkit.WebView web = inner(page);
        assertEquals("https://portal.example/a", shadowOf(web).getLastLoadedUrl());
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://portal.example/a")
                .contains("_quan_openid=oid1"));

        // This simulates a full page load before the nav bar, the page's second child, is
        // inspected.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://portal.example/a", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/a");
        NavBar bar = (NavBar) page.getChildAt(1);
        assertEquals(4, bar.getChildCount());
        // Child 3 of the bar's 4 children is the close control; clicking it removes the fragment
        // once the looper runs.
        bar.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void needDialogOpensPageInTbsPlusActivityWhichTheBarsCloseEnds() {
        Application app = RuntimeEnvironment.getApplication();
        TbsPlusController controller = TbsPlusController.getInstance(app);
        controller.setNeedDialog(true);
        // The fragment manager may be null here because the page opens in a started activity
        // rather than a dialog.
        controller.openUrl(null, "https://portal.example/b");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TbsPlusActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the test builds the activity from that
        // intent itself.
        Activity activity = Robolectric.buildActivity(TbsPlusActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) controller.getBarDialog().getView();
        assertEquals(activity, page.getContext());
        assertEquals("https://portal.example/b", shadowOf(inner(page)).getLastLoadedUrl());

        controller.close();
        assertTrue(activity.isFinishing());
        // idleFor advances the main looper clock as well as running due tasks, so work posted with
        // a delay of up to 200 ms also runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertNull(controller.getBarDialog());
    }

    @Test
    public void pageCommandsAnswerResultAndErrorCode() {
        android.webkit.WebView web = inner((ViewGroup) openDialog("https://portal.example/a", new Bundle()).getView());
        // Answers are JSON text with a result and an errorCode, where 0 means success. Before any
        // package is installed the check answers false.
        assertEquals("{\"result\":false, \"errorCode\":0}", prompt(web, CMD + "is_qb_installed"));
        PackageInfo qb = new PackageInfo();
        qb.packageName = "com.tencent.mtt";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qb);
        assertEquals("{\"result\":true, \"errorCode\":0}", prompt(web, CMD + "is_qb_installed"));
        // An unknown command answers errorCode -1 with a message as its result.
        assertEquals("{\"result\":\"unrecognized path or param\", \"errorCode\":-1}",
                prompt(web, CMD + "no_such_cmd"));
        assertEquals("{\"result\":\"normal\", \"errorCode\":0}",
                prompt(web, CMD + "open_url?url=https%3A%2F%2Fforum.example%2Fc"));
        assertEquals("https://forum.example/c", shadowOf(web).getLastLoadedUrl());
    }
}
