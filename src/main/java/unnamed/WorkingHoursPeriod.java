package unnamed;

/**
 * Working time of one week day (DanUTjednu) from timeFrom to timeTo. type is the part of a
 * split day (1 or 2, else 0); weekParity is "P" or "N" for parity days, else null.
 */
public final class WorkingHoursPeriod {
    public String timeFrom;
    public String timeTo;
    public String weekParity;
    public int day;
    public int type;

    public WorkingHoursPeriod() {
    }

    public WorkingHoursPeriod(String timeFrom, String timeTo, String weekParity, int day, int type) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.weekParity = weekParity;
        this.day = day;
        this.type = type;
    }
}
