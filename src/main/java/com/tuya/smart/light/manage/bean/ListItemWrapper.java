/*
 * Wraps one row of a flat RecyclerView list. A row is either a header, marked by a non-empty
 * title, or a data row holding one item, and a header can collect the items shown beneath it. The
 * IExpend methods report the row kind to the adapter, and expansion is always reported as false.
 */
package com.tuya.smart.light.manage.bean;

import android.text.TextUtils;

import com.tuya.smart.light.manage.adapter.base.bean.IExpend;

import java.util.ArrayList;
import java.util.List;

public class ListItemWrapper<T> implements IExpend {

    private T data;
    private String head;
    private boolean hasSubItem;
    private List<T> subItem = new ArrayList<>();
    private boolean isFoot;

    public ListItemWrapper(T data) {
        this.data = data;
    }

    public ListItemWrapper(String head) {
        this.head = head;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isHead() {
        // A row counts as a header only when head is non-null and non-empty, so rows built with
        // the data constructor are never headers.
        return !TextUtils.isEmpty(head);
    }

    @Override
    public boolean isExpend() {
        return false;
    }

    @Override
    public boolean isFoot() {
        return isFoot;
    }

    @Override
    public boolean hasSubItem() {
        return hasSubItem;
    }


    public void addSubItem(T t) {
        subItem.add(t);
        // hasSubItem is recomputed after every change so it always matches whether the list is
        // non-empty.
        calHasSubItem();
    }

    public void setSubItem(List<T> subList) {
        this.subItem = subList;
        calHasSubItem();
    }

    public boolean isEmpty() {
        // True only when there are no sub-items, no header title and no data, as with a wrapper
        // built from a null item.
        return (subItem == null || subItem.isEmpty()) && !isHead() && data == null;
    }

    private void calHasSubItem() {
        hasSubItem = subItem.size() > 0;
    }

    public void setFoot(boolean foot) {
        isFoot = foot;
    }
}
