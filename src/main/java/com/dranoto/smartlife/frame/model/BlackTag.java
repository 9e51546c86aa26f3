/*
 * Public-field pair of a device id and a tag id, with no validation.
 */
package com.dranoto.smartlife.frame.model;

/**
 * A black-listed tag of one lock device, still to be deleted on the lock.
 */
public class BlackTag {
    public int devId;
    public int tagId;
}
