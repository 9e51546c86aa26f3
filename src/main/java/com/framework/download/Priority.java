/*
 * Four levels with LOW the lowest, so the ordinal grows with the priority.
 */
package com.framework.download;

/**
 * Order in which queued tasks start: higher first, equal ones in the order they were queued.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
