/*
 * Looks up the stored delivery order detail rows whose bill_no column equals the given bill
 * number.
 */
package com.zendalio.mypos.helper;

import com.zendalio.mypos.model.DeliveryOrderDetail;

import java.util.List;

public class DeliveryDetailFinder {
    public List<DeliveryOrderDetail> findDetailsByBillNo(String billNo){
        return DeliveryOrderDetail.find(DeliveryOrderDetail.class, "bill_no = ?", billNo);
    }
}
