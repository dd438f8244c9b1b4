/*
 * Intercepts backspace and forward-delete key presses and lets SharedHelper.handleDeleteKey act on
 * the Editable. Every other key, and any delete that the helper declines, goes on to the wrapped
 * KeyListener. Meta-state clearing, input type and key-up and other-key events are always passed
 * straight through. So a caller can wrap an existing listener and change only how deletion
 * behaves.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * KeyListener that handles the delete keys itself and passes everything else to a delegate.
 */
public final class DelegatingKeyListener implements KeyListener {
    /**
     * Receives every call this class does not fully handle itself; its getInputType result becomes
     * this listener's input type.
     */
    public final KeyListener delegate;

    public DelegatingKeyListener(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable content, int states) {
        this.delegate.clearMetaKeyState(view, content, states);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }


    @Override
    public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        // The third argument to handleDeleteKey is false for backspace and true for forward
        // delete. When the helper returns false, the break falls through to the delegate.
        switch(keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if(SharedHelper.handleDeleteKey(content, event, false)) {
                    // The delegate never sees a key handled here, so the meta state is adjusted at
                    // this point. A meta key such as shift that was pressed once is reset to
                    // unshifted, or primed for reset, as after any other handled keypress.
                    MetaKeyKeyListener.adjustMetaAfterKeypress(content);
                    return true;
                }
            break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                if(SharedHelper.handleDeleteKey(content, event, true)) {
                    MetaKeyKeyListener.adjustMetaAfterKeypress(content);
                    return true;
                }
            break;
        }

        return this.delegate.onKeyDown(view, content, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return this.delegate.onKeyOther(view, content, event);
    }

    @Override
    public final boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return this.delegate.onKeyUp(view, content, keyCode, event);
    }
}
