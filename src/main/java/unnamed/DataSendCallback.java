package unnamed;

import com.garbevo.takuin.app.preferences_fragments.DataFragment;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

/**
 * Progress of the data upload started from the data settings: a progress dialog shows while the
 * request runs. It is kept as the fragment's activeTask, so leaving the screen dismisses it.
 */
public final class DataSendCallback implements IHttpService.OnConectionCallback {
    public final DataFragment fragment;

    public DataSendCallback(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStartConnection() {
        fragment.activeTask = new ConnectionProgressHandler(new UiContext(fragment.activity));
        fragment.activeTask.onStartConnection();
    }

    @Override
    public final void onEndConnection() {
        ConnectionProgressHandler task = fragment.activeTask;
        fragment.activeTask = null;
        if (task != null) {
            task.onEndConnection();
        }
    }
}
