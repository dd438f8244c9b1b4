package unnamed;

/**
 * The app's build configuration class, handed to ACRA by TakuinApplication.
 */
public final class Preconditions {
    private Preconditions() {
    }
}
