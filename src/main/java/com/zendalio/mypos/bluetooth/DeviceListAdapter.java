/*
 * Feeds DeviceItem entries to a list view. Each row is built from the device_list_item layout,
 * with the item's name in the title view and its address in the macAddress view, and one special
 * name changes how the row is laid out.
 */
package com.zendalio.mypos.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalio.mypos.R;

import java.util.List;

public class DeviceListAdapter extends ArrayAdapter<DeviceItem> {


    private BluetoothAdapter bluetoothAdapter;
    private Context context;

    public DeviceListAdapter(Context context, List<DeviceItem> deviceItems, BluetoothAdapter bluetoothAdapter) {
        // simple_list_item_1 is only the base adapter's default row layout; getView below builds
        // its own rows, so that resource is not what the list shows.
        super(context, android.R.layout.simple_list_item_1, deviceItems);
        this.bluetoothAdapter = bluetoothAdapter;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceItem deviceItem = getItem(position);

        deviceItem.getDeviceName();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the row's root layout attributes from XML get no parent LayoutParams
        // when inflated.
        convertView = inflater.inflate(R.layout.device_list_item,
                null);

        ViewHolder viewHolder = new ViewHolder();

        viewHolder.titleView = (TextView) convertView.findViewById(
                R.id.titleTextView);

        // The holder is stored as the row's tag so the title view can be reached from the row
        // itself.
        convertView.setTag(viewHolder);



        TextView macAddress = (TextView) convertView.findViewById(
                R.id.macAddress);

        View line = convertView.findViewById(R.id.line);

        viewHolder.titleView.setText(deviceItem.getDeviceName());
        macAddress.setText(deviceItem.getAddress());


        if(deviceItem.getDeviceName().toString() == "No Devices"){
            // INVISIBLE rather than GONE hides the address and the divider but keeps their space
            // in the layout.
            macAddress.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            // New params with only the two centering rules replace the title's existing ones, so
            // rules from the layout file no longer apply and the title sits centered in the row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewHolder.titleView.setLayoutParams(params);
        }

        return convertView;
    }


    private class ViewHolder {

        TextView titleView;
    }
}
