/*
 * Serializable goods type entry from the type list, plus a selection flag the processor never
 * sets.
 */
package com.bralevan.model.social.module.idle.model;

import java.io.Serializable;

public class IdleGoodsTypeVo implements Serializable {

    public String typeName;
    public String typeId;
    public String parentId;
    public String seq;
    public String memo;

    public boolean isSelect;
}
