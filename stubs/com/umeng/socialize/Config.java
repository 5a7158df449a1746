// Stand-in for the Umeng share SDK's global settings (com.umeng.socialize.Config).
package com.umeng.socialize;

public class Config {
    /** Logs each share call of this stand-in when true. */
    public static boolean DEBUG = false;
}
