/*
 * Sends one form-encoded POST through HttpURLConnection and reads the whole reply as UTF-8 text.
 * One instance is shared through getServiceUtil, and the POST method keeps no state between calls.
 */
package com.norbenix.log.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceUtil {

	private static ServiceUtil serviceUtil;

	public static synchronized ServiceUtil getServiceUtil() {
		if (serviceUtil == null) {
			serviceUtil = new ServiceUtil();
		}
		return serviceUtil;
	}

	// POSTs the form and returns the server's answer, or null when the request fails
	public String briberequest(String url, byte[] postData) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Connecting and waiting for data get ten seconds each. A timeout throws, which the
			// catch below turns into null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(postData);
			out.close();
			// getInputStream throws for an HTTP status of 400 or more, so an error answer also
			// yields null instead of its body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// conn is still null only when opening the URL threw before the assignment.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
