package unnamed;

/**
 * Draft states of the stock document screen: 1 view not created, 2 document just saved, 3 any
 * other; ordinal gives their place 0, 1, 2.
 */
public final class DraftStates {
    private DraftStates() {
    }

    public static int ordinal(int state) {
        return state - 1;
    }
}
