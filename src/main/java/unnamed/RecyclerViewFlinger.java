/*
 * Runs RecyclerView flings and smooth scrolls frame by frame. fling and smoothScrollBy start an
 * OverScroller from 0,0, put the view in scroll state 2 and call scheduleFrame, which posts this
 * Runnable for the next animation frame. Each run turns the scroller's movement since lastFlingX
 * and lastFlingY into a delta and passes it through the view's scroll methods and the active
 * smooth scroller. It then either posts itself again or returns the view to state 0, and
 * inRunCallback with rerunRequested turns a scheduleFrame call made during run into a single
 * repost.
 */
package unnamed;

import android.os.Build;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.WeakHashMap;

public final class RecyclerViewFlinger implements Runnable {
    public final RecyclerView recyclerView;
    public Interpolator interpolator;
    /**
     * Scroller coordinates already applied; run subtracts them from the current position to get
     * each frame's delta, which is why both start methods reset them when the scroller restarts at
     * 0.
     */
    public int lastFlingX;
    public int lastFlingY;
    public boolean inRunCallback;
    public boolean rerunRequested;
    /**
     * Rebuilt whenever the interpolator changes, because OverScroller takes its interpolator only
     * at construction.
     */
    public OverScroller scroller;

    public final void fling(int i, int i2) {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setScrollState(2);
        this.lastFlingY = 0;
        this.lastFlingX = 0;
        Interpolator interpolator = this.interpolator;
        ScrollInterpolator defaultInterpolator = RecyclerView.V0;
        // Flings always use V0; a scroller built for a custom smooth-scroll interpolator is
        // replaced here.
        if (interpolator != defaultInterpolator) {
            this.interpolator = defaultInterpolator;
            this.scroller = new OverScroller(recyclerView.getContext(), defaultInterpolator);
        }
        // Integer.MIN_VALUE and MAX_VALUE bounds let the fling run until friction stops it on
        // either axis.
        this.scroller.fling(0, 0, i, i2, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        scheduleFrame();
    }

    public final void scheduleFrame() {
        // During run a post here would be redundant, since run reposts itself at its end when this
        // flag is set.
        if (this.inRunCallback) {
            this.rerunRequested = true;
            return;
        }
        RecyclerView recyclerView = this.recyclerView;
        // Removing first leaves at most one pending post of this Runnable.
        recyclerView.removeCallbacks(this);
        WeakHashMap viewMap = ViewHelper.viewMap;
        recyclerView.postOnAnimation(this);
    }

    public final void smoothScrollBy(int i, int i2, int i3, BaseInterpolator baseInterpolator) {
        Interpolator interpolator;
        RecyclerView recyclerView = this.recyclerView;
        // Integer.MIN_VALUE means no duration was given, so one is derived from the longer axis,
        // with ties using the height. Example: dx 540 on a 1080-wide view gives (0.5 + 1) * 300 =
        // 450 ms, and the 2000 ms cap is reached past about 5.7 view lengths.
        if (i3 == Integer.MIN_VALUE) {
            int abs = Math.abs(i);
            int abs2 = Math.abs(i2);
            boolean z = abs > abs2;
            if (!z) {
                abs = abs2;
            }
            // Duration grows with the share of the view's size that has to be scrolled
            i3 = Math.min((int) (((float) abs / (z ? recyclerView.getWidth() : recyclerView.getHeight()) + 1.0f) * 300.0f), 2000);
        }
        if (baseInterpolator == null) {
            interpolator = RecyclerView.V0;
        } else {
            interpolator = baseInterpolator;
        }
        // Compared by reference, so the scroller is rebuilt only for a different interpolator
        // instance.
        if (this.interpolator != interpolator) {
            this.interpolator = interpolator;
            this.scroller = new OverScroller(recyclerView.getContext(), interpolator);
        }
        this.lastFlingY = 0;
        this.lastFlingX = 0;
        recyclerView.setScrollState(2);
        // Starting at 0,0 makes scroller positions equal the distance travelled, matching the
        // reset of lastFlingX and lastFlingY above.
        this.scroller.startScroll(0, 0, i, i2, i3);
        scheduleFrame();
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        int[] iArr = recyclerView.F0;
        // Without z, the frame only removes pending posts and aborts the scroller.
        if (recyclerView.z != null) {
            // Cleared before the work so only scheduleFrame calls made during this run cause a
            // repost.
            this.rerunRequested = false;
            this.inRunCallback = true;
            recyclerView.p();
            OverScroller overScroller = this.scroller;
            if (overScroller.computeScrollOffset()) {
                int currX = overScroller.getCurrX();
                int currY = overScroller.getCurrY();
                // Per-frame delta; for example, currX 120 after lastFlingX 90 moves 30 this frame.
                int i = currX - this.lastFlingX;
                int i2 = currY - this.lastFlingY;
                this.lastFlingX = currX;
                this.lastFlingY = currY;
                int o = RecyclerView.o(i, recyclerView.U, recyclerView.W, recyclerView.getWidth());
                int o2 = RecyclerView.o(i2, recyclerView.V, recyclerView.a0, recyclerView.getHeight());
                // iArr and iArr2 are both the F0 array, so the values written by v are the ones
                // subtracted below.
                int[] iArr2 = recyclerView.F0;
                iArr2[0] = 0;
                iArr2[1] = 0;
                if (recyclerView.v(o, o2, 1, iArr2, null)) {
                    o -= iArr[0];
                    o2 -= iArr[1];
                }
                if (recyclerView.getOverScrollMode() != 2) {
                    recyclerView.n(o, o2);
                }
                int i3 = o;
                int i4 = o2;
                int i5;
                int i6;
                // With y set, i0 writes two values into F0 that become i5 and i6, and the
                // remainders o - i5 and o2 - i6 carry on as i3 and i4; without y, i5 and i6 are 0
                // and the whole delta carries on.
                if (recyclerView.y != null) {
                    iArr[0] = 0;
                    iArr[1] = 0;
                    recyclerView.i0(iArr, o, o2);
                    i5 = iArr[0];
                    i6 = iArr[1];
                    int i7 = o - i5;
                    int i8 = o2 - i6;
                    TargetScroller smoothScroller = recyclerView.z.e;
                    // The smooth scroller is stepped only while running and not pendingDispatch. A
                    // zero t0.b() stops it, and a targetPosition at or past that count is first
                    // clamped, so count 10 and target 12 become 9.
                    if (smoothScroller != null && !smoothScroller.pendingDispatch && smoothScroller.running) {
                        int b = recyclerView.t0.b();
                        if (b == 0) {
                            smoothScroller.stop();
                        } else {
                            int i9 = smoothScroller.targetPosition;
                            if (i9 >= b) {
                                smoothScroller.targetPosition = b - 1;
                                smoothScroller.stepAnimation(i5, i6);
                            } else {
                                smoothScroller.stepAnimation(i5, i6);
                            }
                        }
                    }
                    i4 = i8;
                    i3 = i7;
                } else {
                    i5 = 0;
                    i6 = 0;
                }
                if (!recyclerView.B.isEmpty()) {
                    recyclerView.invalidate();
                }
                int[] iArr3 = recyclerView.F0;
                iArr3[0] = 0;
                iArr3[1] = 0;
                // F0 is cleared before w, so only what w writes is subtracted to give i11 and i13,
                // the part of the delta still left.
                recyclerView.w(i5, i6, i3, i4, null, 1, iArr3);
                int i10 = iArr[0];
                int i11 = i3 - i10;
                int i12 = iArr[1];
                int i13 = i4 - i12;
                if (i5 != 0 || i6 != 0) {
                    recyclerView.x(i5, i6);
                }
                if (!RecyclerView.d(recyclerView)) {
                    recyclerView.invalidate();
                }
                boolean z = overScroller.getCurrX() == overScroller.getFinalX();
                boolean z2 = overScroller.getCurrY() == overScroller.getFinalY();
                TargetScroller smoothScroller2 = recyclerView.z.e;
                // Scrolling ends when the scroller is finished, or when each axis has either
                // reached its end or kept a leftover, unless the smooth scroller awaits dispatch;
                // otherwise another frame is scheduled.
                if ((overScroller.isFinished() || ((z || i11 != 0) && (z2 || i13 != 0))) && (smoothScroller2 == null || !smoothScroller2.pendingDispatch)) {
                    if (recyclerView.getOverScrollMode() != 2) {
                        // Each nonzero leftover is replaced by the scroller's current speed with
                        // the leftover's sign, and currVelocity2 is reused for the y result:
                        // leftovers -5 and 0 at speed 800 give -800 and 0.
                        int currVelocity2 = (int) overScroller.getCurrVelocity();
                        if (i11 < 0) {
                            i11 = -currVelocity2;
                        } else if (i11 > 0) {
                            i11 = currVelocity2;
                        }
                        if (i13 < 0) {
                            currVelocity2 = -currVelocity2;
                        } else if (i13 <= 0) {
                            currVelocity2 = 0;
                        }
                        // A negative x result calls z and feeds U, and a positive one calls A and
                        // feeds W; y picks B with V or y with a0, and onAbsorb gets the magnitude
                        // only when that object isFinished.
                        if (i11 < 0) {
                            recyclerView.z();
                            if (recyclerView.U.isFinished()) {
                                recyclerView.U.onAbsorb(-i11);
                            }
                        } else if (i11 > 0) {
                            recyclerView.A();
                            if (recyclerView.W.isFinished()) {
                                recyclerView.W.onAbsorb(i11);
                            }
                        }
                        if (currVelocity2 < 0) {
                            recyclerView.B();
                            if (recyclerView.V.isFinished()) {
                                recyclerView.V.onAbsorb(-currVelocity2);
                            }
                        } else if (currVelocity2 > 0) {
                            recyclerView.y();
                            if (recyclerView.a0.isFinished()) {
                                recyclerView.a0.onAbsorb(currVelocity2);
                            }
                        }
                        if (i11 != 0 || currVelocity2 != 0) {
                            recyclerView.postInvalidateOnAnimation();
                        }
                    }
                    // When T0 is set, the prefetch positions are filled with -1 and the count is
                    // reset as scrolling ends.
                    if (RecyclerView.T0) {
                        PrefetchRegistry prefetchRegistry = recyclerView.s0;
                        int[] iArr4 = (int[]) prefetchRegistry.positions;
                        if (iArr4 != null) {
                            Arrays.fill(iArr4, -1);
                        }
                        prefetchRegistry.count = 0;
                    }
                } else {
                    // Not finished: scheduleFrame only sets rerunRequested here because
                    // inRunCallback is true, so the repost happens at run's end; r0, when present,
                    // gets i5 and i6.
                    scheduleFrame();
                    PrefetchWorker prefetchWorker = recyclerView.r0;
                    if (prefetchWorker != null) {
                        prefetchWorker.schedulePrefetch(recyclerView, i5, i6);
                    }
                }
                int i14 = Build.VERSION.SDK_INT;
                if (i14 >= 35) {
                    float currVelocity = overScroller.getCurrVelocity();
                    FrameVelocityHelper.setFrameContentVelocity(recyclerView, Math.abs(currVelocity));
                }
            }
            // Runs even when computeScrollOffset returned false, so a pending dispatch still gets
            // a zero step.
            TargetScroller smoothScroller3 = recyclerView.z.e;
            if (smoothScroller3 != null && smoothScroller3.pendingDispatch) {
                smoothScroller3.stepAnimation(0, 0);
            }
            this.inRunCallback = false;
            if (this.rerunRequested) {
                recyclerView.removeCallbacks(this);
                WeakHashMap viewMap = ViewHelper.viewMap;
                recyclerView.postOnAnimation(this);
                return;
            }
            // No repost was requested, so the view returns to state 0 and q0 is called with 1.
            recyclerView.setScrollState(0);
            recyclerView.q0(1);
            return;
        }
        recyclerView.removeCallbacks(this);
        this.scroller.abortAnimation();
    }

    public RecyclerViewFlinger(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ScrollInterpolator defaultInterpolator = RecyclerView.V0;
        this.interpolator = defaultInterpolator;
        this.inRunCallback = false;
        this.rerunRequested = false;
        this.scroller = new OverScroller(recyclerView.getContext(), defaultInterpolator);
    }
}
