package unnamed;

/**
 * Listener type taken by AutoResizeTextView.setOnResizeListener. The view does not keep or call
 * it, so it declares no callback.
 */
public interface OnResizeListener {
}
