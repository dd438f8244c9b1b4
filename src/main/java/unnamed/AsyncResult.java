/*
 * Acts as either a finished result or a listener queue, depending on the constructor. As a queue,
 * enqueue adds listeners to a deque created on first use, and drainQueue removes and calls them
 * one at a time. Both lock on value. The draining flag makes a second drain, from another thread
 * or from inside a listener, return at once, while the running drain picks up listeners added
 * meanwhile.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Role depends on the constructor. For results, value is the message, draining the success flag
 * and payload the error. For queues, value is the lock and payload the listener deque.
 */
public class AsyncResult {

	/**
	 * Shared success result with no message and no error.
	 */
	public static final AsyncResult SUCCESS = new AsyncResult(true, null, null);

	public final Object value;
	public boolean draining;
	public Serializable payload;

	// Kind 4 only needs a lock object.
	public AsyncResult(byte kind) {
		// payload stays null here, so enqueue creates the deque on its first call.
		this.value = new Object();
	}

	public static AsyncResult failure(String message) {
		return new AsyncResult(false, message, null);
	}

	public static AsyncResult failureWithException(String message, Exception ex) {
		return new AsyncResult(false, message, ex);
	}

	public String getString() {
		return (String)value;
	}

	public void enqueue(CloseListener listener) {
		synchronized(value) {
			ArrayDeque<CloseListener> queue = (ArrayDeque<CloseListener>)payload;
			if (queue == null) {
				queue = new ArrayDeque<CloseListener>();
				payload = queue;
			}
			queue.add(listener);
		}
	}

	public void drainQueue(CloseEvent event) {
		synchronized(value) {
			if ((ArrayDeque<CloseListener>)payload == null || draining) return;
			draining = true;
		}
		while (true) {
			CloseListener cb;
			synchronized(value) {
				// Each listener is taken under the lock but called outside it, so a listener may
				// enqueue more listeners without blocking.
				cb = (CloseListener)((ArrayDeque<CloseListener>)payload).poll();
				if (cb == null) {
					draining = false;
					return;
				}
			}
			try {
				cb.onClose(event);
			} catch (Throwable t) {
				synchronized(value) {
					// The flag is cleared before rethrowing so that a later drainQueue can resume
					// with the listeners still queued.
					draining = false;
				}
				throw t;
			}
		}
	}

	public AsyncResult(boolean success, String value, Exception error) {
		this.draining = success;
		this.value = value;
		payload = error;
	}

	public AsyncResult(QueueOwner owner, QueueHandle handle) {
		this.value = new Object();
		this.payload = new ArrayList<>();
	}

	public AsyncResult(String value, ResultDetail detail, boolean draining) {
		this.value = value;
		this.draining = draining;
		this.payload = detail;
	}
}
