/*
 * Checks the H5 game screen under Robolectric by building it, pulling out its real WebView and the
 * "qqgame" JavaScript interface, and then calling that interface and the web view's clients
 * directly, as the game page would. Each test starts from open(), which must keep its order:
 * initialize MSDK, mark the activity as not task root, run setup, and only then read the web view.
 * close() tears down the screen and clears the MSDK login and the stored wakeup response. Both are
 * static and would otherwise carry into the next test. The helpers at the bottom build writeFile
 * requests, read files back, drain intercepted responses and poll the main looper while the bridge
 * answers from a background thread.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tencent.component.AppEnvironment;
import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;
import com.tencent.qqgame.sdk.model.WakeupResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 game screen, its page driven through the "qqgame" object the screen puts on its web view. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameWebActivityTest {
    /**
     * The URL the screen is expected to load once its startup delay has passed; several tests
     * compare it with getLastLoadedUrl.
     */
    private static final String PAGE = "https://game.example/jiaqi/index.html";
    private ActivityController<MiniGameWebActivity> controller;
    private MiniGameWebActivity activity;
    private WebView page;
    /**
     * The bridge object found on the web view under the name "qqgame"; calling it here stands in
     * for the page's own JavaScript calls.
     */
    private H5Bridge.JsInterface qqgame;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MiniGameWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiniGameWebActivity.class));
        activity = controller.get();
        // This runs before setup() so that onCreate already finds MSDK initialized.
        WGPlatform.Initialized(activity, null); // the login screen's part: MSDK is up
        shadowOf(activity).setIsTaskRoot(false); // opened over the login screen
        // setup() runs create, start and resume. The web view exists only after this, so the next
        // two lines must come after it.
        controller.setup();
        // activity.webView wraps the view; getView() yields the Android WebView whose shadow
        // records loaded URLs, evaluated scripts and the installed clients.
        page = (WebView) activity.webView.getWebView().getView();
        qqgame = (H5Bridge.JsInterface) shadowOf(page).getJavascriptInterface("qqgame");
    }

    @After
    public void close() {
        controller.destroy();
        // Passing null clears the static MSDK state set in open(), and logging out drops any login
        // a test made, so the next test starts signed out.
        WGPlatform.Initialized(null, null);
        WGPlatform.WGLogout();
        // SdkUtils holds the wakeup response statically; clearing it keeps one test's wakeup from
        // reaching the next screen.
        SdkUtils.setWakeupResponse(null);
    }

    @Test
    public void opensAndLoadsGamePageServingCachedFiles() throws Exception {
        // The loading layout stays visible until the page reports initSuc; see
        // initSucHidesLoadingAndHandsOnStoredWakeup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        // The page URL is loaded after a delay on the main looper, so one second of looper time is
        // run before the check.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        // The file sits under the cache dir for 190000, then the embedded game's appKey, then the
        // cached version folder.
        File cached = new File(DownloadPathUtil.getCacheDir(190000, true) + EmbeddedGameUpgrade.appKey
                + "/" + AppEnvironment.getInstance().getCacheVersionCached() + "/main.js");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "var a;".getBytes(StandardCharsets.UTF_8));
        // The request carries a "?v=2" query, yet it is answered from the cached main.js. The
        // match therefore goes by file name, not by the full URL.
        WebResourceResponse served = intercept("https://game.example/jiaqi/main.js?v=2");
        assertEquals("var a;", new String(readAll(served), StandardCharsets.UTF_8));
        // A file with no cached copy yields null, which makes the WebView fetch it from the
        // network as usual.
        assertNull(intercept("https://game.example/jiaqi/absent.js"));
    }

    @Test
    public void writeFileWritesIntoTmpAndAnswers() throws Exception {
        String tmp = MiniGameFileManager.getInstance().getTmpDir();
        // The answer echoes callBack and the body's encoding, so the page can route the reply to
        // the right handler.
        JSONObject ret = new JSONObject(qqgame.request(
                "{\"func\":\"writeFile\",\"callBack\":\"cb\",\"body\":{\"filePath\":\"a.txt\",\"data\":\"aGk=\",\"encoding\":\"base64\"}}"));
        assertEquals(0, ret.getInt("errorCode"));
        assertEquals("cb", ret.getString("callBack"));
        assertEquals("base64", ret.getJSONObject("body").getString("encoding"));
        // The base64 data is decoded before writing, so the file holds the decoded text rather
        // than the base64 string.
        assertEquals("hi", read(tmp + "/a.txt"));
        // Binary data must survive byte for byte. Comparing the eight signature bytes catches any
        // round trip through text.
        assertEquals(0, write("e.png", "iVBORw0KGgo=", "base64")); // binary data
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'},
                Files.readAllBytes(new File(tmp + "/e.png").toPath()));
        // Hex encoding takes two digits per byte: "6869" gives 0x68 0x69, which reads back as
        // "hi".
        assertEquals(0, write("b.bin", "6869", "hex"));
        assertEquals("hi", read(tmp + "/b.bin"));
        // Any other encoding name is used as a charset for the text. "hé" in UTF-16LE is four
        // bytes, and they are read back with the same charset.
        assertEquals(0, write("c.txt", "hé", "UTF-16LE"));
        assertEquals("hé", new String(Files.readAllBytes(new File(tmp + "/c.txt").toPath()), "UTF-16LE"));
        // These are the codes as checked: 2 for a path that climbs out of tmp, 1 when the parent
        // folder is missing, -1 for an unknown charset, and 100001 for an empty body.
        assertEquals(2, write("../escape.txt", "x", ""));
        assertEquals(1, write("nodir/x.txt", "x", ""));
        assertEquals(-1, write("d.txt", "x", "no-such-charset"));
        assertEquals(100001, new JSONObject(qqgame.request("{\"func\":\"writeFile\",\"body\":{}}")).getInt("errorCode"));
    }

    @Test
    public void requestErrorsAnswerTheirCodes() {
        // Request-level errors come back as {"result":code} instead of errorCode: 100009 for
        // unparseable JSON, 100001 when func is missing, and 100000 for null.
        assertEquals("{\"result\":100009}", qqgame.request("{func"));
        assertEquals("{\"result\":100001}", qqgame.request("{\"body\":{}}"));
        assertEquals("{\"result\":100000}", qqgame.request(null));
        assertEquals("{\"result\":100001}", qqgame.request("{\"func\":\"initSuc\"}")); // async needs a body
    }

    @Test
    public void wifiInfoAnswersOncePer3s() throws Exception {
        // The first call answers with netType, a second call within 3 s gets "{}", and once 3 s
        // have passed it answers again.
        assertTrue(new JSONObject(qqgame.getWifiInfo()).has("netType"));
        assertEquals("{}", qqgame.getWifiInfo());
        Thread.sleep(3000); // the throttle reads the wall clock
        assertTrue(new JSONObject(qqgame.getWifiInfo()).has("netType"));
    }

    @Test
    public void initSucHidesLoadingAndHandsOnStoredWakeup() throws Exception {
        WakeupResponse wakeup = new WakeupResponse();
        wakeup.open_id = "woken";
        SdkUtils.setWakeupResponse(wakeup);
        // The synchronous answer is only result 0. Hiding the loading layout and sending the
        // wakeup happen later, on the bridge's thread and then the main looper, which is why
        // waitFor follows.
        assertEquals("{\"result\":0}", qqgame.request("{\"func\":\"initSuc\",\"body\":{}}"));
        final View loading = activity.findViewById(R.id.loading_layout);
        waitFor(() -> loading.getVisibility() == View.GONE && shadowOf(page).getLastEvaluatedJavascript() != null);
        assertEquals(View.GONE, loading.getVisibility());
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The stored wakeup reaches the page as a response({...}) script carrying its fields. It
        // is then removed from SdkUtils, so it is handed on only once.
        assertTrue(js, js.startsWith("javascript:response({") && js.contains("\"open_id\":\"woken\""));
        assertNull(SdkUtils.getWakeupResponse());
    }

    @Test
    public void backKeySendsBackOnceToThePage() {
        // The delayed page load runs first, so the last loaded URL checked below is that one load
        // and not a load caused by the back press.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // The back press reaches the page as evaluated JavaScript with cmd "back"; it does not go
        // through loadUrl.
        assertEquals("javascript:response({\"cmd\":\"back\"})", shadowOf(page).getLastEvaluatedJavascript());
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl()); // not loaded a second time as a URL
    }

    @Test
    public void changeAccountLogsOutAndFinishes() {
        // The QQ package is installed before WGLogin(ePlatform_QQ), as ProtocolTest.signIn does.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
        assertEquals(0, qqgame.changeAccount());
        LoginRet record = new LoginRet();
        WGPlatform.WGGetLoginRecord(record);
        // After changeAccount, the login record's flag is expected to read 3005 and the screen to
        // be finishing.
        assertEquals(3005, record.flag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLinkWithoutItsAppStaysOnThePage() {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // a link to an app that is not installed takes that path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the client handled the URL itself. With the app missing, the page stays on
        // PAGE and nothing new is loaded.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/business"));
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void closedFullscreenVideosLeaveTheGameAsItWas() {
        // landscape is a field on a shared singleton, so the finally block restores it for the
        // other tests.
        YsdkConfig config = YsdkConfig.getInstance();
        boolean landscape = config.landscape;
        config.landscape = true;
        try {
            // Two show/hide rounds check that the first round leaves nothing behind. The video
            // container ends empty and the orientation is landscape again.
            for (int i = 0; i < 2; i++) {
                shadowOf(page).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
                shadowOf(page).getWebChromeClient().onHideCustomView();
            }
            assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.video)).getChildCount());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        } finally {
            config.landscape = landscape;
        }
    }

    /**
     * Builds the request with org.json so any characters in path or data are escaped, and returns
     * only errorCode.
     */
    private int write(String path, String data, String encoding) throws Exception {
        JSONObject body = new JSONObject().put("filePath", path).put("data", data).put("encoding", encoding);
        return new JSONObject(qqgame.request(new JSONObject().put("func", "writeFile").put("body", body).toString()))
                .getInt("errorCode");
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Reads in 256-byte chunks until read returns 0 or -1. getData() is the same stream on each
     * call, so the loop drains it.
     */
    private static byte[] readAll(WebResourceResponse response) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = response.getData().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** What the inner web view asks its client for a page resource. */
    private WebResourceResponse intercept(final String url) {
        // Only getUrl carries meaning here; the other members describe a plain GET for a
        // sub-resource with no headers.
        return shadowOf(page).getWebViewClient().shouldInterceptRequest(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    /** Lets the bridge's background thread answer and the main looper deliver it. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 10 ms, about 3 s. Each round sleeps so the background thread can
        // post, then idles the main looper to run what it posted. On timeout it returns quietly
        // and the caller's assertions fail.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
