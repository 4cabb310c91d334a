/*
 * Picks the display texts and links for one configuration mode out of the display settings of the
 * third-level category held in ConfigConstant. The constructor does all the work once. It reads
 * that display bean, or uses an empty DeviceTypeConfigBean when no third-level bean is set, and
 * then copies five mode-specific values into fields. The getters only return those fields, so the
 * five texts keep the values read at construction time.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;

public class DeviceStatusModel extends BaseModel implements IDeviceStatusModel {
    /**
     * Each of these five stays null when the mode matches none of the branches in the constructor.
     */
    private String addBtTextNext;
    private String addBtText;
    private String helpBtText;
    private String helpUrl;
    private String tipIconUrl;
    private ConfigModeEnum configMode;

    /**
     * Protected so that subclasses can read the full display bean, including the settings of other
     * modes.
     */
    protected DeviceTypeConfigBean displayConfig;

    public DeviceStatusModel(Context context, ConfigModeEnum type) {
        super(context);

        configMode = type;
        // With no third-level bean an empty bean is used, so the lookups below still have an
        // object to read from.
        if (ConfigConstant.getLevelThirdBean() != null) {
            displayConfig = ConfigConstant.getLevelThirdBean().getDisplay();
        } else {
            displayConfig = new DeviceTypeConfigBean();
        }
        // A mode not listed below, or a null type, leaves all five texts null.
        if (configMode == ConfigModeEnum.EZ) {
            //Ez模式下显示文案
            addBtTextNext = displayConfig.getEzAddBtText();
            addBtText = displayConfig.getEzTip();
            helpBtText = displayConfig.getEzHelpBtText();
            helpUrl = displayConfig.getEzHelpUrl();
            tipIconUrl = displayConfig.getEzTipIconUrl();

        } else if (configMode == ConfigModeEnum.AP) {
            //AP模式下显示文案
            addBtTextNext = displayConfig.getApAddBtText();
            addBtText = displayConfig.getApTip();
            helpBtText = displayConfig.getApHelpBtText();
            helpUrl = displayConfig.getApHelpUrl();
            tipIconUrl = displayConfig.getApTipIconUrl();
        } else if (configMode == ConfigModeEnum.ZIGSUB) {
            //Zigsub模式下显示文案
            addBtTextNext = displayConfig.getZigsubAddBtText();
            addBtText = displayConfig.getZigsubTip();
            helpBtText = displayConfig.getZigsubHelpBtText();
            helpUrl = displayConfig.getZigsubHelpUrl();
            tipIconUrl = displayConfig.getZigsubTipIconUrl();
        } else if (configMode == ConfigModeEnum.QC) {
            //QC模式下显示文案
            addBtTextNext = displayConfig.getQcAddBtText();
            addBtText = displayConfig.getQcTip();
            helpBtText = displayConfig.getQcHelpBtText();
            helpUrl = displayConfig.getQcHelpUrl();
            tipIconUrl = displayConfig.getQcTipIconUrl();
        } else if (configMode == ConfigModeEnum.NB) {
            //NB模式下显示文案
            addBtTextNext = displayConfig.getNbAddBtText();
            addBtText = displayConfig.getNbTip();
            helpBtText = displayConfig.getNbHelpBtText();
            helpUrl = displayConfig.getNbHelpUrl();
            tipIconUrl = displayConfig.getNbTipIconUrl();
        } else if (configMode == ConfigModeEnum.GPRS) {
            //GPRS模式下显示文案
            addBtTextNext = displayConfig.getGprsAddBtText();
            addBtText = displayConfig.getGprsTip();
            helpBtText = displayConfig.getGprsHelpBtText();
            helpUrl = displayConfig.getGprsHelpUrl();
            tipIconUrl = displayConfig.getGprsTipIconUrl();
        } else if (configMode == ConfigModeEnum.BT) {
            //BT模式下显示文案
            addBtTextNext = displayConfig.getBtAddBtText();
            addBtText = displayConfig.getBtTip();
            helpBtText = displayConfig.getBtHelpBtText();
            helpUrl = displayConfig.getBtHelpUrl();
            tipIconUrl = displayConfig.getBtTipIconUrl();
        } else if (configMode == ConfigModeEnum.WN) {
            // WN mode reads the Wc-prefixed settings of the display bean.
            addBtTextNext = displayConfig.getWcAddBtText();
            addBtText = displayConfig.getWcTip();
            helpBtText = displayConfig.getWcHelpBtText();
            helpUrl = displayConfig.getWcHelpUrl();
            tipIconUrl = displayConfig.getWcTipIconUrl();
        } else if (configMode == ConfigModeEnum.SUB433) {
            // SUB433 has its own set of settings, read the same way as the other modes.
            addBtTextNext = displayConfig.getSub433AddBtText();
            addBtText = displayConfig.getSub433Tip();
            helpBtText = displayConfig.getSub433HelpBtText();
            helpUrl = displayConfig.getSub433HelpUrl();
            tipIconUrl = displayConfig.getSub433TipIconUrl();
        }
    }

    @Override
    public String getAddBtTextNext() {
        return addBtTextNext;
    }

    @Override
    public String getAddBtText() {
        return addBtText;
    }

    @Override
    public String getHelpBtText() {
        return helpBtText;
    }

    @Override
    public String getHelpUrl() {
        return helpUrl;
    }

    @Override
    public String getTipIconUrl() {
        return tipIconUrl;
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return displayConfig;
    }

    @Override
    public void onDestroy() {

    }


}
