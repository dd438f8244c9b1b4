package unnamed;

/**
 * ESC/POS command set; used for every printer name.
 */
public class EpsonDriver extends PrinterDriver {
}
