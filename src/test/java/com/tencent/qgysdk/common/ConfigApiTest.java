/*
 * Tests how the game-switch settings are fetched after sign-in and applied to the ConfigApi
 * singleton. A local HttpServer, set as the HTTP proxy, handles only the switch path. It logs each
 * request's query and cookie, and it answers 500 while answer is null and 200 with answer
 * otherwise. Setup first clears state, makes QQ appear installed and signs in with it. Teardown
 * stops the server, signs out and resets the singleton's loaded flag and switches by reflection.
 */
package com.tencent.qgysdk.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.net.http.NetworkManagers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the handler thread appends while the test thread counts.
     */
    private final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());
    private String answer;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Clears anything left by an earlier run; reset allows for the server not existing yet.
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/act.php/LxMobileHall/MHallGetGameSwitch", exchange -> {
            // Each entry is the query and the Cookie header, joined by a space.
            cookies.add(exchange.getRequestURI().getQuery() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
    }

    @After
    public void reset() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        WGPlatform.WGLogout();
        // Clearing loaded and replacing paySwitch with a new default makes the next test fetch
        // again from default switches.
        Field loaded = ConfigApi.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(ConfigApi.getInstance(), false);
        Field switches = ConfigApi.class.getDeclaredField("paySwitch");
        switches.setAccessible(true);
        switches.set(ConfigApi.getInstance(), new ConfigApi.PaySwitch());
        NetworkManagers.reset();
    }

    private void waitForRequests(int count) throws Exception {
        // Polls up to 500 times at 20 ms, about 10 s, then requires exactly that count, waits 200
        // ms and idles the main looper so the answer is applied before the assertions.
        for (int i = 0; i < 500 && cookies.size() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, cookies.size());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesFromTheAnswerReplaceTheDefaultsOnce() throws Exception {
        ConfigApi config = ConfigApi.getInstance();
        // A failed answer keeps every switch on and the next sign-in asks again.
        QQGameApp.getInstance().refreshSdkState();
        waitForRequests(1);
        assertTrue(config.isPayEnabled() && config.isShareEnabled());
        // The game id goes in the query, the login in the cookie.
        assertTrue(cookies.get(0).startsWith("gameID=8000622 logintype=1;platform=qq;qopenid=" + PlatformLogin.getLoginRecord().open_id + ";"));

        // pay_switch 0 and share_switch 2 both turn their switch off, while login_switch 1 keeps
        // login on.
        answer = "{\"result\":0,\"resultstr\":\"\",\"data\":{\"pay_switch\":0,\"share_switch\":2,\"login_switch\":1}}";
        QQGameApp.getInstance().refreshSdkState();
        waitForRequests(2);
        assertFalse(config.isPayEnabled());
        assertFalse(config.isShareEnabled());
        // Switches absent from the answer keep their default, on.
        assertTrue(config.isLoginEnabled() && config.isMinorProtectEnabled() && config.isCertificateEnabled());

        // Once an answer has been applied, another refresh sends no request: after 300 ms there
        // are still two.
        QQGameApp.getInstance().refreshSdkState();
        Thread.sleep(300);
        assertEquals(2, cookies.size());
    }
}
