/*
 * Reports game lifecycle events to CYLogSdk as a statistics tool plugin. init counts the game
 * opening and starts a timer that repeatedly reports the player as online. The login, role and
 * server callbacks each call the matching count method and cache the uid, server id and role
 * level, which the timer task reads for its next report. The reports use the Activity stored by
 * init or login, so one of those must run first. onDestroy stops the timer.
 */
package com.lanvelor.fnsdk.tool.norbenix_stat;

import android.app.Activity;
import android.content.Intent;

import com.norbenix.log.sdk.utils.CYLogSdk;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Timer;
import java.util.TimerTask;

public class FNToolAdapter extends SsjjFNAdapter {

	/**
	 * Set by init and login, and passed to every CYLogSdk.getInstand call, including the ones made
	 * on the timer thread.
	 */
	private Activity mActivity;
	/**
	 * Cached values start as "0", "0" and "1", so online reports sent before the login or role
	 * events still carry values.
	 */
	private String mUid = "0";
	private String mServerId = "0";
	private String mRoleLevel = "1";
		
	@Override
	public boolean isSurportFunc(String name) {
		return isIn(name);
	}

	@Override
	public void init(Activity activity, SsjjFNInitListener listener) {
		LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);

		mActivity = activity;
		
		log("countOpenGame");
		CYLogSdk.getInstand(activity).countOpenGame(FNToolConfig.gameId);
		
		sendStatusLoop();
	}
	
	/**
	 * Created lazily. onDestroy cancels and clears it, so a later init builds a new one, because a
	 * cancelled Timer accepts no tasks.
	 */
	private Timer mTimer;
	private void sendStatusLoop() {
		if(mTimer == null) {
			mTimer = new Timer();
		}
		
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				log("countOnLine");
				CYLogSdk.getInstand(mActivity).countOnLine(mServerId, mRoleLevel, FNToolConfig.gameId, mUid);
			}
		};
		// The first report comes after 60 * 1000 = 60000 ms, then one every loopTime ms; the
		// default of 300000 ms gives one every five minutes. Each call adds another repeating task
		// to the same timer.
		mTimer.schedule(timerTask, 60 * 1000, FNToolConfig.loopTime);
	}

	@Override
	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		// No custom functions are handled here, so every call reports false.
		return false;
	}

	@Override
	public void exit(SsjjFNExitListener listener) {
		log("tool: exit");
	}

	@Override
	public void logLoginFinish(String uid) {
		// Stored before the report, so later timer, role and server reports use this uid.
		mUid = uid;
		
		log("countFinishLoginLog, uid: " + uid);
		CYLogSdk.getInstand(mActivity).countFinishLoginLog(FNToolConfig.gameId, uid);
	}

	@Override
	public void login(Activity activity) {
		mActivity = activity;
		
		log("countOpenLogin");
		CYLogSdk.getInstand(activity).countOpenLogin(FNToolConfig.gameId);
	}
	
	@Override
	public void setOauthData(Activity activity, String oauthInfo) {
		// do nothing
	}

	@Override
	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
		log("countPay");
		// An empty order id is sent instead of null when no id is available.
		String order = SsjjFNLogManager.getInstance().getLastOrderIdAndClearForDJCZ();
        if(order == null || order.length() < 1) {
            order = "";
            log("order is null!");
        }
        
        log("order: " + order);
		
        // The price and server id come from the product; the last argument is a fixed payment
        // channel string.
        CYLogSdk.getInstand(mActivity).countPay(productInfo.serverId, FNToolConfig.gameId, productInfo.uid, order, productInfo.price, "支付宝");
	}

	@Override
	public void logout(Activity activity) {
		// do nothing
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		// Only the server id is cached here; the role level keeps its last value.
		mServerId = serverId;
		
		log("countCreateRole");
		CYLogSdk.getInstand(mActivity).countCreateRole(serverId, roleId, roleName, FNToolConfig.gameId, mUid);
	}

	@Override
	public void logSelectServer(String roleLevel, String userName, String serverId) {
		mServerId = serverId;
		mRoleLevel = roleLevel;
		
		log("countSelectServer");
		CYLogSdk.getInstand(mActivity).countSelectServer(serverId, FNToolConfig.gameId, mUid);
	}

	/**
	 * 角色升级
	 */
	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		mServerId = serverId;
		mRoleLevel = roleLevel;
		
		log("countRoleLevelChange");
		CYLogSdk.getInstand(mActivity).countRoleLevelChange(serverId, roleLevel, FNToolConfig.gameId, mUid);
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		mServerId = serverId;
		// Only updates the cached state without sending a report; the next timer report uses these
		// values.
		mRoleLevel = roleLevel;
	}
	
    private void log(String msg) {
        LogUtil.i("norbenixStat --> " + msg);
    }
    
	@Override
	public void hideFloatBar(Activity activity) {
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
	}

	@Override
	public void showBBS(Activity activity) {
	}

	@Override
	public void showFloatBar(Activity activity) {
	}

	@Override
	public void showGameCenter(Activity activity) {
	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
	}

	@Override
	public void showUserCenter(Activity activity) {
	}

	@Override
	public void switchUser(Activity activity) {
	}

	@Override
	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
	}

	@Override
	public void share(Activity activity) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onRestart() {
	}
	
	@Override
	public void onPause() {
	}
	
	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// The null check makes repeated onDestroy calls harmless.
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

}
