/*
 * Turns up to four untyped arguments into one of two calls to the service, chosen by m_operation
 * when run() executes. Operation 1 sends a GET to ipset.php with the device serial, an IP and a
 * port. Every other value posts a receipt id, its JIR and an optional receipt log to
 * replaceJir.php. Each branch casts the fields to the types it needs, so a caller must pass
 * arguments that match the operation, or run() throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.loopj.android.http.AsyncHttpClient;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.model.ReceiptLogModel;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;

/**
 * A request to the service run on the main thread. The operation byte picks the task, and the
 * meaning of each argument depends on it.
 */
public final class ServerUpdateTask implements Runnable {

	public final byte m_operation;
	public final Object m_arg0;
	public final Object m_arg1;
	public final Object m_arg2;
	public final Object m_arg3;

	public ServerUpdateTask(Object arg0, Object arg1, String arg2, String arg3, Object arg4, byte b) {
		this.m_operation = b;
		this.m_arg0 = arg1;
		this.m_arg1 = arg2;
		this.m_arg2 = arg3;
		this.m_arg3 = arg4;
	}

	@Override
	public final void run() {
		byte b = this.m_operation;
		Object obj3 = this.m_arg2;
		Object obj2 = this.m_arg1;
		Object obj = this.m_arg0;
		Object obj0 = this.m_arg3;
		switch (b)
		{
		case (byte) 1: {
			DevicePreferences devPrefs = (DevicePreferences) obj;
			Context context = (Context) obj0;
			AsyncHttpClient client = HttpClientHelper.getHttpClient();
			// The serial opens the query string, and the ip and port parts follow it, joined by
			// '&'.
			String serial = "?serial=" + devPrefs.getDeviceSerialNumber();
			String ip = ErrorLogger.concat("ip=", (String) obj2);
			String port = ErrorLogger.concat("port=", (String) obj3);
			client.get(StringUtils2.appendAll(new StringBuilder().append(DeviceManager.getServiceUrl(context)).append("ipset.php").append(serial).append("&"), ip, "&", port), new IpSetHandler());
			return;
		}
		default:
			HTTPService service = new HTTPService((Context) obj);
			ServiceRegistry signRequestGuard = SignService.signRequestGuard;
			JsonObject output = new JsonObject();
			JsonArray array = new JsonArray();
			JsonObject object = new JsonObject();
			object.addProperty("id", (String) obj2);
			object.addProperty("jir", (String) obj3);
			ReceiptLogModel model = (ReceiptLogModel) obj0;
			// Without a log model the property is still written, as a JSON null.
			object.add("receipts_log", model == null ? null : model.toJson());
			array.add(object);
			output.add("receipts", array);
			String[] arg1s = new String[1];
			arg1s[0] = (String) obj2;
			// The listener is given the receipts table, the selection "_id = ?" and the receipt id
			// as its only argument.
			service.postDataToServer(null, "replaceJir.php", output, new TakuinUploadListener("receipts", "_id = ?", arg1s));
			return;
		}
	}
}
