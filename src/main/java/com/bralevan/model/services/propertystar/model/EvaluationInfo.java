/*
 * Holds one parsed evaluation reply: its rating summary, the rating entries and paging details.
 */
package com.bralevan.model.services.propertystar.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @des 评价信息
 */
public class EvaluationInfo implements Serializable {
    public RatingCollect ratingCollect;
    public ArrayList<RatingInfoItem> ratingInfoList;
    public Paginator paginator;
}
