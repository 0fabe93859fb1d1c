/*
 * Result of sending a group message, adding an isLost string to the base result.
 */
package com.tencent.qqgame.sdk.model;

public class QQSendGroupMsgResponse extends BaseResponse {

	private static final long serialVersionUID = -7288691408016278270L;
	public String isLost;
}
