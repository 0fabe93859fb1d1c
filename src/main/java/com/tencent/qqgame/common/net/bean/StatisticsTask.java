/*
 * Statistics record for the day_task_bill key, filled from the TaskReport of a type-1 payload:
 * insertBase copies the shared sections, and the report's action, scene, resource, result and
 * extra fields are then copied one to one.
 */
package com.tencent.qqgame.common.net.bean;

import NewProtocol.TelreZo.HallPayload;
import NewProtocol.TelreZo.TaskReport;

public class StatisticsTask extends StatisticsBase {

	public String uploadlogkey = "day_task_bill";

	public int iActionType;
	public int iActionId;
	public String vSourceId;// 跳转来源id
	public String vDisId;// 跳转目标id
	public int iSceneLevel1;
	public int iSceneLevel2;
	public int iSceneLevel3;
	public String iResourceId;
	public int iRet;
	public String vV1;
	public String vV2;
	public String vV3;
	public String vV4;
	public String vV5;
	public int iK1;
	public int iK2;
	public int iK3;
	public int iK4;
	public int iK5;
	public int iReportId;

	@Override
	public boolean insertData(HallPayload payload) {
		if (payload.getType() != 1) {
			return false;
		}
		boolean inserted = false;
		// TaskReport is passed to insertBase as a HallBase, so the common sections come from the
		// same object as the task fields.
		TaskReport config = payload.getConfig();
		inserted = insertBase(config);
		// Int fields left at 0 here, such as an unset iK1, are dropped by toJsonObject.
		if (config != null) {
			iActionType = config.actionType;
			iActionId = config.actionId;
			vSourceId = config.sourceId;
			vDisId = config.disId;
			iSceneLevel1 = config.sceneLevel1;
			iSceneLevel2 = config.sceneLevel2;
			iSceneLevel3 = config.sceneLevel3;
			iResourceId = config.resourceId;
			iRet = config.ret;
			vV1 = config.v1;
			vV2 = config.v2;
			vV3 = config.v3;
			vV4 = config.v4;
			vV5 = config.v5;
			iK1 = config.k1;
			iK2 = config.k2;
			iK3 = config.k3;
			iK4 = config.k4;
			iK5 = config.k5;
			iReportId = config.reportId;

		}
		return inserted;
	}

}
