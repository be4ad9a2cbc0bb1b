/*
 * Lists bill headers as cards in a RecyclerView and turns a tap on a card into an EditBillCredit
 * screen for that bill. onCreateViewHolder inflates order_list_row through createRow, and
 * onBindViewHolder hands each row to bindRow, which reads the header at that position from the
 * orderHeaders list. The list is held by reference, so the caller owns its contents and must
 * notify the adapter after changing it.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.view.activity.CreditManagement;
import com.zendalio.mypos.view.activity.EditBillCredit;

import java.util.List;

public class CreditOrderAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<OrderHeader> orderHeaders;
    private CreditManagement activity;

    /**
     * The list is stored without copying, so getItemCount and bindRow read whatever the caller has
     * put in it.
     */
    public CreditOrderAdapter(List<OrderHeader> orderHeaders, Context context, CreditManagement activity) {
        this.orderHeaders = orderHeaders;
        this.context = context;
        this.activity = activity;
    }

    private void openEditBillCredit(OrderHeader selectedOrderHeader) {
        // The whole header goes in the "OrderHeader" extra, so the edit screen receives the bill
        // itself rather than an id to look up again.
        Intent intent = new Intent(context, EditBillCredit.class);
        intent.putExtra("OrderHeader", selectedOrderHeader);

        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreditOrderViewHolder orderHeaderViewHolder = (CreditOrderViewHolder) holder;
        bindRow(orderHeaderViewHolder, position);
    }

    /**
     * Estimates (estimate flag equal to 1) get one card color and all other bills another. The
     * amount shown is the grand total less the discount, so a 1000 bill with a 50 discount
     * displays the rounded value of 950.
     */
    public void bindRow(final CreditOrderViewHolder vh, final int position) {
        final OrderHeader currentOrderHeader = orderHeaders.get(position);

        if (currentOrderHeader.getEstimate() == 1){
            vh.card.setCardBackgroundColor(Color.parseColor("#ffe082"));
        }else{
            vh.card.setCardBackgroundColor(Color.parseColor("#fff8e1"));
        }
        vh.customerNameText.setText("Customer: " + currentOrderHeader.getCustomerName());
        vh.billIdText.setText("Bill Id: " + currentOrderHeader.getBillNo());
        vh.billDateText.setText("Bill Date: " + currentOrderHeader.getBillDate());
        double finalBillAmt = currentOrderHeader.getGrandTotal() - currentOrderHeader.getDiscountAmount();
        vh.grandTotalText.setText("Bill Amt(Rs): "+ " " + DateNumberUtil.roundTwoDecimals(finalBillAmt));

        // The tap handler captures the header object bound here, not the position, so it opens the
        // bill this row showed at bind time.
        RxView.clicks(vh.card).subscribe(click -> {

            Log.d("OrderHeaderCreditAdapte", "onBindViewHolder: cardview clicked");

            long id = currentOrderHeader.getId();

            openEditBillCredit(currentOrderHeader);
        });
    }

    @Override
    public CreditOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent,viewType);
    }

    /**
     * Holds the row's views once so bindRow does not repeat findViewById on every bind.
     * cancelButton and editButton are looked up, but this adapter attaches no handlers to them.
     */
    public class CreditOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView customerNameText;
        public TextView billIdText;
        public TextView grandTotalText;
        public TextView billDateText;
        public CardView card;
        public ImageButton cancelButton;
        public ImageButton editButton;
        public CreditOrderViewHolder(View itemView) {
            super(itemView);

            customerNameText = (TextView) itemView.findViewById(R.id.tvCustomerNameOrderList);
            billIdText     = (TextView) itemView.findViewById(R.id.tvBillIdOrderList);
            grandTotalText     = (TextView) itemView.findViewById(R.id.tvGrandTotalOrderList);
            billDateText = (TextView) itemView.findViewById(R.id.tvBillDateOrderList);
            card = (CardView) itemView.findViewById(R.id.cvOrderList);

            cancelButton = (ImageButton) itemView.findViewById(R.id.imgBtnCancelBill);
            editButton = (ImageButton) itemView.findViewById(R.id.imgBtnEditBill);
        }

        @Override
        public void onClick(View v) {
           }

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list, so with no headers the list shows
        // nothing.
        return orderHeaders.size();
    }

    public CreditOrderViewHolder createRow(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.order_list_row, parent, false);

        CreditOrderViewHolder viewHolder = new CreditOrderViewHolder(itemView);
        return viewHolder;

    }
}
