// Stand-in for the plug-in host's SDK core, which is not in this repository: only what the plug-in uses.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
	public String serverId;
	public String uid;
	public String price;
}
