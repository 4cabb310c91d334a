/*
 * Holds the faces awaiting confirmation as pager items, along with the index of the page being
 * shown. initFaceList rebuilds the list from FacePhoto beans. setCurIndex keeps the index in step
 * with the pager, and getCurFaceItemId reads the id at that index so a presenter can confirm or
 * refuse that face.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

public class AddFaceModel extends BaseModel{

    /**
     * Zero-based index of the shown page. It starts at 0 and initFaceList does not reset it.
     */
    private int curIndex;
    private List<FaceViewPagerItem> viewPagerItems;
    public int viewPagerSize() {
        return viewPagerItems != null ? viewPagerItems.size() : 0;
    }

    public List<FaceViewPagerItem> getFaceViewPageItems(){
        return viewPagerItems;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getFaceSum(){
        int sum = 0;
        return viewPagerItems == null ? sum : viewPagerItems.size();

    }

    public void setCurIndex(int curIndex) {
        L.i("setCurIndex", curIndex + "");
        this.curIndex = curIndex;
    }

    public String getCurFaceItemId() {
        // Returns "" instead of throwing when the index is at or past the end (for example index 3
        // with 3 items) or when the slot holds null. Callers treat "" as nothing to confirm.
        if (curIndex < viewPagerSize()) {
            if (viewPagerItems.get(curIndex) == null)
                return "";
            return viewPagerItems.get(curIndex).getId();
        } else
            return "";

    }

    public AddFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
        viewPagerItems = new ArrayList<>();
        curIndex = 0;
    }

    /**
     * Clears and refills the same list object instead of replacing it, so an adapter already
     * holding getFaceViewPageItems sees the new items. bean must not be null, because the loop
     * iterates it directly.
     */
    public void initFaceList(List<FacePhoto> bean) {
        if(viewPagerItems == null)
            viewPagerItems = new ArrayList<>();
        else
            viewPagerItems.clear();

        for (FacePhoto facePhoto : bean) {
            viewPagerItems.add(createViewPagerItem(facePhoto));
        }
    }

    private FaceViewPagerItem createViewPagerItem(FacePhoto item) {
        return  new FaceViewPagerItem(item.getScenePath(),
                item.getFacePath(), item.getCreateTime(),
                item.getDevName(), item.getId(), item.getEncryption());

    }

    @Override
    public void onDestroy() {

    }
}
