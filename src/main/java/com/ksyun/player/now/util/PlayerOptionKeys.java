/*
 * Option key strings in groups of alternatives: hard or soft decode, debug on or off, and super,
 * high or normal clarity.
 */
package com.ksyun.player.now.util;

public class PlayerOptionKeys {
    // decode option
    public static final String useHardDecode = "useharddecode";
    public static final String useSoftDecode = "usesoftdecode";

    // debug option
    public static final String debugOn = "debugon";
    public static final String debugOff = "debugoff";

    // clarity option
    public static final String claritySuper = "clarity_super";
    public static final String clarityHigh = "clarity_high";
    public static final String clarityNormal = "clarity_normal";
}
