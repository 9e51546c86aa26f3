/*
 * Mutable holder set by its constructor; its public fields, including select, can be changed
 * directly afterwards.
 */
package com.bralevan.model.business.rentsale.model;

/**
 * One fixed option of the rent/sale screens (a tab or a room-count choice): the code sent to the
 * server, the text shown, and whether it is picked.
 */
public class MyIndexStringValue {
    public String index;
    public String value;
    public boolean select;

    public MyIndexStringValue(String index, String value, boolean select) {
        this.index = index;
        this.value = value;
        this.select = select;
    }
}
