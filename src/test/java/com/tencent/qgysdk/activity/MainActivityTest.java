/*
 * Drives the sign-in screen under Robolectric and checks where each sign-in path leads: the chosen
 * platform, the saved open id, the screens started and the dialogs shown. Setup points the HTTP
 * proxy at a closed loopback port and builds a fresh JQLoginActivity. Teardown clears the SDK
 * state, the network managers and the proxy. Packages registered with the shadow package manager
 * make QQ or WeChat appear installed, and most steps idle the main looper so posted callbacks run
 * before the assertions. Later tests open the H5 game page and feed wakeup intents through the SDK
 * callback.
 */
package com.tencent.qgysdk.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.tencent.activity.WebViewActivity;
import com.tencent.component.AppEnvironment;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.qgysdk.common.LoginParams;
import com.tencent.qgysdk.common.PlatformLogin;
import com.tencent.qgysdk.common.WGEventObserver;
import com.tencent.qqgame.common.net.http.NetworkManagers;
import com.tencent.qqgame.common.config.AppConfig;
import com.tencent.qqgame.decompressiongame.h5.IJSCallBack;
import com.tencent.qqgame.decompressiongame.h5.JsBridge;
import com.tencent.qqgame.decompressiongame.h5.MiniGameWebActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.qqgame.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private JQLoginActivity login;

    @Before
    public void openLoginScreen() throws Exception {
        // The refresh after sign-in asks the servers: a closed loopback port refuses at once.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Every plain http call after sign-in goes to that dead port and fails without waiting for
        // a timeout.
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        app = RuntimeEnvironment.getApplication();
        login = Robolectric.buildActivity(JQLoginActivity.class).setup().get();
    }

    @After
    public void signOut() throws Exception {
        MainActivityState.reset();
        NetworkManagers.reset();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Registers a bare PackageInfo so the package manager reports the package as installed; the
     * WeChat test leaves its package out to get a failed sign-in.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Clicks, then runs whatever the click posted to the main looper.
     */
    private void click(int id) {
        login.findViewById(id).performClick();
        shadowOf(app.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent, or null when none is left, so each started screen is seen only
     * once.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void agreedQqLoginOpensTheH5Game() {
        install("com.tencent.mobileqq");
        click(R.id.btn_login_qq);

        // QQ becomes the login platform, and its open id is kept as the pre-login id.
        assertEquals(EPlatform.ePlatform_QQ, PlatformLogin.getLoginPlatform());
        assertEquals(PlatformLogin.getLoginRecord().open_id, AppConfig.getInstance().getPreLoginOpenId());
        // The refresh after sign-in ran with it.
        assertEquals(PlatformLogin.getLoginRecord().open_id, AppEnvironment.getInstance().getSource());
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_qq).getVisibility());
        // The game is not opened directly: a StartTranslucentTempActivity carries game type H5,
        // and building that screen starts MiniGameWebActivity.
        Intent start = nextStarted();
        assertEquals(StartTranslucentTempActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("H5", start.getStringExtra("IEX_GAME_TYPE"));
        Robolectric.buildActivity(StartTranslucentTempActivity.class, start).setup();
        assertEquals(MiniGameWebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutAgreementTheLoginIsRefusedUntilTheDialogAgrees() {
        install("com.tencent.mobileqq");
        // This click withdraws the agreement, so the QQ click below is refused.
        click(R.id.cb_i_agree_contract);
        click(R.id.btn_login_qq);

        // A dialog is shown instead: no platform is chosen and no screen is started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(EPlatform.ePlatform_None, PlatformLogin.getLoginPlatform());
        assertNull(nextStarted());
        // Agreeing in the dialog records the agreement in AppConfig.
        dialog.findViewById(com.tencent.resource.Resources2.Id.AlertButtonOKSubmit).performClick();
        assertTrue(AppConfig.getInstance().isContractAgreed());
    }

    @Test
    public void failedWeChatLoginShowsTheButtonsAgain() {
        // WeChat is not installed: the sign-in answers a failure.
        login.findViewById(R.id.btn_login_wx).performClick();
        // The buttons hide at once on click; the failure arrives through the main looper, and only
        // after idling do the button and the contract row show again.
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_wx).getVisibility());
        shadowOf(app.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_wx).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.vg_contract).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void contractLinkOpensThePageScreen() {
        click(R.id.tv_qqgame_contract);
        Intent page = nextStarted();
        // The contract link opens this URL, and resolving it through the package manager shows
        // that it reaches WebViewActivity.
        assertEquals("http://notice.example/cp/a20170209notice/", page.getDataString());
        assertEquals(WebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(page, 0).activityInfo.name);
    }

    @Test
    public void switchAccountWakeupSignsInWithTheWakingPlatform() {
        install("com.tencent.mm");
        // A WeChat wakeup whose messageExt is given both as a field and as an extInfo pair.
        WakeupRet ret = new WakeupRet();
        ret.flag = 3001;
        ret.platform = EPlatform.ePlatform_Weixin.val();
        ret.messageExt = "WX_GameCenter";
        KVPair pair = new KVPair();
        pair.key = "messageExt";
        pair.value = "WX_GameCenter";
        ret.extInfo.add(pair);
        // Delivered to the observer as the SDK would deliver it; idling runs the sign-in it
        // triggers.
        WGEventObserver.getInstance().OnWakeupNotify(ret);
        shadowOf(app.getMainLooper()).idle();

        // The login moves to the platform that woke the app, and a screen is started.
        assertEquals(EPlatform.ePlatform_Weixin, PlatformLogin.getLoginPlatform());
        assertNotNull(nextStarted());
    }

    @Test
    public void loginCookiesFollowThePlatform() {
        install("com.tencent.mobileqq");
        click(R.id.btn_login_qq);
        String qq = LoginParams.buildLoginQuery();
        // With QQ signed in, the query begins with login type, platform and QQ open id; the query
        // is passed as the assertion message so a failure shows it.
        assertTrue(qq, qq.startsWith("logintype=1;platform=qq;qopenid=" + PlatformLogin.getLoginRecord().open_id));
        WGPlatform.WGLogout();
        // After logout the query starts with the ;plattype=1 part.
        assertTrue(LoginParams.buildLoginQuery().startsWith(";plattype=1"));
    }

    /** Signs in with QQ and opens the H5 game page over the login screen. */
    private ActivityController<MiniGameWebActivity> playWithQq() {
        install("com.tencent.mobileqq");
        click(R.id.btn_login_qq);
        ActivityController<MiniGameWebActivity> game = Robolectric.buildActivity(
                MiniGameWebActivity.class, new Intent(app, MiniGameWebActivity.class));
        // The page reports that it is not its task's root, as when it is opened above the login
        // screen.
        shadowOf(game.get()).setIsTaskRoot(false);
        return game.setup();
    }

    private void wakeUp(String key, String value, String openId) {
        // The wakeup carries one chosen extra plus the open id; handleCallback hands it to the
        // SDK, and idling runs what it posts.
        Intent wakeup = new Intent();
        wakeup.putExtra(key, value);
        wakeup.putExtra("openid", openId);
        WGPlatform.handleCallback(wakeup);
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void sameQqSwitchEndsWithTheWakingAccountSignedIn() {
        ActivityController<MiniGameWebActivity> game = playWithQq();
        // A wakeup from sq_gamecenter with a different QQ open id brings up a dialog asking to
        // switch accounts.
        wakeUp("launchfrom", "sq_gamecenter", "other-qq-account");
        ShadowDialog.getLatestDialog().findViewById(
                com.tencent.resource.Resources2.Id.AlertButtonOKSubmit).performClick();
        shadowOf(app.getMainLooper()).idle();

        // Once confirmed, the game page closes and the waking account is signed in with flag 0 and
        // saved as the pre-login id.
        assertTrue(game.get().isFinishing());
        assertEquals(0, PlatformLogin.getLoginRecord().flag);
        assertEquals("other-qq-account", PlatformLogin.getLoginRecord().open_id);
        assertEquals("other-qq-account", AppConfig.getInstance().getPreLoginOpenId());
        game.destroy();
    }

    @Test
    public void aWakeupDeliveredToTheOpenPageIsNotDeliveredAgainAtInitSuc() throws Exception {
        ActivityController<MiniGameWebActivity> game = playWithQq();
        final List<Object> delivered = new ArrayList<Object>();
        // Counts every payload the bridge hands to its callbacks through trans.
        JsBridge.getInstance().addCallBack(new IJSCallBack() {
            @Override
            public void callBackToJS(JSONObject response) {
            }

            @Override
            public void trans(Object data) {
                delivered.add(data);
            }
        });
        // A wakeup for the account already signed in reaches the open page once.
        wakeUp("platformId", "qq", PlatformLogin.getLoginRecord().open_id);
        assertEquals(1, delivered.size());

        // initSuc from the page's script; the loading layout going away shows it was handled, and
        // the count must still be one.
        JsBridge.getInstance().handleMessage("{\"func\":\"initSuc\",\"body\":{}}");
        final View loading = game.get().findViewById(R.id.loading_layout);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(1, delivered.size());
        game.destroy();
    }
}
