/*
 * When the dialog button is clicked, makes sure the sales screen's view model holds a pending
 * offer id, sending the ticket lines through TicketPrintService.sendOffer if none is stored yet.
 * It then records the inserted id, offer id and total. Unless printerless mode is on, it passes
 * the lines to TicketPrintService through a static field and enqueues a print job carrying the
 * total.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.services.TicketPrintService;

import java.util.ArrayList;

public final class TicketPrintClickListener implements DialogInterface.OnClickListener {
	public final SalesActivity activity;
	public final TicketModel ticket;
	public final int insertedId;
	public final UserPreferences preferences;

	public TicketPrintClickListener(SalesActivity activity, TicketModel ticket, int insertedId, UserPreferences preferences) {
		this.activity = activity;
		this.ticket = ticket;
		this.insertedId = insertedId;
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SalesActivity activity = this.activity;
		String pendingOfferId = activity.viewModel.getPendingOfferId();
		// A stored offer id is reused, so a repeat click sends no second offer.
		if (pendingOfferId == null) {
			pendingOfferId = TicketPrintService.sendOffer(activity, this.ticket.getTicketLines());
			activity.viewModel.setPendingOfferId(pendingOfferId);
		}

		double total = this.ticket.getTotal();
		activity.viewModel.setLastInsertedId(this.insertedId, pendingOfferId, total);
		if (!this.preferences.isPrinterlessModeActive()) {
			ArrayList<TicketLineModel> ticketLines = this.ticket.getTicketLines();
			double printTotal = this.ticket.getTotal();
			Intent intent = new Intent(activity, TicketPrintService.class);
			intent.setAction("services.action.PRINT_ORDER");
			intent.putExtra("total", printTotal);
			// The lines travel in a static field instead of the intent, so they must be set before
			// enqueueing, and a later click replaces them.
			TicketPrintService.offerLines = ticketLines;
			try {
				// Job id 1000 stays paired with TicketPrintService. By this point the offer and
				// ids are already stored, so a failed enqueue loses only the print.
				JobIntentService.enqueueWork(activity, TicketPrintService.class, 1000, intent);
			} catch (SecurityException ignored) {
				// Printing is skipped when the job cannot be enqueued
			}
		}

	}
}
