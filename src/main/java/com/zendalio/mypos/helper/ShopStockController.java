/*
 * Shows shop stock records for the ShopStockList screen by created_date, for today or for a
 * searched date or date range. No deletion or status flag is applied, so every row for a date is
 * returned. A range is expanded by DateNumberUtil.datesInRange, queried per date, and joined
 * before one view update.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.ShopStockList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopStockController {

    private final static String TAG = "ae";
    private ShopStockList shopStockView;

    public ShopStockController(ShopStockList shopStockView) {
        this.shopStockView = shopStockView;
    }

    public void loadTodayStock() {
        List<ShopStock> shopStockList;
        String toDayDate = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());
        // created_date must equal today's date string exactly as formatDateOnly renders it. Rows
        // stored in another format are not found.
        shopStockList = ShopStock.find(ShopStock.class, "created_date = ?", toDayDate);
        shopStockView.showShopStock(shopStockList);
    }

    public void searchShopStock(String fromDateString, String toDateString){
        Log.d(TAG, "seachOrderDetails: from date: " + fromDateString + " To Date: " + toDateString);
        List<ShopStock> shopOrderList;
        List<ShopStock> resultSet = new ArrayList<>();

        // An empty to-date searches only the from-date. An empty from-date leaves the view
        // uncalled in either branch.
        if (toDateString.equals("")) {
            if (!fromDateString.equals("")) {
                fromDateString = DateNumberUtil.formatDateOnly(fromDateString);
                shopOrderList = ShopStock.find(ShopStock.class, "created_date = ?", fromDateString);
                shopStockView.showShopStock(shopOrderList);
            }
        } else {
            if (!fromDateString.equals("") && !toDateString.equals("")) {
                List<Date> dates = DateNumberUtil.datesInRange(fromDateString, toDateString);

                for (Date date : dates) {
                    String searchDate = DateNumberUtil.formatDateOnly(date.toString());
                    Log.d(TAG, "seachOrderDetails: search dete: " + searchDate);
                    shopOrderList = ShopStock.find(ShopStock.class, "created_date = ?", searchDate);
                    for (ShopStock shopOrder : shopOrderList) {
                        resultSet.add(shopOrder);
                    }
                }

                shopStockView.showShopStock(resultSet);


            }


        }

    }
}
