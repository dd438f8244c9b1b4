/*
 * Animates one view for a MotionLayout-backed controller, in real time, toward either end of a 0
 * to 1 progress range. The constructor adds the transition to the controller's paint list and runs
 * update() once. Each update() measures the elapsed time, moves progress by elapsed milliseconds
 * times rate, and passes the value to ViewState.applyProgress, using the interpolator when there
 * is one. It invalidates the MotionLayout while motion continues. Before start(), progress rises
 * toward 1; after start(), it falls toward 0. At the end, the view's tags change and the
 * transition may join the controller's provider list.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.util.ArrayList;

public final class MotionViewTransition {
    public final AppHolder keyCache;
    public final Interpolator interpolator;
    public final WorkspaceHolder motionController;
    public final ViewState viewState;
    public final int duration;
    public final int startTag;
    public final int endTag;
    /**
     * Timestamp of the previous step. update() and start() reset it, so each delta covers only the
     * time since the last call.
     */
    public long lastTimeNanos;
    /**
     * Progress change per millisecond, the reciprocal of a duration in ms. A zero duration gives
     * Float.MAX_VALUE, so a single step reaches the clamp.
     */
    public float rate;
    public float progress;
    /**
     * Set only for mode 3. It stops a transition that reaches 1 from being added to the provider
     * list.
     */
    public boolean reverse = false;
    /**
     * Selects the direction in update(): false rises toward 1, true falls toward 0.
     */
    public boolean started = false;
    public final Rect bounds = new Rect();

    public MotionViewTransition(WorkspaceHolder layoutIndex, ViewState view, int initialDuration, int duration, int mode, Interpolator interpolator, int startTag, int endTag) {
        this.keyCache = new AppHolder((byte)13);
        this.motionController = layoutIndex;
        this.viewState = view;
        this.duration = duration;
        this.lastTimeNanos = System.nanoTime();
        // The paint list is created lazily: the first transition for a controller allocates it,
        // and later ones append to it.
        ArrayList<MotionViewTransition> aL = (ArrayList)layoutIndex.paint;
        if (aL == null) {
            aL = new ArrayList();
            layoutIndex.paint = aL;
        }

        aL.add(this);
        this.interpolator = interpolator;
        this.startTag = startTag;
        this.endTag = endTag;
        if (mode == 3) {
            this.reverse = true;
        }

        // Example: initialDuration 300 gives a rate of 1/300, so after 150 ms the rising phase
        // reaches progress 0.5.
        this.rate = initialDuration == 0 ? 3.4028235E38F : 1.0F / (float)initialDuration;
        // Applies a first step immediately; elapsed time is near zero here, so progress stays near
        // 0.
        this.update();
    }

    public final void update() {
        float v1;
        WorkspaceHolder layoutIndex;
        TimeInterpolator interpolator;
        int startTag;
        ViewState view;
        View v;
        long currentNanoTime;
        long lastTimeNanos;
        float interpolatedValue;
        if (this.started) {
            currentNanoTime = System.nanoTime();
            // Elapsed nanoseconds times 1e-6 gives milliseconds, which matches a per-millisecond
            // rate. Example: 16 ms at rate 1/200 lowers progress by 0.08.
            lastTimeNanos = currentNanoTime - this.lastTimeNanos;
            this.lastTimeNanos = currentNanoTime;
            this.progress -= (float)(lastTimeNanos * 1e-06) * this.rate;
            // Clamped at 0 so the interpolator and applyProgress never see a negative value.
            if (this.progress < 0.0F) {
                this.progress = 0.0F;
            }

            v1 = this.progress;
            interpolator = this.interpolator;
            if (interpolator != null) {
                v1 = interpolator.getInterpolation(v1);
            }

            view = this.viewState;
            v = view.targetView;
            // A true result from applyProgress forces an invalidate below, even after progress has
            // reached the end.
            boolean isKeySet = view.applyProgress(v1, currentNanoTime, this.keyCache, v);
            if (this.progress <= 0.0F) {
                startTag = this.startTag;
                // On completion the start tag receives the finish time and the end tag is cleared.
                // A tag id of -1 means that tag is not used.
                if (startTag != -1) {
                    v.setTag(startTag, System.nanoTime());
                }

                if (this.endTag != -1) {
                    v.setTag(this.endTag, null);
                }

                layoutIndex = this.motionController;
                ((ArrayList<MotionViewTransition>)layoutIndex.provider).add(this);
            }

            // Redraws continue while progress is above 0 or applyProgress asked for one. Once both
            // stop, this method requests no more redraws.
            if (this.progress > 0.0F || isKeySet) {
                layoutIndex = this.motionController;
                ((MotionLayout)layoutIndex.view).invalidate();
            }
        } else {
            currentNanoTime = System.nanoTime();
            lastTimeNanos = currentNanoTime - this.lastTimeNanos;
            this.lastTimeNanos = currentNanoTime;
            interpolatedValue = this.progress + (float)(lastTimeNanos * 1e-06) * this.rate;
            this.progress = interpolatedValue;
            // Clamped at 1. Example: progress 0.9 plus 0.3 becomes 1.0, and that also triggers the
            // completion handling below.
            if (interpolatedValue >= 1.0F) {
                this.progress = 1.0F;
                interpolatedValue = 1.0F;
            }

            interpolator = this.interpolator;
            if (interpolator != null) {
                interpolatedValue = interpolator.getInterpolation(interpolatedValue);
            }

            view = this.viewState;
            v = view.targetView;
            boolean isKeySet = view.applyProgress(interpolatedValue, currentNanoTime, this.keyCache, v);
            if (this.progress >= 1.0F) {
                startTag = this.startTag;
                if (startTag != -1) {
                    v.setTag(startTag, System.nanoTime());
                }

                if (this.endTag != -1) {
                    v.setTag(this.endTag, null);
                }

                // Same completion handling as the falling phase, except that a reversed transition
                // is not added to the provider list.
                if (!this.reverse) {
                    layoutIndex = this.motionController;
                    ((ArrayList<MotionViewTransition>)layoutIndex.provider).add(this);
                }
            }

            if (this.progress < 1.0F || isKeySet) {
                layoutIndex = this.motionController;
                ((MotionLayout)layoutIndex.view).invalidate();
            }
        }
    }

    /**
     * Switches update() to the falling phase. Duration -1 keeps the current rate, taken from
     * initialDuration, and 0 makes the descent finish in one step.
     */
    public void start() {
        this.started = true;
        int duration = this.duration;
        if (duration != -1) {
            this.rate = duration == 0 ? 3.4028235E38F : 1.0F / (float)duration;
        }

        ((MotionLayout)this.motionController.view).invalidate();
        // Reset last, so the first falling step does not count time spent before start().
        this.lastTimeNanos = System.nanoTime();
    }
}
