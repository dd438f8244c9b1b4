package unnamed;

public abstract class VectorMath {

    /**
     * The packed origin, added in polarToOffset as the identity offset.
     */
    public static final long ZERO_VECTOR = OffsetPacking.pack(0, 0);

    /** The value of the mathematical constant Pi as a [Float]. */
    public static final float pi = (float) Math.PI;

    /** The mathematical constant Pi multiplied by 2, as a [Float]. */
    public static final float twoPi = 2 * pi;

    /**
     * Floating point modulo that follows the same sign as the divisor, as
     * opposed to the same sign as the dividend (as in Java).
     */
    public static final float floorMod(float x, float y) {
        // For example, floorMod(-1, 3) = ((-1 % 3) + 3) % 3 = 2, where Java's % alone gives -1.
        return ((x % y) + y) % y;
    }

    /** Linearly interpolates between [start] and [end] with interpolant [fraction]. */
    public static final float lerp(float start, float end, float fraction) {
        // A fraction of 0 gives start and 1 gives end. Values outside that range extrapolate.
        return (start * (1 - fraction)) + end * fraction;
    }

    /** Normalizes a vector of [x] and [y] components, returning it as a packed [Long]. */
    public static final long normalizeVector(float x, float y) {
        float dist = (float) Math.sqrt(x * x + y * y);
        // A zero-length vector, such as (0, 0), cannot be normalized and fails.
        if (dist > 0) {
            return OffsetPacking.pack(x / dist, y / dist);
        }
        Exceptions.fail("Required distance greater than zero");
        return 0L;
    }


    /** Treats [x] and [y] as part of an xy vector pair and returns the angle of that vector in radians. */
    public static final float getNormalizedAngle(float x, float y) {
        // atan2 returns values in [-π, π]; adding 2π and taking the remainder maps them into [0,
        // 2π). For example, (0, -1) gives 3π/2.
        return ((float) Math.atan2(y, x) + twoPi) % twoPi;
    }


    /** Converts a distance and an angle to a packed offset vector. */
    public static long polarToOffset(float rho /* distance */, float theta /* radians */) {
        // The unit vector for theta, scaled by rho on the next line.
        long tempA = OffsetPacking.pack(
                ((float) Math.cos(theta)),
                ((float) Math.sin(theta)));

        long tempVector = PatternNode.scaleOffset(tempA, rho);
        return PatternNode.addOffsets(tempVector, ZERO_VECTOR);
    }

}
