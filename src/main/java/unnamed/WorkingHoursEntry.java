package unnamed;

import java.util.ArrayList;

/**
 * One regular working time block (Redovno): valid from dateFrom (to dateTo), with a note and the
 * day periods. type is 0 per agreement, 1 single, 2 split and 3 parity days. A delete request
 * names the block by dateFrom.
 */
public final class WorkingHoursEntry {
    public String id;
    public int type;
    public String dateFrom;
    public String dateTo;
    public String note;
    public ArrayList<WorkingHoursPeriod> periods;
}
