/*
 * Mutable holder for the text of one calendar cell; hasTime starts false while isToday starts
 * null.
 */
package io.miralix.thirdparty.horizontalcalendarview;

public class DayDateMonthYearModel {

    public String day;
    public String date;
    public String month;
    public String year;
    public String monthNumeric;
    public Boolean hasTime = false;
    public Boolean isToday;


}
