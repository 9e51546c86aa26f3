/*
 * Serializable dictionary entry: a code and a name, plus two boxed Long fields, bespeakStart and
 * bespeakEnd, that can be null.
 */
package com.bralevan.service.module.service.model;

import java.io.Serializable;

/***数据字典**/
public class DictInfo implements Serializable {

    public String code;/**编码**/
    public String name;/**名称**/
    public Long bespeakStart;
    public Long bespeakEnd;
}
