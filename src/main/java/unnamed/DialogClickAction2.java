/*
 * Routes a dialog button click to one of several handlers chosen by the action byte, each casting
 * the stored target to the type it expects. The handlers stop Bluetooth discovery, close screens,
 * erase demo data, start product creation, change a receipt's payment type, suppress a prompt and
 * cancel a dialog. A target whose type does not match its action fails with a ClassCastException
 * at the cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.garbevo.takuin.app.activities.DatabaseUnavailableActivity;
import com.garbevo.takuin.app.activities.FiskalizationActivity;
import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.InvoicePreview_Fragment;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.preferences_fragments.DemoDataFragment;
import com.garbevo.takuin.app.sales.TicketInfo;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuinsharedlib.activities.BTDeviceList;
import com.garbevo.takuinsharedlib.activities.HelperActivity;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class DialogClickAction2 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0–8 falls to the default branch, which
     * finishes a HelperActivity.
     */
    public final byte action;
    /**
     * Receiver of the action; its runtime type must match what the chosen branch casts it to.
     */
    public final Object target;

    public DialogClickAction2(Object target, byte action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                BTDeviceList activity = (BTDeviceList)this.target;
                dialog.dismiss();
                // Discovery is cancelled only below API 31 or once BLUETOOTH_SCAN is granted (0 is
                // the granted result), since API 31 and later require that permission for the
                // call.
                if (Build.VERSION.SDK_INT < 31 || androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == 0) {
                    BTDeviceList.btAdapter.cancelDiscovery();
                }
                break;
            case 1:
                DatabaseUnavailableActivity activity1 = (DatabaseUnavailableActivity)this.target;
                activity1.finish();
                break;
            case 2:
                DemoDataFragment fragment = (DemoDataFragment)this.target;
                Activity context = fragment.getActivity();

                // Try-with-resources closes the handler; any failure is logged and skips the
                // remaining steps, including the preference update.
                try (TakuinDatabaseHandler databaseHandler = new TakuinDatabaseHandler(context)) {
                    databaseHandler.eraseDemoData(databaseHandler.getWritableDatabase());
                    fragment.showEraseDemoDialog();
                    String locale = Locale.getDefault().getLanguage();
                    UserPreferences userPreferences = new UserPreferences(context);
                    // Fiskalization is switched on only when the device's default language is
                    // "hr", and off for every other language.
                    userPreferences.setHasFiskalization(locale.equals("hr"));
                } catch (Exception e) {
                    Log.e("DEMODATAFRAGMENT", "eraseDemo", e);
                }
                break;
            case 3:
                DamageListFragment fragment2 = (DamageListFragment)this.target;
                Intent newProductIntent = new Intent(fragment2.requireActivity(), ProductEditActivity.class);
                newProductIntent.putExtra("createNew", true);
                newProductIntent.putExtra("prefillDamage", true);
                // Launching through the fragment's launcher lets the edit screen's result return
                // to the fragment; createNew and prefillDamage are both set true.
                fragment2.productEditLauncher.launch(newProductIntent);
                break;
            case 4:
                FiskalizationActivity activity2 = (FiskalizationActivity)this.target;
                // Result code 12 is set before finishing so the caller receives it.
                activity2.self.setResult(12);
                activity2.self.finish();
                break;
            case 5:
                Intent extra = (Intent)this.target;
                // Only the "FirstStart" extra is removed from the intent target.
                extra.removeExtra("FirstStart");
                break;
            case 6:
                InvoicePreview_Fragment fragment1 = (InvoicePreview_Fragment)this.target;
                Context context1 = fragment1.requireContext();
                // A receipt with a JIR goes through a signed change-payment request queued for the
                // sign service; one without is updated directly in the local database and then
                // uploaded.
                if (fragment1.receipt.getJir() != null) {
                    try {
                        TicketInfo ticketInfo = SalesActivity.buildTicketInfo(context1, fragment1.receipt, fragment1.ticket, fragment1.payment);
                        FiscalXmlBuilder builder = WorkspaceHolder.getScriptInstance().getXmlBuilder();
                        FiskalXmlSigner xmlSigner = WorkspaceHolder.getScriptInstance().getXmlSigner();
                        // A missing recipient OIB is passed as an empty string to both the XML
                        // builder and the queued job.
                        String oib = ticketInfo.getRecipientOib() != null ? ticketInfo.getRecipientOib() : "";
                        Document xmlPayment = builder.buildChangePaymentRequest(ticketInfo, xmlSigner, fragment1.paymentTypeCode, oib);
                        String cleanXML = UiUtils2.documentToString(xmlPayment);
                        SignService.enqueueAlterReceipt(context1, fragment1.receipt.getId(), cleanXML, fragment1.paymentTypeCode, oib);
                    } catch (FiscalException e) {
                        // Each checked failure in building, signing or serializing shows its
                        // message in a long toast (duration 1), and nothing is enqueued.
                        StringUtils.prepareToast(Toast.makeText(context1, e.getLocalizedMessage(), 1)).show();
                    } catch (SignatureException e) {
                        StringUtils.prepareToast(Toast.makeText(context1, e.getLocalizedMessage(), 1)).show();
                    } catch (ParserConfigurationException e) {
                        StringUtils.prepareToast(Toast.makeText(context1, e.getLocalizedMessage(), 1)).show();
                    } catch (IOException e) {
                        StringUtils.prepareToast(Toast.makeText(context1, e.getLocalizedMessage(), 1)).show();
                    } catch (InvalidKeyException e) {
                        StringUtils.prepareToast(Toast.makeText(context1, e.getLocalizedMessage(), 1)).show();
                    } catch (TransformerException e) {
                        StringUtils.prepareToast(Toast.makeText(context1, e.getLocalizedMessage(), 1)).show();
                    } catch (SAXException e) {
                        StringUtils.prepareToast(Toast.makeText(context1, e.getLocalizedMessage(), 1)).show();
                    }
                } else {
                    try (TakuinDatabaseHandler databaseHandler1 = new TakuinDatabaseHandler(context1)) {
                        SQLiteDatabase ticket = databaseHandler1.getWritableDatabase();
                        PaymentSqlite paymentInterface = new PaymentSqlite(ticket);
                        // A null code would throw on hashCode below, so it is rejected here with
                        // its own message, which the outer catch logs.
                        if (fragment1.paymentTypeCode == null) {
                            throw new IllegalArgumentException("Fiskalna oznaka načina plaćanja ne smije biti null");
                        }

                        int paymentIndex = -1;
                        String strategy;
                        // A one-letter string hashes to its character code, so G, K and T hash to
                        // 71, 75 and 84; equals guards against other strings with the same hash.
                        switch (fragment1.paymentTypeCode.hashCode()) {
                            case 71:
                                if (fragment1.paymentTypeCode.equals("G")) {
                                    paymentIndex = 0;
                                }
                                break;
                            case 75:
                                if (fragment1.paymentTypeCode.equals("K")) {
                                    paymentIndex = 1;
                                }
                                break;
                            case 84:
                                if (fragment1.paymentTypeCode.equals("T")) {
                                    paymentIndex = 2;
                                }
                                break;
                            default:
                                break;
                        }

                        int newStrategy;
                        // Maps the index to the stored payment type; e.g. "K" hashes to 75, gives
                        // index 1 and becomes type 2. Unknown codes leave index −1 and throw,
                        // which the catch logs without touching the receipt.
                        switch (paymentIndex) {
                            case 0:
                                newStrategy = 0;
                                break;
                            case 1:
                                newStrategy = 2;
                                break;
                            case 2:
                                newStrategy = 6;
                                break;
                            default:
                                throw new IllegalArgumentException("Nepoznata fiskalna oznaka načina plaćanja: " + fragment1.paymentTypeCode);
                        }

                        // The returned string is passed to createJsonPayment and, in a one-element
                        // array, to the upload listener.
                        strategy = paymentInterface.updatePaymentType(fragment1.receipt.getId(), newStrategy);
                        HTTPService httpService1 = new HTTPService(context1);
                        SyncUploadListener listener = new SyncUploadListener(new String[]{strategy}, (byte)0);
                        httpService1.postDataToServer(null, "updatePayment.php", httpService1.createJsonPayment(strategy, newStrategy), listener);
                        // The receipt is reloaded from the same database and the canvas cleared
                        // before reprinting, so the preview shows the new payment type and no old
                        // views remain.
                        fragment1.loadReceipt(ticket, fragment1.receipt.getId());
                        fragment1.canvas.removeAllViews();
                        fragment1.printedInvoice = fragment1.printInvoice(fragment1.requireActivity(), fragment1.canvas, fragment1.receipt.getId(), UiUtils2.getScreenWidth(context1));
                    } catch (Exception e) {
                        Log.e("PAYMENT", "Greška pri ažuriranju plaćanja", e);
                    }
                }
                break;
            case 7:
                ServiceRegistry adapter = (ServiceRegistry)this.target;
                // Suppression lasts one hour (3600000 ms) from the click and is saved
                // asynchronously with apply.
                long suppressUntil = System.currentTimeMillis() + 3600000L;
                ((SharedPreferences) adapter.preferences).edit().putLong("suppress_until", suppressUntil).apply();
                dialog.dismiss();
                break;
            case 8:
                ListRowViewHolder holder = (ListRowViewHolder)this.target;
                dialog.cancel();
                // The activity is taken from the holder's inflater context, which must therefore
                // be an Activity.
                UiUtils2.onDialogCancel((Activity)holder.layoutInflater.getContext());
                break;
            default:
                HelperActivity activity3 = (HelperActivity)this.target;
                activity3.finish();
        }

    }
}
