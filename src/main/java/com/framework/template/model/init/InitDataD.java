/*
 * Cached item that pairs a name and a url with a value string.
 */
package com.framework.template.model.init;

public class InitDataD implements InitData {

    public String name;

    public String url;

    public String value;
    
}
