/*
 * Ties an observer to a lifecycle owner. Each lifecycle event calls liveData.f(b) once the owner's
 * state is DESTROYED, and otherwise reports through b(e()), where e() is true from STARTED upward.
 */
package unnamed;

public final class LiveDataLifecycleObserver extends ml0 implements xj0 {
    public final nl0 liveData;
    public final ak0 owner;

    public LiveDataLifecycleObserver(nl0 liveData, ak0 owner, nw0 observer) {
        super(liveData, observer);
        this.liveData = liveData;
        this.owner = owner;
    }

    @Override
	public final void a(ak0 source, sj0 event) {
        ak0 owner = this.owner;
        tj0 pre = ((dk0)owner.getLifecycle()).g;
        if (pre == tj0.DESTROYED) {
            liveData.f(b);
        }
        else {
            tj0 cur = null;
            // cur starts null, so one pass always runs; the state is reread after each b call, and
            // another pass runs if that call changed it.
            while (cur != pre) {
                this.b(this.e());
                cur = pre;
                pre = ((dk0) owner.getLifecycle()).g;
            }
        }
    }

    @Override
	public final void c() {
        owner.getLifecycle().b(this);
    }

    @Override
	public final boolean d(ak0 owner) {
        return this.owner == owner;
    }

    @Override
	public final boolean e() {
        return ((dk0)owner.getLifecycle()).g.compareTo(tj0.STARTED) >= 0;
    }
}
