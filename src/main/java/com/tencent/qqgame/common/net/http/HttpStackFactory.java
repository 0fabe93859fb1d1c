/*
 * Chooses the Volley transport for the app and routes both transports through an HTTP proxy when
 * ProxyUtil says one should be used. createHttpStack picks an HttpURLConnection-based stack on
 * Gingerbread and later, and an Apache HttpClient stack on older releases. Each subclass asks
 * ProxyUtil on every request, so a proxy change takes effect on the next connection without
 * rebuilding the stack.
 */
package com.tencent.qqgame.common.net.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.AppEnvironment;
import com.tencent.component.utils.ProxyUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;

public class HttpStackFactory {
    /**
     * 默认HttpStack
     */
    public static HttpStack createHttpStack() {
        HttpStack httpStack;
        // This is the fallback user agent if the package lookup fails; otherwise the agent becomes
        // "packageName/versionCode". It is only used by the HttpClient branch.
        String userAgent = "volley/0";
        try {
            String packageName = AppEnvironment.getContext().getPackageName();
            PackageInfo info =
                    AppEnvironment.getContext().getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Gingerbread and later use HttpURLConnection; older releases get an AndroidHttpClient
        // carrying the user agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            httpStack = new ProxyHurlStack();
        } else {
            httpStack = new ProxyHttpClientStack(AndroidHttpClient.newInstance(userAgent));
        }
        return httpStack;
    }

    /**
     * 默认使用代理拦截器
     */
    public static class ProxyHttpClientStack extends HttpClientStack {
        public final String tag = ProxyHttpClientStack.class.getSimpleName();

        public ProxyHttpClientStack(HttpClient client) {
            super(client);
        }

        @Override
        protected void onPrepareRequest(HttpUriRequest httpRequest) throws IOException {
            // The parent preparation runs first, and the proxy parameter is then added to the
            // request's params.
            super.onPrepareRequest(httpRequest);
            // The proxy is set only when shouldUseProxy is true and getProxy returns non-null.
            // Otherwise the request keeps its default route.
            if (ProxyUtil.shouldUseProxy(AppEnvironment.getContext())) {
                ProxyUtil.ProxyInfo proxy = ProxyUtil
                        .getProxy(AppEnvironment.getContext(), false);
                if (proxy != null) {
                    HttpHost proxyHost = new HttpHost(proxy.host, proxy.port);
                    httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
                    Logger2.debug(tag, "use proxy[host:" + proxy.host + ",port:" + proxy.port + "]");
                }
            }
        }

    }

    /**
     * 默认使用代理拦截器
     */
    public static class ProxyHurlStack extends HurlStack {
        public final String tag = ProxyHurlStack.class.getSimpleName();

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = null;
            // The proxy info is read before shouldUseProxy is checked. A connection goes through
            // the proxy only when both agree; every other case opens a direct connection.
            ProxyUtil.ProxyInfo proxy = ProxyUtil
                    .getProxy(AppEnvironment.getContext(), false);
            if (proxy != null) {
                if (ProxyUtil.shouldUseProxy(AppEnvironment
                        .getContext())) {
                    connection = (HttpURLConnection) url
                            .openConnection(new Proxy(Proxy.Type.HTTP,
                                    new InetSocketAddress(proxy.host, proxy.port)));
                    Logger2.debug(tag, "use proxy[host:" + proxy.host + ",port:" + proxy.port + "]");
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            return connection;
        }
    }
}
