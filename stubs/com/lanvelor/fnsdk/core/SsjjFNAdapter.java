// Stand-in for the plug-in host's SDK core, which is not in this repository: only what the plug-in uses.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.HashSet;
import java.util.Set;

/**
 * The host creates one adapter per plug-in and calls these methods as the game runs.
 */
public abstract class SsjjFNAdapter {

	/** Names of the extra functions that an adapter registers; this plug-in registers none. */
	protected final Set<String> funcNames = new HashSet<String>();

	protected boolean isIn(String name) {
		return funcNames.contains(name);
	}

	public abstract boolean isSurportFunc(String name);
	public abstract void init(Activity activity, SsjjFNInitListener listener);
	public abstract boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener);
	public abstract void exit(SsjjFNExitListener listener);
	public abstract void logLoginFinish(String uid);
	public abstract void login(Activity activity);
	public abstract void setOauthData(Activity activity, String oauthInfo);
	public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);
	public abstract void logout(Activity activity);
	public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);
	public abstract void logSelectServer(String roleLevel, String userName, String serverId);
	public abstract void logRoleLevel(String roleLevel, String serverId);
	public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);
	public abstract void hideFloatBar(Activity activity);
	public abstract void setUserListener(SsjjFNUserListener listener);
	public abstract void showBBS(Activity activity);
	public abstract void showFloatBar(Activity activity);
	public abstract void showGameCenter(Activity activity);
	public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);
	public abstract void showUserCenter(Activity activity);
	public abstract void switchUser(Activity activity);
	public abstract void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener);
	public abstract void share(Activity activity);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onNewIntent(Intent intent);
	public abstract void onStart();
	public abstract void onResume();
	public abstract void onRestart();
	public abstract void onPause();
	public abstract void onStop();
	public abstract void onDestroy();
}
