package com.bralevan.common.placeholder;

/**
 * 空占位类
 */
public class PlaceholderHolder {
}
