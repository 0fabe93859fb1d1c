// Stand-in for the GCloud MSDK internal callback.
package com.tencent.gcloud.msdk.core;

import com.tencent.gcloud.msdk.api.MSDKRet;

/** Receives a request's result, and data the request produces. */
public interface MSDKInnerCallback<T> {

    void onResult(MSDKRet ret);

    void onNotify(T data);
}
