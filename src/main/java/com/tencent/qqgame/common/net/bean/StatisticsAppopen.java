/*
 * Statistics record for the day_app_launch_bill key, filled from the AppOpenReport of a type-3
 * payload: insertBase copies the shared device and account sections, then the report's own id,
 * result and v1 to v10 fields are copied here.
 */
package com.tencent.qqgame.common.net.bean;

import NewProtocol.TelreZo.AppOpenReport;
import NewProtocol.TelreZo.HallPayload;

public class StatisticsAppopen extends StatisticsBase {

	public String uploadlogkey = "day_app_launch_bill";
	public String vOpenId;
	public String vGameId;// 游戏id
	
	public int iRet;
	public String vV1;
	public String vV2;
	public String vV3;
	public String vV4;
	public String vV5;
	public String vV6;
	public String vV7;
	public String vV8;
	public String vV9;
	public String vV10;

	@Override
	public boolean insertData(HallPayload payload) {
		if (payload.getType() != 3) {
			return false;
		}

		boolean inserted = false;
		AppOpenReport report = payload.getRecord();
		inserted = insertBase(report);
		// The result comes from insertBase alone; a null report returns false and leaves these
		// fields unchanged.
		if (report != null) {
			vOpenId = report.openId;
			vGameId = report.gameId;
			
			iRet = report.ret;
			vV1 = report.v1;
			vV2 = report.v2;
			vV3 = report.v3;
			vV4 = report.v4;
			vV5 = report.v5;
			vV6 = report.v6;
			vV7 = report.v7;
			vV8 = report.v8;
			vV9 = report.v9;
			vV10 = report.v10;
		}
		return inserted;
	}
}
