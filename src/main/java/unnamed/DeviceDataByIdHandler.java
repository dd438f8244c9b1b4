package unnamed;

import com.garbevo.takuin.app.io.HTTPService;

/** The reply to a device data request goes to the DeviceDataResponseHandler. */
public final class DeviceDataByIdHandler extends ServiceCallHandler {
    public DeviceDataByIdHandler(HTTPService service, DeviceDataResponseHandler handler, String url) {
        super(service, null, handler, "getDeviceDataById: " + url);
    }
}
