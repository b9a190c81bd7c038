/*
 * Reads the device's IMEI and Wi-Fi MAC address in the private constructor, and getProductMark
 * then hands that one instance to every caller, so a context passed on any later call is ignored.
 */
package com.norbenix.log.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

// The device's IMEI and Wi-Fi MAC address, read once per process
public class ProductMark {

	private String product_imei, product_mac;
	/**
	 * Set by the first call to getProductMark and kept for the rest of the process.
	 * FNToolAdapterTest clears it by reflection so that each test reads the device details again.
	 */
	private static ProductMark productMark;

	private ProductMark(Context context) {
		// Any failure here, such as a refused permission, leaves the field null. The checks at the
		// end turn that null into an empty string.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			product_imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			product_mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both getters therefore never return null. A detail that could not be read comes back as
		// the empty string.
		if (product_imei == null) {
			product_imei = "";
		}
		if (product_mac == null) {
			product_mac = "";
		}
	}

	public static ProductMark getProductMark(Context context) {
		if (productMark == null) {
			productMark = new ProductMark(context);
		}
		return productMark;
	}

	public String getProduct_imei() {
		return product_imei;
	}

	public String getProduct_mac() {
		return product_mac;
	}
}
