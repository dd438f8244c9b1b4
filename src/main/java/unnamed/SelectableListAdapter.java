/*
 * Abstract list adapter that shows each item as a row with a title, an optional subtitle and a
 * check mark. It keeps one checked flag per position alongside the items, plus a running count of
 * checked rows. getView and getDropDownView both build rows through getCustomView, which reuses or
 * inflates a view, fills its text through the title extractor, and calls the bindRow hook.
 * toggleItem and toggleAll change check marks on visible rows and update the flags and count
 * together, while getCheckedItems reads the flags back into a list of items.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevo.takuinsharedlib.interfaces.ITitleSubtitleExtractable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.MissingResourceException;

public abstract class SelectableListAdapter extends ArrayAdapter implements ITitleSubtitleExtractable
{
   public final ArrayList  items;
   public final int        layoutResId;
   /**
    * Number of true entries in checkedStates; toggleAll compares it with the flag list size to
    * choose a direction.
    */
   public int              checkedCount;
   /**
    * One Boolean per position, all false at first; isChecked reads it by index, so a position past
    * its end throws IndexOutOfBoundsException.
    */
   public final ArrayList  checkedStates;
   public final LayoutInflater inflater;
   
   // =================================================================================================
   
   
   public SelectableListAdapter(Context context, int layoutResId, ArrayList objects)
   {
      super(context, layoutResId, objects);
      this.items = objects;
      this.layoutResId = layoutResId;
      this.checkedCount = 0;
      this.checkedStates = new ArrayList();
      this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      Iterator it = objects.iterator();

      while(it.hasNext()) {
         Object o = it.next();
         // One false flag is added per initial item, so flags and items start the same length.
         this.checkedStates.add(false);
      }
      
      DataSetObserver observer = new DataChangeObserver(this, (byte)5);
      registerDataSetObserver(observer);
   }
   
   // =================================================================================================
   
   
   public void bindRow(ListRowHolder holder, Object item)
   {
   }
   
   // -------------------------------------------------------------------------
   
   
   public View getCustomView(View convertView, int position)
   {
      try
      {
         ListRowHolder holder;
         // A new row is inflated without a parent and wrapped in a ListRowHolder; a recycled row
         // reads its holder back from its tag.
         if(convertView == null)
         {
            convertView = this.inflater.inflate(this.layoutResId, (ViewGroup)null);
            holder = new ListRowHolder(convertView);
         }
         else
         {
            holder = (ListRowHolder)convertView.getTag();
         }

         // Positions past the item list leave the row as it is and return it unchanged.
         if(position < this.items.size())
         {
            Object item = this.getItem(position);
            TextView v;
            // A null item gets no text, but it still gets its check mark and a bindRow call with
            // null.
            if(item != null)
            {
               holder.getTitle().setText(this.getTitle(item));
               v = holder.getSubtitle();
               if(v != null)
                  v.setText(this.getSubTitle(item));
            }

            // The check mark is redrawn from the stored flag, so recycled views show the right
            // state.
            holder.setCheckVisible(isChecked(position));
            bindRow(holder, item);
         }
      }
      catch(MissingResourceException ex)
      {
         // A MissingResourceException while filling the row is logged, and the partly filled view
         // is still returned.
         Log.e("DefaultListAdapter", "getCustomView", ex);
      }

      return convertView;
   }
   
   // -------------------------------------------------------------------------
   
   
   public final ArrayList getCheckedItems()
   {
      // Walks every position in order, so checked items come back in list order.
      ArrayList checked = new ArrayList();

      for(int i = 0; i < getCount(); ++i)
      {
         if(isChecked(i))
         {
            checked.add(getItem(i));
         }
      }

      return checked;
   }

   // -------------------------------------------------------------------------
   
   
   public final boolean isChecked(int position)
   {
      return Boolean.valueOf(((Boolean)this.checkedStates.get(position)).booleanValue());
   }
   
   // -------------------------------------------------------------------------
   
   
   public final void setItems(ArrayList items)
   {
      // Replaces the content through ArrayAdapter's clear and addAll, then notifies registered
      // observers.
      this.clear();
      this.addAll(items);
      this.notifyDataSetChanged();
   }

   // -------------------------------------------------------------------------
   
   
   public final void toggleAll(AbsListView list)
   {
	   boolean selectAll, unSelectAll;
	   
	   // when every row is checked all rows get unchecked, otherwise all get checked
	   selectAll      = this.checkedCount == this.checkedStates.size();
	   unSelectAll    = !selectAll;
      int i = 0;
      for(; i < this.getCount(); ++i)
      {
         // Only rows whose flag differs from the target change, so checkedCount moves by one per
         // changed row. Rows with no view or no holder keep their flag. For example, with 3 of 5
         // checked the target is checked, the 2 unchecked rows are set, and the count becomes 5.
         if(isChecked(i) != unSelectAll)
         {
        	 View v = UiUtils2.getViewByPosition(list, i);
            if(v != null)
            {
	            ListRowHolder holder = (ListRowHolder)v.getTag();
	            if(holder != null)
	            {
	               holder.setCheckVisible(unSelectAll);
	               this.checkedStates.set(i, unSelectAll);
	               this.checkedCount += (unSelectAll ? 1 : -1);
	            }
            }
         }
      }
   }

   // -------------------------------------------------------------------------
   
   
   public final void toggleItem(AbsListView list, int position)
   {
	   // The check mark view decides the new state: a hidden (GONE) mark becomes visible and means
	   // checked, and a visible one is hidden and means unchecked.
	   View v = UiUtils2.getViewByPosition(list, position);
	   
	   // A position with no view changes nothing.
	   if (v != null)
	   {
		   ListRowHolder holder = (ListRowHolder)v.getTag();
		   // Stays false when the row has no check view, which clears the flag.
		   boolean checked = false;
		   try
		   {
			   ImageView check = holder.getCheck();
			   if (check != null)
			   {
				   checked = check.getVisibility() == View.GONE;
				   check.setVisibility(checked ? View.VISIBLE : View.GONE);
				   check.setFocusable(false);
			   }
		   }
		   catch (MissingResourceException ex)
		   {
			   // the row is left unchecked
		   }
		   
		   boolean wasChecked = isChecked(position);
		   this.checkedStates.set(position, checked);
		   // The count changes only when the flag actually flips, keeping it equal to the number
		   // of true flags.
		   if (wasChecked != checked)
			   this.checkedCount += (checked ? 1 : -1);
	   }
	   isChecked(position);
	   
   }

   // -------------------------------------------------------------------------
   
   
   @Override
   public final View getDropDownView(int position, View convertView, ViewGroup parent)
   {
      // The parent is not used; rows are inflated without one.
      return this.getCustomView(convertView, position);
   }

   
   // -------------------------------------------------------------------------
   
   
   @Override
   public final View getView(int position, View convertView, ViewGroup parent)
   {
      // Same path as the drop-down rows, so both views look alike.
      return this.getCustomView(convertView, position);
   }

// =================================================================================================
}
