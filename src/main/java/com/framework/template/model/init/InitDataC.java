/*
 * Deprecated cached item that holds only an id and a title.
 */
package com.framework.template.model.init;

@Deprecated
public class InitDataC implements InitData {

    public String id;

    public String title;
    
}
