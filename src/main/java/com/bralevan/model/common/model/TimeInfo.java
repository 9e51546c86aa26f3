package com.bralevan.model.common.model;

import java.io.Serializable;

/**
 * A bookable time slot; see status for the codes 1 to 3.
 */
public class TimeInfo implements Serializable {

    /**
     * status=1 无效未选中(可预约时间已满)
     * status=2 未选中(可预约时间)
     * status=3 已选中(可预约时间)
     */
    public int status;

    public int id;
    public String serviceHour;

    /**
     * Local UI selection, kept apart from status.
     */
    public boolean isChoosed;
}
