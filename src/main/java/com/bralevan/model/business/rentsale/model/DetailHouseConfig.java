/*
 * Holds one selectable configuration option, with an id, a display name, an image URL and a flag
 * that marks whether it is selected.
 */
package com.bralevan.model.business.rentsale.model;

public class DetailHouseConfig {
    public String id;
    public String name;
    public String imageUrl;
    public boolean select;

    public DetailHouseConfig() {

    }

    public DetailHouseConfig(String id, String name, String url, boolean select) {
        this.id = id;
        this.name = name;
        this.imageUrl = url;
        this.select = select;
    }
}
