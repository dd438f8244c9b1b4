/*
 * Keeps device, licence, update and printer settings in SharedPreferences behind typed getters and
 * setters, and every setter here writes with apply(). Alongside the stored values it holds
 * in-memory printer state (the driver, code-page translator and setup byte sequence); only
 * setPrinterDriver and applyCodePage assign these, so the matching getters return null until those
 * run. Storing a serial number also registers an offline write tied to disconnection and publishes
 * an online status under "status/<customer>/<serial>" through a Hub channel. The public appContext
 * and preferences fields are never assigned in this class and must be set before any method uses
 * them.
 */
package com.garbevo.takuinsharedlib.abstracts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garbevo.takuinsharedlib.activities.InstallActivity;

import java.util.Date;

import unnamed.Channel;
import unnamed.CodePageTranslator;
import unnamed.CompletionWrapper;
import unnamed.Connection;
import unnamed.DataNode;
import unnamed.DisconnectHandle;
import unnamed.DrawableIds;
import unnamed.EmptyDataNode;
import unnamed.EpsonDriver;
import unnamed.Hub;
import unnamed.NodeFactory;
import unnamed.NodePath;
import unnamed.PathChecks;
import unnamed.PendingTask;
import unnamed.PlainTypeConverter;
import unnamed.PrinterDriver;
import unnamed.PriorityParser;
import unnamed.ResultPair;
import unnamed.ScheduledWrite;
import unnamed.StringResources;
import unnamed.TaskSource;
import unnamed.UnicodeTranslator;
import unnamed.ValueFormatter;
import unnamed.ValuePathValidator;

/**
 * Wrapper for preferences attached to the device, so all preferences
 * are in one class.
 */
public abstract class DevicePreferences {

    /**
     * These are the values setDefaultPrinter stores under PRINTER_TYPE; getDefaultPrinter returns
     * 0, which matches none of them, when nothing was stored.
     */
    public static final int PRINTER_TYPE_BLUETOOTH_PRINTER = 1;
    public static final int PRINTER_TYPE_USB_PRINTER = 2;
    public static final int PRINTER_TYPE_BUILTIN = 3;

    /**
     * The darkness setting is stored as a String, not an int, and getPrinterGrayLevel parses it.
     */
    public static final String PRINTER_GRAY_LEVEL = "listPrintDarkness";

    /**
     * DEMO_OIB is both the fallback returned by getOIB and the value setOIB stores whenever the
     * device is not active.
     */
    public static final String DEMO_OIB = "99242404656";
    public static final String ADMIN_OIB = "45645645646";
    public static final String DEFAULT_OIB = "12312312316";
    /**
     * Null until applyCodePage first runs, null again after "UTF-8", and a new CodePageTranslator
     * for any other code page.
     */
    public CodePageTranslator translator;
    /**
     * Only setPrinterDriver assigns this, so it stays null until that method runs.
     */
    public PrinterDriver printerDriver;
    /**
     * Non-null only after applyCodePage("UTF-8"); applying any other code page clears it.
     */
    public byte[] printerSetupSequence;

    /**
     * Every branch, including null and unknown names, returns a new EpsonDriver, so each call
     * gives a separate instance whatever name is passed.
     */
    public static PrinterDriver driverForName(String name) {
        if (name == null) {
            return new EpsonDriver();
        } else {
            switch (name) {
                case "BIXOLON":
                    return new EpsonDriver();
                case "SUNMI":
                    return new EpsonDriver();
                default:
                    return new EpsonDriver();

            }
        }
    }

    /**
     * Matching ignores case, and the result is a Java charset name, for example "1250" gives
     * "windows-1250". Null or any other input, such as the "ASCII" default from
     * getPrinterCodePage, falls back to "cp437".
     */
    public static String senraiseCharsetForCodePage(String codePage) {
        if (codePage == null) {
            return "cp437";
        }
        if (codePage.equalsIgnoreCase("852")) {
            return "cp852";
        } else if (codePage.equalsIgnoreCase("1250")) {
            return "windows-1250";
        } else if (codePage.equalsIgnoreCase("UTF-8")) {
            return "utf-8";
        } else {
            return "cp437";
        }
    }

    public static String PRINTER_DRIVER = "printerDriver";
    public static String BT_PRINTER_NAME = "printerName";
    public static String BT_PRINTER_ADDRESS = "printerAddress";
    public static String BT_PRINTER_GUID = "printerGuid";
    public static String USB_PRINTER_NAME = "usbPrinterName";
    public static String USB_PRINTER_VENDOR_ID = "vendorID";
    public static String USB_PRINTER_PRODUCT_ID = "productID";
    public static String PRINTER_CODEPAGE = "codePage";
    public static String PRINTER_TYPE = "printer_type";

    /**
     * Neither field is assigned here; every preference accessor dereferences preferences, and the
     * print-service methods use appContext.
     */
    public Context appContext;
    public SharedPreferences preferences;

    public abstract boolean isRecieptEditable();

    public abstract void setOfferTitle(String offerTitle);

    /**
     * codePage must be non-null, because the first comparison calls a method on it.
     */
    public final void applyCodePage(String codePage) {
        // Cleared first so that only the UTF-8 branch leaves a setup sequence behind; switching
        // from UTF-8 to another code page drops the old bytes.
        printerSetupSequence = null;
        if (codePage.equalsIgnoreCase("UTF-8")) {
            // With no translator, getUnicodeTranslator returns null in UTF-8 mode.
            translator = null;
            printerSetupSequence = new byte[]{0x1b, 0x40, 0x1c, 0x26, 0x1b, 0x39, 0x01};
        } else if (codePage.equalsIgnoreCase("1250")) {
            translator = new CodePageTranslator();
        } else if (codePage.equalsIgnoreCase("852")) {
            translator = new CodePageTranslator();
        } else {
            translator = new CodePageTranslator();
        }
    }

    /**
     * This method and deactivateBufferOverflowPrevention set the flag that
     * printerHasBufferOverflowProblem reads.
     */
    public void activateBufferOverflowPrevention() {
        putBooleanPref(preferences, "buffer_overflow_problem", true);
    }

    /**
     * This method and deactivatePrinterlessMode set the flag that isPrinterlessModeActive reads.
     */
    public void activatePrinterlessMode() {
        putBooleanPref(preferences, "printerless_mode", true);
    }

    public void deactivateBufferOverflowPrevention() {
        putBooleanPref(preferences, "buffer_overflow_problem", false);
    }

    public void deactivatePrinterlessMode() {
        putBooleanPref(preferences, "printerless_mode", false);
    }

    public int getAppVersion() {
        return preferences.getInt("appVersion", 0);
    }

    public String getClientName() {
        return preferences.getString("client_name", "");
    }

    /**
     * Returns -1 when unset; publishOnlineStatus and registerOnlineListener act only when the
     * value is above 0.
     */
    public int getCustomer() {
        return preferences.getInt("customer", -1);
    }

    public int getDefaultPrinter() {
        return preferences.getInt(PRINTER_TYPE, 0);
    }

    public String getDeviceSerialNumber() {
        return preferences.getString("deviceSerialNumber", "");
    }

    public String getDeviceToken() {
        // Unlike most string getters here, the fallback is null rather than an empty string.
        return preferences.getString("token", null);
    }

    public String getLicenseName() {
        return preferences.getString("currenLicenseName", "-");
    }

    public String getOIB() {
        // Falls back to DEMO_OIB when nothing is stored; trim removes surrounding whitespace from
        // a stored value.
        String temp = preferences.getString("oib_number", DEMO_OIB);
        return temp.trim();
    }

    public String getPrinterAddress() {
        return preferences.getString(BT_PRINTER_ADDRESS, null);
    }

    public String getPrinterCodePage() {
        // "ASCII" matches no explicit branch of applyCodePage or senraiseCharsetForCodePage, so it
        // takes their fallback paths.
        return preferences.getString(PRINTER_CODEPAGE, "ASCII");
    }

    public PrinterDriver getPrinterDriver() {
        return printerDriver;
    }

    /**
     * The result always lies in 1..5: a stored "3" gives 3, while "7", "0" or "abc" give 5.
     */
    public int getPrinterGrayLevel() {
        try {
            int darkness = Integer.parseInt(preferences.getString(PRINTER_GRAY_LEVEL, "5"));
            if (darkness >= 1 && darkness <= 5) {
                return darkness;
            }
        } catch (NumberFormatException e) {
            //do nothing
        }
        // Reached both for numbers outside 1..5 and for text that does not parse as an integer.
        return 5;
    }

    public String getPrinterGuid() {
        return preferences.getString(BT_PRINTER_GUID, null);
    }

    public String getPrinterName() {
        return preferences.getString(BT_PRINTER_NAME, null);
    }

    public byte[] getPrinterSetupSequence() {
        return printerSetupSequence;
    }

    public int getReportedAppVersion() {
        return preferences.getInt("reportedAppVersion", 0);
    }

    public String getServerAppChangelog() {
        return preferences.getString("newAppChangelog", "");
    }

    public Date getServerAppDate() {
        // An empty or missing value returns null without parsing; any other text is parsed with
        // null passed as the fallback.
        String date = preferences.getString("newAppDate", "");
        if (!date.isEmpty()) {
            return ValueFormatter.ISO_DATE_TIME.parseOrDefault(date, null);
        } else {
            return null;
        }
    }

    public String getServerAppInfo() {
        return preferences.getString("newAppInfo", "");
    }

    public int getServerAppVersion() {
        return preferences.getInt("newAppVersion", 0);
    }

    public String getSocketIoHost() {
        return preferences.getString("socketio_host", "192.168.1.100");
    }

    public int getSocketIoPort() {
        return preferences.getInt("socketio_port", 3000);
    }

    public String getSocketIoRoom() {
        return preferences.getString("socketio_room", "main-room");
    }

    public boolean getSyncDataOnLowSpeed() {
        return preferences.getBoolean("sync_dat_on_low_speed", false);
    }

    public String getVersionScriptName() {
        return "getappversion.php";
    }

    /**
     * Returns the CodePageTranslator set by applyCodePage, or null before it runs and in UTF-8
     * mode.
     */
    public UnicodeTranslator getUnicodeTranslator() {
        return translator;
    }

    public String getUsbPrinterName() {
        return preferences.getString(USB_PRINTER_NAME, null);
    }

    public String getUsbPrinterProductId() {
        return preferences.getString(USB_PRINTER_PRODUCT_ID, null);
    }

    public String getUsbPrinterVendorId() {
        return preferences.getString(USB_PRINTER_VENDOR_ID, null);
    }

    public void ignoreVersionUpdate(int ignoreVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        // shouldIgnoreVersionUpdate compares against this single stored value, so a new call
        // replaces the version ignored before.
        editor.putInt("ignoreVersion", ignoreVersion);
        editor.apply();
    }

    public boolean isDataRestored() {
        return preferences.getBoolean("data_restored", false);
    }

    public boolean isDeviceActive() {
        return preferences.getBoolean("is_device_active", false);
    }

    /**
     * True only when a serial number is stored and the active flag is false; a device with no
     * serial is never reported as deactivated.
     */
    public boolean isDeviceDeactivated() {
        return !getDeviceSerialNumber().isEmpty()
                && !isDeviceActive();
    }

    public boolean isPrintOfferOn() {
        return preferences.getBoolean("printOffer_mode", true);
    }

    public boolean isPrintServiceAvailable() {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity, and either case counts as unavailable.
        Intent check = appContext.getPackageManager().getLaunchIntentForPackage("com.garbevo.printservice");
        return check != null;
    }

    public boolean isPrinterConnected() {
        return preferences.getBoolean("printerConnected", false);
    }

    public boolean isPrinterlessModeActive() {
        return preferences.getBoolean("printerless_mode", false);
    }

    public boolean isSocketIoEnabled() {
        return preferences.getBoolean("socketio_enabled", false);
    }

    public boolean printerHasBufferOverflowProblem() {
        return preferences.getBoolean("buffer_overflow_problem", false);
    }

    /**
     * Does nothing unless a serial is stored and the customer id is positive; with customer 7 and
     * serial "A1" the status goes to "status/7/A1".
     */
    public void publishOnlineStatus(boolean online) {
        String serial = getDeviceSerialNumber();
        int customer = getCustomer();
        if (!serial.isEmpty() && customer > 0) {
            String onlinePath = "status/" + customer + "/" + serial;
            UserStatus status = new UserStatus(online);
            Channel channel = Hub.instance().channel(onlinePath);
            // validates the status and schedules its write to the channel's path
            NodePath path = channel.path;
            // Here the priority node comes from PriorityParser with a null input, whereas
            // registerOnlineListener uses EmptyDataNode.EMPTY.
            DataNode priority = PriorityParser.parse(path, null);
            PathChecks.checkWritablePath(path);
            new ValuePathValidator(path).validate(status);
            // The status object is validated against the path, converted to a plain value, checked
            // again and wrapped in a data node, all before the write is scheduled.
            Object plainValue = PlainTypeConverter.convert(status);
            PathChecks.checkWritableValue(plainValue);
            DataNode node = NodeFactory.fromValue(plainValue, priority);
            TaskSource taskSource = new TaskSource();
            CompletionWrapper completion = new CompletionWrapper(taskSource);
            ResultPair result = new ResultPair(taskSource.task, completion);
            // The write targets the channel itself with flag byte 0; registerOnlineListener
            // instead targets a DisconnectHandle with 1.
            channel.connection.schedule(new ScheduledWrite(channel, node, result, (byte) 0));
        }
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Registers the listener for disconnect that sets the online status.
     */
    public void registerOnlineListener() {
        // Uses the same serial and customer guard and the same "status/<customer>/<serial>" path
        // as publishOnlineStatus, so both address one status entry.
        String serial = getDeviceSerialNumber();
        int customer = getCustomer();
        if (!serial.isEmpty() && customer > 0) {
            String onlinePath = "status/" + customer + "/" + serial;
            // The status prepared here is offline, the opposite of what setDeviceSerialNumber
            // publishes straight afterwards.
            UserStatus status = new UserStatus(false);
            Channel channel = Hub.instance().channel(onlinePath);
            NodePath path = channel.path;
            PathChecks.checkWritablePath(path);
            Connection connection = channel.connection;
            // The handle is given the channel's connection and path, and becomes the target of the
            // write below in place of the channel.
            DisconnectHandle disconnectHandle = new DisconnectHandle((byte) 12, false);
            disconnectHandle.connection = connection;
            disconnectHandle.path = path;
            EmptyDataNode emptyPriority = EmptyDataNode.EMPTY;
            PathChecks.checkWritablePath(path);
            new ValuePathValidator(path).validate(status);
            Object plainValue = PlainTypeConverter.convert(status);
            PathChecks.checkWritableValue(plainValue);
            DataNode node = NodeFactory.fromValue(plainValue, emptyPriority);
            TaskSource taskSource = new TaskSource();
            CompletionWrapper completion = new CompletionWrapper(taskSource);
            PendingTask task = taskSource.task;
            ResultPair result = new ResultPair(task, completion);
            // Scheduled on the same connection as the channel, with flag byte 1 where
            // publishOnlineStatus passes 0.
            connection.schedule(new ScheduledWrite(disconnectHandle, node, result, (byte) 1));
        }
    }

    /**
     * The name must be non-null: it is stored first and then passed to applyCodePage, which calls
     * a method on it.
     */
    public void selectPrinterCodePage(String codePageName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PRINTER_CODEPAGE, codePageName);
        editor.apply();
        applyCodePage(codePageName);
    }

    public void setAppVersion(int appVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }

    public void setClientName(String s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("client_name", s);
        editor.apply();
    }

    public void setCustomer(int customer) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("customer", customer);
        editor.apply();
    }

    public void setDataRestored(boolean isDataRestored) {
        putBooleanPref(preferences, "data_restored", isDataRestored);
    }

    /**
     * Stores the type, then also replaces the in-memory driver through setPrinterDriver.
     */
    public void setDefaultPrinter(String driver, int type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PRINTER_TYPE, type);
        editor.apply();
        setPrinterDriver(driver);
    }

    /**
     * apply() updates the in-memory preferences at once, so the two calls below already read the
     * new serial; they do nothing if no positive customer id is stored.
     */
    public void setDeviceSerialNumber(String serialNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("deviceSerialNumber", serialNumber);
        editor.apply();

        registerOnlineListener();
        publishOnlineStatus(true);
    }

    public void setDeviceToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public void setIsDeviceActive(boolean isActive) {
        putBooleanPref(preferences, "is_device_active", isActive);
    }

    public void setLicenseName(String licenseName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currenLicenseName", licenseName);
        editor.apply();
    }

    /**
     * The given number is kept only while the device is active, and otherwise DEMO_OIB is stored,
     * so setIsDeviceActive(true) must run first for a real number to be saved.
     */
    public void setOIB(String oibNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        if (isDeviceActive()) {
            editor.putString("oib_number", oibNumber);
        } else {
            editor.putString("oib_number", DEMO_OIB);
        }
        editor.apply();
    }

    public void setPrintOfferOff() {
        putBooleanPref(preferences, "printOffer_mode", false);
    }

    public void setPrintOfferOn() {
        putBooleanPref(preferences, "printOffer_mode", true);
    }

    public void setPrinterConnected(boolean isConnected) {
        putBooleanPref(preferences, "printerConnected", isConnected);
    }

    /**
     * Stores the name and rebuilds printerDriver with driverForName, which gives an EpsonDriver
     * for any name.
     */
    public void setPrinterDriver(String driverName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PRINTER_DRIVER, driverName);
        editor.apply();
        printerDriver = driverForName(driverName);
    }

    public void setReportedAppVersion(int appVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("reportedAppVersion", appVersion);
        editor.apply();
    }

    public void setServerAppChangelog(String serverAppChangelog) {
        SharedPreferences.Editor editor = preferences.edit();
        // Null becomes "", so a cleared changelog reads the same as the getter's empty default.
        if (serverAppChangelog == null) {
            serverAppChangelog = "";
        }
        editor.putString("newAppChangelog", serverAppChangelog);
        editor.apply();
    }

    /**
     * All three values go through one editor and are applied together; getServerAppDate later
     * parses the date string and returns null for an empty one.
     */
    public void setServerAppVersion(int serverAppVersion, String serverAppInfo, String serverAppDate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("newAppVersion", serverAppVersion);
        editor.putString("newAppInfo", serverAppInfo);
        editor.putString("newAppDate", serverAppDate);
        editor.apply();
    }

    public void setSocketIoEnabled(boolean active) {
        putBooleanPref(preferences, "socketio_enabled", active);
    }

    public void setSocketIoHost(String host) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("socketio_host", host);
        editor.apply();
    }

    public void setSocketIoPort(int port) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("socketio_port", port);
        editor.apply();
    }

    public void setSocketIoRoom(String room) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("socketio_room", room);
        editor.apply();
    }

    public void setSyncDataOnLowSpeed(boolean newVal) {
        putBooleanPref(preferences, "sync_dat_on_low_speed", newVal);
    }

    public void setUseLanFirst(boolean useLanFirst) {
        putBooleanPref(preferences, "use_lan_first", useLanFirst);
    }

    /**
     * Nothing stored reads as 0, so version 0 counts as ignored until another value is stored.
     * After ignoreVersionUpdate(12), 12 returns true and 13 returns false.
     */
    public boolean shouldIgnoreVersionUpdate(int version) {
        return preferences.getInt("ignoreVersion", 0) == version;
    }

    /**
     * Uses the same installed check as isPrintServiceAvailable: a missing service opens
     * InstallActivity with install details, and an installed one receives the test-configuration
     * action.
     */
    public void testPrintServiceAvailability() {
        Intent check = appContext.getPackageManager().getLaunchIntentForPackage("com.garbevo.printservice");
        if (check == null) {
            //no PrintService apk installed
            final String apkName = "printservice.apk";
            // The extras give the install screen a display name, a logo drawable, the location
            // from the APP_UPDATE_PATH string resource and the file name "printservice.apk".
            final String printServiceURL = appContext.getString(StringResources.APP_UPDATE_PATH);
            Intent i = new Intent(appContext, InstallActivity.class);
            i.putExtra("name", appContext.getString(StringResources.print_service_name));
            i.putExtra("image", DrawableIds.print_logo);
            i.putExtra("uri", printServiceURL);
            i.putExtra("apkName", apkName);
            appContext.startActivity(i);
        } else {
            Intent intent = new Intent("com.garbevo.printservice.action.TEST_CONFIGURATION");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appContext.startActivity(intent);
        }
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Defaults to true when never set, as isPrintOfferOn does; the other boolean flags here
     * default to false.
     */
    public boolean useLanFirst() {
        return preferences.getBoolean("use_lan_first", true);
    }

    /**
     * Used by the boolean setters; apply() updates memory at once and writes to disk in the
     * background, so no result or error reaches the caller.
     */
    public static void putBooleanPref(final SharedPreferences preferences, final String key, final boolean value) {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }
}
