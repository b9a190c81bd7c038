/*
 * Turns a map of event fields into the one-element JSON array string that CYLogSdk signs and
 * sends. The constructor reads the device marks through ProductMark, and getData copies the
 * caller's fields and then adds fixed client fields, the mac, imei, screen size and a time.
 */
package com.norbenix.log.sdk.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BribeLog {
	private ProductMark  productMark;
	private ArrayList<String> list;
	private TreeMap<String, String> map;
	private Context context;
	public BribeLog(Context context,TreeMap<String, String> map) {
		this.context = context;
		this.map = map;
		productMark = ProductMark.getProductMark(context);
	}
	public String getData(){
		JSONObject jsonObject = new JSONObject();
		int[] screenSize = ScreenUtils.getScreenSize(context, false);
		try {
			// A null map gives null instead of a JSON string, and no field is written.
			if(map == null){
				return null;
			}
			// TreeMap yields its keys in sorted order. The fixed fields are put afterwards, so a
			// caller key such as "time" or "os" is replaced by them.
			for(String key:map.keySet()){
				jsonObject.put(key, map.get(key));
			}

			jsonObject.put("fnpid", "1");
			jsonObject.put("fnupid", "1");
			jsonObject.put("mac", productMark.getProduct_mac());
			jsonObject.put("fnclient", "android");
			jsonObject.put("imei", productMark.getProduct_imei());
			// Joins the first two entries of the returned array with "*", e.g. {720, 1280} gives
			// "720*1280".
			jsonObject.put("screen", screenSize[0]+"*"+screenSize[1]);
			// Seconds, e.g. 12345678 ms gives "12345"; the caller signs with its own millisecond
			// time.
			jsonObject.put("time", System.currentTimeMillis()/1000+"");
			jsonObject.put("os", "android");
			jsonObject.put("channelId", "20005");
			jsonObject.put("cid", "20005");
			jsonObject.put("oid", "0");
			jsonObject.put("aid", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		// Brackets make it an array holding one event; after a JSONException the fields put so far
		// are still sent.
		String str = "["+jsonObject.toString()+"]";
		System.out.println("str="+str);
		return str;
	}
}
