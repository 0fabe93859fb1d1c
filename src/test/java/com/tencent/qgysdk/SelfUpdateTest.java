/*
 * Tests the self-update flow end to end under Robolectric: an upgrade offer is stored, the update
 * screen opens, its button starts a download, and the result is checked at the installer intent,
 * the game folder or the screen's state. A local HttpServer acts as the HTTP proxy. It serves
 * bytes from the files map by request path, and it answers every POST with upgradeAnswer while
 * recording the request body. Each test registers its payload, drives the screen, then waits for
 * the download thread to end before asserting. Setup and teardown restore the proxy properties,
 * the APK path and the static singletons, so no offer or provider root carries over into the next
 * test.
 */
package com.tencent.qgysdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qgysdk.activity.JQLoginActivity;
import com.tencent.qgysdk.activity.MainActivityState;
import com.tencent.qgysdk.activity.SplashActivity;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.upgrade.UpgradeManager;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import NewProtocol.TelreZo.AppVersionInfo;
import io.sigpipe.jbsdiff.Diff;

import static org.junit.Assert.assertArrayEquals;
import static com.tencent.qqgame.TestSupport.readAll;
import static com.tencent.qqgame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Response bodies keyed by request path, e.g. "/app.apk"; a path missing here is answered with
     * 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Synchronized because the server's handler thread appends while the test thread reads the
     * size and contents.
     */
    private final List<String> upgradeBodies = Collections.synchronizedList(new ArrayList<String>());
    /**
     * JSON sent back for every POST, whatever its path.
     */
    private String upgradeAnswer;
    private HttpServer server;
    /**
     * Saved so reset can undo the patch test's change to the installed APK path.
     */
    private String sourceDir;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back below for the
        // proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A POST is treated as an upgrade query: its body is kept for assertions, and the
            // answer replaces any file found for the path.
            if ("POST".equals(exchange.getRequestMethod())) {
                upgradeBodies.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                body = upgradeAnswer.getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 tells the server that no body follows, which suits the 404; a 200
            // declares the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Plain http requests from the code under test now reach this server, whatever host they
        // name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sourceDir = app.getApplicationInfo().sourceDir;
        // Registers the FileProvider so the content URI in the installer intent can be opened in
        // installed().
        Robolectric.buildContentProvider(FileProvider.class).create();
    }

    @After
    public void reset() throws Exception {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        app.getApplicationInfo().sourceDir = sourceDir;
        UpgradeManager.getInstance().setUpgradeRsp(null);
        MainActivityState.reset();
        // The provider keeps its roots statically; each test has folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Nulls the offers held by the EmbeddedGameUpgrade singleton, so one test's offer is not
        // seen by the next.
        for (String name : new String[]{"upgradeInfo", "defaultUpgradeInfo"}) {
            Field field = EmbeddedGameUpgrade.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(EmbeddedGameUpgrade.getInstance(), null);
        }
    }



    /** Waits until the download thread, which also applies the update, has ended. */
    private static void waitForDownload() throws Exception {
        // Polls until no live thread has that name, then idles the main looper so results the
        // thread posted to the UI run before the assertions.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("BaseDownloadTask")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an offer as EmbeddedGameUpgrade does and opens the update screen the way the login screen does. */
    private SelfUpdateActivity open(String url, int size, String md5, boolean patch, int versionCode) {
        // Fields are filled as they stand: url into versionName, size into fileSize, md5 into
        // downloadUrl, patch into forced, and versionCode as given; description is fixed at "7",
        // the folder where the game-zip test expects its unpacked files.
        AppVersionInfo info = new AppVersionInfo();
        info.versionName = url;
        info.fileSize = size;
        info.downloadUrl = md5;
        info.forced = patch;
        info.description = "7";
        info.versionCode = versionCode;
        UpgradeManager.getInstance().setUpgradeRsp(info);
        SelfUpdateActivity.startSelfUpdate(app);
        // startSelfUpdate only records an intent; that intent is popped and the screen is built
        // from it through the full setup lifecycle.
        return Robolectric.buildActivity(SelfUpdateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private SelfUpdateActivity download(String url, byte[] bytes, String md5, boolean patch) throws Exception {
        if (bytes != null) {
            // The server key is the URL from its last slash, e.g. "/app.apk"; with null bytes
            // nothing is served, so the download gets a 404.
            files.put(url.substring(url.lastIndexOf('/')), bytes);
        }
        // Version code 2 gives an offer whose back press closes only the tips, as the back test
        // shows.
        SelfUpdateActivity activity = open(url, bytes == null ? 0 : bytes.length, md5, patch, 2);
        activity.findViewById(R.id.update_now).performClick();
        waitForDownload();
        return activity;
    }

    private byte[] installed() throws Exception {
        // Pops the next started intent, which must be an installer view for an APK, and reads its
        // content URI back through the FileProvider.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return readAll(app.getContentResolver().openInputStream(intent.getData()));
    }

    @Test
    public void anOfferAfterSignInDownloadsAndHandsTheCheckedApkToTheInstaller() throws Exception {
        // 2^20 + 5 = 1048581 bytes with one non-zero byte; the screen later shows this size as
        // 1MB.
        byte[] apk = new byte[(1 << 20) + 5];
        apk[7] = 7;
        files.put("/app.apk", apk);
        // MD5 as 32 uppercase hex digits; %032X keeps leading zeros, and BigInteger(1, ...) reads
        // the digest as positive.
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        upgradeAnswer = "{\"MsgBody\":[{\"Url\":\"http://download.example/app.apk\",\"DestVersion\":5,\"Md5\":\"" + md5
                + "\",\"PackageSize\":" + apk.length + ",\"UpgradeInfo\":\"bug fixes\",\"PackageFlag\":1}]}";
        Activity login = Robolectric.buildActivity(JQLoginActivity.class).setup().get();
        // With the login screen up, refreshing the SDK state sends the two upgrade POSTs to the
        // server.
        QQGameApp.getInstance().refreshSdkState();
        // Both answers (app and game zip) carry the offer; the first opens the update screen.
        List<Intent> opened = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                opened.add(next);
            }
            return opened.size() == 1 && upgradeBodies.size() == 2;
        });
        Thread.sleep(500); // the second answer arrives meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        // The second answer opens no further screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The app's request asks by its QQ app id.
        assertTrue(upgradeBodies.toString().contains("\"AppID\":100000000"));
        // The login button is hidden while the update screen is up.
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_qq).getVisibility());
        Intent intent = opened.get(0);
        assertEquals(SelfUpdateActivity.class.getName(), intent.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(SelfUpdateActivity.class, intent).setup().get();
        // Version 5 from DestVersion, with the 1048581-byte PackageSize shown as 1MB.
        assertEquals("版本：5       大小：1MB", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
        assertEquals("bug fixes", ((TextView) update.findViewById(R.id.update_message)).getText().toString());

        update.findViewById(R.id.update_now).performClick();
        waitForDownload();
        // The installer receives exactly the downloaded bytes, and the app marks itself as
        // exiting.
        assertArrayEquals(apk, installed());
        assertTrue(QQGameApp.getInstance().exiting);
    }

    @Test
    public void anApkWithAnotherMd5IsNotInstalled() throws Exception {
        // 100 zero bytes, whose MD5 differs from the one offered.
        SelfUpdateActivity refused = download("http://download.example/app.apk", new byte[100], "0123456789abcdef0123456789abcdef", false);
        assertNull(shadowOf(app).getNextStartedActivity());
        // No installer intent follows, and the progress view is hidden again.
        assertEquals(View.GONE, refused.findViewById(R.id.update_progress_dialog).getVisibility());
    }

    @Test
    public void aPatchIsAppliedToTheInstalledApk() throws Exception {
        byte[] oldApk = "old apk: the hall, version one, with its game".getBytes(StandardCharsets.UTF_8);
        byte[] newApk = "new apk: the hall, version two, with its game and more".getBytes(StandardCharsets.UTF_8);
        // The old APK goes into a temp file that becomes the app's installed APK path, the base
        // the patch is applied to.
        File old = File.createTempFile("old", ".apk");
        Files.write(old.toPath(), oldApk);
        app.getApplicationInfo().sourceDir = old.getPath();
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Diff.diff writes a bsdiff-format patch that turns oldApk into newApk.
        Diff.diff(oldApk, newApk, patch);

        // The patch flag is true, so the installer must receive the rebuilt newApk and not the
        // patch bytes.
        download("http://download.example/app.patch", patch.toByteArray(), "", true);
        assertArrayEquals(newApk, installed());
    }

    @Test
    public void aGameZipIsUnzippedIntoTheGameFolderAndTheSplashRestarts() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The try block closes the stream, which writes the zip's central directory before the
        // bytes are served.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>game</html>".getBytes(StandardCharsets.UTF_8));
        }
        String gameDir = DownloadPathUtil.getCacheDir(190000, true) + EmbeddedGameUpgrade.appKey + "/";
        // Folder 5 exists beforehand so the test can check that unpacking removes the older
        // folder.
        assertTrue(new File(gameDir + "5").mkdirs());

        download("http://download.example/game.zip", zip.toByteArray(), "", false);
        // The splash restart can come after the download thread has ended, so the test waits for
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The files land under folder 7, the description set in open().
        assertEquals("<html>game</html>", new String(Files.readAllBytes(new File(gameDir + "7/index.html").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(gameDir + "5").exists());
    }

    @Test
    public void backClosesTheTipsOrAsksToCancelAndAMustUpgradeClosesTheApp() throws Exception {
        Activity login = Robolectric.buildActivity(JQLoginActivity.class).setup().get();
        SelfUpdateActivity tips = open("http://download.example/app.apk", 100, "", false, 2);
        // Back on the tips screen finishes it, brings the login button back and leaves the app
        // running.
        tips.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(tips.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_qq).getVisibility());
        assertFalse(QQGameApp.getInstance().exiting);

        // A failed download leaves neither tips nor progress: back asks to cancel.
        SelfUpdateActivity failed = download("http://download.example/missing.apk", null, "", false);
        // The 404 shows the update-failed toast.
        assertEquals("更新失败了诶 :(", ShadowToast.getTextOfLatestToast());
        failed.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back now shows the cancel-update dialog, and the screen stays open until the dialog is
        // confirmed.
        assertEquals("取消更新", ((TextView) dialog.findViewById(R.id.alertTitleTextView1)).getText().toString());
        assertFalse(failed.isFinishing());
        dialog.findViewById(R.id.AlertButtonOKSubmit).performClick();
        assertTrue(failed.isFinishing());

        // Version code 3 gives a must-upgrade offer, where back on the tips exits the app.
        open("http://download.example/app.apk", 100, "", false, 3).onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(QQGameApp.getInstance().exiting);
    }
}
