/*
 * Deprecated holder for a title's type, name, colour, text size and height.
 */
package com.bralevan.model.basic.home.model;

@Deprecated
public class Title {
    String type;
    String titleName;
    int textColor;
    int textSize;
    int height;


}
