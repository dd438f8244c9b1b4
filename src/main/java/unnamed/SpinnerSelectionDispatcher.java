/*
 * Each mode casts target to one screen and refreshes what depends on the chosen row: a save state,
 * an invoice preview, a partner's country, the working-hours day rows, the logged-in user, an
 * invoice filter or a tax add button. Losing the selection only reaches empty methods, so in no
 * mode does it change anything. Mode 4 carries most of the logic. It rebuilds the day rows for the
 * chosen schedule type, then fills them from the fragment's pending entry once that entry's type
 * is selected.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TaxEditActivity;
import com.garbevo.takuin.app.fragments.Fiskalization_Fragment;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.fragments.SharedInvoiceBrowser_Fragment;
import com.garbevo.takuinsharedlib.model.InvoiceFilter;
import com.garbevo.takuinsharedlib.model.OperatorItem;
import com.garbevo.takuinsharedlib.model.PersonModel;

/**
 * Routes spinner selection events to one of several app screens. The mode picks the handler, and
 * target must be of the type that mode casts to, or the cast throws ClassCastException.
 */
public final class SpinnerSelectionDispatcher implements AdapterView.OnItemSelectedListener
{
	public final byte mode;
	public final Object target;

	/**
	 * One empty method per branch of onNothingSelected.
	 */
	private void ignoreSelectionA(AdapterView parent) {}

	private void ignoreSelectionB(AdapterView parent) {}

	private void ignoreSelectionC(AdapterView parent) {}

	private void ignoreSelectionD(AdapterView parent) {}

	private void ignoreSelectionF(AdapterView parent) {}

	private void ignoreSelectionG(AdapterView parent) {}

	private void ignoreSelectionH(AdapterView parent) {}

	private void ignoreSelectionJ(AdapterView parent) {}

	private void ignoreSelectionK(AdapterView parent) {}

	public SpinnerSelectionDispatcher(Object target, byte mode)
	{
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Any mode other than 0, 1, 3, 4, 5, 7, 8 and 9, including negative byte values, falls
		// to the default branch and is treated as a UserEditFragment.
		switch (mode) {
			// A spinner also reports its first selection after layout, so this branch runs then
			// too and passes true to updateSaveState.
			case 0:
				((EditActivity) target).updateSaveState(true);
				break;
			case 1:
				{
					Fiskalization_Fragment fiskal = (Fiskalization_Fragment) target;
					fiskal.updateInvoicePreview();
					fiskal.updateSaveButton();
				}
				break;
			// The dialog gets the row index, not the selected item.
			case 3:
				((PartnerDialog) target).onCountryChanged(position);
				break;
			case 4:
				{
					WorkingHoursFragment whf = (WorkingHoursFragment) target;
					// The position becomes the schedule type: 1 builds one from/to row per day, 2
					// builds two labelled parts, and 3 builds a two-button week choice above one
					// row.
					whf.selectedType = position;
					// Old holders and views are dropped first, so a type change never leaves rows
					// of the previous type behind.
					whf.rows.clear();
					whf.rowContainer.removeAllViews();
					
					// Type 0 builds no day rows.
					if (whf.selectedType == 0) {
						whf.rowContainer.setVisibility(View.GONE);
					} else {
						whf.rowContainer.setVisibility(View.VISIBLE);
		
						// Days run from 1 to 8 and index DAY_LABELS at day - 1, so that array
						// needs eight entries; position stays 1-based to match period.day on
						// restore.
						for (int day = 1; day <= 8; day++) {
							int dayIndex = day - 1;
							String dayName = whf.getString(WorkingHoursFragment.DAY_LABELS[dayIndex]);
							WorkingHoursDayRow holder = new WorkingHoursDayRow();
							holder.position = day;
							
							LinearLayout dayRow = new LinearLayout(whf.requireContext());
							dayRow.setOrientation(LinearLayout.VERTICAL);
							dayRow.setPadding(0, 8, 0, 8);
							
							LinearLayout checkRow = new LinearLayout(whf.requireContext());
							checkRow.setOrientation(LinearLayout.HORIZONTAL);
							checkRow.setGravity(Gravity.CENTER_VERTICAL);
							
							CheckBox cb = new CheckBox(whf.requireContext());
							cb.setText(dayName);
							cb.setTextSize(14);
							holder.checkBox = cb;
							checkRow.addView(cb);
							dayRow.addView(checkRow);
							
							LinearLayout timeLayout = new LinearLayout(whf.requireContext());
							timeLayout.setOrientation(LinearLayout.VERTICAL);
							timeLayout.setPadding(48, 4, 0, 4);
							// The time fields start hidden; the checkbox listener created below is
							// given this layout and the holder.
							timeLayout.setVisibility(View.GONE);
							
							// A type above 3 gets day rows with a checkbox and an empty time
							// layout.
							switch (whf.selectedType) {
								case 1:
									{
										View row1 = whf.createTimeRow(whf.getString(R.string.working_hours_from), whf.getString(R.string.working_hours_to));
										
										// createTimeRow tags its two fields "timeFrom" and
										// "timeTo"; the first interval's fields go to titleText
										// and subtitleText.
										holder.titleText = (TextView) row1.findViewWithTag("timeFrom");
										holder.subtitleText = (TextView) row1.findViewWithTag("timeTo");
										
										timeLayout.addView(row1);
										break;
									}
								case 2:
									{
										TextView part1Label = new TextView(whf.requireContext());
										part1Label.setText(whf.getString(R.string.working_hours_part1));
										part1Label.setTextSize(12);
										part1Label.setTextColor(0xFF666666);
										timeLayout.addView(part1Label);
										
										View row1 = whf.createTimeRow(whf.getString(R.string.working_hours_from), whf.getString(R.string.working_hours_to));
										holder.titleText = (TextView) row1.findViewWithTag("timeFrom");
										holder.subtitleText = (TextView) row1.findViewWithTag("timeTo");
										timeLayout.addView(row1);
										
										TextView part2Label = new TextView(whf.requireContext());
										part2Label.setText(whf.getString(R.string.working_hours_part2));
										part2Label.setTextSize(12);
										part2Label.setTextColor(0xFF666666);
										timeLayout.addView(part2Label);
										
										View row2 = whf.createTimeRow(whf.getString(R.string.working_hours_from), whf.getString(R.string.working_hours_to));
										// The second interval uses detailText and actionText,
										// which the restore below fills from periods of type 2.
										holder.detailText = (TextView) row2.findViewWithTag("timeFrom");
										holder.actionText = (TextView) row2.findViewWithTag("timeTo");
										timeLayout.addView(row2);
										break;
									}
								case 3:
									RadioGroup weekGroup = new RadioGroup(whf.requireContext());
									weekGroup.setOrientation(LinearLayout.HORIZONTAL);
									
									RadioButton parBtn = new RadioButton(whf.requireContext());
									parBtn.setText(whf.getString(R.string.working_hours_even));
									// The tags "P" and "N" are what weekParity is matched against
									// on restore; "P" starts checked.
									parBtn.setTag("P");
									weekGroup.addView(parBtn);
		
									RadioButton neparBtn = new RadioButton(whf.requireContext());
									neparBtn.setText(whf.getString(R.string.working_hours_odd));
									neparBtn.setTag("N");
									weekGroup.addView(neparBtn);
		
									parBtn.setChecked(true);
									holder.radioGroup = weekGroup;
									timeLayout.addView(weekGroup);
									
									View row1 = whf.createTimeRow(whf.getString(R.string.working_hours_from), whf.getString(R.string.working_hours_to));
										
									holder.titleText = (TextView) row1.findViewWithTag("timeFrom");
									holder.subtitleText = (TextView) row1.findViewWithTag("timeTo");
										
									timeLayout.addView(row1);
									break;
							}
		
							dayRow.addView(timeLayout);
		
							cb.setOnCheckedChangeListener(new RowCopyListener(whf, timeLayout, holder));
		
							whf.rowContainer.addView(dayRow);
							whf.rows.add(holder);
						}
					}
					
					// Restore a previously loaded entry once its type has been selected
					if (whf.pendingEntry != null && whf.pendingEntry.type == whf.selectedType) {
						// An entry loaded earlier waits for its type. For example, an entry of
						// type 2 that arrives while the spinner shows 0 is passed over on that
						// event and applied once 2 is selected.
						for (WorkingHoursPeriod period : whf.pendingEntry.periods) {
							for (WorkingHoursDayRow holder : whf.rows) {
								// Periods whose day has no row are skipped, and each matching
								// period checks its day's box.
								if (holder.position != period.day) {
									continue;
								}
								
								holder.checkBox.setChecked(true);
								
								// A period of type 2 fills the second interval's fields, and any
								// other type fills the first.
								if (period.type != 2 && holder.titleText != null && period.timeFrom != null) {
									holder.titleText.setText(period.timeFrom);
								}
		
								if (period.type != 2 && holder.subtitleText != null && period.timeTo != null) {
									holder.subtitleText.setText(period.timeTo);
								}
		
								if (period.type == 2) {
									if (holder.detailText != null && period.timeFrom != null) {
										holder.detailText.setText(period.timeFrom);
									}
		
									if (holder.actionText != null && period.timeTo != null) {
										holder.actionText.setText(period.timeTo);
									}
								}
								
								// A parity that matches neither tag leaves the default "P" button
								// checked.
								if (holder.radioGroup != null && period.weekParity != null) {
									for (int j = 0; j < holder.radioGroup.getChildCount(); j++) {
										RadioButton rBTN = (RadioButton) holder.radioGroup.getChildAt(j);
										if (period.weekParity.equals(rBTN.getTag())) {
											rBTN.setChecked(true);
											break;
										}
									}
								}
								// Only the first row with that day is filled.
								break;
							}
						}
						// The entry is cleared, so a later type change starts with empty rows.
						whf.pendingEntry = null;
					}
				}
				break;
			case 5:
				{
					SalesActivity sls = (SalesActivity) target;
					PersonModel selected = (PersonModel) parent.getItemAtPosition(position);
					// The password typed for the previous user is cleared along with its error.
					sls.viewModel.setUser(selected);
					sls.passwordField.setText("");
					sls.passwordField.setError(null);
				}
				break;
			case 7:
				{
					SharedInvoiceBrowser_Fragment siBC = (SharedInvoiceBrowser_Fragment) target;
					// Spinner positions are used as enum ordinals, so both spinners must list
					// their rows in the order of the constants. All three spinners are read,
					// whichever one fired.
					InvoiceFilter.PaymentGroup pg = InvoiceFilter.PaymentGroup.values()[siBC.paymentSpinner.getSelectedItemPosition()];
					InvoiceFilter.R1Mode r1 = InvoiceFilter.R1Mode.values()[siBC.r1Spinner.getSelectedItemPosition()];
		
					String operator = null;
					int pos = siBC.operatorSpinner.getSelectedItemPosition();
					// When no valid operator row is selected, the filter gets a null operator.
					if (pos >= 0 && pos < siBC.operators.size()) {
						OperatorItem selectedOp = (OperatorItem) siBC.operators.get(pos);
						operator = selectedOp.getId();
					}
		
					InvoiceFilter newFilter = new InvoiceFilter(pg, r1, operator);
		
					// Invoices reload only when the filter really changed and both date pickers
					// exist, using the pickers' current range.
					if (!newFilter.equals(siBC.filter)) {
						siBC.filter = newFilter;
						if (siBC.dateFromPicker != null && siBC.dateToPicker != null) {
							siBC.loadInvoices(siBC.dateFromPicker.date.getTime(), siBC.dateToPicker.date.getTime());
						}
					}
				}
				break;
			case 8:
				{
					TaxCategoryEditFragment taxFragment = (TaxCategoryEditFragment) target;
					TaxModel selected = (TaxModel) taxFragment.taxSpinner.getSelectedItem();
		
					boolean canAdd = true;
		
					// The add button is disabled when the chosen tax is already in the category's
					// list, compared by id.
					if (selected != null) {
						TaxAdapter adapter = (TaxAdapter) taxFragment.taxList.getAdapter();
		
						for (TaxModel tax : adapter.items) {
							if (selected.isSame(tax.getId())) {
								canAdd = false;
								break;
							}
						}
					}
		
					if (!canAdd) {
						taxFragment.addButton.setClickable(false);
					} else {
						// Otherwise the button is clickable only when the spinner has taxes and
						// the fragment's views are enabled.
						taxFragment.addButton.setClickable(taxFragment.taxSpinner.getCount() > 0 && taxFragment.viewsEnabled);
					}
		
					// The icon is tinted through the color filter whenever the button cannot be
					// used, and the filter is removed otherwise.
					if (taxFragment.viewsEnabled && taxFragment.addButton.isClickable()) {
						taxFragment.imageHelper.clearColorFilter(taxFragment.addButton.getDrawable());
					} else {
						taxFragment.imageHelper.applyColorFilter(taxFragment.addButton.getDrawable());
					}
				}
				break;
			// The tax edit screen is handled the same way as mode 0.
			case 9:
				((TaxEditActivity) target).updateSaveState(true);
				break;
			// UserEditFragment reaches updateSaveState through its activity field.
			default:
				((UserEditFragment) target).activity.updateSaveState(true);
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		// Whatever the mode, nothing is refreshed when the selection is lost.
		switch (mode) {
			case 0:
				ignoreSelectionK(parent);
				break;
			case 1:
				ignoreSelectionJ(parent);
				break;
			case 3:
				ignoreSelectionH(parent);
				break;
			case 4:
				ignoreSelectionG(parent);
				break;
			case 5:
				ignoreSelectionF(parent);
				break;
			case 7:
				ignoreSelectionD(parent);
				break;
			case 8:
				ignoreSelectionC(parent);
				break;
			case 9:
				ignoreSelectionB(parent);
				break;
			default:
				ignoreSelectionA(parent);
				break;
		}
	}
}
