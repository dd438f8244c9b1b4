/*
 * Reads the item children of the current XML element into parallel arrays pairing a state set with
 * a wrapper carrying an optional width change. Each item's widthChange attribute becomes a pixel
 * or fractional weight, and its other attributes become the required states. Entries are appended
 * in document order, with stateCount marking how many slots of stateSets and stateValues are in
 * use.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class StateListParser {
    /**
     * Set by the first item parsed and replaced by any later item that has no state attributes.
     */
    public ViewWrapper defaultState;
    public int stateCount;
    public int[][] stateSets;
    public ViewWrapper[] stateValues;

    /**
     * Both arrays must already be allocated before the first call, since their length is read to
     * decide when to grow.
     */
    public final void inflate(Context context, XmlResourceParser xmlResourceParser, AttributeSet attributeSet, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // Items are taken only at the direct child level of the element the parser is positioned
        // on; deeper items are skipped.
        int depth = xmlResourceParser.getDepth() + 1;
        while (true) {
            int next = xmlResourceParser.next();
            // 1 is END_DOCUMENT; below, 3 is END_TAG, which with the depth check stops at the
            // enclosing element's closing tag, and 2 is START_TAG.
            if (next == 1) {
                return;
            }
            int depth2 = xmlResourceParser.getDepth();
            if (depth2 < depth && next == 3) {
                break;
            }
            if (next == 2 && depth2 <= depth && xmlResourceParser.getName().equals("item")) {
                Resources resources = context.getResources();
                TypedArray typedArray = theme == null ? resources.obtainAttributes(attributeSet, StateListStyleable.StateListSizeChange) : theme.obtainStyledAttributes(attributeSet, StateListStyleable.StateListSizeChange, 0, 0);
                TypedValue peekValue = typedArray.peekValue(StateListStyleable.StateListSizeChange_widthChange);
                PrioritizedWeight stateSizePair = null;
                if (peekValue != null) {
                    int i = peekValue.type;
                    // Type 5 is a dimension, stored as pixels with weight 2; type 6 is a fraction,
                    // resolved against base 1 and stored with weight 1; any other type leaves the
                    // weight null.
                    if (i == 5) {
                        stateSizePair = new PrioritizedWeight(2, TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
                    } else if (i == 6) {
                        stateSizePair = new PrioritizedWeight(1, peekValue.getFraction(1.0f, 1.0f));
                    }
                }
                typedArray.recycle();
                int attributeCount = attributeSet.getAttributeCount();
                int[] states = new int[attributeCount];
                int i2 = 0;
                for (int i3 = 0; i3 < attributeCount; i3++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(i3);
                    // Every attribute except widthChange counts as a state, so an item with
                    // state_pressed true and state_enabled false yields {pressed, -enabled}.
                    if (attributeNameResource != StateListAttr.widthChange) {
                        int i4 = i2 + 1;
                        // States set to false are stored as negated ids.
                        if (!attributeSet.getAttributeBooleanValue(i3, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        states[i2] = attributeNameResource;
                        i2 = i4;
                    }
                }
                // Shrinks the array to the i2 states actually written, dropping the slot left for
                // widthChange.
                int[] trimStateSet = StateSet.trimStateSet(states, i2);
                ViewWrapper viewWrapper = new ViewWrapper((byte) 25);
                viewWrapper.delegate = stateSizePair;
                if (this.stateCount == 0 || trimStateSet.length == 0) {
                    this.defaultState = viewWrapper;
                }
                int length = this.stateSets.length;
                int i5 = this.stateCount;
                // When full, both arrays grow by ten slots, for example from 10 to 20, keeping the
                // stateCount used entries.
                if (i5 >= length) {
                    int i6 = i5 + 10;
                    int[][] grownSets = new int[i6][];
                    System.arraycopy(this.stateSets, 0, grownSets, 0, i5);
                    this.stateSets = grownSets;
                    ViewWrapper[] grownValues = new ViewWrapper[i6];
                    System.arraycopy(this.stateValues, 0, grownValues, 0, this.stateCount);
                    this.stateValues = grownValues;
                }
                int i7 = this.stateCount;
                this.stateSets[i7] = trimStateSet;
                this.stateValues[i7] = viewWrapper;
                this.stateCount = i7 + 1;
            }
        }
    }
}
