/*
 * Statistics record for the mobile_hall_pay_bill key; toJsonObject serializes its public payment
 * fields from whatever values callers assign.
 */
package com.tencent.qqgame.common.net.bean;

import NewProtocol.TelreZo.HallPayload;

public class StatisticsHallPay extends StatisticsBase {
	
	public String uploadlogkey = "mobile_hall_pay_bill";

	public int ZoneId;// 大区id
	public int PlatId;// 平台id
	public int GameAppId;// 游戏id
	public int Money;// 充值面额
	public int Ret;// 充值结果
	public String GameOpenId;// 充值用户openid
	public String PlatOpenId;// 大厅账户id
	public String OrderNo;// 订单号
	public int PlatAppId;
	public String ClientIp;// 客户端ip
	public long SrcUin;
	public long DstUin;

	@Override
	public boolean insertData(HallPayload payload) {
		// Accepts only type 5 and copies nothing from the payload.
		if(payload.getType() != 5){
			return false;
		}
		return true;
	}

}
