package unnamed;

/**
 * Translator for single-byte code pages, set by DevicePreferences.applyCodePage.
 */
public class CodePageTranslator implements UnicodeTranslator {
}
