/*
 * Plain data holder for a goods item with its name, coin amount, image URL and distribution value.
 */
package com.bralevan.model.integral.wallet.model;

public class GoodsInfo {
    public String name;
    public int coins;
    public String imgUrl;
    public int distribution;
}
