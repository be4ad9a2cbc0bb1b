/*
 * Loads every HSNCodeMaster record and hands the full list to one of three screens. Each
 * constructor stores only its own activity and leaves the other two fields null. Each populate
 * method therefore works only on a loader built with its matching constructor; any other pairing
 * throws NullPointerException.
 */
package com.zendalio.mypos.helper;

import com.zendalio.mypos.model.HSNCodeMaster;
import com.zendalio.mypos.view.activity.AddProduct;
import com.zendalio.mypos.view.activity.EditProduct;
import com.zendalio.mypos.view.activity.HsnCodeList;

import java.util.List;

public class HsnCodeLoader {

    private AddProduct addProductActivity;
    private EditProduct editProductActivity;
    private HsnCodeList hsnCodeListActivity;

    public HsnCodeLoader(AddProduct addProductActivity) {
        this.addProductActivity = addProductActivity;
    }

    public HsnCodeLoader(EditProduct editProductActivity) {
        this.editProductActivity = editProductActivity;
    }

    public HsnCodeLoader(HsnCodeList hsnCodeListActivity) {
        this.hsnCodeListActivity = hsnCodeListActivity;
    }

    /**
     * Needs a loader built with the HsnCodeList constructor.
     */
    public void populateHsnCodeList() {
        List<HSNCodeMaster> hsnCodeList = HSNCodeMaster.listAll(HSNCodeMaster.class);
        hsnCodeListActivity.setHsnCodes(hsnCodeList);
    }

    public void populateAddProductHsnCodes() {
        List<HSNCodeMaster> hsnCodeList = HSNCodeMaster.listAll(HSNCodeMaster.class);
        addProductActivity.showHsnSuggestions(hsnCodeList);
    }

    public void populateEditProductHsnCodes() {
        List<HSNCodeMaster> hsnCodeList = HSNCodeMaster.listAll(HSNCodeMaster.class);
        editProductActivity.setHsnCodeList(hsnCodeList);
    }
}
