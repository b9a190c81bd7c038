// Stand-in for the plug-in host's SDK core, which is not in this repository: only what the plug-in uses.
package com.lanvelor.fnsdk.core;

/**
 * Keeps the id of the order that the host placed last, for the statistics plug-ins to read once.
 */
public class SsjjFNLogManager {
	private static final SsjjFNLogManager instance = new SsjjFNLogManager();
	private String lastOrderId;

	public static SsjjFNLogManager getInstance() {
		return instance;
	}

	/** Called by the host when it places an order. */
	public synchronized void setLastOrderIdForDJCZ(String orderId) {
		lastOrderId = orderId;
	}

	public synchronized String getLastOrderIdAndClearForDJCZ() {
		String orderId = lastOrderId;
		lastOrderId = null;
		return orderId;
	}
}
