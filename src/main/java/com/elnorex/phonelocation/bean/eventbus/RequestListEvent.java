/*
 * Carries a list of JPushBean entries together with a total page count, for a list that is loaded
 * in pages. The accessors keep the lowercase j of the field name, and the setters return this for
 * chaining.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.List;

public class RequestListEvent {
    private List<JPushBean> jPushBeanList;
    private int totalPage;

    public List<JPushBean> getjPushBeanList() {
        return jPushBeanList;
    }

    public RequestListEvent setjPushBeanList(List<JPushBean> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
        return this;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * totalPage stays 0 if this is never called, so a receiver cannot tell an unset count from an
     * empty result.
     */
    public RequestListEvent setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }
}
