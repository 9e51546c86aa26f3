/*
 * Holds password composition settings, one string per character class: digits, lowercase, special
 * and uppercase.
 */
package com.bralevan.model.basic.owner.model;

/**
 * 设置中的参数
 */
public class CommonConfigInfo {
    public String pwdIncludeDigital;
    public String pwdIncludeLower;
    public String pwdIncludeSpecialChar;
    public String pwdIncludeUpper;
}
