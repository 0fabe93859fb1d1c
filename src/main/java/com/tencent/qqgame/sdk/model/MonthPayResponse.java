/*
 * Result of a monthly payment. It adds channel, payment state, provider state, saved amount and
 * extra info to the base result, each under a qgh_ key written and read in matching order.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

public class MonthPayResponse extends BaseResponse {

	private static final long serialVersionUID = 7608111007099670091L;
	public int payChannel;
	public int payState;
	public int providerState;
	public int realSaveNum;
	public String extendInfo;

	@Override
	public void serialize(Bundle bundle) {
		// super goes first, putting the class name, result code and message in the Bundle. Any int
		// key missing on read gives 0.
		super.serialize(bundle);
		bundle.putInt("qgh_payChannel", payChannel);

		bundle.putInt("qgh_payState", payState);
		bundle.putInt("qgh_providerState", providerState);

		bundle.putInt("qgh_realSaveNum", realSaveNum);
		bundle.putString("qgh_extendInfo", extendInfo);
	}

	@Override
	public void unserialize(Bundle data) {
		super.unserialize(data);

		payChannel = data.getInt("qgh_payChannel");
		payState = data.getInt("qgh_payState");
		providerState = data.getInt("qgh_providerState");

		realSaveNum = data.getInt("qgh_realSaveNum");
		extendInfo = data.getString("qgh_extendInfo");
	}
}
