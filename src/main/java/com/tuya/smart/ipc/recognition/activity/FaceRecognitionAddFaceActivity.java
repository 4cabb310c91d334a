/*
 * Stacks a progress line, a pager and two answer rows, then asks the presenter to load the new
 * faces. The presenter calls back initViewPager to fill the pager and progress line,
 * setStringCount for the status line, and scrollToNext after an answer. Both rows pass the answer
 * for the current face to the presenter.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.presenter.FaceAddPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;
import com.tuya.smart.utils.ToastUtil;

/** The new faces that the home's cameras saw, one page each: known (it joins the known faces) or not; after the last, back. */
public class FaceRecognitionAddFaceActivity extends BaseCameraActivity implements IFaceAddView {
    private FaceAddPresenter presenter;
    private AddFaceItemViewPager pager;
    private ProgressLine progressLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_face_title));
        presenter = new FaceAddPresenter(this, this);
        LinearLayout list = findViewById(R.id.camera_list);
        progressLine = new ProgressLine(this);
        list.addView(progressLine);
        pager = new AddFaceItemViewPager(this);
        pager.setId(R.id.camera_video_view);
        // The pager is 300 pixels high and as wide as the list.
        list.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        addRow(getString(R.string.ipc_face_known), v -> presenter.agreeOrRefuseAdd(true));
        addRow(getString(R.string.ipc_face_unknown), v -> presenter.agreeOrRefuseAdd(false));
        presenter.initList();
    }

    @Override
    public void setStringCount(int sum, int current) {
        status(getString(R.string.ipc_face_count, sum, current));
    }

    @Override
    public void initViewPager() {
        presenter.initViewPager(pager, progressLine);
    }

    @Override
    public void scrollToNext() {
        // Closes with no adapter or on the last page, and otherwise moves one page on: with 3
        // faces, an answer on index 2 closes the page.
        if (pager.getAdapter() == null || pager.getCurrentItem() + 1 >= pager.getAdapter().getCount()) {
            closeActivity();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    @Override
    public void showError() {
        ToastUtil.shortToast(this, getString(R.string.ipc_face_failed));
    }

    @Override
    public void closeActivity() {
        // RESULT_OK is set whether or not every face was answered.
        setResult(RESULT_OK);
        finish();
    }
}
