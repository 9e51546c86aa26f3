package com.bralevan.service.module.service.model;

/**
 * One row of a business handling list; all values are kept as strings except the new-order flag.
 */
public class BusinessHandlingInfo {
        public String serviceId;// 服务ID
        public String serviceName;// 服务名称
        public String status;// 状态
        public String statusName;// 状态名称
        public String crtTime;// 创建时间
        public String busOrderId;// 服务单编号
        public String userName;// 用户名称
        public boolean isNew;// 是否是新工单
}
