/*
 * Keeps a list of observers waiting for an OAID value and notifies them from a value cached in
 * SharedPreferences. getOaid registers the callback, records the start time and reads the cache.
 * If the cache holds a non-empty value, it passes that value to onCompleted. onCompleted stores
 * the value, hands it to each waiting observer exactly once, removes that observer, and records
 * the end time that getGetTime reports.
 */
package com.fenletix.core.oaid.common;

import android.content.Context;
import android.text.TextUtils;

import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.sp.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OaidImpl implements OaidApi
{

    /**
     * 观察者列表
     */
    public List<IOaidObserver> observers = new ArrayList<>();
    /**
     * 获取oaid的开始时间
     */
    private long startTime = 0;
    /**
     * 获取oaid的结束时间
     */
    private long endTime = 0;


    /**
     * 增加观察者，把IOaidObserver对象当做回调接口，同类的旧回调会被替换
     */
    public void addObserver(IOaidObserver observer) {
        // Observers are replaced by class name, not by identity, so two instances of the same
        // observer class cannot both wait; the one added last wins. Removal goes through the
        // iterator so the list can shrink while it is being walked.
        OAIDLog.print("oaid回调，回调：" + observer.getClass().getName());
        Iterator<IOaidObserver> it = observers.iterator();
        while (it.hasNext()) {
            if (it.next().getClass().getName().equals(observer.getClass().getName())) {
                OAIDLog.print("重复添加oaid回调，删除旧回调");
                it.remove();
            }
        }
        observers.add(observer);
    }

    @Override
    public void getOaid(final Context context, IOaidObserver callback) {
        addObserver(callback);
        getOaid(context);
    }

    /**
     * 优先使用本地缓存的oaid
     *
     * @param context context
     */
    public void getOaid(final Context context) {
        // startTime is reset on every call, so getGetTime measures from the latest getOaid call to
        // the latest onCompleted call.
        startTime = System.nanoTime();
        String oaid = getLocalOaid(context, getName());

        // With an empty or missing cached value, no callback fires here and the observer stays
        // registered until some later onCompleted call.
        if (!TextUtils.isEmpty(oaid)) {
            onCompleted(oaid);
        }
    }

    public void onCompleted(String oaid) {
        endTime = System.nanoTime();
        // 遍历副本，回调后会从列表中移除观察者
        for (IOaidObserver oaidObserver : new ArrayList<>(observers)) {
            // The elapsed time is printed in whole milliseconds. For example, 2,750,000 ns becomes
            // 2750 µs and then 2 ms.
            OAIDLog.print("OaidImpl " + getName() + " oaid: " + oaid + "，耗时：" + (endTime - startTime) / 1000 / 1000 + "ms");
            // The write sits inside the loop, so the value is committed once per waiting observer,
            // and not at all when the list is empty.
            setLocalOaid(GSUtils.getInstance().getApplication(), getName(), oaid);
            oaidObserver.onOaidLoaded(new IOaidObserver.Oaid(getName(), oaid));
            // Removal is by reference, so only this exact observer instance is dropped, and the
            // copy being iterated is unaffected.
            removeObserver(oaidObserver);
        }
    }

    private void removeObserver(IOaidObserver toRemove) {
        Iterator<IOaidObserver> it = observers.iterator();
        while (it.hasNext()) {
            IOaidObserver observer = it.next();
            if (observer == toRemove) {
                it.remove();
            }
        }
    }

    private void setLocalOaid(Context context, String key, String value) {
        // Without an application context the write is skipped silently.
        if (context == null) return;
        SpUtils.getInstance().saveStringWithCommit(context, "airisdk_shared", key + "_oaid", value);
    }

    private String getLocalOaid(Context context, String key) {
        // Returning "" makes getOaid treat the cache as empty. Each implementation's getName()
        // prefixes its own key, for example name + "_oaid".
        if (context == null) return "";
        return SpUtils.getInstance().getString(context, "airisdk_shared", key + "_oaid", "");
    }

    /**
     * 获取oaid耗时
     **/
    @Override
    public long getGetTime() {
        // The value is in nanoseconds and is 0 before any call. It is negative if getOaid has run
        // again since the last onCompleted.
        return endTime - startTime;
    }

}
