/*
 * Cached item that stores a single color value as a string.
 */
package com.framework.template.model.init;

public class InitDataS implements InitData {

    public String color;

}
