/*
 * Lists the members of the current home grouped by role, as a page of PagerFragment. loadMembers
 * queries the member list through TuyaHomeSdk and collects the distinct roles, sorted highest
 * first. It builds a flat list of role header wrappers, each followed by that role's members. It
 * then flags each section's last row as a footer before handing the list to MemberAdapter. Loading
 * runs once the activity is created and again on every refresh.
 */
package com.tuya.smart.light.manage.mvp;

import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.light.manage.adapter.MemberAdapter;
import com.tuya.smart.light.manage.adapter.base.BaseAdapter;
import com.tuya.smart.light.manage.bean.ListItemWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MemberFragment extends PagerFragment {
    private MemberAdapter adapter;

    private AbsFamilyService familyService;

    public static MemberFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);

        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new MemberAdapter(getActivity());
        return adapter;
    }

    @Override
    protected void loadData() {
        // Skips loading when the fragment is not attached to an activity.
        if (getActivity() == null || getContext() == null) {
            return;
        }

        loadMembers();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadMembers();
    }

    private void loadMembers() {
        if (familyService == null) {
            familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        }

        long familyId = familyService.getCurrentHomeId();
        if (familyId > 0) {
            TuyaHomeSdk.getMemberInstance().queryMemberList(familyId, new ITuyaGetMemberListCallback() {
                @Override
                public void onSuccess(List<MemberBean> memberBeans) {
                    // The query answers asynchronously, so the fragment may have been detached by
                    // now. In that case the result is dropped.
                    if (getActivity() == null || getContext() == null) {
                        return;
                    }
                    List<ListItemWrapper> memberList = new ArrayList<ListItemWrapper>();
                    List<Integer> types = new ArrayList<Integer>();
                    for (MemberBean memberBean : memberBeans) {
                        // Collects each role once, in the order first met.
                        if (!types.contains(memberBean.getRole())){
                            types.add(memberBean.getRole());
                        }
                    }

                    Collections.sort(types, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer lhs, Integer rhs) {
                            return compareRoles(lhs, rhs);
                        }

                        public int compareRoles(Integer lhs, Integer rhs) {
                            // Sorts roles from high to low. For example, roles met as [0, 2, -1]
                            // become [2, 0, -1].
                            if (lhs < rhs) {
                                return 1;
                            }

                            return -1;
                        }
                    });

                    for (Integer role : types) {
                        String memberType = getMemberTypeName(role);
                        // The header text is resolved from the resource entry name in the app's
                        // package at run time.
                        int resId = MicroContext.getApplication().getResources().getIdentifier(memberType, "string", getActivity().getPackageName());
                        ListItemWrapper<MemberBean> roleHeadWrapper = new ListItemWrapper<>(getResources().getString(resId));
                        memberList.add(roleHeadWrapper);
                        for (MemberBean memberBean : memberBeans) {
                            if (role.equals(memberBean.getRole())) {
                                memberList.add(new ListItemWrapper<>(memberBean));
                                // Each member becomes its own row and is also recorded as a sub
                                // item of its role header.
                                roleHeadWrapper.addSubItem(memberBean);
                            }
                        }
                    }

                    // For example, rows [Head A, m1, m2, Head B, m3] flag m2 (the next row is a
                    // header) and m3 (the last row) as footers.
                    for (int i = 0, size = memberList.size(); i < size; i++) {
                        ListItemWrapper<String> wrapper = memberList.get(i);
                        //最后一个是section的footer
                        if (i == size - 1) {
                            wrapper.setFoot(true);
                        }
                        //下一个是section头部时，当前项是section的footer
                        else if (i < size - 1 && memberList.get(i + 1).isHead()) {
                            wrapper.setFoot(true);
                        }
                    }

                    adapter.setData((List) memberList);
                }

                @Override
                public void onError(String code, String error) {

                }
            });
        }
    }

    /**
     * Maps role 2, 1, 0 and -1 to string resource names (plain entry names: the host's lookup takes no "@string/"). Any other role gets an empty string.
     */
    public String getMemberTypeName(int type) {
        if (type == 2) {
            return "ty_light_manage_member_super_admin";
        } else if (type == 1) {
            return "ty_light_manage_member_admin";
        } else if (type == 0) {
            return "ty_light_manage_member_member";
        } else if (type == -1) {
            return "ty_light_manage_member_custom";
        }

        return "";
    }
}
