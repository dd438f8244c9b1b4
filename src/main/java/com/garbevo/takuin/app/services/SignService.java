/*
 * Background job service that signs and sends receipts and related requests. Static enqueue
 * helpers wrap an action and its extras in an Intent and queue it under job id 1001. onHandleWork
 * dispatches on that action: SIGN loads the receipt and ticket from the database, builds a
 * TicketInfo and runs InvoiceSignTask on a thread it waits for. TIP, ALTER_RECEIPT_DATA and the
 * working-hours actions start a task thread, and PING test-signs a document and sends an echo to
 * the server. onCreate builds the shared signing setup in WorkspaceHolder once, which PING then
 * reads; most actions stop early on a deactivated device.
 */
package com.garbevo.takuin.app.services;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ReceiptModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.sales.TicketInfo;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;

import java.io.InputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.xpath.XPath;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import unnamed.UiUtils;
import unnamed.WorkingHoursSignTask;
import unnamed.ErrorToastRunnable;
import unnamed.EchoResultToast;
import unnamed.FiscalSoapClient;
import unnamed.TipSendTask;
import unnamed.PaymentTypeUpdateTask;
import unnamed.FiscalXmlBuilder;
import unnamed.InvoiceSignTask;
import unnamed.ServiceInitTask;
import unnamed.ServiceRegistry;
import unnamed.TimeoutUrlStreamHandler;
import unnamed.FiskalXmlSigner;
import unnamed.KeyStoreHolder;
import unnamed.ConnectionFailedListenerWrapper;
import unnamed.FiscalException;
import unnamed.TableSqlite;
import unnamed.WorkspaceHolder;
import unnamed.Logger4;

public class SignService extends SafeJobIntentService {

    /**
     * Its requests map, cast to ConcurrentHashMap here, keys receipt ids to the
     * SystemClock.elapsedRealtime of their last accepted enqueue; enqueueSign adds entries and the
     * SIGN handler removes one on a deactivated device.
     */
    public static final ServiceRegistry signRequestGuard = new ServiceRegistry((byte) 5);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Configured by the constructor: US locale, exactly two decimals, no grouping, so 1234.5
     * formats as "1234.50".
     */
    public static final NumberFormat moneyFormat = NumberFormat.getNumberInstance(Locale.US);

    public SignService() {
        // Every new instance reapplies the same settings to the static formatter, so repeating
        // them changes nothing.
        moneyFormat.setMinimumFractionDigits(2);
        moneyFormat.setMaximumFractionDigits(2);
        moneyFormat.setGroupingUsed(false);
    }

    /**
     * All work uses the single job id 1001, as JobIntentService expects one id per service class;
     * a SecurityException is swallowed and the work is then simply not queued.
     */
    public static void enqueueSignJob(Context context, Intent intent) {
        try {
            JobIntentService.enqueueWork(context, SignService.class, 1001, intent);
        } catch (SecurityException e) {
        }
    }

    public static void enqueueAlterReceipt(Context context, String externalId, String signRequest, String paymentType, String recipientOib) {
        Intent intent = new Intent(context, SignService.class);
        intent.setAction("services.action.ALTER_RECEIPT_DATA");
        intent.putExtra("receipt", externalId);
        intent.putExtra("request", signRequest);
        intent.putExtra("paymentType", paymentType);
        // A null recipient is sent as an empty string.
        intent.putExtra("recipientOib", recipientOib == null ? "" : recipientOib);
        enqueueSignJob(context, intent);
    }

    /**
     * A null externalId skips the duplicate check and is still queued; delaySend and silent travel
     * as the "delayed" and "silent" extras.
     */
    public static void enqueueSign(Context context, String externalId, boolean delaySend, boolean silent) {
        if (externalId != null) {
            // A receipt already queued less than five minutes ago is dropped; an older entry is retried
            long now = SystemClock.elapsedRealtime();
            ConcurrentHashMap<String, Long> requests = (ConcurrentHashMap<String, Long>) signRequestGuard.requests;
            Long previous = requests.putIfAbsent(externalId, now);
            if (previous != null) {
                // Example: queued at 10000 ms, then again at 200000 ms gives 190000 < 300000, so
                // it is dropped; again at 400000 ms gives 390000, and the replace stores the new
                // time unless another thread changed the entry first, in which case it is dropped
                // too.
                if (now - previous < 300000L || !requests.replace(externalId, previous, Long.valueOf(now))) {
                    Log.d("SignService", "sendSignRequest: duplicate sign request ignored for receipt " + externalId);
                    return;
                }
                Log.w("SignService", "sendSignRequest: previous sign request for receipt " + externalId + " never completed; retrying");
            }
        }
        Intent intent = new Intent(context, SignService.class);
        intent.setAction("services.action.SIGN");
        intent.putExtra("receipt", externalId);
        intent.putExtra("delayed", delaySend);
        intent.putExtra("silent", silent);
        enqueueSignJob(context, intent);
    }

    /**
     * action picks the working-hours branch of onHandleWork; the request string goes in the
     * "working_hours_request" extra.
     */
    public static void enqueueWorkingHoursRequest(Context context, String action, String signRequest) {
        Intent intent = new Intent(context, SignService.class);
        intent.setAction(action);
        intent.putExtra("working_hours_request", signRequest);
        enqueueSignJob(context, intent);
    }

    /**
     * Posts a toast runnable to the handler's thread with the resource text, then ": ", then the
     * message.
     */
    public final void postLocalizedMessage(Handler handler, SignService service, int errorMsgId, String message) {
        String errorMsg = service.getString(errorMsgId) + ": " + message;
        handler.post(new ErrorToastRunnable(errorMsg, this));
    }

    /**
     * Finds the first tns:SifraPoruke node by XPath; true only when its text equals code exactly,
     * false when the node is absent.
     */
    public static boolean hasResponseCode(Document doc, FiskalXmlSigner script, String code) {
        Node node = FiskalXmlSigner.evaluateNode(doc, "//tns:SifraPoruke");
        return node != null?node.getTextContent().equals(code):false;
    }

    @Override
    public final void onHandleWork(Intent intent) {
      if(intent != null) {
          String action = intent.getAction();
          if ("services.action.SIGN".equals(action)) {
              String externalId = intent.getStringExtra("receipt");
              // A missing "delayed" extra counts as true.
              boolean delaySend = intent.getBooleanExtra("delayed", true);
              boolean silent = intent.getBooleanExtra("silent", false);
              Context context = getApplicationContext();
              UserPreferences userPreferences = new UserPreferences(context);
              // Dropping the job also frees the guard entry, so a later enqueue for this receipt
              // is not rejected as a duplicate.
              if (userPreferences.isDeviceDeactivated()) {
                  if (externalId != null)
                      ((ConcurrentHashMap<?, ?>) signRequestGuard.requests).remove(externalId);
                  return;
              }
              // ticketInfo stays null when the receipt is missing, already has a jir, has no
              // ticket, or loading throws; InvoiceSignTask is started with it in every case.
              TicketInfo ticketInfo = null;
              // try-with-resources closes the database helper as soon as the TicketInfo is built,
              // before the sign thread starts.
              try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(this)) {
                  SQLiteDatabase db = dbHandler.getWritableDatabase();
                  ReceiptModel receipt = new TableSqlite(db, (byte) 4).getReceipt(externalId);
                  if (receipt == null) {
                      Log.w("SignService", "createTicketInfo: receipt not found for guid=" + externalId);
                  } else if (receipt.getJir() != null) {
                      Log.w("SignService", "createTicketInfo: receipt already signed (jir set), guid=" + externalId);
                  } else {
                      TicketModel ticketModel = new TableSqlite(db, (byte) 10).getTicket(externalId);
                      if (ticketModel == null) {
                          Log.w("SignService", "createTicketInfo: ticket not found for receipt guid=" + externalId);
                      } else {
                          // Taxes are calculated on the model before it goes to buildTicketInfo
                          // together with the receipt's payments.
                          ticketModel.calculateTaxes(getApplicationContext());
                          TicketInfo builtTicketInfo = SalesActivity.buildTicketInfo(this, receipt, ticketModel,
                                  new PaymentSqlite(db).getByReceipt(receipt.getId()));
                          if (receipt.getJir() == null) {
                              // The naknDost flag mirrors the delayed extra.
                              builtTicketInfo.setFlagNaknDost(delaySend);
                              ticketInfo = builtTicketInfo;
                          }
                      }
                  }
              } catch (Exception ex) {
                  Logger4.log("SignService", "createTicketInfo()", ex, 6, this);
              }
              // Joining keeps onHandleWork, and so the job, running until the sign task ends; an
              // interrupt while waiting restores the thread's interrupt flag.
              Thread thread = new Thread(new InvoiceSignTask(this, userPreferences, ticketInfo, externalId, delaySend, context, silent));
              thread.start();
              try {
                  thread.join();
              } catch (InterruptedException e) {
                  Thread.currentThread().interrupt();
              }
          } else {
              String signRequest;
              if ("services.action.TIP".equals(action)) {
                  signRequest = intent.getStringExtra("tip");
                  boolean delaySend = intent.getBooleanExtra("delayed", true);
                  Context context = getApplicationContext();
                  UserPreferences userPreferences = new UserPreferences(context);
                  if (userPreferences.isDeviceDeactivated())
                      return;
                  // Started without waiting for it, so onHandleWork returns at once.
                  Thread thread = new Thread(new TipSendTask(this, context, signRequest, userPreferences, delaySend));
                  thread.start();
              } else if (!"services.action.REGISTER".equals(action)) {
                  if ("services.action.PING".equals(action)) {
                      Handler handler = new Handler(Looper.getMainLooper());
                      UserPreferences userPreferences = new UserPreferences(this);
                      try {
                          // Signs a receipt header as a test of the loaded key; on failure a toast
                          // shows the error and the keystore alias is logged, plus the certificate
                          // details when the signing setup exists.
                          Document doc = WorkspaceHolder.getScriptInstance().getSignatureKey().createReceiptHeaderDocument();
                          WorkspaceHolder.getScriptInstance().getSignature().signDocument(doc, "RacunZahtjev");
                      } catch (Exception ex) {
                          String errorMsg = ex.getLocalizedMessage();
                          handler.post(new ErrorToastRunnable(this, errorMsg));
                          Log.e("takuin", "Greška pri potpisivanju - koristim alias: " + userPreferences.keystoreAlias(), ex);
                          ServiceInitTask signatureHolder = (ServiceInitTask) WorkspaceHolder.getScriptInstance().signatureData;
                          if (signatureHolder != null)
                              try {
                                  String debugInfo = WorkspaceHolder.getScriptInstance().getSignature().getCompanyInfo(userPreferences.keystoreAlias());
                                  Log.e("takuin", "Podaci o certifikatu: " + debugInfo);
                              } catch (FiscalException ex2) {
                                  Log.e("takuin", "Greška pri dohvaćanju informacija o certifikatu", ex2);
                              }
                      }
                      try {
                          new FiscalSoapClient();
                          String serverUrl = userPreferences.getServerURL();
                          XPath xPath = FiskalXmlSigner.xPath;
                          URL url = new URL(serverUrl);
                          // Rebuilds the server URL with a TimeoutUrlStreamHandler so the echo
                          // connection goes through that handler.
                          URL timeUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile(), new TimeoutUrlStreamHandler());
                          // Result code for the toast: 0 when the echo returns true, 1 when it
                          // returns false, 2 when any step throws.
                          if (FiscalSoapClient.sendSoapEcho(timeUrl)) {
                              handler.post(new EchoResultToast(this, userPreferences, (byte) 0));
                          } else {
                              handler.post(new EchoResultToast(this, userPreferences, (byte) 1));
                          }
                      } catch (Exception ex) {
                          handler.post(new EchoResultToast(this, userPreferences, (byte) 2));
                          Log.e("SignService", "Greška pri slanju echo zahtjeva", ex);
                      }
                  } else if ("services.action.ALTER_RECEIPT_DATA".equals(action)) {
                      String externalId = intent.getStringExtra("receipt");
                      String receiptRequest = intent.getStringExtra("request");
                      String paymentType = intent.getStringExtra("paymentType");
                      intent.getStringExtra("recipientOib");
                      Context context = getApplicationContext();
                      UserPreferences userPreferences = new UserPreferences(context);
                      if (userPreferences.isDeviceDeactivated())
                          return;
                      // Runs the payment type change on its own thread with the stored request,
                      // the new payment type and the receipt id.
                      Thread thread = new Thread(new PaymentTypeUpdateTask(context, userPreferences, this, receiptRequest, paymentType, externalId));
                      thread.start();
                  } else if ("services.action.REGISTER_WORKING_HOURS".equals(action)) {
                      signRequest = intent.getStringExtra("working_hours_request");
                      // Each working-hours action passes its request with an element name and a
                      // code; fetch passes null as the code.
                      startWorkingHoursTask(signRequest, "PrijaviRadnoVrijemeZahtjev", "p003");
                  } else if ("services.action.DELETE_WORKING_HOURS".equals(action)) {
                      signRequest = intent.getStringExtra("working_hours_request");
                      startWorkingHoursTask(signRequest, "ObrisiRadnoVrijemeZahtjev", "p004");
                  } else if ("services.action.FETCH_WORKING_HOURS".equals(action)) {
                      signRequest = intent.getStringExtra("working_hours_request");
                      startWorkingHoursTask(signRequest, "DohvatiRadnoVrijemeZahtjev", (String) null);
                  }
              }
          }
      }
    }

    /**
     * Does nothing on a deactivated device; otherwise the three arguments go in this order to
     * WorkingHoursSignTask on a new thread.
     */
    public final void startWorkingHoursTask(String externalId, String signRequest, String groupCode) {
        Context context = getApplicationContext();
        UserPreferences userPreferences = new UserPreferences(context);
        if (userPreferences.isDeviceDeactivated())
            return;
        Thread thread = new Thread(new WorkingHoursSignTask(context, userPreferences, this, externalId, signRequest, groupCode));
        thread.start();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The signing setup is shared and only built once
        if ((ServiceInitTask) WorkspaceHolder.getScriptInstance().signatureData != null)
            return;
        try {
            UserPreferences userPreferences = new UserPreferences(this);
            String keystoreAlias = userPreferences.keystoreAlias();
            try (InputStream inputResource = userPreferences.keystoreStream()) {
                // The stored keystore password is decoded by UiUtils before the keystore is opened
                // with the stream and alias.
                ConnectionFailedListenerWrapper ks = new ConnectionFailedListenerWrapper(inputResource, keystoreAlias, UiUtils.decodePassword(userPreferences.keystorePassword()));
                try (InputStream rootCertInput = getAssets().open(userPreferences.rootCertFile())) {
                    // The root certificate from assets is loaded before the signer is created.
                    ConnectionFailedListenerWrapper.loadRootCertificate(rootCertInput);
                    FiskalXmlSigner scriptInstance = new FiskalXmlSigner(userPreferences.getServerURL(), keystoreAlias, ks);
                    String keyAlias = scriptInstance.keyAlias;
                    // The certificate for the signer's key alias comes from the first
                    // keyStoreHolders entry; if reading it throws, cert becomes null.
                    KeyStoreHolder keyStoreHolder = (KeyStoreHolder) ConnectionFailedListenerWrapper.keyStoreHolders[0];
                    X509Certificate cert;
                    try {
                        cert = (X509Certificate) keyStoreHolder.keyStore.getCertificate(keyAlias);
                    } catch (Exception cATEx) {
                        Log.wtf("FISKAL", cATEx);
                        cert = null;
                    }
                    String certOib = FiskalXmlSigner.getCompanyName(cert);
                    // A differing non-null value from getCompanyName overwrites the stored OIB; a
                    // null result leaves preferences unchanged.
                    if (certOib != null && !certOib.equals(userPreferences.getOIB())) {
                        Log.w("SignService", "OIB u postavkama (" + userPreferences.getOIB() + ") ne odgovara OIB-u iz certifikata (" + certOib + "). Ažuriram OIB iz certifikata.");
                        userPreferences.setOIB(certOib);
                    }
                    FiscalXmlBuilder visitor = new FiscalXmlBuilder(PreferenceManager.getDefaultSharedPreferences(this));
                    ServiceInitTask signatureHolder = new ServiceInitTask(this, visitor, scriptInstance);
                    // Once this is set, the check at the top of onCreate skips setup on later
                    // service creations.
                    WorkspaceHolder.getScriptInstance().setSignatureData(signatureHolder);
                }
            }
        } catch (Exception ex) {
            Log.e("SignService", ex.getLocalizedMessage(), ex);
        }
    }

}
