/*
 * Statistics record for the day_login_bill key, filled from the HallDetail of a type-0 payload.
 */
package com.tencent.qqgame.common.net.bean;

import NewProtocol.TelreZo.HallDetail;
import NewProtocol.TelreZo.HallPayload;

public class StatisticsLogin extends StatisticsBase {

	public String uploadlogkey = "day_login_bill";


	public String vV1;
	public String vV2;
	public String vV3;
	public String vV4;
	public String vV5;

	@Override
	public boolean insertData(HallPayload payload) {
		boolean inserted = false;
		if (payload.getType() != 0) {
			return inserted;
		}
		HallDetail info = payload.getInfo();
		inserted = insertBase(info);
		// The detail's code, title, link, image URL and summary go into vV1 to vV5 in that order;
		// a null info leaves them unchanged.
		if (null != info) {
			vV1 = info.code;
			vV2 = info.title;
			vV3 = info.link;
			vV4 = info.imageUrl;
			vV5 = info.summary;
		}
		return inserted;
	}

}
