package unnamed;

/**
 * Holds the editing activity for a form that outlives it; the form casts it when reading.
 */
public final class ActivityHolder {
    public Object activity;
}
