/*
 * Plain holder for a title, a content text and an int image id.
 */
package com.bralevan.model.hardware.door.model;

public class CommonDocumentEntity {
   public String title;
   public String content;
   public int imgId;
}
