/*
 * When the handle is released, it blanks its own slot in the event's listener list and decrements
 * the owner's pending count. When that count reaches zero, it runs each transition-end action and
 * clears the owner's running flag.
 */
package unnamed;

import java.util.ArrayList;

/**
 * ActionEvent 의 리스너 리스트에 삽입된 해제 핸들
 */
public final class ReleaseHandle implements ToolbarListener {
    public final AnimationCoordinator owner;

    public ReleaseHandle(AnimationCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public final void release(ActionEvent event) {
        ArrayList listeners = event.listeners;
        int index = listeners.indexOf(this);
        if (index >= 0) {
            // Using set with null, not remove, leaves the indexes of the other entries in the list
            // unchanged.
            listeners.set(index, null);
        }
        AnimationCoordinator c = this.owner;
        if (--c.pendingCount == 0) {
            for (TransitionEndAction action : (ArrayList<TransitionEndAction>) c.transitionStates)
                action.run();
            c.running = false;
        }
    }
}
