/*
 * Plain mutable statics, so any code, tests included, may point them elsewhere; the links and ad
 * ids stay empty until something sets them.
 */
package org.cocos2dx.javascript;

/**
 * Addresses and ad placements. The audit config overwrites the agreement URLs and the rewarded id.
 */
public class Constants {
    /** The game's audit server; runs and tests point it at their own. */
    public static String shenheUrl = "http://localhost:8080/shenhe";
    public static String userXieyiUrl = "";
    public static String yinsiUrl = "";
    public static String toponRewardedScreenId = "";
    public static String toponOpenScreenId = "";
}
