/*
 * Record with public fields only; status is a plain int with no checked range.
 */
package com.dranoto.smartlife.frame.model;

/**
 * A black-listed card of one lock device.
 */
public class BlackCard {
    public int devId;
    public int cardId;
    public int status;
}
