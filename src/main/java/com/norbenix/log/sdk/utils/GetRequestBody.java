/*
 * Computes uppercase MD5 hex digests. At construction it hashes the device's imei and mac into
 * device_id. On demand, getsys_sign hashes any string for CYLogSdk's signatures and uid
 * conversion. One instance is created lazily and reused, so the marks come from the context of the
 * first getInstand call.
 */
package com.norbenix.log.sdk.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetRequestBody {

	private String imei, mac, device_id, client_secret;
	private static GetRequestBody body;
	private ProductMark productMark;

	private GetRequestBody(Context context) {
		productMark = ProductMark.getProductMark(context);
		imei = productMark.getProduct_imei();
		mac = productMark.getProduct_mac();
		// This must run after imei and mac are assigned because getdevice_id reads them; a null
		// mark joins as the text "null".
		device_id = getdevice_id();
		System.out.println("device_id=" + device_id);
	}

	public static GetRequestBody getInstand(Context context) {
		if (body == null) {
			body = new GetRequestBody(context);
		}
		return body;
	}

	// Md5(IMEI+MAC)
	private String getdevice_id() {
		String str = imei + mac;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes("UTF-8"));
			byte[] signature = digest.digest();
			StringBuilder builder = new StringBuilder();
			for (byte i : signature) {
				// Pads bytes below 0x10 to two digits, e.g. 0x0A gives "0a" rather than "a", which
				// keeps the result at 32 characters.
				if ((i & 0XFF) <= 0XF) {
					builder.append(0);
				}
				builder.append(Integer.toHexString(i & 0XFF));
			}
			return builder.toString().toUpperCase();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Null is reached only when MD5 or UTF-8 is unavailable.
		return null;
	}

	// MD5
	public String getsys_sign(String splice) {

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(splice.getBytes("UTF-8"));
			byte[] signature = digest.digest();
			StringBuilder builder = new StringBuilder();
			for (byte i : signature) {
				if ((i & 0xFF) <= 0xF) {
					builder.append(0);
				}
				builder.append(Integer.toHexString(i & 0xFF));
			}
			// CYLogSdk lowercases this for the sign, and parseLong in getNewUID reads either case.
			return builder.toString().toUpperCase();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
