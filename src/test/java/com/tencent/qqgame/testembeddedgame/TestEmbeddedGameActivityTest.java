/*
 * Walks the test launcher from the hall screen to an engine screen. Zips are written into
 * EmbeddedGameLauncher.getTestRootDir(), an engine button opens the picker, and the picked
 * "package!version.zip" is unzipped on a background thread into the download cache under
 * package/version/. The matching engine screen is then started. Because the unzip runs off the
 * main thread, tests poll for started activities with short sleeps. setUp grants storage, mounts
 * external storage and opens MainActivity as the caller, and tearDown resets the static
 * MainActivityState.
 */
package com.tencent.qqgame.testembeddedgame;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qgysdk.activity.MainActivity;
import com.tencent.qgysdk.activity.MainActivityState;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.decompressiongame.cocos.CocosPlayerActivity;
import com.tencent.qqgame.decompressiongame.h5.MiniGameWebActivity;
import com.tencent.qqgame.decompressiongame.unity.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test launcher: engine button, zip picked from qqgameTest/, unzip thread, engine screen. */
@RunWith(RobolectricTestRunner.class)
public class TestEmbeddedGameActivityTest {
    private Application app;
    /**
     * This is the cache root for 190000 and ends with a separator, since the expected paths below
     * append "com.tencent.u/3/" straight onto it.
     */
    private String cache;
    private Activity hall;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cache = DownloadPathUtil.getCacheDir(190000, true);
        // A shell build opens the launcher from the hall (sign-in screen), which keeps the main process alive.
        hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears whatever the hall started during setup, so the next getNextStartedActivity
        // returns the launcher.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        MainActivityState.reset();
    }

    private TestEmbeddedGameActivity openLauncher() {
        // Under Robolectric, start(hall) only records the intent, so the launcher is built from
        // that recorded intent.
        TestEmbeddedGameActivity.start(hall);
        return Robolectric.buildActivity(TestEmbeddedGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void zip(String name, String... entries) throws Exception {
        // Each entry's content is its own name in UTF-8. Only file entries are written, with no
        // separate folder entries.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(EmbeddedGameLauncher.getTestRootDir(), name)));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(entry.getBytes("UTF-8"));
        }
        out.close();
    }

    /** Clicks the engine button and answers the picker with the zip name. */
    private void pick(TestEmbeddedGameActivity launcher, int button, String zipName) {
        launcher.findViewById(button).performClick();
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        // Skips the picker screen by answering with RESULT_OK and the chosen file name under
        // "url".
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("url", zipName));
    }

    /** Waits for the unzip thread to open the engine screen. */
    private Intent awaitStarted() throws InterruptedException {
        // Up to 200 × 25 ms, about 5 s. It returns null on timeout, so the caller's assertion
        // fails there.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void theSandboxBuildOpensTheLauncherWithThePayTestEnvironmentChecked() {
        assertTrue(((CheckBox) openLauncher().findViewById(R.id.cb_pay_evn)).isChecked());
    }

    @Test
    public void h5ZipPickedFromTheListIsUnzippedIntoTheCacheAndOpensTheWebGame() throws Exception {
        // The name splits into package com.tencent.x and version 25. The entries are a top file, a
        // "../" entry and a file two folders deep.
        zip("com.tencent.x!25.zip", "index.html", "../escape.txt", "res/img/a.png");
        File pkgDir = new File(cache, "com.tencent.x");
        // An older version folder of the same package, expected to be removed once 25 is unpacked.
        File oldVersion = new File(pkgDir, "24");
        assertTrue(oldVersion.mkdirs());
        TestEmbeddedGameActivity launcher = openLauncher();
        launcher.findViewById(R.id.btn_h5).performClick();

        Intent pickIntent = shadowOf(launcher).getNextStartedActivity();
        PickSDFileNameActivity picker = Robolectric.buildActivity(PickSDFileNameActivity.class, pickIntent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.file_name_list);
        // The picker fills its list asynchronously, so this polls with sleeps and looper idles
        // until the adapter has rows. Only one zip exists, hence the count of 1.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(app.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row finishes the picker with a result, which is handed back to the launcher
        // by hand.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(launcher).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent game = awaitStarted();
        assertEquals(MiniGameWebActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(new File(pkgDir, "25/index.html").exists());
        assertTrue(new File(pkgDir, "25/res/img/a.png").exists()); // folders two deep, with no entries of their own
        // "../" entries are skipped: nothing lands beside the version folder.
        assertFalse(new File(pkgDir, "escape.txt").exists());
        // The old version is removed after the engine screen starts, so it is polled for
        // separately.
        for (int i = 0; i < 200 && oldVersion.exists(); i++) {
            Thread.sleep(25);
        }
        assertFalse(oldVersion.exists());
    }

    @Test
    public void unityAndCocosPicksOpenTheirEngineScreensAndABadNameOpensNothing() throws Exception {
        // "nameless.zip" has no "!", so it cannot be split into package and version. Picking it
        // should start nothing and show no toast.
        zip("nameless.zip", "index.html");
        zip("com.tencent.u!3.zip", "res.apk");
        // Both libraries are present, and LIB_PATH is expected to point at libcocos2dlua.so.
        zip("com.tencent.c!7.zip", "libcocos2dcpp.so", "libcocos2dlua.so");
        TestEmbeddedGameActivity launcher = openLauncher();

        pick(launcher, R.id.btn_h5, "nameless.zip");
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        pick(launcher, R.id.btn_unity, "com.tencent.u!3.zip");
        Intent unity = awaitStarted();
        assertEquals(UnityPlayerActivity.class.getName(), unity.getComponent().getClassName());
        // rootPath is cache + package/version/, with a trailing slash.
        assertEquals(cache + "com.tencent.u/3/", unity.getStringExtra("rootPath"));
        assertTrue(new File(cache, "com.tencent.u/3/res.apk").exists());

        pick(launcher, R.id.btn_cocos, "com.tencent.c!7.zip");
        Intent cocos = awaitStarted();
        assertEquals(CocosPlayerActivity.class.getName(), cocos.getComponent().getClassName());
        assertEquals(cache + "com.tencent.c/7/libcocos2dlua.so", cocos.getStringExtra("LIB_PATH"));
        assertEquals(cache + "com.tencent.c/7/", cocos.getStringExtra("rootPath"));
    }

    @Test
    public void deniedStoragePermissionStaysDeniedAndIsNotAskedAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestEmbeddedGameActivity launcher = openLauncher();
        // With storage denied, opening the launcher starts the system permission request, which is
        // identified here by its action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        launcher.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED}); // never ask again
        assertFalse(launcher.permissionGranted);
        // A denial does not lead to a second request.
        assertNull(shadowOf(app).getNextStartedActivity());
        launcher.onRequestPermissionsResult(0, new String[0], new int[0]); // the request was cancelled
        assertFalse(launcher.permissionGranted);
    }

    @Test
    public void engineScreensWithoutTheirGameFilesCloseThemselves() {
        // Built with no extras, the Cocos screen is already finishing after create.
        ActivityController<CocosPlayerActivity> cocos = Robolectric.buildActivity(CocosPlayerActivity.class).create();
        assertTrue(cocos.get().isFinishing());
        // QQGameApp still records it as the top activity.
        assertEquals(cocos.get(), QQGameApp.getInstance().getTopActivity()); // created as an activity
        cocos.destroy();

        // A Unity version folder that exists but holds no files; rootPath ends with "/", as the
        // launcher passes it.
        File empty = new File(cache, "com.tencent.u/4/");
        assertTrue(empty.mkdirs());
        Intent intent = new Intent(app, UnityPlayerActivity.class).putExtra("rootPath", empty.getPath() + "/");
        ActivityController<UnityPlayerActivity> unity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).create();
        assertTrue(unity.get().isFinishing());
        unity.destroy();
    }
}
