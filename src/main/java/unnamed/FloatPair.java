package unnamed;

public final class FloatPair {
    /**
     * Mask 3 has bit 0 set, so ZERO is (0f, 0f).
     */
    public static final FloatPair ZERO = new FloatPair(3);
    public final float scaleX;
    public final float offsetY;

    // bit 0 of the mask selects 0 for the first value, otherwise 1
    public FloatPair(int mask) {
        this((mask & 1) != 0 ? 0f : 1f, 0f);
    }

    public FloatPair(final float scaleX, final float offsetY) {
        this.scaleX = scaleX;
        this.offsetY = offsetY;
    }
}
