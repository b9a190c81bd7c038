package com.lanvelor.fnsdk.test.tool.name;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
