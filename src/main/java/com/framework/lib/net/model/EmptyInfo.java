package com.framework.lib.net.model;

/**
 * 空对象
 *
 */

public class EmptyInfo {
}
