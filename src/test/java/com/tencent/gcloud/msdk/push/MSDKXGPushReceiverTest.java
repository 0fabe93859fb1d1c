/*
 * Robolectric tests for push handling. They send tpush action broadcasts to the app, then check
 * the results recorded in IT.PLUGIN_RETS, the notification center and the results of XGPush calls.
 * @After clears the recorded results, XGPush's seq-id map, MSDKPlatform's activity field and the
 * keep-notifications system property, so no test depends on another.
 */
package com.tencent.gcloud.msdk.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.push.MSDKPushRet;
import com.tencent.gcloud.msdk.tools.IT;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSDKXGPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws Exception {
        IT.PLUGIN_RETS.clear();
        XGPush.mSeqIDSparseArray.clear();
        setActivity(null);
        System.clearProperty("XG_KEEP_NOTIFICATIONS_IN_CENTER_ANDROID");
    }

    static void setActivity(Activity activity) throws Exception {
        Field field = MSDKPlatform.class.getDeclaredField("sActivity");
        field.setAccessible(true);
        field.set(null, activity);
    }

    /**
     * Sends a broadcast restricted to the app's package, with content and customContent extras. It
     * then idles the main looper so receivers run before the assertions.
     */
    private void push(String action, String content, String customContent) {
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action." + action).setPackage(app.getPackageName())
                .putExtra("content", content).putExtra("customContent", customContent));
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void textMessageBroadcastIsReportedOnChannel502() throws Exception {
        push("TEXT_MESSAGE", "hello", "{\"k\":1}");

        // A text message gives exactly one result, on observer 502 with method 517. customContent
        // becomes notification, and content is carried inside the extraJson object.
        assertEquals(1, IT.PLUGIN_RETS.size());
        assertEquals(502, IT.PLUGIN_RETS.get(0).observerID);
        MSDKPushRet ret = (MSDKPushRet) IT.PLUGIN_RETS.get(0).ret;
        assertEquals(517, ret.methodNameID);
        assertEquals("{\"k\":1}", ret.notification);
        assertEquals("hello", new JSONObject(ret.extraJson).getString("content"));
    }

    @Test
    public void clickedNotificationClearsNotificationCenterUnlessKept() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, new Notification());
        push("NOTIFICATION_CLICKED", "hello", "");
        assertEquals(519, IT.PLUGIN_RETS.get(0).ret.methodNameID);
        // A click with the property unset removes the notification that was posted.
        assertEquals(0, shadowOf(manager).size());

        // With the property set to true, the same click leaves the notification in place.
        System.setProperty("XG_KEEP_NOTIFICATIONS_IN_CENTER_ANDROID", "true");
        manager.notify(1, new Notification());
        push("NOTIFICATION_CLICKED", "hello", "");
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void unregisterAndTagResultsAreReportedWithStoredSeqId() throws Exception {
        new XGPush().unregisterPush("seq-0");
        MSDKRet noContext = IT.PLUGIN_RETS.get(0).ret;
        // With no activity set, unregisterPush reports method 512 with retCode 17.
        assertEquals(512, noContext.methodNameID);
        assertEquals(17, noContext.retCode);
        IT.PLUGIN_RETS.clear();

        setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        XGPush push = new XGPush();
        push.unregisterPush("seq-1");
        push.setTag("", "seq-2");
        // Idles the looper before counting. The test then expects one result per call, in call
        // order, each carrying the seq id it was given.
        shadowOf(app.getMainLooper()).idle();

        assertEquals(2, IT.PLUGIN_RETS.size());
        IT.PluginRet unregister = IT.PLUGIN_RETS.get(0);
        assertEquals(501, unregister.observerID);
        assertEquals("seq-1", unregister.seqID);
        assertEquals(512, unregister.ret.methodNameID);
        assertEquals(0, unregister.ret.retCode);
        IT.PluginRet tag = IT.PLUGIN_RETS.get(1);
        assertEquals("seq-2", tag.seqID);
        assertEquals(513, tag.ret.methodNameID);
        // An empty tag is reported with retCode 9999 and thirdCode -1.
        assertEquals(9999, tag.ret.retCode);
        assertEquals(-1, tag.ret.thirdCode);
    }
}
