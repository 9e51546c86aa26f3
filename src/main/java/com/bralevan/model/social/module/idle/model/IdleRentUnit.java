/*
 * Rental unit dictionary entry; the unit branch fills all three fields.
 */
package com.bralevan.model.social.module.idle.model;

public class IdleRentUnit {
    public int dictionaryId;
    public String name;
    public String value;
}
