/*
 * Feeds a spinner whose rows each show a title and a check box that mirrors the selected flag of a
 * StateCheckBoxSpinner. The collapsed view and every drop-down row both go through bindView, which
 * reuses recycled rows through a holder kept in the row view's tag. Tapping a box flips the
 * selected flag of the item whose position is stored in that box's tag, except for the item titled
 * "Select Bill Type". Row 0 never shows its box, and getItems hands back the same list the
 * listener changes.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.StateCheckBoxSpinner;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxSpinnerAdapter extends ArrayAdapter<StateCheckBoxSpinner> {
    private Context mContext;
    private ArrayList<StateCheckBoxSpinner> items;
    private CheckBoxSpinnerAdapter adapter;
    private boolean updating = false;


    public CheckBoxSpinnerAdapter(Context context, int textViewResourceId, List<StateCheckBoxSpinner> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here. The same list object also backs the ArrayAdapter, so flags
        // toggled in the listener are visible through getItems and through the caller's own
        // reference.
        items = (ArrayList<StateCheckBoxSpinner>) objects;
        adapter = this;
    }

    /**
     * Caches the two child views of a row so a recycled row skips the findViewById lookups.
     */
    private class SpinnerItemHolder {
        private TextView titleView;
        private CheckBox checkBox;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /**
     * Serves both getView and getDropDownView, so the closed spinner and its drop-down show the
     * same title-plus-box row for a given position.
     */
    public View bindView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder spinnerItemHolder = null;

        if (convertView == null) {
            LayoutInflater l = LayoutInflater.from(mContext);
            // Inflated without a parent, so layout params from the parent are not applied to the
            // row's root.
            convertView = l.inflate(R.layout.spinner_item, null);

            spinnerItemHolder = new SpinnerItemHolder();
            spinnerItemHolder.titleView = (TextView) convertView.findViewById(R.id.text);
            spinnerItemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(spinnerItemHolder);
        } else {
            spinnerItemHolder = (SpinnerItemHolder) convertView.getTag();
        }

        spinnerItemHolder.titleView.setText(items.get(position).getTitle());

        // The old listener must be removed before setChecked, because a recycled box still carries
        // the previous row's tag and listener, and firing it would flip that other item's flag.
        spinnerItemHolder.checkBox.setOnCheckedChangeListener(null);

        if (items.get(position).isSelected()) {
            spinnerItemHolder.checkBox.setChecked(true);
        } else {
            spinnerItemHolder.checkBox.setChecked(false);
        }

        if (updating) {
            updating = true;
        } else {
            updating = true;
        }

        spinnerItemHolder.checkBox.setChecked(items.get(position).isSelected());

        if (updating) {
            updating = false;
        } else {
            updating = false;
        }

        // limit the checkbox visibility
        if (position == 0) {
            // The box is made invisible rather than gone, so row 0 keeps its layout space but
            // offers nothing to tap.
            spinnerItemHolder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            spinnerItemHolder.checkBox.setVisibility(View.VISIBLE);
        }

        // The listener reads the position from this tag when it fires, so the tag must be set to
        // the current row before any tap can happen.
        spinnerItemHolder.checkBox.setTag(position);

        spinnerItemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int checkBoxItemPosition = (Integer) buttonView.getTag();
                Log.d("CheckBoxSpinnerAdapter", "onCheckedChanged: item checked: " + checkBoxItemPosition);

                // The new state is toggled from the model instead of copied from isChecked; for
                // example, an item with selected false becomes true after one tap.
                if (!items.get(checkBoxItemPosition).getTitle().equals("Select Bill Type")) {
                    items.get(checkBoxItemPosition).setSelected(items.get(checkBoxItemPosition).isSelected() ? false : true);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the live list, not a copy, so the caller sees every toggle made through the rows.
     */
    public List<StateCheckBoxSpinner> getItems() {
        return items;
    }
}
