/*
 * Statistics record for the day_app_money_bill key; toJsonObject serializes its public fields, and
 * insertData filters payloads by type.
 */
package com.tencent.qqgame.common.net.bean;

import NewProtocol.TelreZo.HallPayload;

public class StatisticsAppMoney extends StatisticsBase {

	public String uploadlogkey = "day_app_money_bill";
	public String vOpenId;
	public String vGameId;// 游戏id
	public int iRet;
	public String iResourceId;
	public int iCount;
	public int iSequence;

	public int iAddOrReduce;// 增加或减少
	public int AfterCount;// 操作后数量
	public int iItemId;// 道具id
	public int iItemType;

	@Override
	public boolean insertData(HallPayload payload) {
		// Only type 4 is accepted, and no payload or base fields are copied, so dtEventTime is not
		// set by this method.
		if (payload.getType() != 4) {
			return false;
		}
		return true;
	}
}
