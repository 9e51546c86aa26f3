package com.util.log;

/**
 * Stand-in for the tagged logger of the lock firmware layer (not served): the same levels as
 * com.logging.core.Logger, which it reuses.
 */
public class Logger extends com.logging.core.Logger {
    private Logger(String tag) {
        super(tag);
    }
}
