/*
 * Plans a one-dimensional motion as a sequence of velocity ramps, then answers position and
 * velocity queries against that plan. setup fills stage durations, velocities and cumulative
 * distances. getInterpolation integrates the ramps to a position for a given time and records that
 * time and position, and getVelocity and isFinished read those records, so getInterpolation must
 * run first. Positions are measured from offset and mirrored when reverse is set; setup leaves
 * both untouched.
 */
package unnamed;

public final class ProfileInterpolator implements Interpolator3 {
   /**
    * Position at the end of stage one; in a one-stage plan this is the whole distance.
    */
   public float accelDistance;
   public float accelDuration;
   /**
    * Cumulative position at the end of stage two, not the length of that stage alone.
    */
   public float cruiseDistance;
   public float cruiseDuration;
   public float decelDuration;
   public float endVelocity;
   public float initialVelocity;
   public float lastInput;
   public float lastOutput;
   public float offset;
   /**
    * Stage count, 1 to 3, chosen by setup and read by velocityAt and getInterpolation.
    */
   public byte phase;
   public float peakVelocity;
   public boolean reverse;
   public float target;

   /**
    * Velocity at the time last passed to getInterpolation, negated in reverse.
    */
   @Override
   public final float getVelocity() {
      boolean reverse = this.reverse;
      float velocity = this.velocityAt(this.lastInput);
      return reverse ? -velocity : velocity;
   }

   /**
    * Done once velocity and the distance left to target are both under 1e-5.
    */
   @Override
   public final boolean isFinished() {
      return Math.abs(this.getVelocity()) < 1.0E-5F && Math.abs(this.target - this.lastOutput) < 1.0E-5F;
   }

   // Splits the motion into up to three linear velocity stages that cover the given distance
   public final void setup(float velocity, float distance, float acceleration, float maxVelocity, float maxTime) {
      this.target = distance;
      // A zero start velocity becomes 1e-4 so the divisions by velocity below stay finite.
      if (velocity == 0.0F) {
         velocity = 1.0E-4F;
      }

      // Time and distance to brake to zero: velocity 10 and acceleration 10 give 1 and 5.
      float stopTime = velocity / acceleration;
      float stopDistance = stopTime * velocity / 2.0F;
      if (velocity < 0.0F) {
         float reachedVelocity = (float)Math.sqrt((distance - -velocity / acceleration * velocity / 2.0F) * acceleration);
         if (reachedVelocity < maxVelocity) {
            this.phase = 2;
            this.initialVelocity = velocity;
            this.peakVelocity = reachedVelocity;
            this.endVelocity = 0.0F;
            float accelDuration = this.accelDuration = (reachedVelocity - velocity) / acceleration;
            this.cruiseDuration = reachedVelocity / acceleration;
            this.accelDistance = (velocity + reachedVelocity) * accelDuration / 2.0F;
            this.cruiseDistance = distance;
            this.target = distance;
            return;
         }

         this.phase = 3;
         this.initialVelocity = velocity;
         this.peakVelocity = maxVelocity;
         this.endVelocity = maxVelocity;
         float accelDuration = this.accelDuration = (maxVelocity - velocity) / acceleration;
         float decelDuration = this.decelDuration = maxVelocity / acceleration;
         float accelDistance = (velocity + maxVelocity) * accelDuration / 2.0F;
         float decelDistance = decelDuration * maxVelocity / 2.0F;
         this.cruiseDuration = (distance - accelDistance - decelDistance) / maxVelocity;
         this.accelDistance = accelDistance;
         this.cruiseDistance = distance - decelDistance;
         this.target = distance;
         return;
      }

      // If braking alone covers the distance, one ramp to zero is stretched to land on it exactly:
      // velocity 10, distance 4 gives duration 0.8, as 10·0.8/2 = 4.
      if (stopDistance >= distance) {
         this.phase = 1;
         this.initialVelocity = velocity;
         this.peakVelocity = 0.0F;
         this.accelDistance = distance;
         this.accelDuration = 2.0F * distance / velocity;
         return;
      }

      // Otherwise coast at the start velocity, then brake; velocity 10, acceleration 10, distance
      // 15 coasts 10 units in 1 time unit. This plan is kept only if its total time stays below
      // maxTime.
      float coastDistance = distance - stopDistance;
      float coastDuration = coastDistance / velocity;
      if (coastDuration + stopTime < maxTime) {
         this.phase = 2;
         this.initialVelocity = velocity;
         this.peakVelocity = velocity;
         this.endVelocity = 0.0F;
         this.accelDistance = coastDistance;
         this.cruiseDistance = distance;
         this.accelDuration = coastDuration;
         this.cruiseDuration = stopTime;
         return;
      }

      // Else rise then brake so both ramps cover the distance: (V²−v²)/2a + V²/2a = d gives V =
      // sqrt(v²/2 + a·d), about 14.14 for the numbers above.
      float reachedVelocity = (float)Math.sqrt(velocity * velocity / 2.0F + acceleration * distance);
      float riseDuration = (reachedVelocity - velocity) / acceleration;
      this.accelDuration = riseDuration;
      float fallDuration = this.cruiseDuration = reachedVelocity / acceleration;
      if (reachedVelocity < maxVelocity) {
         this.phase = 2;
         this.initialVelocity = velocity;
         this.peakVelocity = reachedVelocity;
         this.endVelocity = 0.0F;
         this.accelDuration = riseDuration;
         this.cruiseDuration = fallDuration;
         this.accelDistance = (velocity + reachedVelocity) * riseDuration / 2.0F;
         this.cruiseDistance = distance;
         return;
      }

      // At or above the cap the peak is clipped to maxVelocity, and a flat middle stage, since
      // endVelocity equals peakVelocity, covers the rest before the final brake.
      this.phase = 3;
      this.initialVelocity = velocity;
      this.peakVelocity = maxVelocity;
      this.endVelocity = maxVelocity;
      float accelDuration = this.accelDuration = (maxVelocity - velocity) / acceleration;
      float decelDuration = this.decelDuration = maxVelocity / acceleration;
      float accelDistance = (velocity + maxVelocity) * accelDuration / 2.0F;
      float decelDistance = decelDuration * maxVelocity / 2.0F;
      this.cruiseDuration = (distance - accelDistance - decelDistance) / maxVelocity;
      this.accelDistance = accelDistance;
      this.cruiseDistance = distance - decelDistance;
      this.target = distance;
   }

   /**
    * Interpolates linearly between the start and end velocity of whichever stage holds the time;
    * past the last stage it returns zero.
    */
   public final float velocityAt(float time) {
      float accelDuration = this.accelDuration;
      if (time <= accelDuration) {
         float initialVelocity = this.initialVelocity;
         return (this.peakVelocity - initialVelocity) * time / accelDuration + initialVelocity;
      }

      byte phase = this.phase;
      if (phase != 1) {
         float cruiseTime = time - accelDuration;
         float cruiseDuration = this.cruiseDuration;
         if (cruiseTime < cruiseDuration) {
            float peakVelocity = this.peakVelocity;
            return (this.endVelocity - peakVelocity) * cruiseTime / cruiseDuration + peakVelocity;
         }

         if (phase != 2) {
            float decelTime = cruiseTime - cruiseDuration;
            float decelDuration = this.decelDuration;
            if (decelTime < decelDuration) {
               float endVelocity = this.endVelocity;
               return endVelocity - decelTime * endVelocity / decelDuration;
            }
         }
      }

      return 0.0F;
   }

   @Override
   public final float getInterpolation(float time) {
      float accelDuration = this.accelDuration;
      float position;
      if (time <= accelDuration) {
         float initialVelocity = this.initialVelocity;
         // Area under the first ramp: v0·t plus (peak − v0)·t²/(2T).
         position = (this.peakVelocity - initialVelocity) * time * time / (accelDuration * 2.0F) + initialVelocity * time;
      } else {
         byte phase = this.phase;
         if (phase == 1) {
            position = this.accelDistance;
         } else {
            float cruiseTime = time - accelDuration;
            float cruiseDuration = this.cruiseDuration;
            if (cruiseTime < cruiseDuration) {
               float accelDistance = this.accelDistance;
               float peakVelocity = this.peakVelocity;
               // Stage-two ramp area added to the position reached at the end of stage one.
               position = (this.endVelocity - peakVelocity) * cruiseTime * cruiseTime / (cruiseDuration * 2.0F) + (peakVelocity * cruiseTime + accelDistance);
            } else if (phase == 2) {
               position = this.cruiseDistance;
            } else {
               float decelTime = cruiseTime - cruiseDuration;
               float decelDuration = this.decelDuration;
               if (decelTime <= decelDuration) {
                  float cruiseDistance = this.cruiseDistance;
                  float decelStep = this.endVelocity * decelTime;
                  // Braking from endVelocity covers e·t − e·t²/(2D) beyond the stage-two position.
                  position = cruiseDistance + decelStep - decelStep * decelTime / (decelDuration * 2.0F);
               } else {
                  position = this.target;
               }
            }
         }
      }

      // Stored before mirroring, so isFinished compares the unmirrored position with target.
      this.lastOutput = position;
      this.lastInput = time;
      if (this.reverse) {
         return this.offset - position;
      } else {
         return this.offset + position;
      }
   }
}
