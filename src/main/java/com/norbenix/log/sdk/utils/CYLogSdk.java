/*
 * Reports game events (opening the game or login screen, login, server choice, role creation,
 * level change, online status and payment) to the log URL. Each count method fills a TreeMap with
 * its event fields and lets BribeLog turn it into a JSON array string. It then signs that string
 * with GetRequestBody's MD5 over data, a millisecond time and the key. Finally it URL-encodes the
 * data and starts a BribeLogAsynctask to POST "sign=...&data=...&time=...". Methods that take a
 * uid first replace a non-numeric uid with a number from getNewUID.
 */
package com.norbenix.log.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class CYLogSdk {
	/**
	 * Both are public, non-final statics. The first is the POST target for every event; the second
	 * is only appended to the signed string and is never sent.
	 */
	public static String BRIBELOG = "http://log.example/",BRTBELOGKEY = "YOUR_LOG_SIGN_KEY";
	private static CYLogSdk CYLOGSDK;
	private Context context;
	/**
	 * Creates one shared instance lazily, without synchronization; contexts passed on later calls
	 * are ignored.
	 */
	public static CYLogSdk getInstand(Context context){
		if(CYLOGSDK == null){
			CYLOGSDK = new CYLogSdk(context);
		}
		return CYLOGSDK;
	}
	private CYLogSdk(Context context) {
		this.context = context;
	}
	// 打开游戏
	public void countOpenGame(String gameid){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "open_game");
		map.put("eventkey", "");
		map.put("eventval", "");
		if(!TextUtils.isEmpty(gameid)){
			// String concatenation appends the character 2, so gameid "100" becomes fngid "1002".
			// TextUtils.isEmpty is true for both null and "", and either gives an empty fngid.
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		map.put("uid", "");
		BribeLog bribelog = new BribeLog(context, map);
		String data = bribelog.getData();
		// The same millisecond text goes into the signed string and into the time parameter, so
		// the receiver can rebuild the sign.
		String time =System.currentTimeMillis()+"";
		// Signs the unencoded JSON text followed by the time and the key; the uppercase hex digest
		// is lowercased before sending.
		String sign = GetRequestBody.getInstand(context).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			// Only data needs encoding, since its braces, quotes and commas would break the form
			// fields; sign is hex and time is digits.
			String dataEncoded =URLEncoder.encode(data,"utf-8");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			// After encoding, the body is ASCII only, so the default charset of getBytes does not
			// change it.
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			// A fresh task is made for each event because an AsyncTask instance runs only once;
			// this method returns before the send finishes.
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	// 登录信息
	public void countFinishLoginLog(String gameid,String uid){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "login");
		map.put("eventkey", "");
		map.put("eventval", "");
		if(!TextUtils.isEmpty(gameid)){
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		// "[0-9]*" also matches the empty string, so an empty uid is kept. A null uid throws from
		// matcher before anything is sent.
		Pattern pattern = Pattern.compile("[0-9]*");
		boolean matches = pattern.matcher(uid).matches();
		if(!matches){
			// For example, "abc" is not all digits, so it is replaced by a decimal number derived
			// from its MD5.
			uid = getNewUID(uid);
		}
		map.put("uid", uid);
		BribeLog bribelog = new BribeLog(context, map);
		String data = bribelog.getData();
		String time =System.currentTimeMillis()+"";
		String sign = GetRequestBody.getInstand(context).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			String dataEncoded =URLEncoder.encode(data,"utf-8");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	// 打开登录界面
	public void countOpenLogin(String gameid){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "open_login");
		map.put("eventkey", "");
		map.put("eventval", "");
		if(!TextUtils.isEmpty(gameid)){
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		map.put("uid", "");
		// This event passes the application context to BribeLog and to GetRequestBody; the other
		// events pass the stored context.
		BribeLog bribelog = new BribeLog(context.getApplicationContext(), map);
		String data = bribelog.getData();
		String time =System.currentTimeMillis()+"";
		String sign = GetRequestBody.getInstand(context.getApplicationContext()).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			// The data is encoded as GBK here, so non-ASCII values get different percent escapes
			// than in the utf-8 methods. The sign still covers the unencoded text.
			String dataEncoded =URLEncoder.encode(data,"GBK");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	public void countSelectServer(String serverid,String gameid,String uid){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "select_server");
		// serverid goes in as an extra "server" field; the remaining steps are the same as in
		// countFinishLoginLog.
		map.put("server", serverid);
		map.put("eventkey", "");
		map.put("eventval", "");
		if(!TextUtils.isEmpty(gameid)){
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		boolean matches = pattern.matcher(uid).matches();
		if(!matches){
			uid = getNewUID(uid);
		}
		map.put("uid", uid);
		BribeLog bribelog = new BribeLog(context, map);
		String data = bribelog.getData();
		String time =System.currentTimeMillis()+"";
		String sign = GetRequestBody.getInstand(context).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			String dataEncoded =URLEncoder.encode(data,"utf-8");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	// Non-numeric uid: the last 15 hex digits of its MD5 taken as a number
	private String getNewUID(String uid){
		String md5uid = GetRequestBody.getInstand(context).getsys_sign(uid);
		// An MD5 hex string has 32 characters, and this keeps the last 15. Fifteen hex digits need
		// at most 60 bits, so the long is never negative or overflowing; e.g. "00000000000000F"
		// gives 15.
		md5uid = md5uid.substring(md5uid.length()-15, md5uid.length());
		Long newuid= Long.parseLong(md5uid, 16);
		System.out.println("=newuid="+newuid);
		return newuid+"";
	}
	//创建角色
	public void countCreateRole(String serverid,String eventkey,String eventval,String gameid,String uid){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "create_role");
		// eventkey and eventval come from the caller unchanged; with org.json, putting a null
		// value leaves the key out.
		map.put("eventkey", eventkey);
		map.put("eventval", eventval);
		map.put("server", serverid);
		if(!TextUtils.isEmpty(gameid)){
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		
		Pattern pattern = Pattern.compile("[0-9]*");
		boolean matches = pattern.matcher(uid).matches();
		if(!matches){
			uid = getNewUID(uid);
		}
		map.put("uid", uid);
		BribeLog bribelog = new BribeLog(context, map);
		String data = bribelog.getData();
		String time =System.currentTimeMillis()+"";
		String sign = GetRequestBody.getInstand(context).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			String dataEncoded =URLEncoder.encode(data,"utf-8");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	// 角色等级
	public void countRoleLevelChange(String serverid,String eventval,String gameid,String uid){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "role_level_change");
		// The key is always "level", and the caller's eventval carries the level value.
		map.put("eventkey", "level");
		map.put("eventval", eventval);
		map.put("server", serverid);
		if(!TextUtils.isEmpty(gameid)){
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		
		Pattern pattern = Pattern.compile("[0-9]*");
		boolean matches = pattern.matcher(uid).matches();
		if(!matches){
			uid = getNewUID(uid);
		}
		map.put("uid", uid);
		BribeLog bribelog = new BribeLog(context, map);
		String data = bribelog.getData();
		String time =System.currentTimeMillis()+"";
		String sign = GetRequestBody.getInstand(context).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			String dataEncoded =URLEncoder.encode(data,"utf-8");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	// 角色在线情况
	public void countOnLine(String serverid,String eventval,String gameid,String uid){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "send_online");
		map.put("eventkey", "onlne_status");
		map.put("eventval", eventval);
		map.put("server", serverid);
		if(!TextUtils.isEmpty(gameid)){
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		
		Pattern pattern = Pattern.compile("[0-9]*");
		boolean matches = pattern.matcher(uid).matches();
		if(!matches){
			uid = getNewUID(uid);
		}
		map.put("uid", uid);
		BribeLog bribelog = new BribeLog(context, map);
		String data = bribelog.getData();
		String time =System.currentTimeMillis()+"";
		String sign = GetRequestBody.getInstand(context).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			// Encoded as GBK, like countOpenLogin; the other steps match countRoleLevelChange.
			String dataEncoded =URLEncoder.encode(data,"GBK");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	// 支付统计 
	public void countPay(String serverid,String gameid,String uid,String orderId,String rmbCount,String payType){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("eventname", "pay");
		map.put("server", serverid);
		map.put("eventkey", "");
		map.put("eventval", "");
		map.put("orderId", orderId);
		map.put("rmbCount", rmbCount);
		// Fixed values fill the fields this call does not take: order id of game 0, goods id 0,
		// goods count 1 and status 1.
		map.put("orderIdOfGame", "0");
		map.put("goodsId", "0");
		map.put("goodsCount", "1");
		map.put("payType", payType);
		map.put("status", "1");
		if(!TextUtils.isEmpty(gameid)){
			map.put("fngid", gameid+2);
		}else{
			map.put("fngid","");
		}
		
		Pattern pattern = Pattern.compile("[0-9]*");
		boolean matches = pattern.matcher(uid).matches();
		if(!matches){
			uid = getNewUID(uid);
		}
		map.put("uid", uid);
		BribeLog bribelog = new BribeLog(context, map);
		String data = bribelog.getData();
		String time =System.currentTimeMillis()+"";
		// The payment fields are only inside data, so the sign covers them like every other field.
		String sign = GetRequestBody.getInstand(context).getsys_sign(data+time+BRTBELOGKEY);
		sign = sign.toLowerCase();
		try {
			String dataEncoded =URLEncoder.encode(data,"utf-8");
			String str = "sign="+sign+"&data="+dataEncoded+"&time="+time;
			byte []postData = str.getBytes();
			BribeLogAsynctask task = new BribeLogAsynctask(BRIBELOG, postData);
			task.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
