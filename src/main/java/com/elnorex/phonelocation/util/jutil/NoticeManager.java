/*
 * Keeps one shared list of notice listeners and forwards each push notice only to the most
 * recently bound one.
 */
package com.elnorex.phonelocation.util.jutil;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.ArrayList;
import java.util.List;

public final class NoticeManager {

    private static volatile NoticeManager INSTANCE = null;//因为java中有指令重排序的优化。需要声明成volatile

    private NoticeManager() {}

    private static class SINGLETON {
        static NoticeManager sNoticeManager = new NoticeManager();
    }

    public static final String NOTICE_SP_NAME = "NoticeSpName";

    public static final String NOTICE_JSON = "notice_json";

    /**
     * The holder class creates the instance once; INSTANCE only caches it.
     */
    public static synchronized NoticeManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = SINGLETON.sNoticeManager;
        }
        return INSTANCE;
    }

    /**
     * Duplicates are kept, and unbinding removes only the first match, so a listener bound twice
     * needs two unbinds.
     */
    public void bindNotify(NoticeNotify notify) {
        getInstance().mNotifies.add(notify);
    }

    public void unBindNotify(NoticeNotify notify) {
        getInstance().mNotifies.remove(notify);
    }

    private void check(NoticeNotify notify) {
    }

    /**
     * With three listeners bound, only index 2 gets onNoticeRequest; with none, the notice is
     * dropped.
     */
    public void onNoticeChanged(JPushBean bean) {
        if (mNotifies.size() > 0) {
            mNotifies.get(mNotifies.size() - 1).onNoticeRequest(bean);
        }
    }

    /**
     * Uses the same last-listener rule as onNoticeChanged.
     */
    public void onNoticeArrived(JPushBean bean) {
        if (mNotifies.size() > 0) {
            mNotifies.get(mNotifies.size() - 1).onNoticeArrived(bean);
        }
    }

    private final List<NoticeNotify> mNotifies = new ArrayList<>();

    public interface NoticeNotify {
        void onNoticeRequest(JPushBean bean);

        void onNoticeArrived(JPushBean bean);
    }

}
