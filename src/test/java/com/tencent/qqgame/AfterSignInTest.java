/*
 * Drives QQGameApp.refreshSdkState after a signed-in start and checks the background work it sets
 * off against a local HTTP server. signIn starts an HttpServer on a free loopback port and routes
 * plain-http traffic to it through the http.proxyHost and http.proxyPort properties. The server
 * records each request's path and Cookie header and its body, and answers from the answers map.
 * Each test fills answers, calls refreshSdkState, then polls with waitFor until the result shows.
 * Static state in NetworkManagers, ConfigRequester, CareManager and WGPlatform's notice list is
 * reset before and after every test, so one test's counts and flags do not carry into the next.
 */
package com.tencent.qqgame;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.component.net.download.multiplex.download.storage.DownloadStorage;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.qgysdk.activity.JQLoginActivity;
import com.tencent.qgysdk.activity.MainActivityState;
import com.tencent.qgysdk.common.PlatformLogin;
import com.tencent.qqgame.common.health.CareManager;
import com.tencent.qqgame.common.health.GrowthCareActivity;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.NetworkManagers;
import com.tencent.qqgame.config.ConfigRequester;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static com.tencent.qqgame.TestSupport.readAll;
import static com.tencent.qqgame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks QQGameApp.refreshSdkState starts once a user has signed in. */
@RunWith(RobolectricTestRunner.class)
public class AfterSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Maps a request path to the response text. A path absent here gets a 404, so each test
     * chooses which server calls succeed.
     */
    private final Map<String, String> answers = new HashMap<>();
    /** Each request as "path cookie", with the uploaded body kept by path. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A later request to the same path replaces the earlier body, so only the last upload for each
     * path is kept.
     */
    private final Map<String, byte[]> bodies = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private HttpServer server;
    /**
     * The signed-in record's open id. The log-config test builds the owner "s_qq" plus this id
     * from it.
     */
    private String openId;

    /**
     * Order matters: statics are reset first, and the server and proxy are up before the login
     * screen or WGLogin can send anything.
     */
    @Before
    public void signIn() throws Exception {
        resetStatics();
        // Port 0 picks any free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every body is read, even an empty GET's, so a key in bodies also marks that a path
            // was requested. anEmptyLogConfigIsDropped waits on that.
            bodies.put(path, readAll(exchange.getRequestBody()));
            // getFirst gives null when no Cookie header came, and the concatenation records that
            // as the text "null".
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            String answer = answers.get(path);
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no response body. For a 200 the exact byte count is declared,
            // so an answer of "{}" is sent with length 2.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response. Without it the client would keep waiting for
            // more.
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Every plain-http request from the JVM now goes to this server whatever host it names,
        // and the handler still sees only the path.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The staging servers are the ones reached over plain http.
        ServerEndpoints.setEnvironment(1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        // Runs the login screen through create, start and resume before the sign-in below.
        Robolectric.buildActivity(JQLoginActivity.class).setup();
        // Signed in here without the login screen's answer, which would open the game too.
        WGPlatform.WGSetObserver(null);
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
        // Read after WGLogin, so it holds the id of this sign-in.
        openId = PlatformLogin.getLoginRecord().open_id;
    }

    /**
     * Undoes signIn: stops the server at once (delay 0), drops the proxy, sets the environment
     * back to 3, then clears notices and statics.
     */
    @After
    public void reset() throws Exception {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ServerEndpoints.setEnvironment(3);
        MainActivityState.reset();
        // notices() returns the live static vector, so clearing it removes whatever a test added.
        notices().clear();
        resetStatics();
    }

    /**
     * Reaches private statics by reflection. ConfigRequester.requested goes back to false and
     * CareManager's checkCount to 0 before each test.
     */
    private static void resetStatics() throws Exception {
        NetworkManagers.reset();
        Field requested = ConfigRequester.class.getDeclaredField("requested");
        requested.setAccessible(true);
        requested.set(null, false);
        // checkCount is an instance field, so it is reset on the CareManager singleton.
        careCheckCount().set(CareManager.getInstance(), 0);
    }

    private static Field careCheckCount() throws Exception {
        Field count = CareManager.class.getDeclaredField("checkCount");
        count.setAccessible(true);
        return count;
    }

    @SuppressWarnings("unchecked")
    private static Vector<NoticeInfo> notices() throws Exception {
        Field field = WGPlatform.class.getDeclaredField("sNotices");
        field.setAccessible(true);
        return (Vector<NoticeInfo>) field.get(null);
    }



    /**
     * The list is locked while it is streamed, because a synchronized list's iteration is not
     * synchronized by itself and the server thread may add to it meanwhile.
     */
    private long careChecks() {
        synchronized (requests) {
            // The trailing space counts only the exact path /GrowthCare, not longer paths that
            // start with it.
            return requests.stream().filter(r -> r.startsWith("/GrowthCare ")).count();
        }
    }

    @Test
    public void aForbiddingAnswerShowsTheCareDialogWhoseOkClosesTheGame() throws Exception {
        answers.put("/GrowthCare", "{\"ret\":3,\"msg\":\"夜间\"}");
        // A process with the game-process suffix and pid 4242, which the OK click below is
        // expected to kill.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":RUNTIME_GAME_PROCESS", 4242, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(game));
        QQGameApp.getInstance().refreshSdkState();
        // The check runs off the main thread, so the test polls until an activity start is queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GrowthCareActivity.class.getName(), intent.getComponent().getClassName());
        // The cookie the check sends is the channel id.
        assertTrue(requests.contains("/GrowthCare 8000622"));

        // Built from the intent the check started, so the screen reads the extras the check put
        // there.
        GrowthCareActivity care = Robolectric.buildActivity(GrowthCareActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.alertTitleTextView1)).getText().toString());
        // The server's msg, a line break, then the fixed text for a forbidding answer.
        assertEquals("夜间\n现在时间段，您被禁止使用。",
                ((TextView) dialog.findViewById(R.id.alertTitleTextView)).getText().toString());
        dialog.findViewById(R.id.SingleAlertButtonOKSubmit).performClick();
        assertTrue(care.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
        // A forbidding answer checks again at once, three times in all: all answers land before the next test.
        waitFor(() -> careCheckCount().getInt(CareManager.getInstance()) == 3);
    }

    @Test
    public void aWarningShowsTheMinutesLeftAndChecksAgainWhenTheyRunOut() throws Exception {
        answers.put("/GrowthCare", "{\"ret\":4,\"msg\":\"防沉迷\",\"punishtime\":120}");
        QQGameApp.getInstance().refreshSdkState();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A punishtime of 120 is shown as 2 minutes.
        assertEquals("防沉迷\n2分钟后您将被禁止使用。", intent.getStringExtra("IEX_MSG"));
        // The default is true, so false proves the extra was set to false, and this warning does
        // not close the game.
        assertEquals(false, intent.getBooleanExtra("IEX_EXIT", true));

        // 119 s of looper time is one second short of the 120 s. The sleep gives any early
        // background request time to reach the server before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        Thread.sleep(200);
        assertEquals(1, careChecks());
        // The last second reaches 120 s, which should start the second check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> careChecks() == 2 && shadowOf(app).getNextStartedActivity() != null);
    }

    @Test
    public void aNoticeInItsWindowShowsAndOpenOpensItsUrl() throws Exception {
        long now = System.currentTimeMillis();
        NoticeInfo current = new NoticeInfo();
        current.mNoticeTitle = "维护";
        current.mNoticeContent = "今晚维护";
        current.mNoticeUrl = "http://notice.example/1";
        // current started 60 s ago and ends in 60 s. expired ended 60 s ago. Only current is
        // inside its window, so exactly one dialog is expected.
        current.mNoticeStartTime = String.valueOf(now - 60000);
        current.mNoticeEndTime = String.valueOf(now + 60000);
        NoticeInfo expired = new NoticeInfo();
        expired.mNoticeStartTime = String.valueOf(now - 120000);
        expired.mNoticeEndTime = String.valueOf(now - 60000);
        // Added straight into WGPlatform's static vector, where refreshSdkState reads notices.
        notices().addAll(Arrays.asList(current, expired));

        // The notice dialog is asserted without waitFor, so it must be shown during this call.
        QQGameApp.getInstance().refreshSdkState();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("维护", ((TextView) dialog.findViewById(R.id.alertTitleTextView1)).getText().toString());
        assertEquals("今晚维护", ((TextView) dialog.findViewById(R.id.alertTitleTextView)).getText().toString());
        // This button starts an activity with the notice URL as its data and closes the dialog.
        dialog.findViewById(R.id.AlertButtonCancelSubmit).performClick();
        assertEquals("http://notice.example/1", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewLogConfigUploadsTheNewestLogsThatFitAsAZip() throws Exception {
        File dir = new File(DownloadStorage.getLogDir());
        // Three files carry the label 250101 and one carries 250102.
        String[] names = {"250101_1", "250101_2", "250101_3", "250102_1"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            // Each file is its 8-character name plus 400 dots, so 408 bytes, the size asserted for
            // each zip entry.
            Files.write(file.toPath(), (names[i] + new String(new char[400]).replace('\0', '.')).getBytes(StandardCharsets.UTF_8));
            // Modification times of 1,000,000 ms times (i + 1) make each later name newer, so
            // 250102_1 is newest, then 250101_3, then 250101_2.
            assertTrue(file.setLastModified(1000000L * (i + 1)));
        }
        // The s_wxnobody entry belongs to another user. Only the entry owned by this sign-in
        // should count, so only 250101 files qualify: 408 + 408 = 816 fits the 1000-byte limit,
        // and a third file would make 1224.
        answers.put("/mobilehall/match/file/AndroidLogConfig.js", "{\"version\":7,\"enabled\":true,\"sizeLimit\":1000,"
                + "\"entries\":[{\"owner\":\"s_wxnobody\",\"label\":\"250102\"},{\"owner\":\"s_qq" + openId + "\",\"label\":\"250101\"}]}");
        answers.put("/LxMobileHall/MHallUploadUserLog", "{\"result\":0,\"msg\":\"ok\"}");
        QQGameApp.getInstance().refreshSdkState();
        // The stored version reaching 7 is taken as the end of the config handling, upload
        // included.
        waitFor(() -> "7".equals(app.getSharedPreferences("QG_APP_CONFIG", 0).getString("SP_KEY_LOG_CONFIG_VERSION", "")));

        // The upload's cookie is the channel id followed by the entry's owner.
        assertTrue(requests.contains("/LxMobileHall/MHallUploadUserLog 8000622;user_id=s_qq" + openId));
        byte[] upload = bodies.get("/LxMobileHall/MHallUploadUserLog");
        // The zip starts after the first blank line, which ends the multipart part headers.
        // ISO-8859-1 maps each byte to one char, so the index is also a byte offset.
        int start = new String(upload, StandardCharsets.ISO_8859_1).indexOf("\r\n\r\n") + 4;
        List<String> zipped = new ArrayList<>();
        // ZipInputStream stops at the archive's central directory, so the closing multipart
        // boundary after it is never parsed.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload, start, upload.length - start))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Each entry is recorded as its name and its uncompressed length.
                zipped.add(entry.getName() + " " + readAll(zip).length);
            }
        }
        // Newest first; the two newest of the label fit the 1000 bytes, the third would not.
        assertEquals(Arrays.asList("250101_3 408", "250101_2 408"), zipped);
    }

    @Test
    public void anEmptyLogConfigIsDropped() throws Exception {
        // An empty answer is a 200 with a zero-length body.
        answers.put("/mobilehall/match/file/AndroidLogConfig.js", "");
        QQGameApp.getInstance().refreshSdkState();
        waitFor(() -> bodies.containsKey("/mobilehall/match/file/AndroidLogConfig.js"));
        // The sleep lets the client handle the response, and the idle runs whatever it posted to
        // the main thread before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences("QG_APP_CONFIG", 0).contains("SP_KEY_LOG_CONFIG_VERSION"));
    }
}
