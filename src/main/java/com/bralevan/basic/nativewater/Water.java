/*
 * A brand row; unitPrice is held as text, not as a number.
 */
package com.bralevan.basic.nativewater;

/**
 * 桶装水品牌
 */
public class Water {
    public String id;
    public String name;
    public String unitPrice;
    public String specification;
}
