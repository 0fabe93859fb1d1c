package com.tencent.qqgame.sdk.model;

public class QQGroupResponse extends BaseResponse {

	private static final long serialVersionUID = -6811084845175945980L;
	/**
	 * Strings default to "" rather than null. memberNum and maxNum are strings, not ints.
	 */
	public int flag = 0;// 标志群的权限

	public String groupName = "";// 群名称

	public String fingerMemo = "";// 群签名

	public String memberNum = "";// 群成员数

	public String maxNum = "";// 最大可容纳的群组成员

	public String ownerOpenid = "";// 群主openid

	public String groupId = "";// 群号

	public String zoneId = "";// 分区ID号

	public String adminOpenids = "";// 管理员的openid列表

	public String groupOpenid = "";// 请求的群id

	public String groupKey = "";// 请求的key值
}
