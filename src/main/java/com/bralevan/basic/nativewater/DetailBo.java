/*
 * A product line of an order with getters only, so nothing here sets its values; the image address
 * sits one level down, in ImgResource.
 */
package com.bralevan.basic.nativewater;

/**
 * 订单中的商品
 */
public class DetailBo {
    private String productName;
    private ImgResource imgResource;

    public String getProductName() {
        return productName;
    }

    public ImgResource getImgResource() {
        return imgResource;
    }

    public static class ImgResource {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
