/*
 * Wraps a member-list row that is either a role group or a single member. A role group has a
 * non-empty role, an expanded flag and a list of member beans. A member row has an index and a
 * last-in-group flag. The IExpend methods expose the row kind and expansion state to the adapter,
 * and group rows can also keep the member-row wrappers built for them.
 */
package com.tuya.smart.light.manage.bean;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.light.manage.adapter.base.bean.IExpend;

import java.util.ArrayList;
import java.util.List;

public class MemberWrapper implements IExpend {

    private MemberBean member;
    private List<MemberBean> mSubItem;
    private boolean hasSubItem;
    private boolean isExpend;
    private boolean isLast;
    private String role;

    private String index;

    /**
     * Starts empty with capacity four and grows only through addOriginSubWrapperItem; the getter
     * returns this same list object.
     */
    private List<MemberWrapper> mOriginSubWrapperItem = new ArrayList<>(4);

    /**
     * 二级，添加哪种角色
     *
     * @param expend
     * @param data
     */
    public MemberWrapper(boolean expend, String data) {
        this.isExpend = expend;
        this.role = data;
    }

    public List<MemberWrapper> getOriginSubWrapperItem() {
        return mOriginSubWrapperItem;
    }

    public void addOriginSubWrapperItem(MemberWrapper mMemberWrapper) {
        mOriginSubWrapperItem.add(mMemberWrapper);
    }

    /**
     * 三级
     *
     * @param member
     * @param isFoot
     */

    public MemberWrapper(boolean isFoot, String index, MemberBean member) {
        // The member constructor leaves role null, so isHead is false for these rows.
        this.member = member;
        this.isLast = isFoot;
        this.index = index;
    }


    public List<MemberBean> getSubItem() {
        return mSubItem;
    }

    public void setSubItem(List<MemberBean> subItem) {
        mSubItem = subItem;
        // Setting the list always marks the row as having sub-items, even when the list is empty;
        // setHasSubItem can override this afterwards.
        hasSubItem = true;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setHasSubItem(boolean hasSubItem) {
        this.hasSubItem = hasSubItem;
    }

    @Override
    public boolean isExpend() {
        return isExpend;
    }

    @Override
    public boolean isHead() {
        // Only role-group rows carry a non-empty role, so this is what separates group rows from
        // member rows.
        return !TextUtils.isEmpty(role);
    }

    @Override
    public boolean isFoot() {
        return isLast;
    }

    @Override
    public boolean hasSubItem() {
        return hasSubItem;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    public void setFoot(boolean last) {
        this.isLast = last;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }
}
