/*
 * Abstract AbstractTask subclass whose constructor only reads TaskRegistry.count.
 */
package unnamed;

public abstract class TaskBase extends AbstractTask {
    public TaskBase() {
        int count = TaskRegistry.count;
    }
}
