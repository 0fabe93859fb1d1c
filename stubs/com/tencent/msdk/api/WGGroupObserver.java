// Stand-in for the MSDK sign-in SDK: receives group answers (set with WGSetGroupObserver).
package com.tencent.msdk.api;

/** Called on the main thread. The stand-in sends only the non-V2 notifications. */
public interface WGGroupObserver {
    void OnQueryGroupInfoNotify(GroupRet ret);

    void OnBindGroupNotify(GroupRet ret);

    void OnUnbindGroupNotify(GroupRet ret);

    void OnQueryQQGroupKeyNotify(GroupRet ret);

    void OnJoinQQGroupNotify(GroupRet ret);

    void OnJoinWXGroupNotify(GroupRet ret);

    void OnCreateWXGroupNotify(GroupRet ret);

    void OnQueryWXGroupStatusNotify(GroupRet ret);

    void OnBindExistGroupV2Notify(GroupRet ret);

    void OnGetGroupCodeV2Notify(GroupRet ret);

    void OnGetGroupListV2Notify(GroupRet ret);

    void OnJoinGroupV2Notify(GroupRet ret);

    void OnQueryBindGuildV2Notify(GroupRet ret);

    void OnQueryGroupInfoV2Notify(GroupRet ret);

    void OnRemindGuildLeaderV2Notify(GroupRet ret);

    void OnUnbindGroupV2Notify(GroupRet ret);

    void OnCreateGroupV2Notify(GroupRet ret);
}
