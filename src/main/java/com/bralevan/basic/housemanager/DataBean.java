/*
 * Holds one package-private string field, imageRes, with no methods.
 */
package com.bralevan.basic.housemanager;

public class DataBean {
    String imageRes;
}
