/*
 * Groups ShopFcm entries under a department fcm id and name, in a plain in-memory object not
 * stored by Sugar ORM.
 */
package com.zendalio.mypos.model;

import java.util.ArrayList;
import java.util.List;

public class DepartmentFcm {

    private String fcmId;
    private String name;

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ShopFcm> getShopFcms() {
        return shopFcms;
    }

    public void setShopFcms(List<ShopFcm> shopFcms) {
        this.shopFcms = shopFcms;
    }

    /**
     * Appends one entry to the current list rather than replacing it; a list passed to the
     * constructor or setShopFcms is used as is, so entries go into the caller's list.
     */
    public void setShopFcm(ShopFcm shopFcm){
        this.shopFcms.add(shopFcm);

    }

    List<ShopFcm> shopFcms = new ArrayList<>();

    public DepartmentFcm(List<ShopFcm> shopFcms) {
        this.shopFcms = shopFcms;
    }

    public DepartmentFcm() {
    }


}
