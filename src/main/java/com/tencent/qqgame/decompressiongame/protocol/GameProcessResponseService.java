/*
 * Intent-driven worker that reads a request and an optional response from the intent. With both,
 * the response goes to the game through JniCommunicator.invokeGame; with only a BaseRequest, the
 * request goes to DefaultDispatcher. Intents without a request are logged and dropped.
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tencent.qqgame.sdk.model.BaseRequest;
import com.tencent.qqgame.sdk.model.IProtocol;

public class GameProcessResponseService extends IntentService {
	public GameProcessResponseService() {
		super("response_dealer");
	}

	@SuppressWarnings("rawtypes") @Override
	protected void onHandleIntent(Intent intent) {
		IProtocol response = (IProtocol) intent.getSerializableExtra("iex_response");
		IProtocol request = (IProtocol) intent.getSerializableExtra("iex_request");

		if(request != null){
			if(response != null){
				JniCommunicator.invokeGame(request, response);
			}
			else{
				if(request instanceof BaseRequest){
					DefaultDispatcher.getInstance().dispatch((BaseRequest)request);
				}
			}
		}
		else {
			Log.d("GameProcessResponse", "request is null");
		}
	}

}
