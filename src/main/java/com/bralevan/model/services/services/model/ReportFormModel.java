/*
 * Plain holder for an integer id, a name and a sort order.
 */
package com.bralevan.model.services.services.model;

/**
 * 填写报事报修单vo类
 */

public class ReportFormModel {
    public int id;
    public String name;
    public int sort;
}
