/*
 * Collects tagged attribute values in four parallel-array stores, one each for ints, floats,
 * strings and booleans, then copies them onto a target object in one pass. Each add method appends
 * a tag and its value at the same index and bumps the matching count. applyTo walks the int,
 * float, string and boolean stores in that order and writes each value into the field its tag
 * picks. Each kind's tag and value arrays must exist and be non-empty before the first add, and
 * one tag number can pick different fields in different stores.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

public final class ConstraintDelta {
    /**
     * intTags[i] and intValues[i] form one entry for each i below intCount. The two arrays are
     * grown together.
     */
    public int[] intTags;
    public int[] intValues;
    /**
     * Number of int entries in use. Slots at or past this count are never read by applyTo.
     */
    public int intCount = 0;
    public int[] floatTags;
    public float[] floatValues;
    public int floatCount = 0;
    public int[] stringTags;
    public String[] stringValues;
    public int stringCount = 0;
    public int[] boolTags;
    public boolean[] boolValues;
    public int boolCount = 0;

    /**
     * When the store is full, both arrays double. With length 4 and intCount 4, each array is
     * copied to length 8, the new entry lands at index 4, and intCount becomes 5. A zero-length
     * array would stay at zero after doubling, so the arrays must start non-empty.
     */
    public final void addIntAttribute(int tag, int value) {
        if(intCount >= this.intTags.length) {
            // Arrays.copyOf keeps the existing entries and pads with zeros. Each copy uses its own
            // array's length, so the pair stays aligned only while both start equal.
            this.intTags = Arrays.copyOf(this.intTags, this.intTags.length*2);
            this.intValues = Arrays.copyOf(this.intValues, this.intValues.length*2);
        }

        intTags[intCount] = tag;
        // ++intCount - 1 stores at the old count, the same index as the tag, and leaves the count
        // one higher.
        intValues[++intCount - 1] = value;
    }

    /**
     * Same append-and-double scheme as addIntAttribute, over the float arrays.
     */
    public final void addFloatAttribute(int tag, float value) {
        if(this.floatCount >= this.floatTags.length) {
            this.floatTags = Arrays.copyOf(this.floatTags, this.floatTags.length * 2);
            this.floatValues = Arrays.copyOf(this.floatValues, this.floatValues.length * 2);
        }

        this.floatTags[this.floatCount] = tag;
        this.floatValues[++this.floatCount - 1] = value;
    }

    /**
     * Same scheme for strings. A null value is stored as given.
     */
    public final void addStringAttribute(int tag, String value) {
        if(this.stringCount >= this.stringTags.length) {
            this.stringTags = Arrays.copyOf(this.stringTags, this.stringTags.length * 2);
            this.stringValues = Arrays.copyOf(this.stringValues, this.stringValues.length * 2);
        }

        this.stringTags[this.stringCount] = tag;
        this.stringValues[++this.stringCount - 1] = value;
    }

    /**
     * Same scheme for booleans. Boolean entries are applied last, after every other kind.
     */
    public final void addBooleanAttribute(int tag, boolean value) {
        if(this.boolCount >= this.boolTags.length) {
            this.boolTags = Arrays.copyOf(this.boolTags, this.boolTags.length * 2);
            this.boolValues = Arrays.copyOf(this.boolValues, this.boolValues.length * 2);
        }

        this.boolTags[this.boolCount] = tag;
        this.boolValues[++this.boolCount - 1] = value;
    }

    /**
     * Within each store, entries are applied in insertion order, so a tag added twice ends with
     * its later value. The stores run int, float, string, boolean, so a boolean entry can
     * overwrite a field that a float entry has just set, as tag 44 shows below. Nothing is cleared
     * afterwards, so calling applyTo again writes the same values again.
     */
    public final void applyTo(androidx.constraintlayout.widget.c set) {
        // Integer constraints
        for (int i = 0; i < this.intCount; i++) {
            // Only indices below intCount are read, so padding past the count is never applied.
            int tag = this.intTags[i];
            int value = this.intValues[i];
            // Each int tag selects exactly one field, either on the target itself or on one of its
            // member objects, and the value is written unchanged.
            switch (tag) {
                case 2: {
                    // Cases are not in numeric order. The switch dispatches on the tag value, so a
                    // case can be added anywhere.
                    set.e.J = value;
                    break;
                }
                case 31: {
                    set.e.L = value;
                    break;
                }
                case 34: {
                    set.e.I = value;
                    break;
                }
                case 38: {
                    set.a = value;
                    break;
                }
                case 64: {
                    set.d.b = value;
                    break;
                }
                case 66: {
                    set.d.f = value;
                    break;
                }
                case 76: {
                    set.d.e = value;
                    break;
                }
                case 78: {
                    set.c.c = value;
                    break;
                }
                case 97: {
                    set.e.p0 = value;
                    break;
                }
                case 61: {
                    set.e.A = value;
                    break;
                }
                case 62: {
                    set.e.B = value;
                    break;
                }
                case 72: {
                    set.e.g0 = value;
                    break;
                }
                case 73: {
                    set.e.h0 = value;
                    break;
                }
                case 41: {
                    set.e.W = value;
                    break;
                }
                case 42: {
                    set.e.X = value;
                    break;
                }
                case 27: {
                    set.e.F = value;
                    break;
                }
                case 28: {
                    set.e.H = value;
                    break;
                }
                case 6: {
                    set.e.D = value;
                    break;
                }
                case 7: {
                    set.e.E = value;
                    break;
                }
                case 8: {
                    set.e.K = value;
                    break;
                }
                case 11: {
                    set.e.Q = value;
                    break;
                }
                case 12: {
                    com.garbevo.takuin.app.R = value;
                    break;
                }
                case 13: {
                    set.e.N = value;
                    break;
                }
                case 14: {
                    set.e.P = value;
                    break;
                }
                case 15: {
                    set.e.S = value;
                    break;
                }
                case 16: {
                    set.e.O = value;
                    break;
                }
                case 17: {
                    set.e.e = value;
                    break;
                }
                case 18: {
                    set.e.f = value;
                    break;
                }
                case 21: {
                    set.e.d_2 = value;
                    break;
                }
                case 22: {
                    set.c.b = value;
                    break;
                }
                case 23: {
                    set.e.c = value;
                    break;
                }
                case 24: {
                    set.e.G = value;
                    break;
                }
                case 54: {
                    set.e.Y = value;
                    break;
                }
                case 55: {
                    set.e.Z = value;
                    break;
                }
                case 56: {
                    set.e.a0 = value;
                    break;
                }
                case 57: {
                    set.e.b0 = value;
                    break;
                }
                case 58: {
                    set.e.c0 = value;
                    break;
                }
                case 59: {
                    set.e.d0 = value;
                    break;
                }
                case 82: {
                    set.d.c = value;
                    break;
                }
                case 83: {
                    set.f.i = value;
                    break;
                }
                case 84: {
                    set.d.j = value;
                    break;
                }
                case 88: {
                    set.d.l = value;
                    break;
                }
                case 89: {
                    set.d.m = value;
                    break;
                }
                // Tag 87 is accepted and ignored here, as it is in the float, string and boolean
                // loops, so it never reaches the warning.
                case 87: {
                    break;
                }
                case 93: {
                    set.e.M = value;
                    break;
                }
                case 94: {
                    set.e.T = value;
                    break;
                }
                // An unknown tag only logs a warning under the ConstraintSet tag. The message
                // carries no tag number, and the loop goes on with the next entry.
                default: {
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                }
            }
        }

        // Float constraints
        for (int i = 0; i < this.floatCount; i++) {
            int tag = this.floatTags[i];
            float value = this.floatValues[i];
            // Float tags have their own switch. A float entry with an int-only tag such as 2 falls
            // to the default warning instead of being applied.
            switch (tag) {
                case 43: {
                    set.c.d_2 = value;
                    break;
                }
                case 44: {
                    // Tag 44 stores the float in f.n and also sets f.m to true. A later boolean
                    // entry with tag 44 and value false sets f.m back to false.
                    ConstraintTransform transform = set.f;
                    transform.n = value;
                    transform.m = true;
                    break;
                }
                case 45: {
                    set.f.c = value;
                    break;
                }
                case 46: {
                    set.f.d_2 = value;
                    break;
                }
                case 47: {
                    set.f.e = value;
                    break;
                }
                case 51: {
                    set.f.j = value;
                    break;
                }
                case 52: {
                    set.f.k = value;
                    break;
                }
                case 53: {
                    set.f.l = value;
                    break;
                }
                case 48: {
                    set.f.f = value;
                    break;
                }
                case 49: {
                    set.f.g = value;
                    break;
                }
                case 50: {
                    set.f.h = value;
                    break;
                }
                case 20: {
                    set.e.x = value;
                    break;
                }
                case 19: {
                    set.e.g = value;
                    break;
                }
                case 63: {
                    set.e.C = value;
                    break;
                }
                // Ignored, as in the int loop.
                case 87: {
                    break;
                }
                case 39: {
                    set.e.V = value;
                    break;
                }
                case 40: {
                    set.e.U = value;
                    break;
                }
                case 37: {
                    set.e.y = value;
                    break;
                }
                case 60: {
                    set.f.b = value;
                    break;
                }
                case 67: {
                    set.d.h = value;
                    break;
                }
                case 69: {
                    set.e.e0 = value;
                    break;
                }
                case 70: {
                    set.e.f0 = value;
                    break;
                }
                case 85: {
                    set.d.i = value;
                    break;
                }
                case 79: {
                    set.d.g = value;
                    break;
                }
                case 68: {
                    set.c.e = value;
                    break;
                }
                default: {
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                }
            }
        }

        // String constraints
        for (int i = 0; i < this.stringCount; i++) {
            // String values are written as stored, including null.
            int tag = this.stringTags[i];
            String value = this.stringValues[i];
            switch (tag) {
                case 5: {
                    set.e.z = value;
                    break;
                }
                case 87: {
                    break;
                }
                // Tag 74 stores the string in k0 and sets j0 to null, so any earlier j0 is dropped
                // whenever this tag is applied.
                case 74: {
                    set.e.k0 = value;
                    set.e.j0 = null;
                    break;
                }
                case 65: {
                    set.d.d_2 = value;
                    break;
                }
                case 77: {
                    set.e.l0 = value;
                    break;
                }
                case 90: {
                    set.d.k = value;
                    break;
                }

                default: {
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                }
            }
        }

        // Boolean constraints
        for (int i = 0; i < this.boolCount; i++) {
            int tag = this.boolTags[i];
            boolean value = this.boolValues[i];
            switch (tag) {
                // Tag 44 here writes f.m directly. Booleans are applied after floats, so this
                // value wins over the true set by float tag 44 in the same call.
                case 44: {
                    set.f.m = value;
                    break;
                }
                case 75: {
                    set.e.o0 = value;
                    break;
                }
                case 80: {
                    set.e.m0 = value;
                    break;
                }
                case 81: {
                    set.e.n0 = value;
                    break;
                }
                case 87: {
                    break;
                }
                default: {
                    Log.w("ConstraintSet", "Unknown attribute 0x");
                }
            }
        }
    }
}
