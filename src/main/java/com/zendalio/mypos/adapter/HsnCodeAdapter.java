/*
 * Feeds HSNCodeMaster entries to a suggestion list and narrows them as the user types. The
 * Filter's performFiltering builds matches from allHsnCodes, and Android runs it off the UI
 * thread. publishResults then rewrites hsnCodes, which getCount, getItem and getView all read by
 * position. The super constructor also receives the caller's list, but the overridden getCount and
 * getItem route reads through hsnCodes instead.
 */
package com.zendalio.mypos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.HSNCodeMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion adapter for HSN codes (AddProduct, EditProduct). allHsnCodes is the unfiltered source
 * and hsnCodes the list currently shown; both are copies of the constructor argument. The
 * HsnCodeList rows are HsnCodeListAdapter.
 */
public class HsnCodeAdapter extends ArrayAdapter {

    private final Context context;
    private final int layoutResource;
    private final List<HSNCodeMaster> allHsnCodes;
    private final List<HSNCodeMaster> hsnCodes;

    public HsnCodeAdapter(Context context, int layoutResource, List<HSNCodeMaster> hsnCodes) {
        super(context, layoutResource, hsnCodes);
        this.context = context;
        this.layoutResource = layoutResource;
        // hsnCodes and allHsnCodes are separate copies, so clearing hsnCodes during filtering
        // leaves allHsnCodes whole as the source for the next match.
        this.hsnCodes = new ArrayList<>(hsnCodes);
        this.allHsnCodes = new ArrayList<>(hsnCodes);
    }

    public HSNCodeMaster getHsnCodeAt(int i) {
        return hsnCodes.get(i);
    }

    @Override
    public int getCount() {
        return hsnCodes.size();
    }

    @Override
    public Filter getFilter() {
        // Matching is a case-insensitive prefix test on the code.
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A picked suggestion becomes its bare code text.
                return ((HSNCodeMaster) resultValue).getHsnCode();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint yields empty results with count 0, which publishResults reads
                // as a request to show the full list again.
                if (constraint != null) {
                    List<HSNCodeMaster> matchedHsnCodes = new ArrayList<>();
                    for (HSNCodeMaster h : allHsnCodes) {
                        // For the constraint "ab", a code "AB12" matches and "XAB1" does not.
                        if (h.getHsnCode().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            matchedHsnCodes.add(h);
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = matchedHsnCodes;
                    filterResults.count = matchedHsnCodes.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing first means a non-null constraint with no matches leaves the list empty
                // instead of keeping the old rows.
                hsnCodes.clear();
                if (results != null && results.count > 0) {
                    for (Object object : (List<?>) results.values) {
                        // The result list is untyped, so only HSNCodeMaster items are copied back.
                        if (object instanceof HSNCodeMaster) {
                            hsnCodes.add((HSNCodeMaster) object);
                        }
                    }
                } else if (constraint == null) {
                    hsnCodes.addAll(allHsnCodes);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return getHsnCodeAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever filtering changes which rows are
        // shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                // The cast requires context to be an Activity, because its layout inflater is
                // used.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(layoutResource, parent, false);
            }

            ((TextView) view.findViewById(R.id.tvCustomer)).setText(getHsnCodeAt(position).getHsnCode());
            return view;
        } catch (Exception e) {
            // On any failure the stack trace is printed and the view is returned as it stands at
            // that point.
            e.printStackTrace();
            return view;
        }
    }
}
