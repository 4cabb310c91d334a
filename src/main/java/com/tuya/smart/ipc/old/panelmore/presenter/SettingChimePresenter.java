/*
 * Controls the chime settings screen. The chime model holds the selected chime mode and a run time
 * bounded by its minimum and maximum, and the view mirrors them. init loads the model, then pushes
 * the current mode, run time and plus and minus button states to the view. The plus and minus
 * actions change the model only within bounds, and message 101 redraws the run time and buttons.
 * setFinal hands the result to the model, and message 103 either closes the page or shows a
 * failure toast.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.widget.CompoundButton;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.camera.whitepanel.model.CameraChimeModel;
import com.tuya.smart.camera.whitepanel.model.ICameraChimeModel;
import com.tuya.smart.ipc.old.panelmore.view.ISettingChimeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SettingChimePresenter extends BasePresenter {
    private ICameraChimeModel model;
    private ISettingChimeView view;

    public SettingChimePresenter(Context context, String devId, ISettingChimeView view) {
        super(context);
        this.view = view;
        model = new CameraChimeModel(context, mHandler, devId);
    }

    /**
     * Run time is shown only when supported, but the button states are set either way. With min 1
     * and max 10, a run time of 1 disables minus, 10 disables add, and any value between changes
     * neither button.
     */
    public void init() {
        model.init();
        view.setMode(model.getSelectedModel());
        if (model.isSupportRunTime()) {
            view.setRunTime(model.getRunTime());
        }

        if (model.getRunTime() == model.getMinRunTime()) {
            view.minusEnable(false);
        } else if (model.getRunTime() == model.getMaxRunTime()) {
            view.addEnable(false);
        }
    }

    /**
     * Steps by one and stops at the maximum: with max 10, a current 10 would become 11, so nothing
     * is set. The view is not touched here; case 101 is where run time and buttons are redrawn.
     */
    public void addRunTime(){
        int runtime = model.getRunTime() + 1;
        if(runtime <= model.getMaxRunTime()){
            model.setRunTime(runtime);
        }
    }

    /**
     * Mirrors addRunTime, but stops at the minimum.
     */
    public void minusRunTime(){
        int runtime = model.getRunTime() - 1;
        if(runtime >= model.getMinRunTime()){
            model.setRunTime(runtime);
        }
    }

    public void setFinal() {
        model.setFinal();
    }


    /**
     * The run time row is shown only for DIGITAL, and only when supported; every other mode hides
     * it. The model is updated after the view.
     */
    public void selectType(ChimeMode type) {
        if(type == ChimeMode.DIGITAL){
            if(model.isSupportRunTime()){
                view.displayRunTime(true);
            }
        } else {
            view.displayRunTime(false);
        }
        model.setSelectedModel(type);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // arg1 of 0 closes the page; any other value keeps it open and shows a failure toast.
            case 103://设置是否成功
                if(msg.arg1 == 0){
                    view.closePage();
                }else{
                    view.showToast(R.string.fail);
                }
                break;
            case 101://更新时长界面
                int runTime = model.getRunTime();
                view.setRunTime(runTime);
                // Only one button is disabled at a bound, and both are enabled between bounds.
                // Because of the >= and <= tests, a value outside the range counts as being at the
                // nearer bound.
                if(runTime >= model.getMaxRunTime()){
                    view.addEnable(false);
                    view.minusEnable(true);
                }else if(runTime <= model.getMinRunTime()){
                    view.addEnable(true);
                    view.minusEnable(false);
                }else{
                    view.minusEnable(true);
                    view.addEnable(true);
                }

                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * Unchecks are ignored, so only a box being turned on selects a mode. Observable.create with
     * no scheduler emits on subscribe, so onNext runs at once on the calling thread. An unknown
     * button id resets the view's check boxes and button.
     */
    public void doSomething(final CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked)
            return;
        Observable.create(new ObservableOnSubscribe<CompoundButton>() {
            @Override
            public void subscribe(ObservableEmitter<CompoundButton> e) throws Exception {
                e.onNext(compoundButton);
            }
        }).subscribe(new Observer<CompoundButton>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CompoundButton compoundButton) {
                if(compoundButton.getId() == R.id.cb_mechanical){
                    selectType(ChimeMode.MECHIANEL);
                    view.setMode(ChimeMode.MECHIANEL);
                }else if(compoundButton.getId() == R.id.cb_digital){
                    selectType(ChimeMode.DIGITAL);
                    view.setMode(ChimeMode.DIGITAL);
                }else if(compoundButton.getId() == R.id.cb_without){
                    selectType(ChimeMode.WITHOUT);
                    view.setMode(ChimeMode.WITHOUT);
                }else{
                    view.resetCheckBoxAndButton();
                }
            }
        });
    }
}
