/*
 * Runs the TemporaryLogSetSync operations by handing each to DBExecutor as a task and reporting
 * the result through one of five listener interfaces. Every method returns at once. Counts and ids
 * arrive through long-valued listeners, while query results and delete-by-key results arrive
 * through list-valued ones. The order of separately submitted calls depends on how DBExecutor
 * schedules its tasks, so a read that must see a write should be issued from that write's
 * listener.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.executor.DBExecutor;

import java.util.ArrayList;
import java.util.List;

public class TemporaryLogSetAsyn {
    /**
     * Shared by insert and insertList, so the same callback type carries insert's single value and
     * insertList's count; the receiver must know which call it made.
     */
    public interface InsertFinishListener {
        void onFinish(long count);
    }

    public interface DeleteFinishListener {
        void onFinish(long count);
    }

    /**
     * Receives the list returned by TemporaryLogSetSync.deleteByRepeatKey rather than a count,
     * unlike the other delete listener.
     */
    public interface DeleteByRepeatKeyFinishListener {
        void onFinish(List<LogBean> logList);
    }

    public interface FindFinishListener {
        void onFinish(List<LogBean> logList);
    }

    public interface FindCountFinishListener {
        void onFinish(long count);
    }

    public static void insert(LogBean logBean, InsertFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long insertId = TemporaryLogSetSync.insert(logBean);
            if (null != listener) {
                listener.onFinish(insertId);
            }
        });
    }

    public static void insertList(List<LogBean> logList, InsertFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long insertCount = TemporaryLogSetSync.insertList(logList);
            if (null != listener) {
                listener.onFinish(insertCount);
            }
        });
    }

    public static void delete(LogBean logBean, DeleteFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long deleteCount = TemporaryLogSetSync.delete(logBean);
            if (null != listener) {
                listener.onFinish(deleteCount);
            }
        });
    }

    public static void deleteAll(DeleteFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long deleteCount = TemporaryLogSetSync.deleteAll();
            if (null != listener) {
                listener.onFinish(deleteCount);
            }
        });
    }

    public static void deleteRepeatKey(String repeatKey, DeleteByRepeatKeyFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            List<LogBean> logBeanList = TemporaryLogSetSync.deleteByRepeatKey(repeatKey);
            if (null != listener) {
                listener.onFinish(logBeanList);
            }
        });
    }

    public static void deleteList(List<LogBean> logList, DeleteFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long deleteCount = TemporaryLogSetSync.deleteList(logList);
            if (null != listener) {
                listener.onFinish(deleteCount);
            }
        });
    }

    /**
     * offset and limit are passed unchanged to the sync query.
     */
    public static void findByLimit(int offset, int limit, FindFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            ArrayList<LogBean> logList = TemporaryLogSetSync.findByLimit(offset, limit);
            if (null != listener) {
                listener.onFinish(logList);
            }
        });
    }

    public static void findCount(FindCountFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long count = TemporaryLogSetSync.findCount();
            if (null != listener) {
                listener.onFinish(count);
            }
        });
    }

    public static void findCountByRepeatKey(String repeatKey, FindCountFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long count = TemporaryLogSetSync.findCountByRepeatKey(repeatKey);
            // Unlike most methods here, the listener is called without a null check, so one must
            // be supplied.
            listener.onFinish(count);
        });
    }

    public static void findAll(FindFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            ArrayList<LogBean> logList = TemporaryLogSetSync.findAll();
            if (null != listener) {
                listener.onFinish(logList);
            }
        });
    }

    public static void findByRepeatKey(String repeatKey, FindFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            ArrayList<LogBean> logList = TemporaryLogSetSync.findByRepeatKey(repeatKey);
            // This method also needs a listener, because it is called unconditionally.
            listener.onFinish(logList);
        });
    }

}
