/*
 * Holds the plugin id and tag, the game id sent with each report, and the online-report interval
 * in milliseconds.
 */
package com.lanvelor.fnsdk.tool.norbenix_stat;

public class FNToolConfig {
    public static String fn_pluginId = "54";
    public static String fn_pluginTag = "norbenix_stat";
    
    public static String gameId = "YOUR_GAME_ID";
    public static int loopTime = 1000 * 60 * 5; 					// 循环时长
}
