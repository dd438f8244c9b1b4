/*
 * Reads the Material calendar theme style once and resolves the text styles for day cells and year
 * cells in their normal, invalid, selected and today states. It also builds a Paint from the range
 * fill color. Every style id comes from one TypedArray that is recycled only after all attributes
 * have been read.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.TypedValue;

public final class CalendarStyles {

  public final StyleResource dayStyle;
  public final StyleResource dayInvalidStyle;
  public final StyleResource daySelectedStyle;
  public final StyleResource dayTodayStyle;

  public final StyleResource yearStyle;
  public final StyleResource yearSelectedStyle;
  public final StyleResource yearTodayStyle;

  public final Paint rangeFillPaint;

  public CalendarStyles(Context context) {
    int calendarStyle = MotionTokens.materialCalendarStyle;
    String style = com.google.android.material.datepicker.k.class.getCanonicalName();
    TypedValue styleAttr = Broadcaster.resolve(context, style, calendarStyle);

    // The resolved TypedValue's data field holds the style resource to read the MaterialCalendar
    // attributes from.
    TypedArray calendar = context
      .obtainStyledAttributes(styleAttr.data, MaterialStyleables.MaterialCalendar);

    // getResourceId returns the default 0 when the attribute is not set, so
    // StyleResource.fromResource may receive 0 for any of these styles.
    int styleId = calendar.getResourceId(
      MaterialStyleables.MaterialCalendar_dayStyle, 0);

    dayStyle = StyleResource.fromResource(context, styleId);


    styleId = calendar.getResourceId(
      MaterialStyleables.MaterialCalendar_dayInvalidStyle, 0);

    dayInvalidStyle = StyleResource.fromResource(context, styleId);

    styleId = calendar.getResourceId(
      MaterialStyleables.MaterialCalendar_daySelectedStyle, 0);

    daySelectedStyle = StyleResource.fromResource(context, styleId);

    styleId = calendar.getResourceId(
      MaterialStyleables.MaterialCalendar_dayTodayStyle, 0);

    dayTodayStyle = StyleResource.fromResource(context, styleId);

    // The range fill color is read before the year styles but is applied to the Paint only after
    // them.
    ColorStateList rangeFillColor = Checks.resolveColorStateList(
      context,
      calendar,
      MaterialStyleables.MaterialCalendar_rangeFillColor);

    int rangeYearStyleId = calendar.getResourceId(
      MaterialStyleables.MaterialCalendar_yearStyle, 0);

    yearStyle = StyleResource.fromResource(context, rangeYearStyleId);

    styleId = calendar.getResourceId(
      MaterialStyleables.MaterialCalendar_yearSelectedStyle, 0);

    yearSelectedStyle = StyleResource.fromResource(context, styleId);

    styleId = calendar.getResourceId(
      MaterialStyleables.MaterialCalendar_yearTodayStyle, 0);

    yearTodayStyle = StyleResource.fromResource(context, styleId);
    rangeFillPaint = new Paint();
    // Only the color state list's default color is used, so state-specific colors do not affect
    // the range fill.
    rangeFillPaint.setColor(rangeFillColor.getDefaultColor());
    // Recycling has to come last, because a recycled TypedArray must not be read again.
    calendar.recycle();
  }
}
