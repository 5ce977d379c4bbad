/*
 * Callbacks for a newly selected date and for the centered item changing during scroll.
 */
package io.miralix.thirdparty.horizontalcalendarview;

public interface HorizontalCalendarListener {

    void newDateSelected(DayDateMonthYearModel item);
    void updateMonthOnScroll(DayDateMonthYearModel centerItem);
}
