/*
 * Lists the USB devices present when the activity is created and returns the picked device's
 * vendor ID, product ID and vendor name as the activity result. onCreate fills two adapters in one
 * pass over the USB manager's device list. devicesAdapter holds the UsbDevice objects, and the
 * static deviceAdapter, which the list shows, holds one text block per device, so a list position
 * indexes both. lookupVendorName maps a vendor ID to a name from the usbVendors.txt asset and
 * serves both the shown text and the returned name.
 */
package com.garbevo.takuinsharedlib.activities;

import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;

import unnamed.Creator;
import unnamed.DispatchingReceiver;
import unnamed.LayoutRes;
import unnamed.StringResources;
import unnamed.UiUtils2;

public class USBDeviceList extends ListActivity {

    public final DispatchingReceiver usbReceiver = new DispatchingReceiver(this, (byte) 5);

    public UsbManager usbManager;
    /**
     * A click is handled only while this is non-null; onCreate sets it.
     */
    public Creator monitor;
    /**
     * Holds UsbDevice objects in the same order as the shown text rows, so a clicked position
     * reads the matching device.
     */
    public ArrayAdapter devicesAdapter;

    /**
     * Static, so it outlives one activity instance; onCreate empties the previous one before
     * replacing it.
     */
    public static ArrayAdapter deviceAdapter;

    /**
     * Reads and parses the whole asset on every call. Each line holds a decimal vendor ID and a
     * name separated by a tab, so vendor ID 1234 is looked up under the key "1234". A vendor
     * absent from the file gives null, and "Unknown" is returned only when the asset cannot be
     * read.
     */
    public final String lookupVendorName(int vendorId) {
        try {
            String text;
            try (InputStream inputStream = getResources().getAssets().open("usbVendors.txt")) {
                text = IOUtils.toString(inputStream);
            }
            String[] lines = text.split("\n");
            HashMap<String, String> list1 = new HashMap<String, String>();

            for (int i = 0; i < lines.length; i++) {
                String[] detail = lines[i].split("\t");
                list1.put(detail[0], detail[1]);
            }
            return list1.get(String.valueOf(vendorId));
        } catch (IOException e) {
            return "Unknown";
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(StringResources.usb_devices));

        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        PendingIntent.getBroadcast(this, 0, new Intent("com.example.usbprinter.USB_PERMISSION"), 0);
        IntentFilter filter = new IntentFilter("com.example.usbprinter.USB_PERMISSION");
        DispatchingReceiver receiver = usbReceiver;
        // One receiver serves the permission action and, below, attach and detach; the single
        // unregister in onDestroy removes all three filters.
        registerReceiver(receiver, filter);

        filter = new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED");
        registerReceiver(receiver, filter);

        filter = new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        registerReceiver(receiver, filter);

        //usb monitor
        monitor = new Creator((byte) 22);
        UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

        if (devicesAdapter != null) {
            devicesAdapter.clear();
            devicesAdapter = null;
        }
        if (deviceAdapter != null) {
            deviceAdapter.clear();
            deviceAdapter.notifyDataSetChanged();
            deviceAdapter.notifyDataSetInvalidated();
            deviceAdapter = null;
        }

        devicesAdapter = new ArrayAdapter(this, LayoutRes.simple_list_item);
        deviceAdapter = new ArrayAdapter(getApplicationContext(), LayoutRes.simple_list_item);
        // The list shows the text adapter; devicesAdapter is never attached to a view.
        setListAdapter(deviceAdapter);

        // Getting vendor and product name from usbVendors.txt
        ArrayAdapter adapter = devicesAdapter;

        ArrayList list = new ArrayList();
        try {
            Iterator deviceIterator = usbManager.getDeviceList().values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice d = (UsbDevice) deviceIterator.next();
                // The text row and the device object are appended in the same iteration, which
                // keeps positions aligned across the two adapters.
                list.add("Vendor: " + lookupVendorName(d.getVendorId()) + "\nVendorID: " + d.getVendorId() + "\nProductID: " + d.getProductId() + "\nDeviceID: " + d.getDeviceId() + "\n");

                adapter.add(d);
            }
        } catch (Exception e) {
            // A failure ends the scan; rows gathered before it are still shown.
            Log.e("USB PRINTER", e.getMessage(), e);
        }


        int l = list.size();
        for (int i = 0; i < l; i++) {
            deviceAdapter.add((String) list.get(i));
        }

        deviceAdapter.notifyDataSetChanged();
    }


    @Override
    public final void onDestroy() {
        unregisterReceiver(usbReceiver);
        super.onDestroy();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (monitor != null) {
            UsbDevice usbDevice = null;

            try {
                // Position 2 reads the third device added in onCreate, which matches the third
                // shown row.
                usbDevice = (UsbDevice) devicesAdapter.getItem(position);
            } catch (Exception e) {
                UiUtils2.makeToast(this, e.getMessage(), 0, 3).show();
            }
            if (usbDevice != null) {
                Intent intent = new Intent();
                // All extras are strings; a vendor missing from the asset puts the text "null"
                // under printerName.
                intent.putExtra("vendorId", String.valueOf(usbDevice.getVendorId()));
                intent.putExtra("productId", String.valueOf(usbDevice.getProductId()));
                intent.putExtra("printerName", String.valueOf(lookupVendorName(usbDevice.getVendorId())));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
