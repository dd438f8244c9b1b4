/*
 * Simulates a damped spring between position and target, advanced by time values passed to
 * getInterpolation. Each call integrates from startTime up to the given time in midpoint steps,
 * with optional bounces at 0 and 1 chosen by reflectFlags. The call then moves startTime forward
 * and snaps to target once isFinished holds. State carries across calls, so times are expected to
 * increase; a time at or before startTime skips integration but still becomes the new startTime.
 */
package unnamed;

public final class SpringInterpolator implements Interpolator3 {
    public double damping;
    public float position;
    public int reflectFlags;
    public double stiffness;
    public double target;
    public float mass;
    public float startTime;
    public float tolerance;
    public float velocity;

    @Override
    public final float getInterpolation(float f) {
        double elapsed = f - this.startTime;
        if (!(elapsed <= 0.0d)) {
            double stiffness = this.stiffness;
            double damping = this.damping;
            // More steps for stiffer springs and shorter spans, at least one. With stiffness 100,
            // mass 1 and elapsed 0.016, sqrt is 10 and 9 / 0.64 + 1 = 15.06, giving 15 steps; an
            // elapsed of 1 gives 1 step.
            int steps = (int) (9.0d / (Math.sqrt(stiffness / this.mass) * elapsed * 4.0d) + 1.0d);
            double stepSize = elapsed / steps;
            // Integrate the spring in small midpoint steps.
            for (int step = 0; step < steps; step++) {
                float position = this.position;
                double currentPosition = position;
                double target = this.target;
                float velocity = this.velocity;
                double currentVelocity = velocity;
                double mass = this.mass;
                // Velocity at the half step, from acceleration -(stiffness*(x-target) + damping*v)
                // / mass.
                double midVelocity = (-stiffness * (currentPosition - target) - damping * currentVelocity) / mass * stepSize / 2.0d + currentVelocity;
                // Velocity change over the full step, using the acceleration at the midpoint
                // position and velocity.
                double deltaVelocity = (-(stepSize * midVelocity / 2.0d + currentPosition - target) * stiffness - midVelocity * damping) / mass * stepSize;
                float newVelocity = velocity + (float) deltaVelocity;
                this.velocity = newVelocity;
                float newPosition = position + (float) ((deltaVelocity / 2.0d + currentVelocity) * stepSize);
                this.position = newPosition;
                int flags = this.reflectFlags;
                // Bit 1 bounces off 0 and bit 2 bounces off 1, mirroring the position and flipping
                // the velocity; with bit 2, a position of 1.1 becomes 0.9.
                if (flags > 0) {
                    if (newPosition < 0.0f && (flags & 1) == 1) {
                        newPosition = -newPosition;
                        this.position = newPosition;
                        newVelocity = -newVelocity;
                        this.velocity = newVelocity;
                    }
                    if (newPosition > 1.0f && (flags & 2) == 2) {
                        this.position = 2.0f - newPosition;
                        this.velocity = -newVelocity;
                    }
                }
            }
        }
        this.startTime = f;
        if (isFinished()) {
            this.position = (float) this.target;
        }
        return this.position;
    }

    @Override
    public final float getVelocity() {
        // Always 0, whatever the spring's current velocity field holds.
        return 0.0f;
    }

    @Override
    public final boolean isFinished() {
        double offset = this.position - this.target;
        double stiffness = this.stiffness;
        double velocity = this.velocity;
        // Compares sqrt((stiffness*x^2 + mass*v^2) / stiffness) to tolerance. With stiffness 100,
        // mass 1, offset 0.01 and velocity 0, this gives 0.01, so a tolerance of 0.01 counts as
        // finished.
        return Math.sqrt((stiffness * offset * offset + velocity * velocity * this.mass) / stiffness) <= this.tolerance;
    }
}
