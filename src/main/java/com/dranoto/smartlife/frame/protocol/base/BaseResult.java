package com.dranoto.smartlife.frame.protocol.base;

/**
 * Base of the "data" part of a server answer.
 */
public class BaseResult {
}
