/*
 * Builds report previews for a chosen date range. Each render looks up a script resource by name
 * in the local database and puts header, office, device and date values into a ScriptEngine. It
 * evaluates the script to text and parses that text into views inside a LinearLayout canvas, using
 * ReceiptXmlParser and LinearPreviewer. The from and to dates come from the two DatePickerField
 * fields, which onCreateView creates, so showReport and renderStockReport must not run before it.
 * The fragment keeps the one dialog it last showed in alertDialog and dismisses it in onDestroy.
 */
package com.garbevo.takuin.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ReportDbModel;
import com.garbevo.takuinsharedlib.model.InvoicePrintFormatModel;
import com.garbevo.takuinsharedlib.model.ResourceModel;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;
import com.garbevo.takuinsharedlib.util.ScriptEngine;

import java.util.Calendar;
import java.util.Date;

import unnamed.ValueFormatter;
import unnamed.DatePickerField;
import unnamed.DialogClickAction;
import unnamed.ReportBinder;
import unnamed.LinearPreviewer;
import unnamed.PrintClickListener;
import unnamed.ReceiptXmlParser;
import unnamed.ReportMenuClickListener;
import unnamed.ReportQueries;
import unnamed.UiUtils2;
import unnamed.DialogCancelClickListener;

public class Report_Fragment extends Fragment
{
	public AlertDialog alertDialog;

	public DatePickerField fromDatePicker;
	public DatePickerField toDatePicker;

	/**
	 * Only the four sales script names (matched without case) build a report here; any other name
	 * leaves report null and ends with the empty-report toast. The print button of the dialog gets
	 * the same evaluated text that was previewed.
	 */
	public final void showReport(String script)
	{
		FragmentActivity activity = requireActivity();

		// The preview view is inflated first so its canvas can take the parsed output; it becomes
		// the dialog content only if rendering finishes.
		View view = View.inflate(activity, R.layout.fragment_invoice_preview, null);
		ScriptEngine engine;
		String result = null;
		LinearLayout canvas = view.findViewById(R.id.canvas);

		UserPreferences settings = new UserPreferences(activity);
		FragmentActivity act = requireActivity();

		// try-with-resources closes the handler on every exit, including the early returns inside
		// the block.
		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(act)) {
			SQLiteDatabase con = db.getReadableDatabase();
			ReportQueries reportLogic = new ReportQueries(con);
			ResourceSqlite resourceTable = new ResourceSqlite(con);
			ResourceModel res = resourceTable.get(script);

			// Without the resource there is nothing to evaluate, so the method returns before any
			// dialog is built.
			if (res == null)
			{
				UiUtils2.makeToast(act, R.string.report_parsing_error, Toast.LENGTH_LONG, 3).show();
				return;
			}
			String content = res.getContent();

			// Stays null unless one of the branches below assigns it.
			ReportDbModel report = null;
			if (script.equalsIgnoreCase("print_sale_products"))
			{
				Date start = fromDatePicker.calendar.getTime();
				Date end = toDatePicker.calendar.getTime();

				report = new ReportDbModel();
				// fillPeriodTotals writes the period totals into report and returns query
				// arguments that the detail loaders reuse, so totals and detail rows cover the
				// same period.
				String[] queryArgs = reportLogic.fillPeriodTotals(act, start, end, report);

				// Detail rows load only when the period has receipts; with zero receipts the
				// report still renders its totals.
				if (report.getReceiptsCount() > 0)
				{
					reportLogic.loadProductSales(report, queryArgs);
				}
			}
			else if (script.equalsIgnoreCase("print_sale_categories"))
			{
				Date start = fromDatePicker.calendar.getTime();
				Date end = toDatePicker.calendar.getTime();

				report = new ReportDbModel();
				String[] queryArgs = reportLogic.fillPeriodTotals(act, start, end, report);

				if (report.getReceiptsCount() > 0)
				{
					reportLogic.loadCategorySales(report, queryArgs);
				}
			}
			else if (script.equalsIgnoreCase("print_sale_users"))
			{
				Date start = fromDatePicker.calendar.getTime();
				Date end = toDatePicker.calendar.getTime();

				report = new ReportDbModel();
				String[] queryArgs = reportLogic.fillPeriodTotals(act, start, end, report);

				if (report.getReceiptsCount() > 0)
				{
					reportLogic.loadUserSales(report, queryArgs);
					reportLogic.loadUserTips(report, queryArgs);
				}
			}
			else if (script.equalsIgnoreCase("print_sale_closed_cash"))
			{
				Date start = fromDatePicker.calendar.getTime();
				Date end = toDatePicker.calendar.getTime();

				// The closed-cash report comes whole from the loader; if it returns null the check
				// below shows the empty-report toast.
				report = reportLogic.loadClosedCashReports(act, start, end);
			}

			if (report == null)
			{
				UiUtils2.makeToast(act, R.string.report_empty, Toast.LENGTH_LONG, 1).show();
				return;
			}

			// The header text depends on whether the demo mode from the preferences is active.
			InvoicePrintFormatModel printFormatter = new InvoicePrintFormatModel(con, settings.isDemoActive());

			engine = new ScriptEngine();
			engine.put("header", printFormatter.header());
			engine.put("officeName", settings.getOfficeName());
			engine.put("deviceName", settings.getDeviceNumber());
			// Each put makes a value readable by name to the script evaluated below, and the
			// report object itself is exposed as "report".
			engine.put("report", report);

			ValueFormatter dateFormatter = ValueFormatter.ISO_DATE_TIME;
			engine.put("startDate", dateFormatter.format(fromDatePicker.calendar.getTime()));
			engine.put("endDate", dateFormatter.format(toDatePicker.calendar.getTime()));
			// The total is passed as formatted currency text, and receiptsCount uses
			// getTaxReceiptsCount, not the getReceiptsCount that gated the detail loads.
			engine.put("total", ValueFormatter.CURRENCY.format(report.getTotal()));
			engine.put("receiptsCount", report.getTaxReceiptsCount());

			// Removes any child views so the previewer adds to an empty canvas.
			if (canvas.getChildCount() > 0)
			{
				canvas.removeAllViews();
			}

			LayoutInflater layoutInflater = act.getLayoutInflater();
			LinearPreviewer previewer = new LinearPreviewer(layoutInflater, canvas);

			// The trimmed output is both parsed into the preview and kept in result for printing.
			result = engine.eval(content).trim();
			ReceiptXmlParser parser = new ReceiptXmlParser(previewer, act);
			parser.parse(previewer, result);
		}
		catch (Exception ex)
		{
			// Any exception from lookup, queries, evaluation or parsing ends here; result is set
			// to null so no dialog is shown.
			UiUtils2.makeToast(act, R.string.report_parsing_error, Toast.LENGTH_LONG, 3).show();
			Log.e("REPORT", "Exception", ex);
			result = null;
		}
		// result is non-null only when evaluation and parsing both completed.
		if (result == null)
		{
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// The dialog reuses the view whose canvas now holds the parsed preview.
		AlertDialog.Builder b = builder.setCancelable(true).setView(view)
				.setPositiveButton(R.string.print, new PrintClickListener(activity, result, (byte) 0))
				.setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 11));
		alertDialog = b.create();
		alertDialog.show();
	}

	/**
	 * Runs the same lookup, evaluate and parse steps into a canvas the caller supplies, but takes
	 * report-specific values from the given ReportBinder instead of building a ReportDbModel, and
	 * shows no dialog. Returns the trimmed script output, or null when the resource is missing or
	 * any exception is caught.
	 */
	public final String renderStockReport(LinearLayout canvas, String script, ReportBinder logic)
	{
		Activity activity = requireActivity();
		UserPreferences settings = new UserPreferences(activity);
		try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(activity)) {
			SQLiteDatabase con = db.getReadableDatabase();
			ResourceSqlite resourceTable = new ResourceSqlite(con);
			ResourceModel res = resourceTable.get(script);

			if (res == null)
			{
				UiUtils2.makeToast(activity, R.string.report_parsing_error, Toast.LENGTH_LONG, 3).show();
				return null;
			}
			InvoicePrintFormatModel printFormatter = new InvoicePrintFormatModel(con, settings.isDemoActive());

			ScriptEngine engine = new ScriptEngine();
			engine.put("header", printFormatter.header());
			engine.put("officeName", settings.getOfficeName());
			engine.put("deviceName", settings.getDeviceNumber());

			ValueFormatter dateFormatter = ValueFormatter.ISO_DATE_TIME;
			engine.put("startDate", dateFormatter.format(fromDatePicker.calendar.getTime()));
			engine.put("endDate", dateFormatter.format(toDatePicker.calendar.getTime()));

			// The binder receives the connection inside the try block, while it is still open.
			logic.bind(engine, con);

			// The caller's canvas may still hold an earlier render, so it is cleared before new
			// output is added.
			if (canvas.getChildCount() > 0)
			{
				canvas.removeAllViews();
			}

			LayoutInflater layoutInflater = activity.getLayoutInflater();
			LinearPreviewer previewer = new LinearPreviewer(layoutInflater, canvas);

			String result = engine.eval(res.getContent()).trim();
			ReceiptXmlParser parser = new ReceiptXmlParser(previewer, activity);
			parser.parse(previewer, result);

			return result;
		}
		catch (Exception ex)
		{
			UiUtils2.makeToast(activity, R.string.report_parsing_error, Toast.LENGTH_LONG, 3).show();
			Log.e("REPORT", "renderStockReport " + script, ex);
		}
		// Reached only from the catch block.
		return null;
	}

	/**
	 * Creates and displays a dialog with preview, with print and email actions
	 */
	public final void showPrintDialog(View view, String textContent, String fileLabel)
	{
		FragmentActivity activity = requireActivity();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// The mail action gets the same text as the print action, plus the file label.
		DialogClickAction mailClickListener = new DialogClickAction(activity, textContent, fileLabel);

		AlertDialog.Builder b = builder.setCancelable(true).setView(view)
				.setPositiveButton(R.string.print, new PrintClickListener(activity, textContent, (byte) 1))
				.setNeutralButton(R.string.mail_send, mailClickListener)
				.setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 11));
		// Replaces any earlier reference; only the most recent dialog is dismissed in onDestroy.
		alertDialog = b.create();
		alertDialog.show();
	}

	public Report_Fragment(){
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Lets this fragment take part in options menu callbacks.
		setHasOptionsMenu(true);
	}

	public static final int STATE_NONE = 0;

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_reports, container, false);

		Button btnFromDate = v.findViewById(R.id.btnFromDate);
		Button btnToDate = v.findViewById(R.id.btnToDate);

		Button btnSaleProducts = v.findViewById(R.id.btnSaleProducts);
		Button btnSaleCategories = v.findViewById(R.id.btnSaleCategories);
		Button btnSaleUsers = v.findViewById(R.id.btnSaleUsers);
		Button btnSaleClosedCash = v.findViewById(R.id.btnSaleClosedCash);
		Button btnStockPeriod = v.findViewById(R.id.btnStockPeriod);
		Button btnStockCard = v.findViewById(R.id.btnStockCard);
		Button btnStockAsOf = v.findViewById(R.id.btnStockAsOf);

		// todayDate is read before the calendar is moved to day 1. On the 17th of a month, for
		// example, the range defaults from the 1st of that month to the current moment on the
		// 17th.
		Calendar calendar = Calendar.getInstance();
		Date todayDate = calendar.getTime();

		FragmentActivity act = requireActivity();

		fromDatePicker = new DatePickerField(btnFromDate, act, true);
		toDatePicker = new DatePickerField(btnToDate, act, false);

		calendar.set(Calendar.DAY_OF_MONTH, 1); // first day of month
		Date firstDayOfMonthDate = UiUtils2.toDate(calendar);

		fromDatePicker.setDate(firstDayOfMonthDate);
		toDatePicker.setDate(todayDate);

		// Each listener gets this fragment and a distinct byte code. Note that btnStockAsOf gets 5
		// and btnStockCard gets 6, which is not the order their views are looked up in.
		btnSaleProducts.setOnClickListener(new ReportMenuClickListener(this, (byte) 0));
		btnSaleCategories.setOnClickListener(new ReportMenuClickListener(this, (byte) 1));
		btnSaleUsers.setOnClickListener(new ReportMenuClickListener(this, (byte) 2));
		btnSaleClosedCash.setOnClickListener(new ReportMenuClickListener(this, (byte) 3));
		btnStockPeriod.setOnClickListener(new ReportMenuClickListener(this, (byte) 4));
		btnStockAsOf.setOnClickListener(new ReportMenuClickListener(this, (byte) 5));
		btnStockCard.setOnClickListener(new ReportMenuClickListener(this, (byte) 6));

		return v;
	}

	@Override
	public final void onDestroy()
	{
		// A dialog still on screen is dismissed so it does not outlive the fragment.
		if (alertDialog != null && alertDialog.isShowing())
		{
			alertDialog.dismiss();
		}
		super.onDestroy();
	}
}
