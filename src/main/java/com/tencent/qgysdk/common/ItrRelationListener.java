/*
 * Callback for a relation-chain query result, giving the platform, openId and the returned
 * RelationRet.
 */
package com.tencent.qgysdk.common;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

public interface ItrRelationListener {
	/**
	 * 查询关系链的回调
	 */
	public void OnRelationRet(EPlatform platform, String openId, RelationRet relationRet);
}
