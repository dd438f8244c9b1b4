package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Live value with get/set shorthands; set notifies observers, so it must run on the main thread.
 */
public class ObservableValue extends MutableLiveData<Object> {
    public ObservableValue(Object value) {
        super(value);
    }

    public Object get() {
        return getValue();
    }

    public void set(Object value) {
        setValue(value);
    }
}
