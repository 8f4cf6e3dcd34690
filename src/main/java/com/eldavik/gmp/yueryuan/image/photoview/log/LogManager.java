/*
 * Holds one process-wide Logger: the static initializer installs LoggerDefault, and setLogger
 * replaces it for every later getLogger call, null included.
 */
package com.eldavik.gmp.yueryuan.image.photoview.log;

public final class LogManager {
    private static Logger logger;

    static {
        logger = new LoggerDefault();
    }

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
