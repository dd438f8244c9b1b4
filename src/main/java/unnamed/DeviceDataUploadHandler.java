package unnamed;

import com.garbevo.takuin.app.io.HTTPService;

/** The reply to a device data upload goes to the ReplaceDeviceDataRequest. */
public final class DeviceDataUploadHandler extends ServiceCallHandler {
    public DeviceDataUploadHandler(HTTPService service, ReplaceDeviceDataRequest handler) {
        super(service, null, handler, "sendDataToServer");
    }
}
