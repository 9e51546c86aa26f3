/*
 * Holds one parsed suggestion; replyContents is filled only by detail parsing.
 */
package com.bralevan.model.basic.suggest.model;

import java.util.List;

public class SuggestInfo {

    public int id;
    public String content;
    public String date;
    public String type;

    public List<String> replyContents;
}
