/*
 * Drives the game-to-app protocol end to end. A request JSON goes into
 * JniCommunicator.invokeQQGame, every service it starts is run by hand until none remain, and the
 * answer is read from wherever that game type receives it. COCOS answers are taken from
 * "jni-ResponseJson = " log lines under the JniCommunicator tag, LAUNCH answers from local
 * broadcasts, and APK answers from the started activity. setUp registers the group observer and
 * turns dispatcher logging on, which lastCocosAnswer needs. tearDown undoes both, signs out, drops
 * the dispatcher's handler map and clears the current game info, all of which are static.
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.qgysdk.common.GroupCallbackDispatcher;
import com.tencent.qgysdk.common.WGEventObserver;
import com.tencent.qqgame.decompressiongame.GameInfoHolder;
import com.tencent.qqgame.decompressiongame.bridge.GameRequestHandler;
import com.tencent.qqgame.sdk.constants.Protocol;
import com.tencent.qqgame.sdk.model.OpenUrlRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A game's request JSON through JniCommunicator.invokeQQGame, the services run as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private Application app;
    /**
     * Broadcasts caught by receivers from collect(), in arrival order; tests read them by index.
     */
    private final List<Intent> received = new ArrayList<Intent>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MainActivity (sign-in) registers the group observer; the engine screens turn the log on.
        WGPlatform.WGSetGroupObserver(GroupCallbackDispatcher.getInstance());
        // lastCocosAnswer reads answers out of the log, so without this it finds no response line.
        DefaultDispatcher.getInstance().setShowLog(true);
    }

    @After
    public void tearDown() {
        WGPlatform.WGLogout();
        WGPlatform.WGSetGroupObserver(null);
        DefaultDispatcher.getInstance().setShowLog(false);
        // Nulling handlerMap drops handlers a test registered, such as the GameRequestHandler in
        // gameProcessLoadsLibrariesAndHandsOnUrls, so they cannot answer in later tests.
        DefaultDispatcher.getInstance().handlerMap = null;
        GameInfoHolder.clear();
    }

    /**
     * Installs the platform's app package, logs in through MSDK and returns the login record.
     * Tests compare its open_id, tokens and pf with what the answers carry.
     */
    private LoginRet signIn(EPlatform platform, String appPackage) {
        PackageInfo info = new PackageInfo();
        info.packageName = appPackage;
        shadowOf(app.getPackageManager()).installPackage(info);
        WGPlatform.WGLogin(platform);
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        return ret;
    }

    /** Sends the request as a game does, then runs each started service until none is left. */
    private int send(String protocolName, String param) throws Exception {
        // protocolParam is a JSON string nested as a string value inside the outer JSON, and the
        // version is fixed at "1.8".
        JniCommunicator.invokeQQGame(new JSONObject().put("protocolName", protocolName)
                .put("protocolVersion", "1.8").put("protocolParam", param).toString());
        // Each round idles the main looper so posted work can start services, then takes one
        // started service and runs onHandleIntent synchronously. A handled request may start a
        // response service, so the loop goes on until none is queued. The return value is the
        // number of services run, so 0 means the request started nothing.
        for (int run = 0; ; run++) {
            shadowOf(app.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return run;
            }
            // Anything that is not MainProcessRequestService is run as GameProcessResponseService.
            if (intent.getComponent().getClassName().equals(MainProcessRequestService.class.getName())) {
                Robolectric.buildIntentService(MainProcessRequestService.class, intent).create().get().onHandleIntent(intent);
            } else {
                Robolectric.buildIntentService(GameProcessResponseService.class, intent).create().get().onHandleIntent(intent);
            }
        }
    }

    /** The protocolParam of the last response JSON that invokeGame logged for a COCOS game. */
    private JSONObject lastCocosAnswer(String responseName) throws Exception {
        // Only the last matching line is kept, so the most recent answer wins over earlier sends
        // in the same test. With no match, line stays null and parsing it fails.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JniCommunicator");
        String line = null;
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("jni-ResponseJson = ")) {
                line = item.msg.substring("jni-ResponseJson = ".length());
            }
        }
        JSONObject json = new JSONObject(line);
        assertEquals(responseName, json.getString("protocolName"));
        // protocolParam is a JSON string inside the JSON, so it is parsed a second time.
        return new JSONObject(json.getString("protocolParam"));
    }

    private BroadcastReceiver collect() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
    }

    @Test
    public void loginTicketReachesALaunchGameAsLocalBroadcastOnlyWhenSignedIn() throws Exception {
        // A LAUNCH game receives its answer as a local broadcast with HSDKTool.loginTicketAction.
        LocalBroadcastManager.getInstance(app).registerReceiver(collect(), new IntentFilter(HSDKTool.loginTicketAction));
        LoginRet login = signIn(EPlatform.ePlatform_QQ, "com.tencent.mobileqq");
        // Launch type 2 and param "room=7" are expected back as qgh_launchType and
        // qgh_launchParam.
        GameInfoHolder.setCurrent(new GameInfoHolder.GameInfo(8000622, app.getPackageName(), 2, "room=7"));
        String request = "{\"gameType\":\"LAUNCH\",\"ticketType\":\"OPEN_ID\"}";
        send("LoginTicketRequest", request);

        Bundle ticket = received.get(0).getExtras();
        assertEquals(0, ticket.getInt("qgh_resultCode"));
        assertEquals(Protocol.LoginType.QQ, ticket.getInt("qgh_loginType"));
        assertEquals(login.open_id, ticket.getString("qgh_openId"));
        assertEquals(login.getAccessToken(), ticket.getString("qgh_openKey"));
        assertEquals(login.getTokenByType(2), ticket.getString("qgh_payToken"));
        assertEquals(2, ticket.getInt("qgh_launchType"));
        assertEquals("room=7", ticket.getString("qgh_launchParam"));
        JSONObject loginResult = new JSONObject(ticket.getString("qgh_loginResult"));
        assertEquals(login.pf, loginResult.getString("pf"));
        assertEquals(login.open_id, loginResult.getString("openId"));
        // Answering the request uses up the current game info, so it is null afterwards.
        assertNull(GameInfoHolder.getCurrent());

        // Once signed out, the same request still gets a broadcast, now with resultCode -1 and
        // "not login".
        WGPlatform.WGLogout();
        send("LoginTicketRequest", request);
        assertEquals(-1, received.get(1).getIntExtra("qgh_resultCode", 0));
        assertEquals("not login", received.get(1).getStringExtra("qgh_resultMsg"));
    }

    @Test
    public void qqGroupBoundWithItsSignatureIsFoundByTheNextQuery() throws Exception {
        signIn(EPlatform.ePlatform_QQ, "com.tencent.mobileqq");
        // nanoTime gives each run a group id that no earlier bind has used.
        String groupId = "guild" + System.nanoTime();
        // As used here, requestType 1 binds a group and 0 queries it; the query below must return
        // the same groupOpenid and name that the bind produced.
        send("QQGroupRequest", "{\"gameType\":\"COCOS\",\"requestType\":1,\"groupId\":\"" + groupId
                + "\",\"groupName\":\"guild\",\"zoneId\":\"1\"}");
        JSONObject bound = lastCocosAnswer("QQGroupResponse");
        assertEquals(0, bound.getInt("resultCode"));
        assertEquals("绑定成功", bound.getString("resultMsg"));
        assertFalse(bound.getString("groupOpenid").isEmpty());

        send("QQGroupRequest", "{\"gameType\":\"COCOS\",\"requestType\":0,\"groupId\":\"" + groupId + "\"}");
        JSONObject found = lastCocosAnswer("QQGroupResponse");
        assertEquals(0, found.getInt("resultCode"));
        assertEquals("guild", found.getString("groupName"));
        assertEquals(bound.getString("groupOpenid"), found.getString("groupOpenid"));

        // A query for an id that was never bound gets resultCode 2002 with its failure message.
        send("QQGroupRequest", "{\"gameType\":\"COCOS\",\"requestType\":0,\"groupId\":\"none\"}");
        JSONObject missing = lastCocosAnswer("QQGroupResponse");
        assertEquals(2002, missing.getInt("resultCode"));
        assertEquals("查询失败，当前公会没有绑定记录！", missing.getString("resultMsg"));
    }

    @Test
    public void weChatGroupIsCreatedForTheSignedInPlayer() throws Exception {
        LoginRet login = signIn(EPlatform.ePlatform_Weixin, "com.tencent.mm");
        // requestType 1 creates the group. The answer lists the signed-in player as the only
        // member, with memberNum "1" and openIdList equal to their open_id, both as strings.
        send("WXGroupRequest", "{\"gameType\":\"COCOS\",\"requestType\":1,\"groupId\":\"room" + System.nanoTime()
                + "\",\"chatRoomName\":\"room\",\"chatRoomNickName\":\"me\"}");
        JSONObject created = lastCocosAnswer("WXGroupResponse");
        assertEquals(0, created.getInt("resultCode"));
        assertEquals("建群成功", created.getString("resultMsg"));
        assertEquals("1", created.getString("memberNum"));
        assertEquals(login.open_id, created.getString("openIdList"));
    }

    @Test
    public void relationAndNearbyAnswerThroughThePlatformObserver() throws Exception {
        LoginRet login = signIn(EPlatform.ePlatform_QQ, "com.tencent.mobileqq");
        // Relation and LBS answers come through the platform observer, so it must be set before
        // sending; it is cleared again at the end.
        WGPlatform.WGSetObserver(WGEventObserver.getInstance());
        send("RelationRequest", "{\"gameType\":\"COCOS\",\"relationType\":\"1\"}");
        JSONObject friends = lastCocosAnswer("RelationResponse");
        assertEquals(0, friends.getInt("resultCode"));
        assertEquals(login.open_id, friends.getString("ownerOpenid"));
        assertEquals(1, friends.getInt("loginType"));
        assertEquals(login.open_id, friends.getJSONArray("persons").getJSONObject(0).getString("openId"));
        send("LBSRequest", "{\"gameType\":\"COCOS\",\"type\":2}");
        JSONObject nearby = lastCocosAnswer("LBSResponse");
        // requestType echoes the request's type 2, and no nearby players are reported.
        assertEquals(2, nearby.getInt("requestType"));
        assertEquals(0, nearby.getInt("playerNum"));
        WGPlatform.WGSetObserver(null);
    }

    @Test
    public void monthPayAnswersAnApkGameNotPaid() throws Exception {
        signIn(EPlatform.ePlatform_QQ, "com.tencent.mobileqq");
        Robolectric.buildActivity(Activity.class).setup();
        send("MonthPayRequest", "{\"gameType\":\"APK\",\"callerPkgName\":\"com.example.game\"}");

        // An APK game gets its answer as a started activity, not a broadcast or a log line.
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The target class is the caller's package name plus ".qghapi.QghEntryActivity".
        assertEquals("com.example.game.qghapi.QghEntryActivity", answer.getComponent().getClassName());
        assertEquals(-1, answer.getIntExtra("qgh_resultCode", 0));
        assertEquals(Protocol.Pay.PAYSTATE_PAYERROR, answer.getIntExtra("qgh_payState", 0));
        assertEquals(Protocol.Pay.PAYPROVIDESTATE_UNKOWN, answer.getIntExtra("qgh_providerState", 0));
        assertEquals(Protocol.Pay.PAYCHANEL_UNKOWN, answer.getIntExtra("qgh_payChannel", 0));
    }

    @Test
    public void unknownNamesStartNothingAndUnansweredTypesGetAnError() throws Exception {
        // An unknown protocol name starts no service, so send returns after zero rounds.
        assertEquals(0, send("NoSuchRequest", "{\"gameType\":\"COCOS\"}"));

        signIn(EPlatform.ePlatform_QQ, "com.tencent.mobileqq");
        // A known request type that gets no real answer still receives its matching Response, with
        // -1 and "not supported".
        send("DiamondNumRequest", "{\"gameType\":\"COCOS\"}");
        JSONObject answer = lastCocosAnswer("DiamondNumResponse");
        assertEquals(-1, answer.getInt("resultCode"));
        assertEquals("not supported", answer.getString("resultMsg"));
    }

    @Test
    public void gameProcessLoadsLibrariesAndHandsOnUrls() throws Exception {
        // The Cocos / Unity screen registers this handler in the game process.
        DefaultDispatcher.getInstance().register(new GameRequestHandler(), false);
        // The library does not exist. The answer echoes soName and carries resultCode 3.
        send("LoadSoRequest", "{\"gameType\":\"COCOS\",\"callerPkgName\":\"com.example.game\",\"soName\":\"libnothere.so\"}");
        JSONObject answer = lastCocosAnswer("LoadSoResponse");
        assertEquals(3, answer.getInt("resultCode"));
        assertEquals("libnothere.so", answer.getString("soName"));

        // A UNITY OpenUrlRequest is passed on as a local broadcast carrying the request object
        // under "iex_request".
        LocalBroadcastManager.getInstance(app).registerReceiver(collect(), new IntentFilter("ACTION.OPEN.URL.REQUEST"));
        send("OpenUrlRequest", "{\"gameType\":\"UNITY\",\"url\":\"https://game.example/page\"}");
        assertEquals("https://game.example/page", ((OpenUrlRequest) received.get(0).getSerializableExtra("iex_request")).url);
    }
}
