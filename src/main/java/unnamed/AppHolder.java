package unnamed;

import android.app.Application;

import java.util.ArrayDeque;

/**
 * Holds the running Application for code that has no Context at hand. TakuinApplication sets it
 * in onCreate.
 */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    public Application application;

    /**
     * The PersonRole pairs pushed while another user acts for a while, newest first. Only a holder
     * built with a kind has one.
     */
    public ArrayDeque stack;

    /**
     * The same deque as stack, under the name Component reads it by.
     */
    public ArrayDeque items;

    private AppHolder() {
    }

    /**
     * Kind 16, the only one the app builds, is WorkspaceHolder's user stack: it starts empty.
     */
    public AppHolder(byte kind) {
        this.stack = new ArrayDeque();
        this.items = this.stack;
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The same holder as getInstance.
     */
    public static AppHolder get() {
        return INSTANCE;
    }
}
