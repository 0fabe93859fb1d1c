// Stand-in for the X5 SDK's ClientCertRequest: hands on to android.webkit.ClientCertRequest.
package com.tencent.smtt.export.external.interfaces;

public class ClientCertRequest {
    private final android.webkit.ClientCertRequest request;

    public ClientCertRequest(android.webkit.ClientCertRequest request) {
        this.request = request;
    }

    public void cancel() {
        request.cancel();
    }
}
