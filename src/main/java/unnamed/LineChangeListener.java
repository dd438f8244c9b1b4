package unnamed;

/** Called when a line's quantity changes or a line is removed: marks the form changed and parks the draft. */
public final class LineChangeListener implements Runnable {
    public final StockDocumentFragment fragment;

    public LineChangeListener(StockDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.restoring) return;
        android.app.Activity activity = fragment.getActivity();
        if (activity instanceof com.garbevo.takuinsharedlib.activities.EditActivity) {
            ((com.garbevo.takuinsharedlib.activities.EditActivity) activity).updateSaveState(true);
        }
        fragment.schedulePersist();
    }
}
