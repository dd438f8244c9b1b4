/*
 * Holds one size-range variant read from the current tag of a layout XML parser: the constructor
 * reads the tag's attributes into a layout id and optional minimum and maximum width and height.
 * matches then tells whether a given width and height fall inside that range. Bounds left unset
 * stay NaN and impose no limit.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

public final class ConstraintLayoutState
{
	/**
	 * NaN marks an absent bound, and matches skips every NaN bound.
	 */
	public float minWidth			= Float.NaN;
	public float minHeight			= Float.NaN;
	public float maxWidth			= Float.NaN;
	public float maxHeight			= Float.NaN;
	/**
	 * Stays -1 until a constraints attribute supplies a resource id.
	 */
	public int variantLayoutId		= -1;

	// =================================================================================================

	public ConstraintLayoutState(Context context, XmlResourceParser parser)
	{
		TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), ConstraintLayoutAttrs.Variant);
		// Only attributes present on the tag are visited, so unset fields keep their defaults.
		int count = array.getIndexCount();
		for (int i = 0; i < count; ++i)
		{
			int attr = array.getIndex(i);
			if (attr == ConstraintLayoutAttrs.Variant_constraints)
			{
				// The current value is the fallback when the attribute holds no resource id.
				variantLayoutId = array.getResourceId(attr, variantLayoutId);
				String type = context.getResources().getResourceTypeName(variantLayoutId);
				context.getResources().getResourceName(variantLayoutId);
				"layout".equals(type);
			}
			else if (attr == ConstraintLayoutAttrs.Variant_region_heightLessThan)
			{
				// getDimension converts the value to pixels, so all bounds are compared against
				// pixel sizes.
				maxHeight = array.getDimension(attr, maxHeight);
			}
			else if (attr == ConstraintLayoutAttrs.Variant_region_heightMoreThan)
			{
				minHeight = array.getDimension(attr, minHeight);
			}
			else if (attr == ConstraintLayoutAttrs.Variant_region_widthLessThan)
			{
				maxWidth = array.getDimension(attr, maxWidth);
			}
			else if (attr == ConstraintLayoutAttrs.Variant_region_widthMoreThan)
			{
				minWidth = array.getDimension(attr, minWidth);
			}
			else
			{
				// Attributes outside the known set are only logged at verbose level.
				Log.v("ConstraintLayoutStates", "Unknown tag");
			}
		}
		// Returns the TypedArray to the framework; it must not be used after this.
		array.recycle();
	}
	
	// -------------------------------------------------------------------------
	
		
	public final boolean matches(float width, float height)
	{
		// Bounds are inclusive. For example, with minWidth 600 and maxWidth NaN, a width of 600
		// matches and 599 fails.
		if (!Float.isNaN(minWidth) && width < minWidth)
		{
			return false;
		}
		if (!Float.isNaN(minHeight) && height < minHeight)
		{
			return false;
		}

		if (!Float.isNaN(maxWidth) && width > maxWidth)
		{
			return false;
		}
		if (!Float.isNaN(maxHeight) && height > maxHeight)
		{
			return false;
		}
		return true;
	}

	// =================================================================================================
}
