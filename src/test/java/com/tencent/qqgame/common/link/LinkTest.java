/*
 * Checks the app's two link entry points. The first is LinkProxyActivity, opened as a browser
 * would with a VIEW intent in the BROWSABLE category. The second is LocalSocketServer, a service
 * reached by plain HTTP/1.0 on local port 31711. open asserts that the manifest resolves a link to
 * LinkProxyActivity, runs it, and returns the activity it started, or null. get connects with
 * retries, sends one GET and reads until the server closes. GameInfoHolder is cleared after every
 * test, and the service is destroyed if a test created it.
 */
package com.tencent.qqgame.common.link;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.qgysdk.activity.SplashActivity;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.GameInfoHolder;
import com.tencent.qqgame.sdk.model.LoginTicketRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import static com.tencent.qqgame.TestSupport.readAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LocalSocketServer> server;

    @After
    public void reset() {
        GameInfoHolder.clear();
        if (server != null)
            server.destroy();
    }

    /**
     * getNextStartedActivity takes the started intent off the queue, so each open sees only its
     * own start.
     */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // activity class.
        assertEquals(LinkProxyActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(LinkProxyActivity.class, view).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openGameLinkStartsSplashOrHandsLaunchParamToRunningGame() {
        // launchParam stays percent-encoded ("a%20b") in GameInfoHolder, as asserted below.
        String link = "qghell://opengame?gameid=8000622&launchType=2&launchParam=a%20b";
        Intent splash = open(link);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(8000622L, splash.getLongExtra("gameid", 0));
        assertEquals(link, splash.getStringExtra("ori_uri"));
        assertEquals("a%20b", GameInfoHolder.getCurrent().launchParam);
        assertEquals(2, GameInfoHolder.getCurrent().launchType);

        // A running process with the runtime process name makes the same link start no activity.
        // It starts a ticket service instead.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.processName = QQGameApp.getInstance().getRuntimeProcessName();
        shadowOf((ActivityManager) app.getSystemService("activity")).setProcesses(Collections.singletonList(game));
        // Cleared so the next started service is the one the second open starts.
        shadowOf(app).clearStartedServices();
        assertNull(open(link));
        LoginTicketRequest request = (LoginTicketRequest) shadowOf(app).getNextStartedService().getSerializableExtra("iex_request");
        assertEquals(YsdkConfig.getInstance().qqAppId, request.appId);
        assertEquals("OPEN_ID", request.ticketType);
    }

    private static String get(String path) throws Exception {
        Socket socket = null;
        // Up to 52 connection attempts with 100 ms between them, about 5 s. The 52nd refusal is
        // rethrown.
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket(InetAddress.getLocalHost(), 31711);
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        try (Socket s = socket; OutputStream out = s.getOutputStream(); InputStream in = s.getInputStream()) {
            // A read that waits 5 s fails with SocketTimeoutException instead of hanging the test.
            s.setSoTimeout(5000);
            out.write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes());
            out.flush();
            // readAll reads until the server closes the connection, so the whole response is
            // returned.
            return new String(readAll(in));
        }
    }

    @Test
    public void awakeServerLinkStartsServerThatAnswersPackageInfoAndOpensLinks() throws Exception {
        // This link starts no activity, only the LocalSocketServer service.
        assertNull(open("qghell://awakeserver"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalSocketServer.class.getName(), started.getComponent().getClassName());
        // Only onCreate is run. get's retry loop covers any delay before the port accepts
        // connections.
        server = Robolectric.buildService(LocalSocketServer.class, started).create();

        // Answers are the HTTP status line, a blank line, then the callback name wrapping a JSON
        // object.
        String info = get("/getpackageinfo?callback=cb");
        assertTrue(info, info.startsWith("HTTP/1.0 200 OK\r\n\r\ncb({"));
        assertTrue(info, info.contains("\"packageName\":\"" + app.getPackageName() + "\""));
        assertTrue(info, info.contains("\"versionCode\":\""));

        String link = "qghell://opengame?gameid=8000622";
        String answer = get("/openuri?callback=cb&uri=" + Uri.encode(link));
        assertTrue(answer, answer.endsWith("cb({\"retCode\":\"0\",\"retMsg\":\"opengame is support!\"})"));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(link, splash.getStringExtra("ori_uri"));

        // Requests it cannot use get the answer of an unknown command, or no values; the next is answered.
        assertEquals("", get("/"));
        assertEquals("HTTP/1.0 200 OK\r\n\r\ncb({})", get("/openuri?callback=cb"));
        assertTrue(get("/getpackageinfo?callback=cb").contains("\"packageName\""));

        // Only links the app handles are opened; another is refused.
        String other = get("/openuri?callback=cb&uri=" + Uri.encode("http://page.example/"));
        assertTrue(other, other.endsWith("cb({\"retCode\":\"-1\",\"retMsg\":\"page.example is not support!\"})"));

        // A client that drops its connection mid-request leaves the server serving the next.
        Socket dropped = new Socket(InetAddress.getLocalHost(), 31711);
        dropped.getOutputStream().write("GET /getpack".getBytes());
        // A linger time of 0 makes close reset the connection instead of ending it normally, so
        // the server sees a broken half-sent request.
        dropped.setSoLinger(true, 0);
        dropped.close();
        assertTrue(get("/getpackageinfo?callback=cb").contains("\"packageName\""));
    }
}
