/*
 * Builds an HTTP request to the open-report endpoint, appending the given string after "?" as the
 * query, so it must already be in query form. An open-id cookie is set whenever the headers are
 * read.
 */
package com.tencent.qgysdk.common;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.JsonRequest;

import java.util.Map;

public class ServerQueryRequest extends JsonRequest {


    private static final String TAG = ServerQueryRequest.class
            .getSimpleName();

    public ServerQueryRequest(NetCallBack netCallBack, String jsonRequest) {
        super(0, ServerEndpoints.getOpenReportUrl() +
                "?" + jsonRequest);
        setListener(netCallBack);
        setReferer("http://portal.example");
    }

    @Override
    public Map<String, String> getHeaders() {
        // The cookie is rebuilt on every header read, not at construction, before the parent
        // builds the header map.
        String strCookie = LoginParams.buildOpenIdQuery();

        setCookie(strCookie);
        Logger2.debug(TAG, strCookie);
        return super.getHeaders();
    }

}
