/*
 * Fills two adapters side by side in onCreate, foundDevices with devices and listAdapter with row
 * texts, so a row's position finds its device. On API 31 and up without the Bluetooth connect and
 * scan permissions, it asks for them and stops; onRequestPermissionsResult recreates the activity
 * once all are granted. With the permissions it lists bonded devices, registers btReceiver for
 * found, discovery-finished and bond-state broadcasts, and starts discovery. onDestroy cancels
 * discovery and unregisters, and a tap ends in onDeviceBonded, either directly or after pairing.
 */
package com.garbevo.takuinsharedlib.activities;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;

import unnamed.DispatchingReceiver;
import unnamed.LayoutRes;
import unnamed.StringResources;

/**
 * Lists paired Bluetooth devices and those found by discovery; a tap returns that device's name
 * and address to the caller. An unpaired device is paired first and returned once bonded.
 */
public class BTDeviceList extends ListActivity {

    /**
     * Static and reassigned on every onCreate, so these fields hold the current instance's
     * adapters.
     */
    public static BluetoothAdapter btAdapter;
    /** Devices in the same order as the rows of listAdapter. */
    public static ArrayAdapter<BluetoothDevice> foundDevices;
    /** Row texts shown in the list. */
    public static ArrayAdapter<String> listAdapter;

    public final DispatchingReceiver btReceiver = new DispatchingReceiver(this, (byte) 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, hence before super.onCreate and setListAdapter.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // The result stays cancelled unless onDeviceBonded sets OK, including on back press or an
        // early return.
        setResult(RESULT_CANCELED);

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Both use the same row layout, but only listAdapter is shown; foundDevices only keeps the
        // devices in row order.
        foundDevices = new ArrayAdapter<>(getApplicationContext(), LayoutRes.simple_list_item);
        listAdapter = new ArrayAdapter<>(getApplicationContext(), LayoutRes.simple_list_item);
        setListAdapter(listAdapter);
        if (btAdapter == null) {
            // No Bluetooth on this device.
            listAdapter.add(getResources().getText(StringResources.none_paired).toString());
            return;
        }
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when a permission is held. Lacking
        // either one requests both, and nothing is listed until the result arrives.
        if (Build.VERSION.SDK_INT >= 31 && (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != 0
                || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") != 0)) {
            requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 1);
            return;
        }

        for (BluetoothDevice device : btAdapter.getBondedDevices()) {
            foundDevices.add(device);
            listAdapter.add(device.getName() + "\n" + device.getAddress() + "\n");
        }

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered only on this path, after the early returns. The catch in onDestroy covers the
        // cases where it never was.
        registerReceiver(btReceiver, filter);

        setProgressBarIndeterminateVisibility(true);
        setTitle(StringResources.scanning);
        btAdapter.startDiscovery();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial adds the text row and stops, while all granted reruns onCreate. An empty
        // result array also reaches recreate.
        for (int result : grantResults) {
            if (result != 0) {
                listAdapter.add(getResources().getText(StringResources.none_paired).toString());
                return;
            }
        }
        recreate();
    }

    @Override
    public final void onDestroy() {
        if (btAdapter != null) {
            try {
                btAdapter.cancelDiscovery();
                unregisterReceiver(btReceiver);
            } catch (SecurityException | IllegalArgumentException e) {
                // Not registered, or the permission was not granted.
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The "none paired" text row has no device behind it.
        if (foundDevices == null || position >= foundDevices.getCount()) {
            return;
        }
        BluetoothDevice device = foundDevices.getItem(position);
        // Discovery is stopped before pairing or returning, because it is a heavy radio scan that
        // slows connections.
        btAdapter.cancelDiscovery();
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            onDeviceBonded(device);
        } else {
            // The receiver calls onDeviceBonded once pairing completes.
            device.createBond();
        }
    }

    /**
     * Returns the device to the caller and closes the list.
     */
    public final void onDeviceBonded(BluetoothDevice device) {
        Intent intent = new Intent();
        // Name and address go back to the caller under the DevicePreferences keys.
        intent.putExtra(DevicePreferences.BT_PRINTER_NAME, device.getName());
        intent.putExtra(DevicePreferences.BT_PRINTER_ADDRESS, device.getAddress());
        setResult(RESULT_OK, intent);
        finish();
    }
}
