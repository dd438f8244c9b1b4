/*
 * Handles the asynchronous download of an install package and then installs it. The HTTP library
 * calls onStart, then onProgress as bytes arrive, then onSuccess or onFailure, then onFinish.
 * Along that path the host's progress dialog is shown, updated and dismissed. On success the bytes
 * are streamed into a PackageInstaller session, which is committed with a broadcast PendingIntent,
 * and a SessionCallback is registered for that session.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbevo.takuinsharedlib.activities.DownloadActivity;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.OutputStream;

public final class DownloadHandler extends AsyncHttpResponseHandler
{
	public final String url;
	public final AnimatorListener host;
	public final ActivityResultHandler activityRef;
	public DownloadHandler(AnimatorListener host, ActivityResultHandler acitivtyRef, String url)
	{
		this.activityRef = acitivtyRef;
		this.url = url;
		this.host = host;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable)
	{
		int downloadError = StringResources.download_error;
		AnimatorListener host = this.host;
		Toast dialog = Toast.makeText((Context) host.context, downloadError, Toast.LENGTH_LONG);
		StringUtils.wrapToast(dialog).show();
		String data = null;
		if(response != null) 
		{
			// The bytes are decoded with the platform default charset, only for the debug log.
			data = new String(response);
		}
		if (data != null)
		{
			Log.d("DOWNLOAD", data);
		}
		Log.e("DOWNLOAD", new StringBuilder("Error downloading ").append(url).toString(), throwable);
	}
	
	@Override
	public void onFinish()
	{
		super.onFinish();
		host.dismissDialog();
	}
	
	@Override
	public void onProgress(long read, long total)
	{
		ProgressDialog progressDialog = (ProgressDialog)host.dialog;
		// The division is done in double so a fraction below one survives. For example, 512 of
		// 2048 bytes gives 0.25 * 100 = 25.
		progressDialog.setProgress((int)Math.round((double)read / total * 100.0));
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		AnimatorListener host = this.host;
		ProgressDialog progressDialog = (ProgressDialog)host.dialog;
		// A missing dialog, or one already showing, is left alone.
		if(progressDialog != null && !progressDialog.isShowing())
		{
			try
			{
				ProgressDialog progressDialog2 = (ProgressDialog)host.dialog;
				progressDialog2.show();
			} catch(WindowManager.BadTokenException error)
			{
				String localMessage = "DownloadActivity";
				Log.w(localMessage, "Cannot show download dialog, activity not running", error);
			}
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response)
	{
		int downloadSuccess = StringResources.download_successful;
		AnimatorListener host = this.host;
		// The toast reports the finished download before the install session is even created.
		Toast toast = Toast.makeText((Context) host.context, downloadSuccess, Toast.LENGTH_LONG);
		StringUtils.wrapToast(toast).show();
		DownloadActivity activity = (DownloadActivity)activityRef.target;
		PackageInstaller.Session session = null;
		try
		{
			try
			{
				PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
				PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
				int sessionId = installer.createSession(params);
				// The callback is registered for this session id before the session is opened and
				// written.
				installer.registerSessionCallback(new SessionCallback(activity, activity, installer, sessionId));
				session = installer.openSession(sessionId);
				// The declared length is response.length, and the whole download is written in one
				// call under the name package.
				try (OutputStream stream = session.openWrite("package", 0L, (long)response.length))
				{
					stream.write(response, 0, response.length);
				}
				session.setStagingProgress(0.1F);
				Intent intent = new Intent();
				intent.setAction("com.garbevo.INSTALL_PACKAGE");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
				// The commit hands the session to the system, with the result delivered as a
				// broadcast of the intent's custom action.
				session.commit(pendingIntent.getIntentSender());
			}
			catch(IOException ex)
			{
				if(session != null)
				{
					session.abandon();
				}
				// Wrapped as unchecked because onSuccess cannot throw IOException. The session is
				// abandoned first so no partial install is left.
				throw new RuntimeException("Couldn't install package", ex);
			}
			catch(RuntimeException ex)
			{
				// A failed install session is discarded before it is closed
				if(session != null)
				{
					session.abandon();
				}
				throw ex;
			}
		}
		finally
		{
			// The session is closed on every path, after any abandon.
			if(session != null)
			{
				session.close();
			}
		}
	}
}
