/*
 * Public fields set by the constructor and changeable afterwards, for example select flipped in
 * place.
 */
package com.bralevan.model.business.rentsale.model;

/**
 * One facility checkbox of the release form: its dictionary code, its name, and whether it is
 * checked.
 */
public class ReleaseHouseConfig {
    public String code;
    public String name;
    public boolean select;

    public ReleaseHouseConfig(String code, String name, boolean select) {
        this.code = code;
        this.name = name;
        this.select = select;
    }
}
