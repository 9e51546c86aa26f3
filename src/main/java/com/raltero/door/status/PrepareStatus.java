/*
 * Single-value status type taken by onPrepareStatus in StatusCallback.
 */
package com.raltero.door.status;

public enum PrepareStatus {
    PREPARE_OPEN_DOOR,
}
