package unnamed;

/**
 * Printer command set chosen by name through DevicePreferences.driverForName.
 */
public abstract class PrinterDriver {
}
