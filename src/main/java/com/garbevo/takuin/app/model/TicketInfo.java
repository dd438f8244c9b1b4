/*
 * Gathers what a printed receipt needs: data from a ticket, its receipt and its payment, plus
 * values read from the local SQLite database and the user preferences. The constructor builds the
 * invoice id and loads the operator's name and the optional customer once. header and footer
 * reopen the database on every call. The print methods return formatted text for a print template:
 * currency amounts, dates, and XML-escaped strings.
 */
package com.garbevo.takuin.app.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.PaymentModel;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.RateFormats;
import unnamed.XmlUtils;
import unnamed.TableSqlite;
import unnamed.Logger4;
import unnamed.ValueFormatter;

@SuppressLint("SimpleDateFormat")
public class TicketInfo {

	/**
	 * In SimpleDateFormat the three y letters still print the full year, so output reads year,
	 * month and day, an underscore, then hour and minute. printQRCode uses it.
	 */
	private static final DateFormat qrCodeDateFormat = new SimpleDateFormat("yyyMMdd_HHmm");

	private static final NumberFormat shortValue = new DecimalFormat("#,##0.00");

	private final Context context;

	private String invoiceId;

	private PartnerModel customer;

	private final PaymentModel payment;

	private final ReceiptModel receipt;

	private final TicketModel ticket;
	
	private String userName;

	public TicketInfo(Context applicationContext, ReceiptModel receipt,
			TicketModel ticket, PaymentModel payment) {
		this.receipt = receipt;
		this.ticket = ticket;
		this.payment = payment;
		this.context = applicationContext;

		UserPreferences preferences = new UserPreferences(context);

		// The helper is closed by try-with-resources. Any exception in this block is logged and
		// swallowed, so invoiceId, customer or userName can stay null if a step fails before
		// setting them.
		try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(context)) {
			SQLiteDatabase db = dbHandler.getReadableDatabase();

			String office = preferences.getOfficeName();
			String dev = preferences.getDeviceNumber();
			char separator = preferences.getInvoiceSeparator();

			// With fiscalization the number, office and device are joined by the separator: 15,
			// "-", "P1", "2" gives "15-P1-2". Without it the id is the number, the separator, then
			// the current year.
			if (preferences.hasFiskalization()) {
				invoiceId = Integer.toString(ticket.getNumber()) + separator
						+ office + separator + dev;
			} else {
				int year = Calendar.getInstance().get(Calendar.YEAR);
				invoiceId = Integer.toString(ticket.getNumber()) + separator
						+ year;
			}
			
			PersonSqlite personSqlite = new PersonSqlite(db);
			PersonModel person = personSqlite.get(ticket.getOperater());

			// The customer is looked up only when the receipt names one. Otherwise customer stays
			// null, which invoiceType reports as 0 and getPrintAddress cannot handle.
			if (receipt.getCustomer() != null) {
				TableSqlite table = new TableSqlite(db, (byte) 1);
				customer = table.getPartner(receipt.getCustomer());
			}
			userName = person.getName();
		} catch (Exception e) {
			Logger4.log("takuin.TicketInfo", "TicketInfo()", e, Log.ERROR,
					context);
		}

	}

	/**
	 * Reads the payment's total, while printSubTotal and printTax read the ticket's own figures.
	 */
	private double getTotal() {
		return payment.getTotal();
	}

	/**
	 * Opens and closes a new database helper on every call. Exceptions are not caught here, unlike
	 * in the constructor.
	 */
	public String footer() {
		try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(context)) {
			SQLiteDatabase db = dbHandler.getReadableDatabase();
			boolean demo = new UserPreferences(context).isDemoActive();
			InvoicePrintFormatModel model = new InvoicePrintFormatModel(db,
					demo);
			return model.footer();
		}
	}

	public String getBuyerName() {
		return receipt != null ? receipt.getBuyerName() : null;
	}
	
	public boolean getCalculateVAT() {
		return ticket.printVAT();
	}

	public PartnerModel getCustomer() {
		return customer;
	}

	public Timestamp getDate() {
		return receipt.getDate();
	}

	public String getJir() {
		return receipt.getJir();
	}

	/**
	 * Maps payment type codes to template keys. Codes 6, 9 and 10 share "wire", and any code not
	 * listed falls to "cash". printPaymentType mirrors the same mapping with display text.
	 */
	public String getPaymentType() {
		switch (payment.getType()) {
		case 1:
			return "cashrefund";
		case 2:
			return "magcard";
		case 3:
			return "magcardrefund";
		case 6:
		case 9:
		case 10:
			return "wire";
		default:
			return "cash";
		}
	}

	/**
	 * Needs a loaded customer, otherwise it throws NullPointerException. The two address fields
	 * are joined with a space before escaping.
	 */
	public String getPrintAddress() {
		return XmlUtils.escapeXml(customer.getAddress() + " "
				+ customer.getAddress2());
	}

	public ArrayList<TaxLineModel> getTaxLines() {
		return ticket.getTaxLines();
	}

	public ArrayList<TicketLineModel> getTicketLines() {
		return ticket.getTicketLines();
	}

	public int getTicketNumber() {
		return ticket.getNumber();
	}

	public int getType() {
		return ticket.getType();
	}

	public boolean hasBuyerName() {
		String buyerName = getBuyerName();
		return buyerName != null && !buyerName.isEmpty();
	}

	public boolean hasFractionalCounts() {

		ArrayList<TicketLineModel> lines = getTicketLines();
		if (lines == null) {
			return false;
		}
		for (TicketLineModel line : lines) {
			if (line.hasFractionalCount()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks only for null, so an empty list still returns true.
	 */
	public boolean hasTaxLines() {
		return ticket.getTaxLines() == null ? false : true;
	}

	public String header() {
		try (SQLiteOpenHelper dbHandler = new TakuinDatabaseHandler(context)) {
			SQLiteDatabase db = dbHandler.getReadableDatabase();
			boolean demo = new UserPreferences(context).isDemoActive();
			InvoicePrintFormatModel model = new InvoicePrintFormatModel(db,
					demo);

			return model.header();
		}
	}

	public int invoiceType() {
		return customer == null ? 0 : 1;
	}

	public int isDemo() {
		boolean demo = new UserPreferences(context).isDemoActive();
		return demo ? 1 : 0;
	}

	public String printAddress() {
		return getPrintAddress();
	}

	public String printBuyerName() {
		String buyerName = getBuyerName();
		return buyerName == null ? "" : XmlUtils.escapeXml(buyerName);
	}

	/**
	 * Formats a fixed constant. printShortTotalConversion multiplies the total by the same
	 * constant, and printTotalConversion divides by it.
	 */
	public String printConversionRate() {
		return RateFormats.RATE_FORMAT.format(7.5345);
	}

	public String printDate() {
		return ValueFormatter.DOTTED_DATE_TIME.format(receipt.getDate());
	}

	public String printId() {
		return invoiceId;
	}

	/**
	 * Shows the localized offline text when the receipt has no JIR.
	 */
	public String printJir() {
		if (receipt.getJir() == null) {
			return context.getString(R.string.offline_receipt);
		} else {
			return receipt.getJir();
		}
	}

	public String printPaymentType() {
		switch (payment.getType()) {
		case 1:
			return "Povrat gotovine";
		case 2:
			return "Kartica";
		case 3:
			return "Povrat kartice";
		case 6:
		case 9:
		case 10:
			return "Transakcijski";
		default:
			return "Gotovina";
		}
	}

	/**
	 * The amount is the total in cents, rounded: a total of 12.50 gives 1250. The whole string is
	 * XML-escaped afterwards, so each "&" becomes "&amp;".
	 */
	public String printQRCode() {
		double total = getTotal();

		String code = "https://porezna.gov.hr/rn?zki=" + printZK()
				+ "&datv="
				+ qrCodeDateFormat.format(receipt.getDate()) + "&izn=" + Math.round(total * 100d);
		return XmlUtils.escapeXml(code);
	}

	public String printShortTotal() {
		return shortValue.format(getTotal());
	}

	public String printShortTotalConversion() {
		return shortValue.format(getTotal() * 7.5345);
	}

	public String printSubTotal() {
		return ValueFormatter.CURRENCY.format(ticket.getSubtotal());
	}

	public String printTax() {
		return ValueFormatter.CURRENCY.format(ticket.getTax());
	}

	public String printTotal() {
		return ValueFormatter.CURRENCY.format(getTotal());
	}

	public String printTotalConversion() {
		return ValueFormatter.EURO.format(getTotal() / 7.5345);
	}
	
	/**
	 * userName is null if the constructor failed before reading the operator.
	 */
	public String printUser() {
		return XmlUtils.escapeXml(userName);
	}

	public String printZK() {
		return receipt.getZk();
	}
}
