/*
 * Static settings for the quicksdk platform: the FN game id, platform id and tag, plus a product
 * code and key.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigQuick {
    public static String fn_gameId = "YOUR_FN_GAME_ID";
    public static String fn_platformId = "374";
    public static String fn_platformTag = "quicksdk";

    public static String productCode = "YOUR_PRODUCT_CODE";
    public static String productKey = "YOUR_PRODUCT_KEY";
}
