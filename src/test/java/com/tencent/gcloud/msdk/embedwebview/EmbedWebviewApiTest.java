/*
 * Robolectric test that drives EmbedWebviewApi through one open, message and close cycle over a
 * real activity. It puts that activity into MSDKPlatform's static field by reflection and reads
 * reported results from IT.PLUGIN_RETS. The @After method clears the list and both static fields.
 */
package com.tencent.gcloud.msdk.embedwebview;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.webview.MSDKWebViewReqInfo;
import com.tencent.gcloud.msdk.api.webview.MSDKWebViewRet;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmbedWebviewApiTest {

    @After
    public void reset() throws Exception {
        IT.PLUGIN_RETS.clear();
        setStatic(EmbedWebviewApi.class, "instance", null);
        setStatic(MSDKPlatform.class, "sActivity", null);
    }

    /**
     * Writes a private static field by reflection. The null target works only because the field is
     * static.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void openWebShowsPageOverActivityAndCloseWebRemovesItAndReportsClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setStatic(MSDKPlatform.class, "sActivity", activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        MSDKWebViewReqInfo req = new MSDKWebViewReqInfo();
        req.url = "https://page.example/";
        req.extraJson = "{\"MSDK_KEY_OBSERVER_ID\":7}";

        EmbedWebviewApi api = EmbedWebviewApi.getInstance();
        assertEquals(1, api.openWeb(req));
        // Runs the tasks queued on the main looper, so the view added by openWeb is present before
        // the view tree is read.
        shadowOf(activity.getMainLooper()).idle();
        // The page's view is the first child of a container, which is itself the first child of
        // the content view.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        assertEquals(req.url, shadowOf(page).getLastLoadedUrl());

        api.sendToWebJs("{\"a\":1}");
        shadowOf(activity.getMainLooper()).idle();
        // The message reaches the page as a quoted JSON string literal with its inner quotes
        // escaped.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"{\\\"a\\\":1}\""));
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, req.url, "msdkjs://{\"b\":2}", "",
                new android.webkit.JsPromptResult(result -> { })));
        MSDKWebViewRet fromPage = (MSDKWebViewRet) IT.PLUGIN_RETS.get(IT.PLUGIN_RETS.size() - 1).ret;
        assertEquals(413, fromPage.methodNameID);
        assertEquals("{\"b\":2}", fromPage.msgJsonData);

        assertEquals(1, api.closeWeb());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, content.getChildCount());
        IT.PluginRet closed = IT.PLUGIN_RETS.get(IT.PLUGIN_RETS.size() - 1);
        // Closing reports to observer 7, taken from the request's extraJson, with method 411 and
        // message type 100.
        assertEquals(7, closed.observerID);
        assertEquals(411, closed.ret.methodNameID);
        assertEquals(100, ((MSDKWebViewRet) closed.ret).msgType);
    }
}
