/*
 * Statistics record for the day_launch_bill key, filled from the LaunchReport of a type-2 payload:
 * insertBase copies the shared sections, then the guest id, the login fields and v1 to v10 are
 * copied.
 */
package com.tencent.qqgame.common.net.bean;

import NewProtocol.TelreZo.HallPayload;
import NewProtocol.TelreZo.LaunchReport;

public class StatisticsLaunch extends StatisticsBase {

	public String uploadlogkey = "day_launch_bill";

	public String m_sGuestId;
	public int m_iLoginActio;
	public int m_iLoginType;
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
		if (payload.getType() != 2) {
			return false;
		}
		boolean inserted = false;
		LaunchReport notice = payload.getNotice();
		inserted = insertBase(notice);
		// insertBase has already returned false for a null report; this guard keeps the launch
		// fields unchanged in that case too.
		if (notice != null) {
			m_sGuestId = notice.guestId;
			m_iLoginActio = notice.loginAction;
			m_iLoginType = notice.loginType;

			vV1 = notice.v1;
			vV2 = notice.v2;
			vV3 = notice.v3;
			vV4 = notice.v4;
			vV5 = notice.v5;
			vV6 = notice.v6;
			vV7 = notice.v7;
			vV8 = notice.v8;
			vV9 = notice.v9;
			vV10 = notice.v10;
		}
		return inserted;
	}

}
