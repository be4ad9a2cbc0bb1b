/*
 * Lists delivery orders as rows showing the customer name, a details button and a change-status
 * button. The status button opens a dialog with three actions: mark delivered, delete and edit.
 * The first two dismiss that dialog and hand off to a YES/NO confirmation. A confirmed YES updates
 * or deletes the stored order and then removes it from the list, which is held by reference.
 * context starts the bill-details screen and builds the confirmations, while the
 * OrderTrackingActivity inflates the status dialog and starts the editor. Every dialog finds its
 * order by the position captured at bind time.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.view.activity.DeliveryOrderBillDetails;
import com.zendalio.mypos.view.activity.EditDeliverOrder;
import com.zendalio.mypos.view.activity.OrderTrackingActivity;

import java.util.List;

public class DeliveryOrderAdapter extends RecyclerView.Adapter<DeliveryOrderAdapter.DeliveryOrderViewHolder> {

    /**
     * Held by reference from the caller, so removals here also change the caller's list.
     */
    private List<DeliveryOrderHeader> orders;

    private final Context context;

    /**
     * Needed for getLayoutInflater, which a plain Context does not offer.
     */
    private OrderTrackingActivity activity;

    public DeliveryOrderAdapter(List<DeliveryOrderHeader> orders, Context context, OrderTrackingActivity activity) {
        this.orders = orders;
        this.context = context;
        this.activity = activity;
    }

    private void openBillDetails(DeliveryOrderHeader deliveryOrderHeader) {
        Intent intent = new Intent(context, DeliveryOrderBillDetails.class);
        intent.putExtra("DeliveryOrderHeader", deliveryOrderHeader);
        context.startActivity(intent);
    }

    private void showChangeStatusDialog(Long billId, int position) {
        // Inflated with no parent because setView attaches the view to the dialog just before
        // show.
        View dialogBoxView = activity.getLayoutInflater().inflate(R.layout.dialog_change_delivery_status, null);
        AlertDialog changeStatusDialog = new AlertDialog.Builder(activity).create();
        changeStatusDialog.setTitle("Change Status");

        Button deliveredButton = dialogBoxView.findViewById(R.id.btnDeliveredChangeStatusDialog);
        Button deleteButton = dialogBoxView.findViewById(R.id.btnDeleteChangeStatusDialog);
        Button editButton = dialogBoxView.findViewById(R.id.btnEditChangeStatusDialog);

        // The delivered and delete handlers close this dialog first, so only the confirmation
        // stays on screen.
        RxView.clicks(deliveredButton).subscribe(empty -> {
            Log.d("OrderHeaderAdapter", "changeStatusDialog: clicked");
            changeStatusDialog.dismiss();
            confirmDelivery(position);
        });

        RxView.clicks(deleteButton).subscribe(empty -> {
            Log.d("OrderHeaderAdapter", "changeStatusDialog: clicked");
            changeStatusDialog.dismiss();
            confirmDelete(position);
        });

        // Editing does not dismiss, so the status dialog stays open while the editor screen
        // starts.
        RxView.clicks(editButton).subscribe(empty -> {
            Log.d("OrderHeaderAdapter", "changeStatusDialog: clicked");
            openEditor(position);
        });

        changeStatusDialog.setView(dialogBoxView);
        changeStatusDialog.show();
    }

    private void openEditor(int position) {
        Intent intent = new Intent(activity, EditDeliverOrder.class);
        intent.putExtra("DeliveryOrderHeader", orders.get(position));
        activity.startActivity(intent);
    }

    /**
     * Sets the delivered flag to 1 and saves. It returns true whenever the save completes without
     * throwing, so a confirmed delivery removes the row.
     */
    private boolean markDelivered(long orderId) {
        DeliveryOrderHeader delOrder = DeliveryOrderHeader.findById(DeliveryOrderHeader.class, orderId);
        delOrder.setDelivered(1);
        delOrder.save();
        return true;
    }

    @Override
    public void onBindViewHolder(DeliveryOrderViewHolder holder, int position) {
        bindRow(holder, position);
    }


    public void bindRow(DeliveryOrderViewHolder holder, int position) {
        DeliveryOrderHeader deliveryOrderHeader = orders.get(position);

        holder.customerNameText.setText("Customer: " + deliveryOrderHeader.getCustomerName());

        // Opens details for the order object captured at bind time. The status button instead
        // re-reads the list at the bound index when clicked.
        RxView.clicks(holder.detailButton).subscribe(empty -> {
            Log.d("OrderHeaderAdapter", "onBindViewHolder: edit clicked");
            openBillDetails(deliveryOrderHeader);
        });

        RxView.clicks(holder.changeStatusButton).subscribe(empty -> {
            Log.d("OrderHeaderAdapter", "onBindViewHolder: edit clicked");
            showChangeStatusDialog(orders.get(position).getBillId(), position);
        });
    }

    @Override
    public DeliveryOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void confirmDelivery(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Confirm Order Delivery...");
        DeliveryOrderHeader order = orders.get(position);
        // Summarises the order before confirming; the raw grand total goes through
        // DateNumberUtil.roundTwoDecimals.
        dialog.setMessage("Are you sure you want to confirm this delivery order?" + "\nBill Id: " + order.getBillId() + "\nBill Date: " + order.getBillDate() +
                "\nCusotmer: " + order.getCustomerName() + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(order.getGrandTotal()));
        dialog.setIcon(R.drawable.ic_cross);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the id at click time and marks that order delivered; only then is it
                // removed from the list and every row redrawn.
                long orderId = orders.get(position).getId();
                if (markDelivered(orderId)) {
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

    /**
     * Same confirmation as the order list's delete: YES deletes the stored order and then drops it
     * from this list.
     */
    public void confirmDelete(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Confirm Delete...");
        DeliveryOrderHeader order = orders.get(position);
        dialog.setMessage("Are you sure you want delete this delivery order?" + "\nBill Id: " + order.getBillId() + "\nBill Date: " + order.getBillDate() +
                "\nCusotmer: " + order.getCustomerName() + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(order.getGrandTotal()));
        dialog.setIcon(R.drawable.ic_cross);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long orderId = orders.get(position).getId();
                // Looks the order up by id and deletes it; the row leaves the list only when
                // delete returns true.
                if (DeliveryOrderHeader.findById(DeliveryOrderHeader.class, orderId).delete()) {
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

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public DeliveryOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_orders_list_row, parent, false);
        return new DeliveryOrderViewHolder(view);
    }

    /**
     * Holds the row's four views; onClick is empty because clicks are subscribed in bindRow.
     */
    public class DeliveryOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView customerNameText;
        public TextView grandTotalText;
        public Button detailButton;
        public Button changeStatusButton;

        public DeliveryOrderViewHolder(View itemView) {
            super(itemView);
            customerNameText = itemView.findViewById(R.id.tvCustomerNameDeliveryOrderRow);
            grandTotalText = itemView.findViewById(R.id.tvGrandTotalDeliveryOrderRow);
            detailButton = itemView.findViewById(R.id.btnOrderDetailDeliveryOrderRow);
            changeStatusButton = itemView.findViewById(R.id.btnChangeStatusDeliveryOrderRow);
        }

        @Override
        public void onClick(View v) {

        }

    }

}
