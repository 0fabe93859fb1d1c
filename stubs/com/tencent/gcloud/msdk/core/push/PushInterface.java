// Stand-in for the GCloud MSDK push plugin interface.
package com.tencent.gcloud.msdk.core.push;

import com.tencent.gcloud.msdk.api.push.MSDKLocalNotification;

/** The requests a push plugin serves; each carries the caller's sequence ID. */
public interface PushInterface {

    void registerPush(String account, String seqID);

    void unregisterPush(String seqID);

    void setTag(String tag, String seqID);

    void deleteTag(String tag, String seqID);

    void setAccount(String account, String seqID);

    void deleteAccount(String account, String seqID);

    void addLocalNotification(MSDKLocalNotification notification, String seqID);

    void clearLocalNotifications(String seqID);
}
