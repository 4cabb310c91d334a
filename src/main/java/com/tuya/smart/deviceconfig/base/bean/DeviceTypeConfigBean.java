/*
 * Carries, for one product kind, the strings each link mode shows on the pairing screens. Each
 * mode has an add-button text, a tip, a help-button text, a help link and a tip image link,
 * repeated for the ap, ez, zigsub, qc, nb, gprs, bt, wc and sub433 groups, plus video links for ap
 * and ez and extra voice and scan texts for qc. Every member is a String field with a plain getter
 * and setter that store and return the value as given, with no defaults, checks or fallbacks, so
 * an unset text reads as null. It is Serializable, and because every field is a String the whole
 * object can go through Java serialization.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * The texts, help links and tip images that each link mode shows for a product kind.
 */
public class DeviceTypeConfigBean implements java.io.Serializable {
    /**
     * The ap group. Each group below has the same five fields in the same order: add-button text,
     * tip, help-button text, help link and tip image link, all plain strings that may be null.
     */
    private String apAddBtText;
    private String apTip;
    private String apHelpBtText;
    private String apHelpUrl;
    private String apTipIconUrl;
    /**
     * The ez group, shaped like the ap group; its video link is held apart in ezVideoUrl further
     * down.
     */
    private String ezAddBtText;
    private String ezTip;
    private String ezHelpBtText;
    private String ezHelpUrl;
    private String ezTipIconUrl;
    /**
     * The zigsub group, with the same five fields as ap; it shares no field with the sub433 group.
     */
    private String zigsubAddBtText;
    private String zigsubTip;
    private String zigsubHelpBtText;
    private String zigsubHelpUrl;
    private String zigsubTipIconUrl;
    /**
     * The qc group. qc is the only group with texts beyond the five; its voice and scan fields are
     * declared after the video links.
     */
    private String qcAddBtText;
    private String qcTip;
    private String qcHelpBtText;
    private String qcHelpUrl;
    private String qcTipIconUrl;
    /**
     * The nb group, the same five fields as ap.
     */
    private String nbAddBtText;
    private String nbTip;
    private String nbHelpBtText;
    private String nbHelpUrl;
    private String nbTipIconUrl;
    /**
     * The gprs group, the same five fields as ap.
     */
    private String gprsAddBtText;
    private String gprsTip;
    private String gprsHelpBtText;
    private String gprsHelpUrl;
    private String gprsTipIconUrl;
    /**
     * The bt group, the same five fields as ap.
     */
    private String btAddBtText;
    private String btTip;
    private String btHelpBtText;
    private String btHelpUrl;
    private String btTipIconUrl;
    /**
     * The wc group, the same five fields as ap.
     */
    private String wcAddBtText;
    private String wcTip;
    private String wcHelpBtText;
    private String wcHelpUrl;
    private String wcTipIconUrl;
    /**
     * The sub433 group, the last of the five-field groups.
     */
    private String sub433AddBtText;
    private String sub433Tip;
    private String sub433HelpBtText;
    private String sub433HelpUrl;
    private String sub433TipIconUrl;
    /**
     * The two video links sit apart from their groups' five fields; only ap and ez have one, and
     * either may be null.
     */
    private String ezVideoUrl;
    private String apVideoUrl;
    /**
     * Extra texts for the qc group only: a voice tip and its button label, and a scan button,
     * title, description and image link.
     */
    private String qcVoiceTips;
    private String qcVoiceBtn;
    private String qcScanBtn;
    private String qcScanTitle;
    private String qcScanDesc;
    private String qcScanImg;

    /**
     * The accessors below store and return each string as given; a setter given null clears the
     * text, and no getter substitutes a default.
     */
    public String getApAddBtText() {
        return apAddBtText;
    }

    public void setApAddBtText(String apAddBtText) {
        this.apAddBtText = apAddBtText;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public void setApHelpBtText(String apHelpBtText) {
        this.apHelpBtText = apHelpBtText;
    }

    /**
     * Returned as stored; nothing here checks that it is a well-formed link.
     */
    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    /**
     * An image link kept as a string; nothing here loads or checks it.
     */
    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }

    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public void setEzAddBtText(String ezAddBtText) {
        this.ezAddBtText = ezAddBtText;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    public void setEzHelpBtText(String ezHelpBtText) {
        this.ezHelpBtText = ezHelpBtText;
    }

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getZigsubAddBtText() {
        return zigsubAddBtText;
    }

    public void setZigsubAddBtText(String zigsubAddBtText) {
        this.zigsubAddBtText = zigsubAddBtText;
    }

    public String getZigsubTip() {
        return zigsubTip;
    }

    public void setZigsubTip(String zigsubTip) {
        this.zigsubTip = zigsubTip;
    }

    public String getZigsubHelpBtText() {
        return zigsubHelpBtText;
    }

    public void setZigsubHelpBtText(String zigsubHelpBtText) {
        this.zigsubHelpBtText = zigsubHelpBtText;
    }

    public String getZigsubHelpUrl() {
        return zigsubHelpUrl;
    }

    public void setZigsubHelpUrl(String zigsubHelpUrl) {
        this.zigsubHelpUrl = zigsubHelpUrl;
    }

    public String getZigsubTipIconUrl() {
        return zigsubTipIconUrl;
    }

    public void setZigsubTipIconUrl(String zigsubTipIconUrl) {
        this.zigsubTipIconUrl = zigsubTipIconUrl;
    }

    public String getQcAddBtText() {
        return qcAddBtText;
    }

    public void setQcAddBtText(String qcAddBtText) {
        this.qcAddBtText = qcAddBtText;
    }

    public String getQcTip() {
        return qcTip;
    }

    public void setQcTip(String qcTip) {
        this.qcTip = qcTip;
    }

    public String getQcHelpBtText() {
        return qcHelpBtText;
    }

    public void setQcHelpBtText(String qcHelpBtText) {
        this.qcHelpBtText = qcHelpBtText;
    }

    public String getQcHelpUrl() {
        return qcHelpUrl;
    }

    public void setQcHelpUrl(String qcHelpUrl) {
        this.qcHelpUrl = qcHelpUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public void setQcTipIconUrl(String qcTipIconUrl) {
        this.qcTipIconUrl = qcTipIconUrl;
    }

    public String getNbAddBtText() {
        return nbAddBtText;
    }

    public void setNbAddBtText(String nbAddBtText) {
        this.nbAddBtText = nbAddBtText;
    }

    public String getNbTip() {
        return nbTip;
    }

    public void setNbTip(String nbTip) {
        this.nbTip = nbTip;
    }

    public String getNbHelpBtText() {
        return nbHelpBtText;
    }

    public void setNbHelpBtText(String nbHelpBtText) {
        this.nbHelpBtText = nbHelpBtText;
    }

    public String getNbHelpUrl() {
        return nbHelpUrl;
    }

    public void setNbHelpUrl(String nbHelpUrl) {
        this.nbHelpUrl = nbHelpUrl;
    }

    public String getNbTipIconUrl() {
        return nbTipIconUrl;
    }

    public void setNbTipIconUrl(String nbTipIconUrl) {
        this.nbTipIconUrl = nbTipIconUrl;
    }

    public String getGprsAddBtText() {
        return gprsAddBtText;
    }

    public void setGprsAddBtText(String gprsAddBtText) {
        this.gprsAddBtText = gprsAddBtText;
    }

    public String getGprsTip() {
        return gprsTip;
    }

    public void setGprsTip(String gprsTip) {
        this.gprsTip = gprsTip;
    }

    public String getGprsHelpBtText() {
        return gprsHelpBtText;
    }

    public void setGprsHelpBtText(String gprsHelpBtText) {
        this.gprsHelpBtText = gprsHelpBtText;
    }

    public String getGprsHelpUrl() {
        return gprsHelpUrl;
    }

    public void setGprsHelpUrl(String gprsHelpUrl) {
        this.gprsHelpUrl = gprsHelpUrl;
    }

    public String getGprsTipIconUrl() {
        return gprsTipIconUrl;
    }

    public void setGprsTipIconUrl(String gprsTipIconUrl) {
        this.gprsTipIconUrl = gprsTipIconUrl;
    }

    public String getBtAddBtText() {
        return btAddBtText;
    }

    public void setBtAddBtText(String btAddBtText) {
        this.btAddBtText = btAddBtText;
    }

    public String getBtTip() {
        return btTip;
    }

    public void setBtTip(String btTip) {
        this.btTip = btTip;
    }

    public String getBtHelpBtText() {
        return btHelpBtText;
    }

    public void setBtHelpBtText(String btHelpBtText) {
        this.btHelpBtText = btHelpBtText;
    }

    public String getBtHelpUrl() {
        return btHelpUrl;
    }

    public void setBtHelpUrl(String btHelpUrl) {
        this.btHelpUrl = btHelpUrl;
    }

    public String getBtTipIconUrl() {
        return btTipIconUrl;
    }

    public void setBtTipIconUrl(String btTipIconUrl) {
        this.btTipIconUrl = btTipIconUrl;
    }

    public String getWcAddBtText() {
        return wcAddBtText;
    }

    public void setWcAddBtText(String wcAddBtText) {
        this.wcAddBtText = wcAddBtText;
    }

    public String getWcTip() {
        return wcTip;
    }

    public void setWcTip(String wcTip) {
        this.wcTip = wcTip;
    }

    public String getWcHelpBtText() {
        return wcHelpBtText;
    }

    public void setWcHelpBtText(String wcHelpBtText) {
        this.wcHelpBtText = wcHelpBtText;
    }

    public String getWcHelpUrl() {
        return wcHelpUrl;
    }

    public void setWcHelpUrl(String wcHelpUrl) {
        this.wcHelpUrl = wcHelpUrl;
    }

    public String getWcTipIconUrl() {
        return wcTipIconUrl;
    }

    public void setWcTipIconUrl(String wcTipIconUrl) {
        this.wcTipIconUrl = wcTipIconUrl;
    }

    public String getSub433AddBtText() {
        return sub433AddBtText;
    }

    public void setSub433AddBtText(String sub433AddBtText) {
        this.sub433AddBtText = sub433AddBtText;
    }

    public String getSub433Tip() {
        return sub433Tip;
    }

    public void setSub433Tip(String sub433Tip) {
        this.sub433Tip = sub433Tip;
    }

    public String getSub433HelpBtText() {
        return sub433HelpBtText;
    }

    public void setSub433HelpBtText(String sub433HelpBtText) {
        this.sub433HelpBtText = sub433HelpBtText;
    }

    public String getSub433HelpUrl() {
        return sub433HelpUrl;
    }

    public void setSub433HelpUrl(String sub433HelpUrl) {
        this.sub433HelpUrl = sub433HelpUrl;
    }

    public String getSub433TipIconUrl() {
        return sub433TipIconUrl;
    }

    public void setSub433TipIconUrl(String sub433TipIconUrl) {
        this.sub433TipIconUrl = sub433TipIconUrl;
    }

    /**
     * The qc voice and scan accessors come after sub433's and the two video accessors come last,
     * unlike the field order. Member order has no effect on behaviour.
     */
    public String getQcVoiceTips() {
        return qcVoiceTips;
    }

    public void setQcVoiceTips(String qcVoiceTips) {
        this.qcVoiceTips = qcVoiceTips;
    }

    public String getQcVoiceBtn() {
        return qcVoiceBtn;
    }

    public void setQcVoiceBtn(String qcVoiceBtn) {
        this.qcVoiceBtn = qcVoiceBtn;
    }

    public String getQcScanBtn() {
        return qcScanBtn;
    }

    public void setQcScanBtn(String qcScanBtn) {
        this.qcScanBtn = qcScanBtn;
    }

    public String getQcScanTitle() {
        return qcScanTitle;
    }

    public void setQcScanTitle(String qcScanTitle) {
        this.qcScanTitle = qcScanTitle;
    }

    public String getQcScanDesc() {
        return qcScanDesc;
    }

    public void setQcScanDesc(String qcScanDesc) {
        this.qcScanDesc = qcScanDesc;
    }

    /**
     * Like the tip image links, the scan image is only a string here.
     */
    public String getQcScanImg() {
        return qcScanImg;
    }

    public void setQcScanImg(String qcScanImg) {
        this.qcScanImg = qcScanImg;
    }

    public String getEzVideoUrl() {
        return ezVideoUrl;
    }

    public void setEzVideoUrl(String ezVideoUrl) {
        this.ezVideoUrl = ezVideoUrl;
    }

    public String getApVideoUrl() {
        return apVideoUrl;
    }

    public void setApVideoUrl(String apVideoUrl) {
        this.apVideoUrl = apVideoUrl;
    }
}
