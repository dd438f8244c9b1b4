/*
 * Collects device-side calls to the app's backend: checking clock skew, registering a device
 * token, validating the device, fetching license and database lists, and uploading logcat. Most
 * methods load the app's DevicePreferences by reflection from a UserPreferences class in the app
 * package's io subpackage. The server base URL comes the same way from its io.HTTPService. The
 * requests then go out asynchronously through the shared AsyncHttpClient, and handler objects
 * receive the replies. A single static ProgressDialog is shared by all callers.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.Date;

public abstract class DeviceManager {
	
  public static final int IN_PROGRESS = 0;
  public static final int STATUS_OK = 1;
  public static final int STATUS_ERROR = 2;
  
  /**
   * Shared by every caller, and showProgress replaces it, so only the latest dialog can be reached
   * here.
   */
  public static ProgressDialog progressDialog;
  public static int dataReceived;
  
  /**
   * Check if the time on the device is off with an specific tolerance 
   * We compare real and device time and if the difference is greater than
   * the specified tolerance, a Dialog is shown to the user
   * @param context the current context
   * @param serverTime the server date as text
   */
  public static void checkTimeSkew(final Activity context, final String serverTime) {
  	
    // The app provides its preferences class in its own ".io" package
    DevicePreferences preferences;
    try {
      // The class name is built from the runtime package name, and the class must have a public
      // constructor that takes a Context.
      preferences = (DevicePreferences) Class.forName((context.getPackageName() + ".io.").concat("UserPreferences"))
          .getConstructor(Context.class).newInstance(context);
    } catch (Exception e) {
      Log.e("UserPreferencesFactory", "getInstance", e);
      preferences = null;
    }
  	
    boolean isDeviceActive = preferences.isDeviceActive();
    
    try{
    	if (isDeviceActive) {
    		// Any exception in this block, such as a parse failure or a null date, is logged
    		// below, and no dialog appears.
    		Date serverDate = (Date) ValueFormatter.ISO_DATE_TIME.parseOrDefault(serverTime, null);
    		long nowMillis = System.currentTimeMillis();
    		
    		// Three minutes is 180000 ms. A device clock 4 minutes ahead gives a skew of 240000,
    		// which is outside the range and shows the dialog. A clock 2 minutes behind gives
    		// -120000, which passes.
    		long tolerance = 3 * 60 * 1000;
    		long skew = nowMillis - serverDate.getTime();
    		if (skew < -tolerance || skew > tolerance) {
    			// Display the alert dialog to notify the time skew to the user
    			new AlertDialog.Builder(context)
    			.setTitle(context.getResources().getString(StringResources.invalid_time_zone))
    			.setMessage(context.getResources().getString(StringResources.invalid_time_zone_message))
    			.setPositiveButton(android.R.string.ok,
    					new DialogClickListener(context, (byte) 0))
    					.setNeutralButton(android.R.string.cancel, new DialogClickListener(context, (byte) 1)).setCancelable(false)
    					.setIcon(DrawableIds.ui_exclamation)
    					.create().show();
    		}
    	}
    } catch (Exception e) {
      Log.e("PARSE DATE", e.getMessage(), e);
    }
  }
	
	/**
 	 * Cancel a showing ProgressDialog and replace it with a new one carrying the given message.
 	 * The new dialog is not shown here.
 	 * @param title message of the progress dialog
 	 */
  public static void showProgress(Context context, String title) {
    
    // Cancelling the old dialog first keeps overlapping calls from leaving an older spinner on
    // screen.
    if (progressDialog != null && progressDialog.isShowing()) {
    	progressDialog.cancel();
    }
    
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(title);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMax(100);
    progressDialog.setCancelable(false);

  }
  
  public String getAppUpdateServer(Context context) {
    // Gets the update server through HttpClientHelper rather than through the reflective
    // HTTPService that getServiceUrl uses.
    return new HttpClientHelper(context).getInstance().getAppUpdateServer();
  }
  
  /**
   * 
   * @param context
   * @param deviceToken token stored while the device is not active
   * @param regId 
   */
  public void sendDeviceToken(final Context context, final String deviceToken, final String regId) {
	DevicePreferences preferences;
	try {
	  preferences = (DevicePreferences) Class.forName((context.getPackageName() + ".io.").concat("UserPreferences"))
	      .getConstructor(Context.class).newInstance(context);
	} catch (Exception e) {
	  Log.e("UserPreferencesFactory", "getInstance", e);
	  preferences = null;
	}
  	
    boolean isDeviceActive = preferences.isDeviceActive();
    // An inactive device keeps the token in preferences. An active one sends it through a task
    // posted to a main-looper Handler, so the update runs on the main thread whatever thread
    // called this.
    if (!isDeviceActive) {
      preferences.setDeviceToken(deviceToken);
    }  else {
    	new Handler(Looper.getMainLooper()).post(new ServerUpdateTask(this, preferences, deviceToken, regId, context, (byte) 1));
    }
  }
  
  public void isDeviceValid(Activity activity, boolean isSERVICE) {
	  
	  DevicePreferences preferences;
	  try {
	    preferences = (DevicePreferences) Class.forName((activity.getPackageName() + ".io.").concat("UserPreferences"))
	        .getConstructor(Context.class).newInstance(activity);
	  } catch (Exception e) {
	    Log.e("UserPreferencesFactory", "getInstance", e);
	    preferences = null;
	  }
      
	   String serial = preferences.getDeviceSerialNumber();
	    final RequestParams params = new RequestParams();
	    // The serial goes as a query parameter of a GET. DeviceValidHandler receives the reply,
	    // together with isSERVICE, after this method has returned.
	    params.put("serial", serial);
	    
	    AsyncHttpClient httpClient = HttpClientHelper.getHttpClient();
	    String serviceUrl = getServiceUrl(activity);
	    String valDevPHP = serviceUrl + "valdev.php";
	    
	    // Logs the full request URL, serial included.
	    Log.i("isDeviceValid", valDevPHP + "?" + params);
	    
	    httpClient.get(valDevPHP, params, new DeviceValidHandler(this, preferences, isSERVICE, activity));
	    
	  }
  
  public void getLicenseInfo(Context context, String serial, LicenseCallback listener) {
	  AsyncHttpClient httpClient = HttpClientHelper.getHttpClient();
	  RequestParams params = new RequestParams();
	  params.put("serial", serial);
	  // The listener is handed to HttpResponseCallback for the asynchronous response and is not
	  // called here.
	  httpClient.get(getServiceUrl(context) + "getLicenseInfo.php", params, new HttpResponseCallback(listener, (byte) 1));
  }
  
  /**
   * 
   * @param context
   * @return the application service server
   */
  public static String getServiceUrl(Context context){
  	
  	//Load the IHttpService interface
  	IHttpService httpService = null;
  	final String appPath = context.getPackageName();
  	
  	try {	
  		
    	// Uses the same convention as UserPreferences: the class is looked up by name in the app
    	// package's io subpackage and built with a Context.
    	String httpServiceClassName = appPath +".io.HTTPService";
    	Class httpServiceClass = Class.forName(httpServiceClassName);
    	Constructor httpServiceConstructor = httpServiceClass.getConstructor(Context.class);
    	httpService = (IHttpService)httpServiceConstructor.newInstance(context);
    	
		} catch (Exception e) {

			Log.e("IHttpService", e.getMessage(), e);
		}
  // Callers append script names straight onto this value with no separator between them, so it
  // serves as the base path of every request here.
  return httpService.getAppServiceServer();
  }
	
	public final void showRegisterDialog(final Context activity, final AutoCompleteTextView serialTv){

	  // The dialog can't be cancelled, so it closes only through its buttons' listeners, and both
	  // of them receive mDialog.
	  final Dialog mDialog = new Dialog(activity);
	  
	  mDialog.setCancelable(false);
	  
	  mDialog.setTitle(StringResources.register_device);
	  
	  mDialog.setContentView(LayoutRes.register_device_wizard);
	  
	  Button cancelButton = (Button) mDialog.findViewById(ViewIds.btnCancel);
	  
	  cancelButton.setOnClickListener(new CancelClickListener(mDialog, (byte) 0));
	  
	  Button chooseNameButton = (Button) mDialog.findViewById(ViewIds.btnChooseName);
	  chooseNameButton.setOnClickListener(new ChooseNameClickListener(this, activity, serialTv, mDialog, (byte) 0));
	  
	  mDialog.show();
	}
  
  public void getAvailableDB(Context context, AutoCompleteTextView serialTextView) {
	  
	    AsyncHttpClient httpClient = HttpClientHelper.getHttpClient();
	    // The shared progress dialog is prepared before the request starts. DbListResponseHandler
	    // later gets the context and the serial field for the reply.
	    DeviceManager.showProgress(context, context.getString(StringResources.get_available_names));
	    DevicePreferences preferences;
	    try {
	      preferences = (DevicePreferences) Class.forName((context.getPackageName() + ".io.").concat("UserPreferences"))
	          .getConstructor(Context.class).newInstance(context);
	    } catch (Exception e) {
	      Log.e("UserPreferencesFactory", "getInstance", e);
	      preferences = null;
	    }
	    
	    String serial = preferences.getDeviceSerialNumber();
	    String serviceUrl = getServiceUrl(context);
	    String availableDB = serviceUrl + "getavaliabledb.php";
	    
	    
	    // Unlike the other calls, the serial is concatenated into the query string instead of
	    // being passed as RequestParams, so it is sent without URL encoding.
	    httpClient.get(availableDB+ "?" +"serial=" +serial, 
	                   new DbListResponseHandler(this,context, serialTextView));
	  }

	public void sendLogcat(Activity context) {
		// get logcat 
		StringBuilder builder = new StringBuilder();
		try {
		    // The -d flag dumps the current log buffer and exits, so the read loop below ends. The
		    // -v long flag selects the verbose entry format.
		    Process process = Runtime.getRuntime().exec("logcat -d -v long");
		 
		    try (InputStreamReader inputStream = new InputStreamReader( process.getInputStream())) {
		        BufferedReader reader = new BufferedReader(inputStream) ;
		        String line;
		        while ((line = reader.readLine()) != null) {
		            builder.append(line).append('\n');
		        }
		    }
		} catch(IOException e1) {
			Log.e("sendLogcat", e1.getMessage(), e1);
			// If the log can't be read, nothing is sent.
			return;
		}
	
		// Send logcat to server
		DevicePreferences preferences;
		try {
		  preferences = (DevicePreferences) Class.forName((context.getPackageName() + ".io.").concat("UserPreferences"))
		      .getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
		  Log.e("UserPreferencesFactory", "getInstance", e);
		  preferences = null;
		}
		String serial = preferences.getDeviceSerialNumber();
	    final RequestParams params = new RequestParams();
	    
	    // The whole log goes as one form field in the POST body, while the serial travels in the
	    // URL query.
	    params.put("file", builder.toString());
	    
	    AsyncHttpClient httpClient = HttpClientHelper.getHttpClient();
	    String serviceUrl = getServiceUrl(context);
	    String logcatPHP = serviceUrl + "saveLogcat.php?" + "serial=" + serial;
	    
	    Log.i("sendLogcat", logcatPHP);
	    httpClient.post(logcatPHP, params, new HttpResponseCallback(context, (byte) 2));
		
	}
  
}
