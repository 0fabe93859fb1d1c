/*
 * QQ group request whose requestType selects query, bind, unbind, key query or join, numbered 0 to
 * 4.
 */
package com.tencent.qqgame.sdk.model;

public class QQGroupRequest extends BaseRequest {

	private static final long serialVersionUID = 1046256664822124311L;

	// 请求的类型
	/**
	 * 查询群
	 */
	public static final int QUERY_GROUP = 0;

	/**
	 * 绑定
	 */
	public static final int BIND = 1;

	/**
	 * 解绑
	 */
	public static final int UNBIND = 2;

	/**
	 * 查询群密钥
	 */
	public static final int QUERY_KEY = 3;

	/**
	 * 打开群聊天侧边栏
	 */
	public static final int JOIN = 4;

	public String groupOpenid;

	public String groupName;

	public String groupId;

	public String zoneId;

	/**
	 * Defaults to QUERY_GROUP (0), so a request with no type set is a group query.
	 */
	public int requestType = QUERY_GROUP;

	/**
	 * GROUP_KEY
	 */
	public String qqGroupKey;
}
