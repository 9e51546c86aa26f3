/*
 * Cached leave-type option with its id, name and default flag, plus the leave start time, end time
 * and reason, all kept as strings.
 */
package com.framework.template.model.init;

/**
 * 用于缓存 请假类型 字段
 */
public class InitDataK implements InitData {

    public String leave_id;

    public String leave_type_name;

    public boolean isDefault;

    public String leave_start_time;       // 假开始时间
    public String leave_end_time;       // 假结束时间
    public String leave_reason;       // 请假原因

}
