/*
 * Static table, filled once when the class loads, that translates positions in
 * StringUtils2.values(9) into case numbers 1 to 9.
 */
package unnamed;

public abstract class OrdinalMapping {
    /**
     * Sized by the length of the values array, which must have at least nine entries. Any slots
     * left unset stay 0.
     */
    public static final int[] ordinalMap = new int[StringUtils2.values(9).length];

    static {
        // Each entry has its own try, so a NoSuchFieldError on one entry leaves the others
        // assigned.
        try {
            ordinalMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinalMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Position 6 maps to 3, and positions 2 to 5 map to 4 to 7, so the table is not a
            // plain offset of the position.
            ordinalMap[6] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinalMap[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinalMap[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinalMap[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinalMap[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinalMap[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinalMap[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
