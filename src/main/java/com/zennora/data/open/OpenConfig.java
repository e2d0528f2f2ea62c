/*
 * Holds global SDK settings as static fields and changes them together through switchMode, which
 * also rebuilds the logger list for the chosen mode.
 */
package com.zennora.data.open;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Configuration class.
 */
public final class OpenConfig {

    /**
     * Enable test mode.
     */
    public static boolean testMode = false;

    /**
     * Select over sea environment.
     */
    public static boolean overSea = false;

    /**
     * Selects the URLs used when sending data; 1 and 2 pick the test hosts.
     * 
     * @see UrlProvider
     */
    public static int environment;

    private static boolean ready = false;

    /**
     * Starts at -1, which matches no mode, so the first switchMode call always applies.
     */
    @SuppressLint("WrongConstant")
    static int currentMode = -1;

    public static String appDeviceId;

    static void switchMode(final int mode, Context pContext) {
        // A repeated mode returns before Logger.reset, keeping the current loggers.
        if (currentMode == mode) {
            return;
        }

        Logger.reset();

        // Mode 0 uses environment 0 and a NullLogger; 1 sets testMode with environment 1 and a
        // FileLogger; 2 and 3 set ready with environments 1 and 2 and a ConsoleLogger. Any other
        // value only resets loggers and adds LoggerSetup, leaving the fields as they were.
        switch (mode) {
            case 0 : {
                environment = 0;
                ready = false;
                testMode = false;
                Logger.addLogger(new NullLogger());
                break;
            }

            case 1 : {
                environment = 1;
                ready = false;
                testMode = true;
                Logger.addLogger(new FileLogger("WKData"));
                break;
            }

            case 2 : {
                environment = 1;
                ready = true;
                testMode = false;
                Logger.addLogger(new ConsoleLogger());
                break;
            }

            case 3 : {
                environment = 2;
                ready = true;
                testMode = false;
                Logger.addLogger(new ConsoleLogger());
                break;
            }
        }

        Logger.addLogger(new LoggerSetup(pContext));
        currentMode = mode;
    }
}
