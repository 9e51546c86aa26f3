/*
 * An immutable holder whose image address is set once, in the constructor.
 */
package com.bralevan.basic.housemanager;

/**
 * A banner page's image.
 */
public class ImageBean {
    public final String url;

    public ImageBean(String url) {
        this.url = url;
    }
}
