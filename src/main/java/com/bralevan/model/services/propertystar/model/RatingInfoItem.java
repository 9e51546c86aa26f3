/*
 * One entry of ratingInfoList; absent keys become 0 or "", and createTime is read as an int.
 */
package com.bralevan.model.services.propertystar.model;

import java.io.Serializable;

public class RatingInfoItem implements Serializable {
    public int	ratingType;
    public int	ratingStarLevel;
    public int	userId;
    public String userName;
    public String image;
    public int createTime;
}
