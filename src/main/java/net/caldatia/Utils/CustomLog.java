/*
 * Wraps android.util.Log so every call logs only while Constants.debug is true.
 */
package net.caldatia.Utils;

import android.util.Log;

public class CustomLog {
    /**
     * Only level "d" is handled; any other level logs nothing.
     */
    public CustomLog(String level, String tag, String msg) {
        if (Constants.debug) {
            switch (level) {
                case "d":
                    d(tag, msg);
                    break;
            }
        }
    }

    public static void d(String tag, String msg) {
        if (Constants.debug) {
            Log.d(tag, msg);
        }
    }

    /**
     * Verbose calls are written at debug level through Log.d.
     */
    public static void v(String tag, String msg) {
        if (Constants.debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Constants.debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.debug) {
            Log.e(tag, msg);
        }
    }
}
