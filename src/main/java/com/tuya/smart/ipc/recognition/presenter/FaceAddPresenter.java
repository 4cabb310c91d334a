/*
 * Drives the screen that steps through unconfirmed faces one page at a time. initList loads faces
 * for the current home through AIBusiness, fills AddFaceModel and asks the view to set up its
 * pager. initViewPager binds the model's list to an adapter and keeps the counter, progress line
 * and model index in step with the selected page. agreeOrRefuseAdd sends the decision for the face
 * on the current page and, on success, moves to the next one.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.AddFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

import java.util.ArrayList;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class FaceAddPresenter extends BasePresenter{

    private IFaceAddView view;
    private AddFaceModel model;
    private Context context;

    public FaceAddPresenter(Context context, IFaceAddView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new AddFaceModel(context, mHandler);
    }

    public void initViewPager(AddFaceItemViewPager viewPager, final ProgressLine progressLine) {
        // The adapter receives the model's own list, which initFaceList refills in place.
        FaceViewPagerAdapter faceViewPagerAdapter = new FaceViewPagerAdapter(context, model.getFaceViewPageItems());
        viewPager.setCanScroll(false);
        viewPager.setAdapter(faceViewPagerAdapter);
        // The counter is one-based: with 4 faces and curIndex 0, it is set to 4 and 1.
        view.setStringCount(model.getFaceSum(), model.getCurIndex() + 1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is zero-based while the progress line and counter count from
                // 1, so selecting position 2 sets target 3. setCurIndex stores the raw position,
                // which getCurFaceItemId then reads.
                int currentPosition = position + 1;
                L.i("onPageSelected", currentPosition + "");
                progressLine.setTarget(currentPosition);
                view.setStringCount(model.getFaceSum(), currentPosition);
                model.setCurIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The sum is read only once, here, so the list should already be filled when this runs.
        progressLine.setSum(model.viewPagerSize());
    }

    public void initList() {
        new AIBusiness().getUnConfirmFace(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FacePhoto> o, String s) {
                L.i("initNewFaceList", "failed");
                // On a failed load, the error is shown and the page is closed.
                view.showError();
                closePage();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FacePhoto> bean, String s) {
                L.i("initNewFaceList", "Success");
                model.initFaceList(bean);
                view.initViewPager();
            }
        });
    }


    public void agreeOrRefuseAdd(boolean isAgree){

        // Status 1 means agree and 2 means refuse, and it is sent to confirmFace as is.
        int status = 2;
        if(isAgree)
            status = 1;

        // When the current page has no id (index past the end or a null item), no request is sent
        // and the view just advances.
        if(TextUtils.isEmpty(model.getCurFaceItemId())) {
            view.scrollToNext();
            return;
        }

        new AIBusiness().confirmFace(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId(), model.getCurFaceItemId(), status, "", "",
                new Business.ResultListener<Boolean>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean bean, String s) {
                        // A failed confirm shows an error and does not advance, so curIndex still
                        // points at the same face.
                        L.i("aggreeOrRefuseAdd", "Failed");
                        view.showError();
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean bean, String s) {
                        L.i("aggreeOrRefuseAdd", "Success");
                        view.scrollToNext();
                    }
                });

    }

    public void closePage(){
        view.closeActivity();
    }

}
