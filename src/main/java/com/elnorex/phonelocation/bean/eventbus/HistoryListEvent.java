/*
 * An event that carries a list of LocationHistory entries. The list reference is stored as given
 * and is not copied, and the setter returns this for chaining.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import java.util.List;

public class HistoryListEvent {
    private List<LocationHistory> locationHistories;

    public List<LocationHistory> getLocationHistories() {
        return locationHistories;
    }

    public HistoryListEvent setLocationHistories(List<LocationHistory> locationHistories) {
        this.locationHistories = locationHistories;
        return this;
    }
}
