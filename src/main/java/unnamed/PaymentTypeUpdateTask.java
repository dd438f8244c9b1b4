/*
 * As a Runnable, it checks the certificate, parses the XML request into a DOM document, signs it
 * and posts it as SOAP to the signer's service URL. When the response carries code p005, it stores
 * the new payment type for the receipt, may upload the change to the server, and broadcasts that
 * the receipt changed. Every outcome, success text or error_msg, goes into one result Intent that
 * the finally block always broadcasts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;

public final class PaymentTypeUpdateTask
	implements
		Runnable
{
	public final String receiptId, paymentCode;
	public final String xmlRequest;
	public final UserPreferences preferences;
	public final SignService signService;
	public final Context context;

	public PaymentTypeUpdateTask(
		final Context context,
		final UserPreferences preferences,
		final SignService signService,
		final String xmlRequest,
		final String paymentCode,
		final String receiptId
	)
	{
		this.signService = signService;
		this.preferences = preferences;
		this.xmlRequest = xmlRequest;
		this.context = context;
		this.paymentCode = paymentCode;
		this.receiptId = receiptId;
	}

	@Override
	public void run()
	{
		final var signService = this.signService;
		final var preferences = this.preferences;
		final var xmlRequest = this.xmlRequest;
		final var context = this.context;
		final var receiptId = this.receiptId;
		final var signRequestGuard = SignService.signRequestGuard;
		var respBundle = new Intent();
		respBundle.setAction("com.garbevo.takuin.intent.action.MESSAGE_RECEIVED");
		try
		{
			if (!preferences.certificateValid())
			{
				respBundle.putExtra("error_msg", "Nema certifikata");
				// Returning here still runs the finally block, so the caller gets this error
				// broadcast.
				return;
			}
			final var scriptHost = WorkspaceHolder.getScriptInstance();
			final var fakturaSigner = scriptHost.getSignature();
			Document promijeniPodatkeRacuna = null;
			// The request string is parsed from its UTF-8 bytes, and the stream closes before
			// signing.
			try (final var bais = new ByteArrayInputStream(xmlRequest.getBytes(StandardCharsets.UTF_8)))
			{
				promijeniPodatkeRacuna = SoapClient.parseDocument(bais);
			}
			fakturaSigner.signDocument(promijeniPodatkeRacuna, "PromijeniPodatkeRacunaZahtjev");
			var response = SoapClient.postSoap(promijeniPodatkeRacuna, fakturaSigner.serviceUrl);
			if (response != null)
			{
				response = SoapClient.ensureXsiNamespace(response);
				Log.d("SignService", "Promjena podataka računa odgovor: " + UiUtils2.documentToString(response));
				// Any other response code skips the database and reports the error text taken from
				// the response.
				if (SignService.hasResponseCode(response, fakturaSigner, "p005"))
				{
					// Try-with-resources closes the database handler, also when an unknown payment
					// code throws below.
					try (final var thb = new TakuinDatabaseHandler(context))
					{
						final var db = thb.getWritableDatabase();
						final var paymentSqlite = new PaymentSqlite(db);
						final var paymentCode = this.paymentCode;
						if (paymentCode != null)
						{
							// Maps the single-letter code to the stored type, e.g. "T" becomes 6;
							// any other letter throws, which the outer catch turns into error_msg.
							int paymentType = switch (paymentCode)
							{
								case "G" -> 0;
								case "T" -> 6;
								case "K" -> 2;
								default ->
									throw new IllegalArgumentException("Nepoznata fiskalna oznaka načina plaćanja: " + paymentCode);
							};

							// The upload below sends the receipt id returned here, not the field.
							final String _receiptId = paymentSqlite.updatePaymentType(receiptId, paymentType);

							// Only an active device outside demo mode uploads the change.
							if (!preferences.isDeviceDeactivated() && !preferences.isDemoActive())
							{
								final var httpService = new HTTPService(context);
								// A failed upload is only logged, so the local change still
								// reports success.
								try
								{
									httpService.postDataToServer(
										null, "updatePayment.php", httpService.createJsonPayment(_receiptId, paymentType),
										new SyncUploadListener(new String[] {_receiptId}, (byte) 0)
									);
								} catch (final Exception e)
								{
									Log.e("SignService", "Greška pri slanju podataka na server", e);
								}
							}
						} else
							throw new IllegalArgumentException("Fiskalna oznaka načina plaćanja ne smije biti null");
					}
					respBundle.putExtra("content", "Podaci računa promijenjeni");

					// Tell listeners that the receipt changed
					final var statusReceiptsRefreshRequest = new Intent(
						"com.garbevo.takuin.app.services.action.RECEIPT_DATA_CHANGED"
					);
					statusReceiptsRefreshRequest.addCategory(Intent.CATEGORY_DEFAULT);
					statusReceiptsRefreshRequest.putExtra("receipt", receiptId);
					// Limiting the broadcast to this app's package keeps it from other apps.
					statusReceiptsRefreshRequest.setPackage(signService.getPackageName());
					signService.sendBroadcast(statusReceiptsRefreshRequest);
				} else
					respBundle.putExtra("error_msg", FiskalXmlSigner.getErrorMessage(response));
			}
		} catch (final Exception e)
		{
			respBundle.putExtra("error_msg", e.getLocalizedMessage());
		} finally
		{
			// Sent on every path: success, error response, early return and exceptions.
			Broadcaster.sendBroadcast(context, respBundle);
		}
	}
}
