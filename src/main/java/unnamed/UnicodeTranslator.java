package unnamed;

/**
 * Maps text to the printer's character set; DevicePreferences.getUnicodeTranslator returns
 * null for UTF-8 printers, which take text as is.
 */
public interface UnicodeTranslator {
}
