/*
 * Sends a prepared request body to a URL off the main thread through ServiceUtil, prints the reply
 * and always returns null, so no result is passed on.
 */
package com.norbenix.log.sdk.utils;

import android.os.AsyncTask;

public class BribeLogAsynctask extends AsyncTask<String, Integer, String> {
	private String url;
	private byte[] postData;
	public BribeLogAsynctask(final String url,byte[] postData) {
		this.url = url;
		this.postData = postData;
	}
	@Override
	protected String doInBackground(String... params) {
		String result = ServiceUtil.getServiceUtil().briberequest(url, postData);
		System.out.println("BribeLog result="+result);
		return null;
	}
}
