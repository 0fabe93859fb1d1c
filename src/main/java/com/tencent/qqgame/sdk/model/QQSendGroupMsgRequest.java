/*
 * Group message to post: group id, title, description, image, link and a custom parameter. Each
 * starts as an empty string rather than null.
 */
package com.tencent.qqgame.sdk.model;

public class QQSendGroupMsgRequest extends BaseRequest {

	private static final long serialVersionUID = -2474318230906496631L;

	public String groupOpenid = "";// 群的ID

	public String title = "";// 消息标题

	public String desc = "";// 消息描述

	public String imageUrl = "";// 消息展示图像

	public String redirectUrl = "";// 消息跳转链接

	public String param = "";// 自定义参数
}
