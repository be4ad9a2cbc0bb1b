/*
 * Drives a settings spinner whose rows show a title and a check box bound to a
 * StateCheckBoxSpinner's selected flag. Both the closed view and the drop-down rows are built by
 * bindView, which reuses recycled rows through a holder kept in the view's tag. A tap flips the
 * tapped item's flag, unless its title is "Select Bill Type", and passes the new value to the
 * Settings activity's saveInvoiceForm1. Row 0 hides its box, so a tap there cannot reach the
 * listener.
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
import com.zendalio.mypos.view.activity.Settings;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxSpinnerSettingsAdapter extends ArrayAdapter<StateCheckBoxSpinner> {
    private Context mContext;
    private ArrayList<StateCheckBoxSpinner> items;
    private CheckBoxSpinnerSettingsAdapter adapter;
    private boolean updating = false;
    /**
     * Receives every toggle made through the rows, through saveInvoiceForm1.
     */
    private Settings settings;


    public CheckBoxSpinnerSettingsAdapter(Context context, int textViewResourceId, Settings settings, List<StateCheckBoxSpinner> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        // Only an ArrayList can be passed; any other List type fails this cast with
        // ClassCastException, and the adapter keeps the caller's own list rather than a copy.
        items = (ArrayList<StateCheckBoxSpinner>) objects;
        adapter = this;
        this.settings = settings;
    }

    /**
     * Keeps a row's title and box so recycled rows are rebound without looking the views up again.
     */
    private class SettingsSpinnerItemHolder {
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
     * Used for both getView and getDropDownView, so the spinner's closed view and its list show
     * identical rows.
     */
    public View bindView(int position, View convertView, ViewGroup parent) {
        SettingsSpinnerItemHolder settingsSpinnerItemHolder = null;

        if (convertView == null) {
            LayoutInflater l = LayoutInflater.from(mContext);
            convertView = l.inflate(R.layout.spinner_item, null);

            settingsSpinnerItemHolder = new SettingsSpinnerItemHolder();
            settingsSpinnerItemHolder.titleView = (TextView) convertView.findViewById(R.id.text);
            settingsSpinnerItemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(settingsSpinnerItemHolder);
        } else {
            settingsSpinnerItemHolder = (SettingsSpinnerItemHolder) convertView.getTag();
        }

        settingsSpinnerItemHolder.titleView.setText(items.get(position).getTitle());

        // Cleared before the box state is set from the model; otherwise the listener left from the
        // row's previous position would run and toggle, then save, a different item.
        settingsSpinnerItemHolder.checkBox.setOnCheckedChangeListener(null);

        if (items.get(position).isSelected()) {
            settingsSpinnerItemHolder.checkBox.setChecked(true);
        } else {
            settingsSpinnerItemHolder.checkBox.setChecked(false);
        }

        if (updating) {
            updating = true;
        } else {
            updating = true;
        }

        settingsSpinnerItemHolder.checkBox.setChecked(items.get(position).isSelected());

        if (updating) {
            updating = false;
        } else {
            updating = false;
        }

        // limit the checkbox visibility
        if (position == 0) {
            // Invisible rather than gone, so row 0 keeps its layout space while its box cannot be
            // tapped.
            settingsSpinnerItemHolder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            settingsSpinnerItemHolder.checkBox.setVisibility(View.VISIBLE);
        }

        // The listener reads the position from this tag at tap time, so it must be set to the
        // current row before the new listener is attached.
        settingsSpinnerItemHolder.checkBox.setTag(position);

        settingsSpinnerItemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int checkBoxItemPosition = (Integer) buttonView.getTag();
                Log.d("CheckBoxSpinnerAdapter", "onCheckedChanged: item checked: " + checkBoxItemPosition);

                // The item with this exact title is never toggled or saved.
                if (!items.get(checkBoxItemPosition).getTitle().equals("Select Bill Type")) {
                    boolean checked;
                    // The saved value is the new state after the toggle; an item that was selected
                    // becomes unselected and false is saved.
                    if (items.get(checkBoxItemPosition).isSelected()) {
                        items.get(checkBoxItemPosition).setSelected(false);
                        checked = false;
                    } else {
                        items.get(checkBoxItemPosition).setSelected(true);
                        checked = true;
                    }
                    // Whichever row was tapped, the call always uses the literal key "form1"
                    // together with that row's new value.
                    settings.saveInvoiceForm1("form1", checked);
                }
            }
        });

        return convertView;
    }


}
