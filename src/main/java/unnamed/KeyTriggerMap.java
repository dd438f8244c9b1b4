/*
 * Builds a shared lookup once, at class load, from KeyTrigger layout attribute ids to small
 * integer codes. Each attribute gets a distinct code between 1 and 14. The map is public and
 * mutable, so a write from anywhere changes it for every reader.
 */
package unnamed;

import android.util.SparseIntArray;

public abstract class KeyTriggerMap {
    public static final SparseIntArray attributeMap = new SparseIntArray();

    static {
        // append is fastest when keys arrive in increasing order. Resource ids that arrive out of
        // order still end up sorted, because SparseIntArray then falls back to an ordinary sorted
        // put.
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_framePosition, 8);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_onCross, 4);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_onNegativeCross, 1);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_onPositiveCross, 2);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_motionTarget, 7);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_triggerId, 6);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_triggerSlack, 5);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_motion_triggerOnCollision, 9);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_motion_postLayoutCollision, 10);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_triggerReceiver, 11);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_viewTransitionOnCross, 12);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_viewTransitionOnNegativeCross, 13);
        attributeMap.append(ConstraintLayoutAttrs.KeyTrigger_viewTransitionOnPositiveCross, 14);
    }
}
