/*
 * Represents one anchor of a widget and its link to a target anchor. connect and connectInternal
 * check the pairing, set the target and margins, and add this anchor to the target's dependents
 * set, which reset undoes. addToSolver and hasConnectedDependents walk that set from the target's
 * side. getResolvedMargin chooses between the plain and gone margins based on visibility.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class WidgetAnchor {
    public final Widget owner;
    public final int type;
    public xi1 solverVariable;
    public WidgetAnchor target;
    /**
     * Anchors whose target is this one; null until the first connection, and set back to null when
     * the last one leaves.
     */
    public HashSet dependents = null;
    /**
     * Only read through getMargin, and only once setMargin has set hasMargin; connections use
     * resolvedMargin instead.
     */
    public int margin;
    public int resolvedMargin = 0;
    /**
     * Integer.MIN_VALUE marks an unset gone margin.
     */
    public int goneMargin = -2147483647 - 1;
    public boolean hasMargin;

    public WidgetAnchor(Widget owner, int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    public final void connect(WidgetAnchor anchor, int margin) {
        // Passes the unset gone margin and always validates the pairing.
        connectInternal(anchor, margin, -2147483647 - 1, false);
    }

    /**
     * A null target resets the anchor and returns true. A failed check returns false with nothing
     * changed, and forcePutIntoTarget skips the check.
     */
    public final boolean connectInternal(WidgetAnchor target, int margin, int goneMargin, boolean forcePutIntoTarget) {
        HashSet object = null;
        if (target == null) {
            reset();
            return true;
        }
        if (!forcePutIntoTarget) {
            if (!isValidConnection(target)) return false;
        }
        this.target = target;
        if (target.dependents == null) {
            target.dependents = new HashSet();
        }
        if ((object = this.target.dependents) != null) {
            object.add(this);
        }
        this.resolvedMargin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    /**
     * For each dependent, hands its owner widget to UiUtils2.collect along with the given values;
     * does nothing when there are no dependents.
     */
    public final void addToSolver(int visited, t12 linearSystem, ArrayList arrayList) {
        HashSet hashSet = this.dependents;
        if (hashSet != null) {
            Iterator iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                WidgetAnchor anchor = (WidgetAnchor)iterator.next();
                UiUtils2.collect(anchor.owner, visited, arrayList, linearSystem);
            }
        }
    }

    public final int getMargin() {
        if (!this.hasMargin) {
            return 0;
        }
        return this.margin;
    }

    /**
     * Example: owner visibility 8 gives 0. goneMargin 5 with a target whose owner has visibility 8
     * gives 5. Otherwise the result is resolvedMargin, the margin passed to connect.
     */
    public final int getResolvedMargin() {
        WidgetAnchor anchor;
        if (this.owner.visibility == 8) {
            return 0;
        }
        int n = this.goneMargin;
        if (n != -2147483647 - 1 && (anchor = this.target) != null && anchor.owner.visibility == 8) {
            return n;
        }
        return this.resolvedMargin;
    }

    // Anchor of the owner on the opposite side (left and right, top and bottom); null for kinds
    // without such a side.
    public final WidgetAnchor getTargetAnchor() {
        // Any kind outside 0 to 8 throws AssertionError.
        switch (StringUtils2.kindOf(this.type)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8: {
                return null;
            }
            case 1: {
                return this.owner.right;
            }
            case 2: {
                return this.owner.bottom;
            }
            case 3: {
                return this.owner.left;
            }
            case 4: {
                return this.owner.top;
            }
            default: {
                throw new AssertionError(StringUtils2.describe(this.type));
            }
        }
    }

    public final boolean hasConnectedDependents() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator iterator = hashSet.iterator();
        while (iterator.hasNext()) {
            WidgetAnchor anchor = (WidgetAnchor)iterator.next();
            // Each dependent must be of a kind that has an opposite anchor, since the returned
            // anchor is dereferenced.
            if (!anchor.getTargetAnchor().isConnected()) continue;
            return true;
        }
        return false;
    }

    public final boolean isConnected() {
        if (this.target != null) return true;
        return false;
    }

    // Checks whether the other anchor's kind may be connected to this anchor's kind.
    public final boolean isValidConnection(WidgetAnchor constraintAnchor) {
        if (constraintAnchor == null) {
            return false;
        }
        Widget wdget = constraintAnchor.owner;
        int n = constraintAnchor.type;
        int n2 = this.type;
        if (n == n2) {
            // baseline anchors only connect when both widgets have a baseline
            if (n2 == 6 && (!wdget.hasBaseline || !this.owner.hasBaseline)) {
                return false;
            }
            return true;
        }
        boolean bl2;
        // The switch is on this anchor's kind but tests the other anchor's raw type. Kinds 0, 7
        // and 8 accept no other type. Kinds 1 and 3 accept 2 or 4, plus 8 on a GuideWidget. Kinds
        // 2 and 4 accept 3 or 5, plus 9 on a GuideWidget. Kind 5 rejects 2 and 4, and kind 6
        // rejects 6, 8 and 9; every other type is accepted.
        switch (StringUtils2.kindOf(n2)) {
            case 0: 
            case 7: 
            case 8: {
                return false;
            }
            case 1: 
            case 3: {
                bl2 = n == 2 || n == 4;
                if (wdget instanceof GuideWidget) {
                    if (!bl2 && n != 8) return false;
                    break;
                }
                return bl2;
            }
            case 2: 
            case 4: {
                bl2 = n == 3 || n == 5;
                if (wdget instanceof GuideWidget) {
                    if (!bl2 && n != 9) return false;
                    break;
                }
                return bl2;
            }
            case 5: {
                if (n != 2) {
                    if (n != 4) break;
                }
                return false;
            }
            case 6: {
                if (n != 6) {
                    if (n != 8) {
                        if (n != 9) break;
                    }
                }
                return false;
            }
            default: {
                throw new AssertionError(StringUtils2.describe(n2));
            }
        }
        return true;
    }

    /**
     * Removes this anchor from the target's set and drops that set once it is empty. It then
     * clears its own dependents set without changing those anchors' target fields, and resets all
     * margin fields.
     */
    public final void reset() {
        WidgetAnchor constraintAnchor = this.target;
        if (constraintAnchor != null) {
            HashSet hashSet;
            if (constraintAnchor != null && (hashSet = constraintAnchor.dependents) != null) {
                hashSet.remove(this);
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        this.dependents = null;
        this.target = null;
        this.resolvedMargin = 0;
        this.goneMargin = -2147483647 - 1;
        this.hasMargin = false;
        this.margin = 0;
    }

    public final void ensureSolverVariable() {
        xi1 solverVariable = this.solverVariable;
        if (solverVariable == null) {
            // Created on the first call; later calls call c() on the existing one instead.
            this.solverVariable = new xi1(1);
            return;
        }
        solverVariable.c();
    }

    public final void setMargin(int value) {
        this.margin = value;
        this.hasMargin = true;
    }

    @Override
    public final String toString() {
        // Produces the owner's debugName, a colon, then the type's description.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((Object)this.owner.debugName);
        stringBuilder.append(':');
        stringBuilder.append(StringUtils2.describe(this.type));
        return stringBuilder.toString();
    }
}
