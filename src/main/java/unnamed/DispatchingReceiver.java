/*
 * BroadcastReceiver whose handling is picked by a type byte fixed at construction, with the
 * delegate cast to the class that type needs. Type 0 refreshes the delegate, 1 updates Bluetooth
 * discovery lists, 2 and 3 finish PIN screens, 4 refreshes a sync list, 5 tracks USB attach,
 * detach and permission, and any other value handles a working-hours service result. Several
 * branches write to static adapters on the device-list classes, so every receiver of that type
 * shares those lists. A delegate of the wrong class for the type throws ClassCastException when a
 * broadcast arrives.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.WorkingHoursActivity;
import com.garbevo.takuinsharedlib.activities.BTDeviceList;
import com.garbevo.takuinsharedlib.activities.PinActivity;
import com.garbevo.takuinsharedlib.activities.PinCompatActivity;
import com.garbevo.takuinsharedlib.activities.USBDeviceList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Receiver that forwards broadcasts to its delegate; the type selects how the delegate is handled.
 */
public final class DispatchingReceiver extends BroadcastReceiver {

    /**
     * Must be an instance of the class that the chosen type casts to, or onReceive throws
     * ClassCastException.
     */
    public final Object delegate;
    /**
     * Values 0 to 5 select a specific branch; every other value falls to the working-hours branch.
     */
    public final byte type;

    public DispatchingReceiver(Object delegate, byte type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                ((Refreshable) this.delegate).refresh();
                break;
            case 1:
                BTDeviceList BTDL = (BTDeviceList)this.delegate;
                String action4 = intent.getAction();
                // A found device is recorded once in the shared foundDevices adapter, and a text
                // row is added only when its name may be read.
                if (BluetoothDevice.ACTION_FOUND.equals(action4)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    try {
                        // Created lazily on the first found device; being static, it is shared by
                        // all BTDeviceList screens until something resets it.
                        if (BTDeviceList.foundDevices == null) {
                            BTDeviceList.foundDevices = new ArrayAdapter<>(BTDL.getApplicationContext(), LayoutRes.simple_list_item);
                        }
                        // getPosition matches by equals, so a device announced twice during
                        // discovery is added only once.
                        if (BTDeviceList.foundDevices.getPosition((BluetoothDevice) device) < 0) {
                            BTDeviceList.foundDevices.add(device);
                            // Below API 31 no runtime check is done; on 31 and above the row
                            // appears only if BLUETOOTH_CONNECT is granted, otherwise the device
                            // sits in foundDevices with no visible row.
                            if (Build.VERSION.SDK_INT < 31 || androidx.core.content.ContextCompat.checkSelfPermission(BTDL, "android.permission.BLUETOOTH_CONNECT") == 0) {
                                // Row text is name, newline, address, newline; a device with no
                                // name shows "null" on the first line.
                                BTDeviceList.listAdapter.add(device.getName() + "\n" + device.getAddress() + "\n");
                                BTDeviceList.listAdapter.notifyDataSetInvalidated();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is logged and dropped, so one bad device does not stop
                        // later broadcasts from being handled.
                        Log.e("BLUETOOTH", "Exception caugth", e);
                    }

                    return;

                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action4)) {
                    // When discovery finishes, the progress indicator is stopped and the title
                    // reset before checking for results.
                    BTDL.setProgressBarIndeterminateVisibility(false);
                    BTDL.setTitle(StringResources.select_device);
                    // If no device was found, or none had been seen since foundDevices was
                    // created, a single "none" text row is added to the list.
                    if (BTDeviceList.foundDevices == null || BTDeviceList.foundDevices.getCount() == 0) {
                        String noDevices = BTDL.getResources().getText(StringResources.none_paired).toString();
                        BTDeviceList.listAdapter.add(noDevices);
                    }
                    return;

                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action4)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Integer.MIN_VALUE is the default for a missing extra, so a malformed intent
                    // can never match BOND_BONDED or BOND_BONDING.
                    int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0x80000000);
                    int oldState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 0x80000000);
                    // Only the bonding-to-bonded transition is reported; e.g. NONE to BONDED, or
                    // BONDED to NONE, is ignored.
                    if (newState == BluetoothDevice.BOND_BONDED && oldState == BluetoothDevice.BOND_BONDING) {
                        BluetoothAdapter adapter = BTDeviceList.btAdapter;
                        BTDL.onDeviceBonded((device));
                        return;
                    }

                    return;
                } else  {
                    return;
                }
            case 2:
                ((PinActivity) this.delegate).finish();
                break;
            case 3:
                ((PinCompatActivity) this.delegate).finish();
                break;
            case 4:
                Log.i("http", "Received on finish message.");
                ((ServerSyncFragment) this.delegate).refreshList();
                break;
            case 5:

                    String action5 = intent.getAction();

                    // A permission result only logs on denial; a grant causes no action here.
                    if ("com.example.usbprinter.USB_PERMISSION".equals(action5)) {
                        synchronized (this) {
                            UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                            if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                Log.d("USB PRINTER", "permission denied for device " + device);
                            }
                        }
                    }

                    // On attach the UsbDevice goes into devicesAdapter and a text row into the
                    // static deviceAdapter at the same moment, so both stay index-aligned; null
                    // and already-listed devices are skipped.
                    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action5)) {
                        UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                        if (device != null && ((USBDeviceList) delegate).devicesAdapter.getPosition((UsbDevice) device) < 0) {
                            ((USBDeviceList) delegate).devicesAdapter.add(device);
                            // Row text has four lines: vendor name from lookupVendorName, then
                            // vendor, product and device ids in decimal.
                            USBDeviceList.deviceAdapter.add("Vendor: " + ((USBDeviceList) delegate).lookupVendorName(device.getVendorId()) + "\nVendorID: " + device.getVendorId() + "\nProductID: " + device.getProductId() + "\nDeviceID: " + device.getDeviceId() + "\n");
                            ((USBDeviceList) delegate).setListAdapter(USBDeviceList.deviceAdapter);
                            ((USBDeviceList) delegate).devicesAdapter.notifyDataSetChanged();
                        }
                    }

                    // Detach removes the device and its row from both adapters and refreshes the list.
                    if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action5)) {
                        UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (device != null) {
                            // The index is read before removal and reused to find the matching
                            // text row, which works only because attach appends to both adapters
                            // together; e.g. the third device removes the third row.
                            int index = ((USBDeviceList) delegate).devicesAdapter.getPosition(device);
                            if (index >= 0) {
                                ((USBDeviceList) delegate).devicesAdapter.remove(device);
                                USBDeviceList.deviceAdapter.remove(USBDeviceList.deviceAdapter.getItem(index));
                            }
                            ((USBDeviceList) delegate).devicesAdapter.notifyDataSetChanged();
                        }
                    }

                break;
            default:
                // Any other type treats the broadcast as a working-hours service result carrying
                // success, error_msg, response and working_hours_operation extras.
                final WorkingHoursActivity activity = (WorkingHoursActivity) this.delegate;
                final boolean success = intent.getBooleanExtra("success", false);

                final String errorMessage = intent.getStringExtra("error_msg");
                final String message = intent.getStringExtra("response");
                final String operation = intent.getStringExtra("working_hours_operation");
                // A failed result with an error message shows a toast and hides progress; a
                // failure without one returns with no other change.
                if (!success) {
                    if (errorMessage != null) {
                        UiUtils2.makeToast(context, activity.getErrorMessage(errorMessage), 1, 3).show();
                        activity.hideProgress();
                    }
                    return;
                }
                // Register and delete results toast, then call fetchWorkingHours to reload the
                // list.
                if ("PrijaviRadnoVrijemeZahtjev".equals(operation)) {
                    UiUtils2.makeToast(context, activity.getString(R.string.working_hours_register_success), 1, 0).show();
                    // Refresh the list
                    activity.fetchWorkingHours();
                } else if ("ObrisiRadnoVrijemeZahtjev".equals(operation)) {
                    UiUtils2.makeToast(context, activity.getString(R.string.working_hours_delete_success), 1, 0).show();
                    activity.fetchWorkingHours();
                } else if ("DohvatiRadnoVrijemeZahtjev".equals(operation) && message != null) {
                    // Parse the response XML and populate fragments
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        // Namespace awareness is needed for getElementsByTagNameNS with "*" to
                        // match elements by local name in any namespace.
                        dbf.setNamespaceAware(true);
                        try {
                            // Documents with a DOCTYPE are rejected; a parser without this feature
                            // throws ParserConfigurationException, which is ignored so parsing
                            // still proceeds.
                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // The parser does not support this feature
                        }
                        DocumentBuilder builder = dbf.newDocumentBuilder();
                        Document document = builder.parse(new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8)));

                        // Check for error code in response
                        NodeList errorCodeNodes = document.getElementsByTagNameNS("*", "SifraGreske");
                    if (errorCodeNodes.getLength() > 0) {
                        String errCode = errorCodeNodes.item(0).getTextContent();
                        // The code doubles as the message when no PorukaGreske element is present.
                        String errMsg = errCode;
                        NodeList errMsgNodes = document.getElementsByTagNameNS("*", "PorukaGreske");
                        if (errMsgNodes.getLength() > 0) {
                            errMsg = errMsgNodes.item(0).getTextContent();
                        }
                        UiUtils2.makeToast(activity, activity.getErrorMessage(errMsg), 1, 3).show();
                        // For code s101 the submit and add-exception buttons are disabled; each is
                        // null-checked because the fragment or its button may not exist.
                        if ("s101".equals(errCode)) {
                            if (activity.hoursFragment != null && activity.hoursFragment.submitButton != null) {
                                activity.hoursFragment.submitButton.setEnabled(false);
                            }
                            if (activity.progressHelper != null && activity.progressHelper.addExceptionButton != null) {
                                activity.progressHelper.addExceptionButton.setEnabled(false);
                            }
                        }
                        activity.hideProgress();
                        return;
                    }

                    final ArrayList<WorkingHoursEntry> items = new ArrayList<>();
                    final ArrayList<OptionSettings> exceptions = new ArrayList<>();

                    // Regular entries are collected in document order; those under
                    // BrisanjeRadnogVremena are skipped and null parses dropped, e.g. three
                    // Redovno with one under that parent yield at most two items.
                    NodeList redovnoList = document.getElementsByTagNameNS("*", "Redovno");
                    for (int l = 0; l < redovnoList.getLength(); l++) {
                        Element node = (Element) redovnoList.item(l);
                        if (node.getParentNode() != null && "BrisanjeRadnogVremena".equals(node.getParentNode().getLocalName())) {
                            continue;
                        }
                        final WorkingHoursEntry workingHoursEntry = WorkingHoursActivity.parseRegularHours(node);
                        if (workingHoursEntry != null) {
                            items.add(workingHoursEntry);
                        }
                    }
                    // Exception days are filtered the same way as the regular entries above.
                    NodeList iznimkeList = document.getElementsByTagNameNS("*", "Iznimke");

                    for (int l = 0; l < iznimkeList.getLength(); l++) {
                        Element node = (Element) iznimkeList.item(l);
                        if (node.getParentNode() != null && "BrisanjeRadnogVremena".equals(node.getParentNode().getLocalName())) {
                            continue;
                        }
                        final OptionSettings exceptionDay = WorkingHoursActivity.parseExceptionDay(node);
                        if (exceptionDay != null) {
                            exceptions.add(exceptionDay);
                        }
                    }
                if (activity.hoursFragment != null) {
                    // 0 is View.VISIBLE and 8 is View.GONE; the empty view and the list show the
                    // opposite state.
                    activity.hoursFragment.resultsView.setVisibility(0);
                    final WorkingHoursFragmentHolder holder = activity.hoursFragment.holder;
                    if (holder != null) {
                        // The holder's list is replaced, not merged, so the screen mirrors only
                        // the latest response.
                        holder.items = items;
                        holder.notifyDataSetChanged();
                        if (items.isEmpty()) {
                            activity.hoursFragment.emptyView.setVisibility(0);
                            activity.hoursFragment.listView.setVisibility(8);
                        } else {
                            activity.hoursFragment.emptyView.setVisibility(8);
                            activity.hoursFragment.listView.setVisibility(0);
                        }
                    }
                    // The first regular entry is shown in detail whenever the list is not empty.
                    if (!items.isEmpty()) {
                        activity.hoursFragment.showEntry(items.get(0));
                    }
                }
                if (activity.progressHelper != null) {
                    // Cleared and refilled in place, so any adapter already holding this list sees
                    // the new items.
                    activity.progressHelper.exceptionItems.clear();
                    activity.progressHelper.exceptionItems.addAll(exceptions);
                    if (activity.progressHelper.adapter != null) {
                        activity.progressHelper.adapter.notifyDataSetChanged();
                    }
                    // Visibility is switched only when the fragment has a view, because the text
                    // and list views belong to that view.
                    if (activity.progressHelper.getView() != null) {
                        if (exceptions.isEmpty()) {
                            activity.progressHelper.noExceptionsText.setVisibility(0);
                            activity.progressHelper.exceptionsList.setVisibility(8);
                        } else {
                            activity.progressHelper.noExceptionsText.setVisibility(8);
                            activity.progressHelper.exceptionsList.setVisibility(0);
                        }
                    }
                }
                    } catch (final Exception e) {
                        // Any parse or UI error is logged and dropped; progress is still hidden
                        // below, since that call comes after the catch.
                        Log.e("WorkingHoursActivity", "Error parsing fetch response", e);
                    }
                    activity.hideProgress();
                }

                break;
        }
    }
}
