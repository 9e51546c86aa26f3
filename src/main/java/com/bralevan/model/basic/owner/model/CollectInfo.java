/*
 * A plain record with an id, a title, a description and an icon URL.
 */
package com.bralevan.model.basic.owner.model;

public class CollectInfo {
    public int id;
    public String desc;
    public String iconUrl;
    public String title;
}
