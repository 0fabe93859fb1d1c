/*
 * Runs ShareApi.share the way a caller would and checks what reaches the listener, which
 * activities are started and what was sent. results turns each listener callback into text
 * ("complete", "cancel" or the error code and message). That lets one toString compare the whole
 * sequence of outcomes in order. Installed packages are set per test on the Robolectric package
 * manager, and the picker and QQSActivity are built from the intents share starts. The Moments
 * test adds a local HttpServer behind http.proxyHost that serves a PNG for the icon URL. reset
 * clears the static wxApi, the platform observer and Volley3dUtil's image loader after every test.
 */
package com.tencent.qqgame.Share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.tencent.baselibrary.net.Volley3dUtil;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.qqgame.sdk.model.ShareRequest;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShareApi's shares, each started as a caller starts it, run through the QQ / WeChat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in callback order, and in the Moments test also from the observer proxy's call.
     */
    private final List<String> results = new ArrayList<String>();
    private final OnShareResultListener listener = new OnShareResultListener() {
        public void onShareComplete() {
            results.add("complete");
        }

        public void onShareError(int errorCode, String errorMsg) {
            results.add(errorCode + " " + errorMsg);
        }

        public void onShareCancel() {
            results.add("cancel");
        }
    };
    /**
     * Only the Moments test creates a server. It stays null otherwise, which reset checks before
     * stopping it.
     */
    private HttpServer server;

    @After
    public void reset() throws Exception {
        MSDKEnv.getInstance().wxApi = null;
        WGPlatform.WGSetObserver(null);
        // A static field, set back to null so the next test does not get this test's loader.
        field(Volley3dUtil.class, "imageLoader").set(null, null);
        if (server != null) {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * getDeclaredField sees only fields declared on owner itself, not inherited ones, so the class
     * passed must be the declaring class.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The title, summary and target URL are fixed and checked against what is sent. Only the
     * platform number and the icon URL vary between tests.
     */
    private static ShareRequest request(int platform, String iconUrl) {
        ShareRequest r = new ShareRequest();
        r.sharePlatform = platform;
        r.title = "title";
        r.summary = "summary";
        r.targetUrl = "https://game.example/page";
        r.iconUrl = iconUrl;
        return r;
    }

    /** Opens the picker as share does and taps one of its buttons. */
    private ShareActivity tapInPicker(Activity caller, ShareRequest r, int button) {
        ShareApi.share(caller, r, listener);
        // getNextStartedActivity also takes the intent off the queue, so the next read sees only
        // what the tap starts.
        Intent picker = shadowOf(app).getNextStartedActivity();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, picker).setup().get();
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void qqWebPageShareChosenInThePickerReachesTheCallerAndIsReported() throws Exception {
        install("com.tencent.mobileqq");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Platform 0 goes through the picker. Tapping btn_qq forwards the request with platform 1,
        // as the next assertion shows.
        tapInPicker(caller, request(0, "https://game.example/icon.png"), R.id.btn_qq);
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertEquals(1, ((ShareRequest) qq.getSerializableExtra("IEX_QQ_SHARE_MSG")).sharePlatform);
        Robolectric.buildActivity(QQSActivity.class, qq).setup();
        // Runs callbacks the send posted to the main thread before results is read.
        shadowOf(app.getMainLooper()).idle();

        assertEquals("[complete]", results.toString());
        // A static list on Tencent. Its last entry is this test's share.
        List<Bundle> sent = (List<Bundle>) field(Tencent.class, "sQQShares").get(null);
        Bundle params = sent.get(sent.size() - 1);
        assertEquals("https://game.example/page", params.getString("targetUrl"));
        assertEquals("https://game.example/icon.png", params.getString("imageUrl"));
        assertEquals(1, params.getInt("req_type"));
        // The first log line under the Beacon tag reports the share's success.
        assertTrue(ShadowLog.getLogsForTag("Beacon").get(0).msg.startsWith("SHARE_QQ success=true"));
    }

    @Test
    public void pickerCancelAnswersCancel() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity picker = tapInPicker(caller, request(0, null), R.id.btn_cancel);
        assertEquals("[cancel]", results.toString());
        assertTrue(picker.isFinishing());
        // The picker intent was already taken inside tapInPicker, so null means the cancel started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void momentsShareSendsThePageWithAThumbnailLoadedFromTheIconUrl() throws Exception {
        install("com.tencent.mm");
        // A 600 by 300 picture. The sent thumbnail is expected at 150 by 75, a quarter of each
        // side with the 2:1 shape kept.
        Bitmap icon = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the same PNG, whatever URL the icon loader asks for.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The platform observer (WGEventObserver) hands flag 0 on as complete.
        WGPlatform.WGSetObserver((WGPlatformObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WGPlatformObserver.class}, (proxy, method, args) -> {
                    // Only OnShareNotify with flag 0 reaches the listener. Every other observer
                    // method returns null and does nothing.
                    if (method.getName().equals("OnShareNotify") && ((ShareRet) args[0]).flag == 0) {
                        ShareApi.getResultListener().onShareComplete();
                    }
                    return null;
                }));

        // Platform 4 is started directly from the application context, without the picker.
        ShareApi.share(app, request(4, "http://cdn.example/icon.png"), listener);
        // Volley loads on its own threads; ImageLoader hands the picture on after a 100 ms delay.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals("[complete]", results.toString());
        List<SendMessageToWX.Req> sent = (List<SendMessageToWX.Req>)
                field(MSDKEnv.getInstance().wxApi.getClass(), "sent").get(MSDKEnv.getInstance().wxApi);
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://game.example/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("title", req.message.title);
        assertEquals("summary", req.message.description);
        // The thumbnail bytes are decoded back to check its size.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(75, thumb.getHeight());
    }

    @Test
    public void missingAppsIconAndPictureAnswerTheirErrorCodes() {
        // Neither of these share targets has its package installed, so platforms 2 and 3 answer
        // -100 and -101 and start no activity.
        ShareApi.share(app, request(2, "https://game.example/icon.png"), listener);
        ShareApi.share(app, request(3, "gameIcon"), listener);
        assertNull(shadowOf(app).getNextStartedActivity());

        install("com.tencent.mobileqq");
        // With the package installed and a null icon URL, QQSActivity answers error 2.
        ShareApi.share(app, request(1, null), listener);
        Robolectric.buildActivity(QQSActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShareRequest pictureWithoutPicture = request(1, null);
        // shareContent 1 with no local picture answers -103.
        pictureWithoutPicture.shareContent = 1;
        ShareApi.share(app, pictureWithoutPicture, listener);
        Robolectric.buildActivity(QQSActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("[-100 no install qq , -101 no install wx , 2 iconUrl is Empty, -103 localPicUrl is Empty]",
                results.toString());
    }
}
