/*
 * Receives a request's outcome: a failure code and message, or a parsed result.
 */
package com.tencent.qqgame.common.net;

public interface NetCallBack<T> {

	void onResponseFailed(int errorCode, String message);

	void onResponseSuccess(T response, boolean isCache);

}
