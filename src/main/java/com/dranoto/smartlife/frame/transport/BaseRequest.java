package com.dranoto.smartlife.frame.transport;

/**
 * Base of every request body sent in a packet; subclasses name their JSON fields.
 */
public abstract class BaseRequest {
}
