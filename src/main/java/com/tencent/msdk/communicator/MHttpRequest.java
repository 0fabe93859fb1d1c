/*
 * Holds the parts of one outgoing HTTP request: method, URL, tag, body bytes, extras and a random
 * task id drawn at construction.
 */
package com.tencent.msdk.communicator;

import android.os.Bundle;

import com.tencent.msdk.crypto.CryptoConfig;
import com.tencent.msdk.crypto.RequestCipher;
import com.tencent.msdk.tools.Logger;

public class MHttpRequest {
	
	public enum HttpMethod
	{
		GET,
		POST,
		PUT,
		DELETE
	}
	private String tag = "";
	private HttpMethod method;
	private byte[] body;
	private String url;
	private long taskId = 0;
	
	private Bundle extras = new Bundle();
	
	/**
	 * Each request builds its own cipher, and setBody uses it only while encryption is switched
	 * on.
	 */
	private RequestCipher cipher = new RequestCipher(CryptoConfig.getKey(""));
	
	public MHttpRequest(){
		generateTaskId();
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public byte[] getBody() {
		return body;
	}
	
	public void setBody(String body) {
        // The flag is read when the body is set, so changing it later does not re-encode a stored
        // body. getBytes uses the platform default charset.
        if( HttpConfig.encryptEnabled )//加密
        {
		    this.body = cipher.encrypt( body.getBytes() );
        }else
        {//不加密
            this.body = body.getBytes();
        }
	} 

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void generateTaskId()
	{
		// Yields a value from 0 up to 99,999,999.
		taskId = (long)(Math.random() *100000000);
		Logger.d("Task id is " + taskId);
	}
	
	public long getTaskId()
	{
		return taskId;
	}
}
