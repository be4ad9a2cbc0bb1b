/*
 * Shows bill headers as cards and offers view, edit and delete actions on each. A tap opens
 * BillDetails, and the edit button goes straight to EditBill. A long press or the cancel button
 * opens a choice dialog from showEditOptions, which leads either to EditBill or to confirmDelete.
 * Deleting is a soft delete: markDeleted sets the stored header's delete flag and saves it, and
 * then the row is dropped from the in-memory orderHeaders list and every row is redrawn. The
 * adapter shares that list with its caller and indexes it by position in every action except the
 * tap.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.view.activity.BillDetails;
import com.zendalio.mypos.view.activity.EditBill;
import com.zendalio.mypos.view.activity.OrderList;

import java.util.List;

public class OrderHeaderAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<OrderHeader> orderHeaders;
    private OrderList activity;

    public OrderHeaderAdapter(List<OrderHeader> orderHeaders, Context context, OrderList activity) {
        this.orderHeaders = orderHeaders;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Uses the header already bound to the card, so it does not depend on the row's current
     * position.
     */
    private void openBillDetails(OrderHeader selectedOrderHeader) {
        Intent intent = new Intent(context, BillDetails.class);
        intent.putExtra("OrderHeader", selectedOrderHeader);

        context.startActivity(intent);
    }

    /**
     * Looks the header up by position at call time, so the position must still be valid in
     * orderHeaders when the user acts.
     */
    private void openEditBill(int position) {
        Intent intent = new Intent(context, EditBill.class);
        intent.putExtra("OrderHeader", orderHeaders.get(position));

        context.startActivity(intent);
    }

    /**
     * Reloads the header by id and sets its delete flag to 1 instead of erasing the record, then
     * saves it. It returns true on every path that finishes, so the caller's removal step runs
     * whenever no exception is thrown.
     */
    private boolean markDeleted(long id) {
       OrderHeader orderHeader =  OrderHeader.findById(OrderHeader.class,id);
       orderHeader.setIsDelete(1);
       orderHeader.save();
       return  true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHeaderViewHolder orderHeaderViewHolder = (OrderHeaderViewHolder) holder;
        bindRow(orderHeaderViewHolder, position);
    }

    /**
     * The card color separates estimates (estimate flag 1) from ordinary bills. The amount is the
     * grand total minus the discount, so a 1200 bill with 200 off shows the rounded 1000.
     */
    public void bindRow(final OrderHeaderViewHolder vh, final int position) {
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


        RxView.clicks(vh.card).subscribe(click -> {
            Log.d("OrderHeaderAdapter", "onBindViewHolder: cardview clicked");

            long id = currentOrderHeader.getId();

            openBillDetails(currentOrderHeader);
        });

        // A long press and the cancel button both lead to the same option dialog, where delete is
        // one of the choices.
        RxView.longClicks(vh.card).subscribe(click -> {
            Log.d("OrderHeaderAdapter", "onBindViewHolder: card view long clicked");
            showEditOptions(position);
        });

        RxView.clicks(vh.cancelButton).subscribe(click -> {
            showEditOptions(position);
        });

        // The edit button skips the option dialog and opens EditBill directly for this position.
        RxView.clicks(vh.editButton).subscribe(click -> {
            openEditBill(position);
        });
    }

    @Override
    public OrderHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent,viewType);
    }

    /**
     * Caches the row views so binding avoids repeated findViewById calls. Clicks are wired in
     * bindRow, not through this holder's onClick.
     */
    public class OrderHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView customerNameText;
        public TextView billIdText;
        public TextView grandTotalText;
        public TextView billDateText;
        public CardView card;
        public ImageButton cancelButton;
        public ImageButton editButton;
        public OrderHeaderViewHolder(View itemView) {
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

    /**
     * Shows a yes/no dialog describing the bill. The message uses the bill id and the grand total
     * before discount, while the row shows the bill number and the discounted amount.
     */
    public void confirmDelete(final int position) {
        final OrderHeader orderHeader = orderHeaders.get(position);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Title for AlertDialog
        alertDialogBuilder.setTitle("Confirm Delete...");
        // Message for AlertDialog
        alertDialogBuilder.setMessage("Are you sure you want delete this " + (orderHeader.getEstimate() == 1 ? " Estimate Bill" : " Bill")
                + "?\nBill Id: " + orderHeader.getBillId()
                + "\nBill Date: " + orderHeader.getBillDate()
                + "\nCusotmer: " + orderHeader.getCustomerName()
                + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(orderHeader.getGrandTotal()));
        // Icon Of Alert Dialog
        alertDialogBuilder.setIcon(R.drawable.ic_cross);

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The id is read from the list again at confirm time, so the entry at this
                // position is the one marked deleted and then removed.
                long orderId = orderHeaders.get(position).getId();
                boolean isMarkedDeleted = markDeleted(orderId);
                if (isMarkedDeleted == true) {
                    // The entry is removed only after the flag change is saved, so the list on
                    // screen matches storage. notifyDataSetChanged then redraws every row after
                    // the shift.
                    orderHeaders.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses the dialog and leaves the bill untouched.
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialogBuilder.show();
    }


    /**
     * Built from the activity so it can use the activity's layout inflater. The dialog shows the
     * bill number, customer, date and grand total above two radio choices.
     */
    public void showEditOptions(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater li = activity.getLayoutInflater();
        View dialogView = li.inflate(R.layout.custom_dialog_edit_bill_option, null);

        // Set above view in alert dialog.
        builder.setView(dialogView);

        final RadioButton editOption = (RadioButton) dialogView.findViewById(R.id.rBtnEditBill);
        final RadioButton deleteOption = (RadioButton) dialogView.findViewById(R.id.rBtnDeleteBill);

        builder.setTitle("Select the edit option");

        final OrderHeader orderHeader = orderHeaders.get(position);

        String msg = ""+
                "Bill No: " + orderHeader.getBillNo()
                + "\nCustomer Name: " + orderHeader.getCustomerName()
                + "\nBill Date " + orderHeader.getBillDate()
                + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(orderHeader.getGrandTotal());

        builder.setMessage(msg);

        // Done acts on whichever radio button is checked: edit opens EditBill and delete goes to
        // the confirmation dialog. With neither checked, nothing happens.
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (editOption.isChecked()){
                    openEditBill(position);
                }else if(deleteOption.isChecked()){
                    confirmDelete(position);
                }
            }
        });

        // Cancel has no action of its own; AlertDialog dismisses itself when a button is pressed.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, which shrinks by one after each confirmed delete.
        return orderHeaders.size();
    }

    public OrderHeaderViewHolder createRow(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.order_list_row, parent, false);

        OrderHeaderViewHolder viewHolder = new OrderHeaderViewHolder(itemView);
        return viewHolder;
    }
}
