/*
 * Integer codes for list cell types: four negative values (timeline, no more, mine, friend) and
 * five positive content kinds, all distinct.
 */
package com.bralevan.model.basic.im.model;

/**
 * List Cell类型
 * 
 */
public interface MessageContentType {

    int        TIMELINE   = -1;

    int        NO_MORE    = -2;

    int        IS_MINE    = -3;

    int        IS_FRIEND  = -4;

    int        TEXT    = 1;

    int        IMAGE    = 2;

    int        AUDIO   = 3;

    int        VIDEO   = 4;



    int        RENT = 5;
}
