/*
 * Routes item-selection callbacks from an adapter view to one target object chosen by mode. Mode 2
 * treats the target as a list popup window and makes the selection in its drop-down list visible
 * again. Mode 6 treats the target as a search view and forwards the selected position to it. Other
 * modes ignore selections, and nothing-selected events do nothing in any mode.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;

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

public final class SelectionDispatcher implements AdapterView.OnItemSelectedListener
{
	public final byte mode;
	public final Object target;

	private void ignoreSelectionE(AdapterView parent) {}


	private void ignoreSelectionI(AdapterView parent) {}


	/**
	 * The target's type must match the mode, or the cast in onItemSelected throws
	 * ClassCastException.
	 */
	public SelectionDispatcher(Object target, byte mode)
	{
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		switch (mode) {
			case 2:
				// Invalid positions are skipped, and so is a drop-down list that is still null.
				if (position != ListView.INVALID_POSITION) {
					PopupListView listView = ((ListPopupWindow) target).mDropDownList;
					if (listView != null) {
						listView.setListSelectionHidden(false);
					}
				}
				break;
			case 6:
				((SearchView) target).o(position);
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		switch (mode) {
			case 2:
				ignoreSelectionI(parent);
				break;
			case 6:
				ignoreSelectionE(parent);
				break;
		}
	}
	
	

}
