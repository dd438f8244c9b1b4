/*
 * Handles two click actions on a working-hours form. actionType 0 validates the form and submits
 * it, and any other value opens a date picker. Submission reads the fragment's date, note,
 * selected type and day rows and builds one WorkingHoursEntry whose periods depend on the type. It
 * then serializes a register request and enqueues it with SignService. It disables the submit
 * button and posts a FragmentTask with code 18 to run after 3000 ms. Each validation failure shows
 * a toast and returns before anything is sent.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.services.SignService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class WorkingHoursClickListener implements View.OnClickListener {
	public final byte actionType;
	public final WorkingHoursFragment fragment;

	public WorkingHoursClickListener(final WorkingHoursFragment fragment, final byte actionType) {
		this.actionType = actionType;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		switch (actionType) {
			case 0: {
				// Both the selected Calendar and non-blank field text are required. If either is
				// missing, nothing is built.
				if (this.fragment.selectedDate == null || this.fragment.dateField.getText().toString().trim().isEmpty()) {
					UiUtils2.makeToast(this.fragment.requireContext(), this.fragment.getString(R.string.working_hours_date_required), 0, 2).show();
					return;
				}
				final String s = this.fragment.dateField.getText().toString().trim();
				final String trim = this.fragment.noteField.getText().toString().trim();
				// A blank note is sent as null instead of an empty string.
				final String o = trim.isEmpty() ? null : trim;
				final int v0 = this.fragment.selectedType;
				final WorkingHoursEntry value = new WorkingHoursEntry();
				value.dateFrom = s;
				value.type = v0;
				value.periods = new ArrayList<>();
				value.id = null;
				value.note = o;
				// selectedType 0 sends no periods. Other types need at least one checked day row.
				if (this.fragment.selectedType != 0) {
					final ArrayList<WorkingHoursPeriod> va = new ArrayList<>();
					final Iterator<WorkingHoursDayRow> iterator = this.fragment.rows.iterator();
					// Becomes true once any checked row passes its checks. With no checked rows at
					// all, the submit is refused.
					boolean b = false;
					while (true) {
						if (!iterator.hasNext()) {
							if (!b) {
								UiUtils2.makeToast(this.fragment.requireContext(), this.fragment.getString(R.string.working_hours_select_at_least_one_day), 0, 2).show();
								return;
							}
							break;
						} else {
							final WorkingHoursDayRow value2 = iterator.next();
							if (!value2.checkBox.isChecked()) {
								continue;
							}
							final int v2 = this.fragment.selectedType;
							// Type 1 adds one period per checked row in slot 0. Type 2 adds two
							// periods in slots 1 and 2 from four time fields. Type 3 adds one
							// period plus a tag taken from the radio group.
							if (v2 != 1) {
								if (v2 != 2) {
									if (v2 == 3) {
										final String n = WorkingHoursFragment.getTimeText(value2.titleText);
										final String n2 = WorkingHoursFragment.getTimeText(value2.subtitleText);
										// One checked row with a missing time cancels the whole
										// submit, even when earlier rows were valid.
										if (n == null || n2 == null) {
											UiUtils2.makeToast(this.fragment.requireContext(), this.fragment.getString(R.string.working_hours_time_not_set), 0, 2).show();
											return;
										}
										b = true;
										final RadioGroup radioGroup = value2.radioGroup;
										String s2;
										// Falls back to "P" when there is no group, no checked
										// button (id -1), no matching button, or a button without
										// a tag.
										final String s3 = s2 = "P";
										if (radioGroup != null) {
											final int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
											s2 = s3;
											if (checkedRadioButtonId != -1) {
												final RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
												s2 = s3;
												if (radioButton != null) {
													s2 = s3;
													if (radioButton.getTag() != null) {
														s2 = radioButton.getTag().toString();
													}
												}
											}
										}
										va.add(new WorkingHoursPeriod(n, n2, s2, value2.position, 0));
									} else {
										// Any other type counts the checked row but adds no
										// period, so the entry can be sent with an empty period
										// list.
										b = true;
									}
								} else {
									final String n3 = WorkingHoursFragment.getTimeText(value2.titleText);
									final String n4 = WorkingHoursFragment.getTimeText(value2.subtitleText);
									final String n5 = WorkingHoursFragment.getTimeText(value2.detailText);
									final String n6 = WorkingHoursFragment.getTimeText(value2.actionText);
									if (n3 == null || n4 == null || n5 == null || n6 == null) {
										UiUtils2.makeToast(this.fragment.requireContext(), this.fragment.getString(R.string.working_hours_time_not_set), 0, 2).show();
										return;
									}
									b = true;
									va.add(new WorkingHoursPeriod(n3, n4, null, value2.position, 1));
									va.add(new WorkingHoursPeriod(n5, n6, null, value2.position, 2));
								}
							} else {
								final String n7 = WorkingHoursFragment.getTimeText(value2.titleText);
								final String n8 = WorkingHoursFragment.getTimeText(value2.subtitleText);
								if (n7 == null || n8 == null) {
									UiUtils2.makeToast(this.fragment.requireContext(), this.fragment.getString(R.string.working_hours_time_not_set), 0, 2).show();
									return;
								}
								b = true;
								va.add(new WorkingHoursPeriod(n7, n8, null, value2.position, 0));
							}
						}
					}
					value.periods = va;
				}
				try {
					final ArrayList<WorkingHoursEntry> entries = new ArrayList<>();
					entries.add(value);
					final String j = UiUtils2.documentToString(WorkspaceHolder.getScriptInstance().getRequestFactory().buildRegisterWorkingTimeRequest(entries, null, this.fragment.getOib()));
					SignService.enqueueWorkingHoursRequest(this.fragment.requireContext(), "services.action.REGISTER_WORKING_HOURS", j);
					this.fragment.submitButton.setEnabled(false);
					// A disabled button cannot trigger another submit before the delayed
					// FragmentTask runs.
					this.fragment.submitButton.postDelayed((Runnable) new FragmentTask(this.fragment, (byte) 18), 3000L);
					return;
				}
				catch (Exception ex) {
					// Any failure while building or enqueueing lands here before the button is
					// disabled, so the user can try again.
					Log.e("RegularHours_Fragment", "Error building register request", (Throwable) ex);
					UiUtils2.makeToast(this.fragment.requireContext(), this.fragment.getString(R.string.working_hours_no_network), 1, 3).show();
					return;
				}
			}
			default: {
				// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker opens on
				// the chosen date, or on today when none has been chosen.
				final Calendar calendar = (this.fragment.selectedDate != null) ? this.fragment.selectedDate : Calendar.getInstance();
				final DatePickerDialog dialog = new DatePickerDialog(this.fragment.requireContext(), (DatePickerDialog.OnDateSetListener) new DatePickedListener(this.fragment), calendar.get(1), calendar.get(2), calendar.get(5));
				// Selectable range: from tomorrow up to 45 days ahead
				Calendar instance = Calendar.getInstance();
				// Calendar.add rolls over month and year, so 31 December plus one day becomes 1
				// January. Both limits keep the current time of day.
				instance.add(5, 1);
				dialog.getDatePicker().setMinDate(instance.getTimeInMillis());
				instance = Calendar.getInstance();
				instance.add(5, 45);
				dialog.getDatePicker().setMaxDate(instance.getTimeInMillis());
				dialog.show();
			}
		}
	}
}
