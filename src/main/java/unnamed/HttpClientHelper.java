/*
 * Gathers networking helpers: a non-cancellable percentage progress dialog, an async HTTP client,
 * gzip-encoded request bodies from JSON or strings, and a connectivity check. The HTTP service
 * implementation is loaded by reflection from the app's own package, so that class needs a public
 * constructor taking a Context.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

public class HttpClientHelper extends DeviceManager {
  public final String packageName;
  public final Context context;

  public HttpClientHelper(Context context) {
    // The trailing ".io." lets getInstance append the class name directly; for example, package
    // "a.b" gives "a.b.io.HTTPService".
    packageName = context.getPackageName() + ".io.";
    this.context = context;
  }

  public static ProgressDialog createProgressDialog(
      Context context,
      String message) {

    ProgressDialog dialog = new ProgressDialog(context);

    dialog.setMessage(message);
    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    dialog.setIcon(R.drawable.ic_action_download);
    // With a maximum of 100, progress values act as percentages from 0 to 100, and
    // setCancelable(false) stops the back key from dismissing the dialog.
    dialog.setMax(100);
    dialog.setCancelable(false);
    return dialog;
  }

  public static AsyncHttpClient getHttpClient() {
    AsyncHttpClient httpClient = new AsyncHttpClient();

    // On API level 24 and below, the socket factory is built over a default-type keystore loaded
    // with null arguments, which leaves it empty.
    if (Build.VERSION.SDK_INT <= 24) {
      MySSLSocketFactory sslFactory = null;
      try {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        sslFactory = new MySSLSocketFactory(trustStore);
      } catch (Exception ignored) {}
      httpClient.setSSLSocketFactory(sslFactory);
    }
    return httpClient;
  }

  /**
   * The resolver is ignored; the threshold is always 256 characters.
   */
  public static long getMinGzipSize(ContentResolver contentResolver) {
    return 256L;
  }

  /**
   * Unlike the String overload, this version gzips every payload whatever its size.
   */
  public static AbstractHttpEntity getCompressedEntity(
      JsonElement object,
      ContentResolver contentResolver)
      throws IOException {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Closing the writer through try-with-resources finishes the gzip stream and writes its
        // trailer; reading the bytes earlier would produce truncated data.
        try (Writer writer = new OutputStreamWriter(
            new GZIPOutputStream(stream), StandardCharsets.UTF_8)) {

          new Gson().toJson(object, writer);
        }

    AbstractHttpEntity abstractHttpEntity = new ByteArrayEntity(stream.toByteArray());
    abstractHttpEntity.setContentEncoding("gzip");
    return abstractHttpEntity;
  }

  public static AbstractHttpEntity getCompressedEntity(String payload,
      ContentResolver contentResolver) throws IOException {
    long minGzipSize = getMinGzipSize(contentResolver);
    // The threshold compares characters, not UTF-8 bytes; for example, a 255-character payload is
    // sent as a plain StringEntity, while a 256-character one is gzipped.
    if (payload.length() < minGzipSize) {
      return new StringEntity(payload, "UTF-8");
    } else {
      try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream()) {
        // The inner stream has to close before toByteArray so that the compressed output is
        // complete.
        try (OutputStream zipStream = new GZIPOutputStream(byteStream)) {
          zipStream.write(payload.getBytes("UTF-8"));
        }
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(byteStream.toByteArray());
        byteArrayEntity.setContentEncoding("gzip");
        return byteArrayEntity;
      }
    }
  }


  public Context getContext(){
    return this.context;
  }


  /**
   * Any failure to find, construct or cast the class is logged and yields null, so callers must
   * handle a null service.
   */
  public IHttpService getInstance() {
    IHttpService impl = null;

    try {
      Class<?> clazz = null;
      Constructor<?> ctor = null;

      String str = packageName + "HTTPService";
      clazz = Class.forName(str);
      ctor = clazz.getConstructor(Context.class);
      impl = (IHttpService) ctor.newInstance(this.context);

    } catch (Exception e) {
      Log.e("IHttpService", e.getMessage(), e);
    }
    return impl;
  }

  public boolean isNetworkAvailable(){
    ConnectivityManager connectivityManager =
            (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // The result is true only when an active network exists and reports that it is connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }
}
