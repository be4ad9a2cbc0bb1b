/*
 * Lists purchase bill headers in a RecyclerView as cards showing customer, bill number, bill date
 * and rounded grand total. A tap on a card opens PurchaseBillDetails with the header as an extra,
 * and the edit button opens PurchaseBillEdit. A long tap or the cancel button opens an options
 * dialog whose radio buttons choose between editing and a delete confirmation. Deleting reloads
 * the record by id, deletes it, and only on success removes it from the held list and redraws.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.PurchaseBillDetails;
import com.zendalio.mypos.view.activity.PurchaseBillEdit;
import com.zendalio.mypos.view.activity.PurchaseOrderList;

import java.util.List;

public class PurchaseHeaderAdapter extends RecyclerView.Adapter<PurchaseHeaderAdapter.PurchaseHeaderViewHolder> {

    /**
     * The context starts the detail and edit screens and builds the delete dialog, while the
     * activity builds the options dialog and inflates its layout.
     */
    private final Context context;
    /**
     * The caller's list is kept by reference and is shortened in place when a delete succeeds.
     */
    private List<PurchaseHeader> headers;
    private PurchaseOrderList activity;

    public PurchaseHeaderAdapter(List<PurchaseHeader> headers, Context context, PurchaseOrderList activity) {
        this.activity = activity;
        this.context = context;
        this.headers = headers;
    }

    @Override
    public PurchaseHeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(PurchaseHeaderViewHolder viewHolder, int i) {
        bindHeader(viewHolder, i);
    }

    /**
     * The holder's onClick is empty; all taps are wired in bindHeader through RxView.
     */
    public class PurchaseHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView customerName, billId, grandTotal, billDate;
        public CardView cardView;
        public ImageButton cancelButton;
        public ImageButton editButton;

        public PurchaseHeaderViewHolder(View itemView) {
            super(itemView);
            customerName = (TextView) itemView.findViewById(R.id.tvCustomerNamePurchaseOrderList);
            billId= (TextView) itemView.findViewById(R.id.tvBillIdPurchaseOrderList);
            grandTotal = (TextView) itemView.findViewById(R.id.tvGrandTotalPurchaseOrderList);
            billDate = (TextView) itemView.findViewById(R.id.tvBillDatePurchaseOrderList);
            cardView = (CardView) itemView.findViewById(R.id.cvPurchaseOrderList);
            cancelButton = (ImageButton) itemView.findViewById(R.id.imgBtnCancelBillPurchase);
            editButton = (ImageButton) itemView.findViewById(R.id.imgBtnEditBillPurchase);
        }

        @Override
        public void onClick(View v) {

        }
    }

    private void openDetails(PurchaseHeader purchaseHeader) {
        Intent purchaseDetails = new Intent(context, PurchaseBillDetails.class);
        // Sends the whole header object under the key "PurchaseHeader"; putExtra with an object
        // needs PurchaseHeader to be Serializable or Parcelable.
        purchaseDetails.putExtra("PurchaseHeader", purchaseHeader);
        context.startActivity(purchaseDetails);
    }

    /**
     * The header is read from the list at call time, by the position that was passed in.
     */
    private void openEdit(final int position) {

        Intent purchaseEdit = new Intent(context, PurchaseBillEdit.class);
        purchaseEdit.putExtra("PurchaseHeader", headers.get(position));
        context.startActivity(purchaseEdit);
    }

    /**
     * Returns true only when the reloaded record reports a successful delete; confirmDelete relies
     * on this result before changing the list.
     */
    private boolean deleteById(long id) {
        PurchaseHeader  header = PurchaseHeader.findById(PurchaseHeader.class, id);
        return header.delete();
    }

    /**
     * Fills the row's texts from the header at this position and subscribes the card, cancel and
     * edit buttons to their actions, each closing over this position.
     */
    public void bindHeader(final PurchaseHeaderViewHolder holder, final int position) {
        final PurchaseHeader header = headers.get(position);

        holder.customerName.setText("Customer: " + header.getCustomerName());
        holder.billId.setText("Bill Id: " + String.valueOf(header.getBillNo()));
        holder.billDate.setText("Bill Date: " + header.getBillDate());
        double grandTotal = header.getGrandTotal();

        // The total is passed through roundTwoDecimals before display.
        holder.grandTotal.setText( "Bill Amt(Rs): " + " " + DateNumberUtil.roundTwoDecimals(grandTotal));

        // on click
        RxView.clicks(holder.cardView).
        subscribe(o -> {
            Log.d("PurchaseHeaderAdapter", "onBindViewHolder: cardview clicked");
            long headerId = header.getId();
            // The details screen gets the header captured at bind time, not a fresh copy from the
            // list.
            openDetails(header);
        });

        //on long click
        RxView.longClicks(holder.cardView).
        subscribe(o -> {
            Log.d("PurchaseHeaderAdapter", "onBindViewHolder: card view long clicked");
            // A long tap and the cancel button lead to the same options dialog.
            showOptions(position);
        });

        RxView.clicks(holder.cancelButton).
        subscribe(o -> {
            showOptions(position);
        });

        RxView.clicks(holder.editButton).
        subscribe(o -> {
            // The edit button goes straight to the edit screen, skipping the options dialog.
            openEdit(position);
        });
    }

    /**
     * The int argument is the view type passed on from onCreateViewHolder and is not used.
     * Inflating with the parent but attachToRoot false gives the row its parent's layout params
     * without attaching it twice.
     */
    public  PurchaseHeaderViewHolder createHolder(ViewGroup viewGroup, int position) {
        return  new PurchaseHeaderViewHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.purchase_order_list_row, viewGroup, false));
    }

    public void confirmDelete(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Confirm Delete...");
        PurchaseHeader dHeader = headers.get(position);
        // The wording switches to "Estimate Bill" when getEstimate() is 1 and to "Bill" for any
        // other value.
        alertDialogBuilder.setMessage("Are you sure you want delete this " + (dHeader.getEstimate() == 1?" Estimate Bill":" Bill") + "?\nBill Id: " + dHeader.getBillId() + "\nBill Date: " + dHeader.getBillDate() + "\nCusotmer: " + dHeader.getCustomerName() + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(dHeader.getGrandTotal()));

        alertDialogBuilder.setIcon(R.drawable.ic_cross);

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is looked up again at the moment YES is pressed.
                long id = headers.get(position).getId();
                boolean deleted = deleteById(id);

                // The list and display change only when the delete succeeded, so a failed delete
                // leaves the row in place.
                if (deleted) {
                    headers.remove(position);
                    // Redraws every row, so rows after the removed one are rebound at their new
                    // positions.
                    notifyDataSetChanged();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Opens a dialog with edit and delete radio buttons plus a summary of the bill at this
     * position.
     */
    public void showOptions(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        final View alertPopupView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_edit_bill_option, null);

        alertDialogBuilder.setView(alertPopupView);

        final RadioButton editRadio = (RadioButton) alertPopupView.findViewById(R.id.rBtnEditBill);
        final RadioButton deleteRadio = (RadioButton) alertPopupView.findViewById(R.id.rBtnDeleteBill);

        alertDialogBuilder.setTitle("Select the edit option");
        final PurchaseHeader dHeader = headers.get(position);
        alertDialogBuilder.setMessage("Bill No: " + dHeader.getBillNo() + "\nCustomer Name: " + dHeader.getCustomerName() + "\nBill Date " + dHeader.getBillDate() + "\nGrand Total: " + DateNumberUtil.roundTwoDecimals(dHeader.getGrandTotal()));

        alertDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If neither radio is checked when Done is pressed, the dialog just closes and
                // nothing happens.
                if (editRadio.isChecked()) {
                    openEdit(position);
                } else if (deleteRadio.isChecked()) {
                    confirmDelete(position);
                }
            }
        });

        // Cancel does nothing beyond the dialog's own dismissal.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();

        dialog.show();
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }
}
