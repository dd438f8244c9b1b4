/*
 * Checks the printer pickers from the shared library, one for USB devices and one for paired
 * Bluetooth devices. Each test registers a single device with Robolectric's shadow of the system
 * service and builds the list activity. It confirms that one row shows the expected text, then
 * clicks that row and reads the OK result and extras that the picker returns.
 */
package com.garbevo.takuin.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.widget.ListView;

import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.activities.BTDeviceList;
import com.garbevo.takuinsharedlib.activities.USBDeviceList;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The printer lists that the print settings open. */
@RunWith(RobolectricTestRunner.class)
public class PrintersTest {

    @Test
    public void attachedUsbPrinterIsListedWithItsVendorAndChosen() {
        // The device is built with vendor ID 1208, product ID 514 and no configurations. The row
        // must show the vendor name that the assertion expects, which differs from the
        // manufacturer string given to the builder.
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 1208, 514, 7, 1, 2,
            "EPSON", "TM-T20", "1.0", new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        Context context = RuntimeEnvironment.getApplication();
        // The true argument grants permission for the device, so the list can read it without
        // asking.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);

        USBDeviceList list = Robolectric.buildActivity(USBDeviceList.class).setup().get();
        ListView rows = list.getListView();
        assertEquals(1, rows.getCount());
        // Only the start of the row text is compared, so anything after the product ID line may
        // vary.
        assertTrue(rows.getItemAtPosition(0).toString().startsWith("Vendor: Seiko Epson Corp.\nVendorID: 1208\nProductID: 514"));

        // Clicking the first row returns RESULT_OK, with the vendor ID as a string and the vendor
        // name as printerName.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals("1208", chosen.getStringExtra("vendorId"));
        assertEquals("Seiko Epson Corp.", chosen.getStringExtra("printerName"));
    }

    @Test
    public void pairedBluetoothPrinterIsListedAndChosen() {
        // Both Bluetooth permissions are granted first, because newer Android versions require
        // them to read bonded devices and their names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("TM-P20");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The printer is marked bonded and set as the adapter's only bonded device, so the list
        // has exactly one row.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        BTDeviceList list = Robolectric.buildActivity(BTDeviceList.class).setup().get();
        ListView rows = list.getListView();
        assertEquals(1, rows.getCount());
        // The row is the name, the address and a trailing newline, compared exactly.
        assertEquals("TM-P20\n00:11:22:33:44:55\n", rows.getItemAtPosition(0));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals("TM-P20", chosen.getStringExtra(DevicePreferences.BT_PRINTER_NAME));
        assertEquals("00:11:22:33:44:55", chosen.getStringExtra(DevicePreferences.BT_PRINTER_ADDRESS));
        // Choosing a device also finishes the picker.
        assertTrue(list.isFinishing());
    }
}
