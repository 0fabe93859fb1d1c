/*
 * Keeps the last relation result and open id per platform, QQ or Weixin, in static fields shared
 * across the app. fetchRelation answers from the cache at once, or installs a one-shot relation
 * listener on the WGEventObserver singleton and asks PlatformLogin to query. It caches the answer
 * when the observer reports it. getCachedRelation reads the cache for the current login platform.
 */
package com.tencent.qgysdk.common;

import android.text.TextUtils;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.qgysdk.common.listeners.WGRelationListener;

/**
 * 统一共享的关系链缓存
 */
public class RelationCache {

    private static String qqOpenId;
    private static RelationRet qqRelation;
    private static String wxOpenId;
    private static RelationRet wxRelation;

    /**
     * Platforms other than QQ and Weixin are ignored, so nothing is stored for them.
     */
    public static void cacheRelation(EPlatform platform, String openId, RelationRet relationRet) {
        if (platform == EPlatform.ePlatform_QQ) {
            qqOpenId = openId;
            qqRelation = relationRet;
        } else if (platform == EPlatform.ePlatform_Weixin) {
            wxOpenId = openId;
            wxRelation = relationRet;
        }
    }

    public static RelationRet getCachedRelation(){
        // Any login platform other than QQ, including none, yields the Weixin entry, which may be
        // null.
        return EPlatform.ePlatform_QQ == PlatformLogin.getLoginPlatform()?qqRelation:wxRelation;
    }

    public static void setPlatform(EPlatform platform) {
        PlatformLogin.queryMyInfo(platform);
    }

    /**
     * A null listener only triggers a query and leaves the cache untouched; a platform other than
     * QQ or Weixin with a listener does nothing, and the listener is never called.
     */
    public static void fetchRelation(EPlatform platform, final ItrRelationListener listener) {
        if (listener != null) {
            if (EPlatform.ePlatform_QQ == platform) {
                // A cache entry counts only when the open id is non-empty and the relation is
                // non-null.
                if (TextUtils.isEmpty(qqOpenId) || qqRelation == null) {
                    //缓存并代理关系链监听
                    WGEventObserver.getInstance().setRelationListener(new WGRelationListener() {
                        @Override
                        public void OnRelationRet(EPlatform platform, String openId, RelationRet relationRet) {
                            // Clearing the slot first makes the proxy one-shot. The result is
                            // cached under the platform the observer reports, which is the current
                            // login platform rather than the requested one.
                            WGEventObserver.getInstance().setRelationListener(null);
                            cacheRelation(platform, openId, relationRet);
                            if (listener != null) {
                                listener.OnRelationRet(platform, openId, relationRet);
                            }
                        }
                    });
                    PlatformLogin.queryMyInfo(platform);
                } else {
                    listener.OnRelationRet(EPlatform.ePlatform_QQ, qqOpenId, qqRelation);
                }
            } else if (EPlatform.ePlatform_Weixin == platform) {
                if (TextUtils.isEmpty(wxOpenId) || wxRelation == null) {
                    //缓存并代理关系链监听
                    WGEventObserver.getInstance().setRelationListener(new WGRelationListener() {
                        @Override
                        public void OnRelationRet(EPlatform platform, String openId, RelationRet relationRet) {
                            WGEventObserver.getInstance().setRelationListener(null);
                            cacheRelation(platform, openId, relationRet);
                            if (listener != null) {
                                listener.OnRelationRet(platform, openId, relationRet);
                            }
                        }
                    });
                    PlatformLogin.queryMyInfo(platform);
                } else {
                    listener.OnRelationRet(EPlatform.ePlatform_Weixin, wxOpenId, wxRelation);
                }
            }
        } else {
            setPlatform(platform);
        }
    }
}
