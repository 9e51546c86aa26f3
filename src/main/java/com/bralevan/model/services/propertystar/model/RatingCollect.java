/*
 * Rating summary section of the evaluation reply, filled by PropertyStarProcessor with 0 for
 * absent numeric keys and "" for absent string keys.
 */
package com.bralevan.model.services.propertystar.model;

import java.io.Serializable;

public class RatingCollect implements Serializable {
    public int ratingId;
    public int organId;
    public int communityId;
    public String weekTime;
    public String avgLevel;
    public int criticizeNum;
    public int praiseNum;
    public String workPercent;
    public String workPercentLevel;

    /**
     * Joins all nine fields with " | " separators and ends with " ."; a string field left null
     * prints as "null".
     */
    public String toString() {

        return "ratingId = " + ratingId + " | organId = " + organId + " | communityId = " + communityId +
                " | weekTime = " + weekTime + " | avgLevel = " + avgLevel +
                " | criticizeNum = " + criticizeNum + " | praiseNum = " + praiseNum +
                " | workPercent = " + workPercent + " | workPercentLevel = " + workPercentLevel + " .";

    }
}
