/*
 * Shows customers in a RecyclerView as name and address rows. A tap opens an editor screen, and a
 * long press or the row's cancel button asks for a confirmed delete. The list passed in is kept by
 * reference, not copied, so a delete also removes the entry from the caller's list. bindRow wires
 * the clicks each time a row is bound and confirmDelete shows the YES/NO dialog. Only a successful
 * delete of the stored record removes the row and redraws the list.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.view.activity.EditCustomer;

import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {

    private static final String TAG = ProductListAdapter.class.getSimpleName();

    private List<Customer> customers;

    private final Context context;

    public CustomerListAdapter(List<Customer> customers, Context context) {
        this.customers = customers;
        this.context = context;
    }

    /**
     * The editor receives the whole customer plus its id as a string; for example, id 42 becomes
     * "42".
     */
    private void openEditor(Customer customer) {
        Intent intent = new Intent(context, EditCustomer.class);
        intent.putExtra("Customer", customer);
        intent.putExtra("id", "" + customer.getId());
        context.startActivity(intent);
    }

    /**
     * Looks the record up again by id and returns the result of deleting it; the row is dropped
     * only when this returns true.
     */
    private boolean deleteCustomer(long customerId) {
        Customer customer = Customer.findById(Customer.class, customerId);
        return customer.delete();
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        bindRow(holder, position);
    }


    public void bindRow(CustomerViewHolder holder, int i) {
        Customer customer = customers.get(i);
        // Concatenating with "" turns a null name or address into the text "null".
        holder.nameText.setText("" + customer.getCustomerName());
        holder.addressText.setText("" + customer.getAddres());

        // RxView sets the view's listener, so binding a recycled holder again replaces the
        // previous row's handlers. The delete handlers keep the index i from bind time.
        RxView.clicks(holder.cardView).subscribe(empty -> openEditor(customer));
        RxView.longClicks(holder.cardView).subscribe(empty -> confirmDelete(i));
        RxView.clicks(holder.cancelButton).subscribe(empty -> confirmDelete(i));
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void confirmDelete(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Confirm Delete...");
        dialog.setMessage("Are you sure you want deletete this customer: " + customers.get(position).getCustomerName());
        dialog.setIcon(R.drawable.ic_cross);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read when YES is clicked, so it comes from whatever entry sits at that
                // index at that moment.
                long customerId = customers.get(position).getId();
                if (deleteCustomer(customerId)) {
                    customers.remove(position);
                    // notifyDataSetChanged rebinds every visible row, which gives the remaining
                    // rows their new indices.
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
        return customers.size();
    }

    public CustomerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_row, parent, false);
        return new CustomerViewHolder(view);
    }

    /**
     * Caches the four row views found by id; its own onClick is empty and clicks are wired through
     * RxView in bindRow.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public TextView addressText;
        public CardView cardView;
        public ImageButton cancelButton;

        public CustomerViewHolder(View itemView) {

            super(itemView);
            nameText = itemView.findViewById(R.id.tvCustomerName);
            addressText = itemView.findViewById(R.id.tvCustomerAddress);
            cardView = itemView.findViewById(R.id.cvCustomerList);
            cancelButton = itemView.findViewById(R.id.imgBtnCancelCustomer);

        }

        @Override
        public void onClick(View v) {

        }

    }
}
