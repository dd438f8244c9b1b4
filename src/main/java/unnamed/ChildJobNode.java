/*
 * Links a child job to the parent given by getJob(): invoke tells the child its parent was
 * cancelled, and childCancelled forwards a child's cause to the parent's handler and returns its
 * answer.
 */
package unnamed;

public final class ChildJobNode extends AbstractFuture implements ChildLink {
    public final JobCore job;

    public ChildJobNode(JobCore job) {
        this.job = job;
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return getJob().handleChildCancellation(cause);
    }

    @Override
    public final JobCore getParent() {
        return getJob();
    }

    @Override
    public final boolean onCancelling() {
        return true;
    }

    @Override
    public final void invoke(Throwable cause) {
        job.parentCancelled(getJob());
    }
}
