package com.tools.log;

/**
 * Stand-in for the tagged logger of the lock controller (not served): LogUtil.tag(t) gives the
 * levels of com.logging.core.Logger.
 */
public class LogUtil extends com.logging.core.Logger {
    private LogUtil(String tag) {
        super(tag);
    }
}
