/*
 * Shows HSNCodeMaster entries as RecyclerView cards, one per list element, and sends a tapped
 * entry to its editor. The holder finds the code text and card once per inflated row_hsn_code.
 * Each bind then writes the code text and attaches a click handler that builds the Intent in
 * openEditor. The adapter keeps the caller's list by reference and copies nothing.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.HSNCodeMaster;
import com.zendalio.mypos.view.activity.EditHsnCode;

import java.util.List;

/**
 * HSN code rows for HsnCodeList; tapping a row opens EditHsnCode for that code. The suggestion
 * list of AddProduct and EditProduct is HsnCodeAdapter.
 */
public class HsnCodeListAdapter extends RecyclerView.Adapter<HsnCodeListAdapter.HsnCodeViewHolder> {

    private List<HSNCodeMaster> hsnCodes;

    private final Context context;

    public HsnCodeListAdapter(List<HSNCodeMaster> hsnCodes, Context context) {
        this.hsnCodes = hsnCodes;
        this.context = context;
    }

    /**
     * EditHsnCode reads the code under "HsnCode" and its id as a String under "id".
     */
    private void openEditor(HSNCodeMaster hsnCode) {
        Intent intent = new Intent(context, EditHsnCode.class);
        intent.putExtra("HsnCode", hsnCode);
        // The id is sent as text, so an id of 12 travels as "12".
        intent.putExtra("id", "" + hsnCode.getId());
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(HsnCodeViewHolder holder, int position) {
        HSNCodeMaster hsnCode = hsnCodes.get(position);
        // Prefixing "" shows a null code as "null" rather than handing null to setText.
        holder.hsnCodeText.setText("" + hsnCode.getHsnCode());
        // The lambda captures this position's entry, so the tap edits the row's own code.
        RxView.clicks(holder.cardView).subscribe(empty -> openEditor(hsnCode));
    }

    @Override
    public HsnCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hsn_code, parent, false);
        return new HsnCodeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list must not be null.
        return hsnCodes.size();
    }

    public class HsnCodeViewHolder extends RecyclerView.ViewHolder {

        public TextView hsnCodeText;
        public CardView cardView;

        public HsnCodeViewHolder(View itemView) {
            super(itemView);
            hsnCodeText = itemView.findViewById(R.id.tvHsnCodeRow);
            cardView = itemView.findViewById(R.id.cvHsnCodeRow);
        }
    }
}
