/*
 * Stores the fields shared by every chip attribute record. These are id and index, which start at
 * -1, plus a type byte, an attributes map and a name, which starts as null. Subclasses parse the
 * fields from an Android AttributeSet and produce copies.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class BaseChipAttributes {

    public int id = -1;
    public int index = -1;
    public byte type;
    public HashMap attributes;
    public String name = null;

    public abstract void parseAttributes(Context context, AttributeSet attributeSet);

    public abstract BaseChipAttributes copy();

    /**
     * Assigns each field from other and returns this for chaining. The attributes map is shared by
     * reference, so a change made through either object shows in both.
     */
    public BaseChipAttributes copyFrom(BaseChipAttributes other) {
        this.id = other.id;
        this.index = other.index;
        this.name = other.name;
        this.type = other.type;
        this.attributes = other.attributes;
        return this;
    }

    public void addAttributes(HashMap map) {
        throw null;
    }

    public void applyGroups(HashSet hashSet) {
    }

    public void applyMap(HashMap hashMap) {
    }

    /**
     * A Float is returned as is; any other Number is parsed from its text, so Integer 3 gives
     * 3.0f.
     */
    public static float toFloat(Number number) {
        if (number instanceof Float) {
            return (Float) number;
        }
        return Float.parseFloat(number.toString());
    }

}
