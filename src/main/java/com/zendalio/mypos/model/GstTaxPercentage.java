/*
 * Pairs an identifier with a tax percentage in a plain mutable object; unlike the neighbouring
 * models it neither extends SugarRecord nor implements Parcelable, so it has no Sugar ORM
 * persistence or Parcel support of its own.
 */
package com.zendalio.mypos.model;

public class GstTaxPercentage {

    private Long gstTaxPercentageId;
    private Double taxPercentage;

    public GstTaxPercentage() {
    }

    public GstTaxPercentage(Long gstTaxPercentageId, Double taxPercentage) {
        this.gstTaxPercentageId = gstTaxPercentageId;
        this.taxPercentage = taxPercentage;
    }

    public Long getGstTaxPercentageId() {
        return gstTaxPercentageId;
    }

    public Double getTaxPercentage() {
        return taxPercentage;
    }

    public void setGstTaxPercentageId(Long gstTaxPercentageId) {
        this.gstTaxPercentageId = gstTaxPercentageId;
    }

    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }
}
