/*
 * Lists delivery orders as cards showing customer, bill number, date and the amount after
 * discount, tinted by whether the order is an estimate. Tapping a card opens the bill details and
 * the edit button opens the editor. A long press or the cancel button opens showEditOptions, whose
 * radio choice leads either to the editor or to confirmDelete. A confirmed delete removes the
 * stored order first and the list entry second, then redraws all rows. The DeliveryOrderList
 * activity builds and inflates the options dialog; context is used for intents and the delete
 * confirmation.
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
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.view.activity.DeliveryOrderBillDetails;
import com.zendalio.mypos.view.activity.DeliveryOrderList;
import com.zendalio.mypos.view.activity.EditDeliverOrder;

import java.util.List;

public class OrderHeaderAdapter2 extends RecyclerView.Adapter<OrderHeaderAdapter2.OrderHeaderViewHolder> {

    /**
     * Kept by reference from the caller, so deletes here remove entries from that same list.
     */
    private List<DeliveryOrderHeader> orders;

    private final Context context;

    private DeliveryOrderList activity;

    public OrderHeaderAdapter2(List<DeliveryOrderHeader> orders, Context context, DeliveryOrderList activity) {
        this.orders = orders;
        this.context = context;
        this.activity = activity;
    }

    private void openBillDetails(DeliveryOrderHeader deliveryOrderHeader) {
        Intent intent = new Intent(context, DeliveryOrderBillDetails.class);
        intent.putExtra("DeliveryOrderHeader", deliveryOrderHeader);
        context.startActivity(intent);
    }

    private void openEditor(int position) {
        Intent intent = new Intent(context, EditDeliverOrder.class);
        intent.putExtra("DeliveryOrderHeader", orders.get(position));
        context.startActivity(intent);
    }

    private boolean deleteOrder(long orderId) {
        DeliveryOrderHeader delOrder = DeliveryOrderHeader.findById(DeliveryOrderHeader.class, orderId);
        return delOrder.delete();
    }

    @Override
    public void onBindViewHolder(OrderHeaderViewHolder holder, int position) {
        bindRow(holder, position);
    }


    public void bindRow(OrderHeaderViewHolder holder, int position) {
        DeliveryOrderHeader deliveryOrderHeader = orders.get(position);

        // Both branches set a colour, so a recycled card never keeps the tint of the order it
        // showed before. An estimate flag of 1 picks the first colour and any other value picks
        // the second.
        if (deliveryOrderHeader.getEstimate() == 1) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffe082"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#fff8e1"));
        }

        holder.customerNameText.setText("Customer: " + deliveryOrderHeader.getCustomerName());
        holder.billIdText.setText("Bill Id: " + deliveryOrderHeader.getBillNo());
        holder.billDateText.setText("Bill Date: " + deliveryOrderHeader.getBillDate());
        // The row shows the amount after discount: a grand total of 1200 and a discount of 150.5
        // give 1049.5 before DateNumberUtil.roundTwoDecimals is applied.
        double grandTotal = deliveryOrderHeader.getGrandTotal() - deliveryOrderHeader.getDiscountAmount();
        holder.grandTotalText.setText("Bill Amt(Rs):  " + DateNumberUtil.roundTwoDecimals(grandTotal));

        // Each bind replaces the card and button listeners, and the lambdas keep this bind's order
        // and position.
        RxView.clicks(holder.cardView).subscribe(empty -> {
            Log.d("OrderHeaderAdapter", "onBindViewHolder: cardview clicked");
            long orderDetailId = deliveryOrderHeader.getId();
            openBillDetails(deliveryOrderHeader);
        });

        RxView.longClicks(holder.cardView).subscribe(empty -> {
            Log.d("OrderHeaderAdapter", "onBindViewHolder: card view long clicked");
            showEditOptions(position);
        });

        RxView.clicks(holder.cancelButton).subscribe(empty -> showEditOptions(position));

        RxView.clicks(holder.editButton).subscribe(empty -> openEditor(position));
    }

    @Override
    public OrderHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void confirmDelete(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Confirm Delete...");
        DeliveryOrderHeader order = orders.get(position);
        // The message shows the bill id and the grand total before discount, whereas the row shows
        // the bill number and the discounted amount.
        dialog.setMessage("Are you sure you want delete this delivery order?" + "\nBill Id: " + order.getBillId() + "\nBill Date: " + order.getBillDate() +
                "\nCusotmer: " + order.getCustomerName() + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(order.getGrandTotal()));
        dialog.setIcon(R.drawable.ic_cross);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read at click time; the row is removed and the list redrawn only if
                // the stored order was deleted.
                long orderId = orders.get(position).getId();
                if (deleteOrder(orderId)) {
                    orders.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    public void showEditOptions(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        // Inflated with no parent because setView attaches it to the dialog; the radio buttons
        // below are found in this layout.
        View options = activity.getLayoutInflater().inflate(R.layout.custom_dialog_edit_bill_option, null);
        dialog.setView(options);

        RadioButton editRadio = options.findViewById(R.id.rBtnEditBill);
        RadioButton deleteRadio = options.findViewById(R.id.rBtnDeleteBill);

        dialog.setTitle("Select the edit option");
        DeliveryOrderHeader order = orders.get(position);
        dialog.setMessage("Bill No: " + order.getBillNo() + "\nCustomer Name: " + order.getCustomerName() +
                  "\nBill Date " + order.getBillDate() + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(order.getGrandTotal()));

        dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Edit is checked before delete; if neither radio is selected, Done closes the
                // dialog and does nothing else.
                if(editRadio.isChecked()){
                    openEditor(position);
                }else if(deleteRadio.isChecked()){
                    confirmDelete(position);
                }
            }
        });
        // The empty handler still lets Cancel close the dialog, since alert dialog buttons dismiss
        // it after their click handler runs.
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public OrderHeaderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_row, parent, false);
        return new OrderHeaderViewHolder(view);
    }

    /**
     * Caches the row's text views, card and two image buttons; onClick is empty because bindRow
     * subscribes the clicks.
     */
    public class OrderHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView customerNameText;
        public TextView billIdText;
        public TextView grandTotalText;
        public TextView billDateText;
        public CardView cardView;
        public ImageButton cancelButton;
        public ImageButton editButton;

        public OrderHeaderViewHolder(View itemView) {
            super(itemView);
            customerNameText = itemView.findViewById(R.id.tvCustomerNameOrderList);
            billIdText = itemView.findViewById(R.id.tvBillIdOrderList);
            grandTotalText = itemView.findViewById(R.id.tvGrandTotalOrderList);
            billDateText = itemView.findViewById(R.id.tvBillDateOrderList);
            cardView = itemView.findViewById(R.id.cvOrderList);

            cancelButton = itemView.findViewById(R.id.imgBtnCancelBill);
            editButton = itemView.findViewById(R.id.imgBtnEditBill);
        }

        @Override
        public void onClick(View v) {

        }

    }

}
