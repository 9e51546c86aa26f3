/*
 * Serializable response envelope holding a status code, success flag, message and the list of
 * alarm records returned.
 */
package com.bralevan.model.basic.innopro;

import java.io.Serializable;
import java.util.List;

/**
 * Inno安防服务接口返回信息
 *
 */
public class InnoproResult implements Serializable {
    public int code;
    public boolean success;
    public String message;
    public List<Innopro> result;
}
