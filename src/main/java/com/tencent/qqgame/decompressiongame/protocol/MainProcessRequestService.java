/*
 * Intent-driven worker that hands a BaseRequest from the "iex_request" extra to AppHolder's
 * dispatcher; anything else in that extra is ignored.
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.app.IntentService;
import android.content.Intent;

import com.tencent.qqgame.sdk.model.BaseRequest;

import java.io.Serializable;

public class MainProcessRequestService extends IntentService {
	public MainProcessRequestService() {
		super("request_dealer");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Serializable request = intent.getSerializableExtra("iex_request");
		if (request instanceof BaseRequest) {
			AppHolder.getInstance().dispatch((BaseRequest) request);
		}
	}

}
