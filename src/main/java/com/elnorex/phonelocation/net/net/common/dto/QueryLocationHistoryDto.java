/*
 * Body for history that narrows location records to another user and a day, and chooses the page.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class QueryLocationHistoryDto extends BaseDto {
    /**
     * Starts at 0 when unset. Each setter returns this, so all three values can be set in one
     * chain.
     */
    private int pageIndex;

    private String otherUserName;

    /**
     * A plain String that this class passes on without checking its form.
     */
    private String day;

    public int getPageIndex() {
        return pageIndex;
    }

    public QueryLocationHistoryDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public QueryLocationHistoryDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public String getDay() {
        return day;
    }

    public QueryLocationHistoryDto setDay(String day) {
        this.day = day;
        return this;
    }
}
