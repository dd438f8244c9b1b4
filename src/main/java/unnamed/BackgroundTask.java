/*
 * Runnable that carries four arguments and an operation code. On run it forwards the arguments,
 * cast to the types each code expects, to one static call: code 0 goes to CrashReportDataFactory.a
 * and code 2 goes to JobSenderService.a.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.PersistableBundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.loopj.android.http.AsyncHttpClient;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.model.ReceiptLogModel;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;

import org.acra.builder.ReportBuilder;
import org.acra.collector.Collector;
import org.acra.config.CoreConfiguration;
import org.acra.data.CrashReportData;
import org.acra.data.CrashReportDataFactory;
import org.acra.sender.JobSenderService;

public final class BackgroundTask implements Runnable {

	public final byte m_operation;
	public final Object m_arg0;
	public final Object m_arg1;
	public final Object m_arg2;
	public final Object m_arg3;

	/**
	 * The code comes last, and the arguments are kept and later passed on in the order given.
	 */
	public BackgroundTask(Object arg0, Object arg1, Object arg2, Object arg3, byte b) {
		this.m_operation = b;
		this.m_arg0 = arg0;
		this.m_arg1 = arg1;
		this.m_arg2 = arg2;
		this.m_arg3 = arg3;
	}

	@Override
	public final void run() {
		byte b = this.m_operation;
		Object obj3 = this.m_arg2;
		Object obj2 = this.m_arg1;
		Object obj = this.m_arg0;
		Object obj0 = this.m_arg3;
		// Any code other than 0 or 2 does nothing, and a wrongly typed argument for code 0 or 2
		// throws ClassCastException when run.
		switch (b)
		{
		case (byte) 0:
			CrashReportDataFactory.a((Collector) obj, (CrashReportDataFactory) obj2, (ReportBuilder) obj3, (CrashReportData) obj0);
			return;
		case (byte) 2:
			JobSenderService.a((JobSenderService) obj, (CoreConfiguration) obj2, (PersistableBundle) obj3, (JobParameters) obj0);
			break;
		}
	}
}
