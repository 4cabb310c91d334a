/*
 * Turns a dp control event into pages for a shortcut dialog. For each control model, it finds the
 * item's dp parse bean with the matching id and wraps it in an EnumParser, NumParser or
 * BoolParser. That parser is appended to dataParserList, and a filled ContentViewPagerBean is
 * appended to dataList. The two lists grow together, so page i and parser i refer to the same dp.
 * The setup helpers copy the parser's names, index, limits or current value into the content bean
 * for that page type.
 */
package com.tuya.smart.homepage.utils;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 转换快捷对话框数据工具类
 *
 **/
public final class ShortcutDialogDataUtil {

    private ShortcutDialogDataUtil() {
    }

    /**
     * 转换快捷对话框数据
     */
    public static List<ContentViewPagerBean> convertDialogData(DpStatusModel dpStatusModel, DpsControlEventModel event, List<BaseShortcutDataParser> dataParserList) {
        List<ContentViewPagerBean> dataList = new ArrayList<>();
        // Models are handled in order, so pages appear in the order of event.getModels().
        for (int i = 0, size = event.getModels().size(); i < size; i++) {
            convertDialogData(dpStatusModel, dataParserList, dataList, (DpControlEventModel) event.getModels().get(i));
        }
        return dataList;
    }

    /**
     * Appends to both lists it is given and returns dataList itself, not a copy.
     */
    public static List<ContentViewPagerBean> convertDialogData(DpStatusModel dpStatusModel, List<BaseShortcutDataParser> dataParserList, List<ContentViewPagerBean> dataList, DpControlEventModel eventModel) {
        // The dp id must be among the item's dps; getDpParseBean returns null otherwise.
        IDpParseBean bean = getDpParseBean(dpStatusModel.getDeviceParseBean(eventModel.getUiId()), eventModel.getDpId());
        ContentViewPagerBean pagerBean = new ContentViewPagerBean();
        // The icon is set only when the model has icon font text, and the page receives the icon
        // font code, not that text.
        if (!TextUtils.isEmpty(eventModel.getIconFont())) {
            pagerBean.setIconFont(eventModel.getIconFontCode());
        }
        // A type other than enum, value or bool adds neither a parser nor a page, so the two lists
        // stay aligned.
        switch (bean.getType()) {
            case "enum":
                IEnumDpParseBean enumBean = (IEnumDpParseBean) bean;
                EnumParser enumParser = new EnumParser(eventModel.getUiId(), enumBean);
                dataParserList.add(enumParser);
                pagerBean.setTitle(enumParser.getTitle());

                setupEnumContent(pagerBean, enumParser);

                dataList.add(pagerBean);
                break;
            case "value":
                INumDpParseBean numDpParseBean = (INumDpParseBean) bean;
                NumParser numParser = new NumParser(eventModel.getUiId(), numDpParseBean);
                dataParserList.add(numParser);
                pagerBean.setTitle(numParser.getTitle());
                // The show type picks the page. "percent" and "percent1" give seek bars of type 2
                // and 3. "countdown" gives TYPE_COUNT_DOWN and "countdown1" gives
                // TYPE_COUNT_DOWN_HM. Any other value gives a seek bar of type 0.
                switch (numDpParseBean.getShowType()) {
                    case "percent": {
                        setupSeekBarContent(pagerBean, numParser, 2);
                        break;
                    }
                    case "percent1": {
                        setupSeekBarContent(pagerBean, numParser, 3);
                        break;
                    }
                    case "countdown": {
                        setupCountDownContent(pagerBean, numParser, false);
                        break;
                    }
                    case "countdown1": {
                        setupCountDownContent(pagerBean, numParser, true);
                        break;
                    }
                    default: {
                        setupSeekBarContent(pagerBean, numParser, 0);
                        break;
                    }
                }

                dataList.add(pagerBean);

                break;
            case "bool":
                IBoolDpParseBean boolDpParseBean = (IBoolDpParseBean) bean;
                BoolParser boolParser = new BoolParser(eventModel.getUiId(), boolDpParseBean);
                dataParserList.add(boolParser);
                pagerBean.setTitle(boolParser.getTitle());

                // item selected switch
                setupBoolContent(pagerBean, boolParser);

                dataList.add(pagerBean);
                break;
        }
        return dataList;
    }

    private static void setupEnumContent(ContentViewPagerBean pagerBean, EnumParser enumParser) {
        ContentTypeSingleChooseBean contentBean = new ContentTypeSingleChooseBean();
        contentBean.setItems(enumParser.getNames());
        // The items come from the display name list, while the chosen index comes from the range
        // list.
        contentBean.setChooseItem(enumParser.getIndex());

        pagerBean.setContentTypeViewBean(contentBean);
        pagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    private static void setupBoolContent(ContentViewPagerBean pagerBean, BoolParser boolParser) {
        ContentTypeSwitchBean contentBean = new ContentTypeSwitchBean();
        // Current state, plus the first two Boolean-to-name pairs from the parser.
        contentBean.setChooseStatus(boolParser.getValue());
        contentBean.setSwitchStatus(boolParser.getBooleanAndNames());

        pagerBean.setContentTypeViewBean(contentBean);
        pagerBean.setContentType(ContentTypeEnum.TYPE_SWITCH);
    }

    private static void setupCountDownContent(ContentViewPagerBean pagerBean, NumParser numParser, boolean isShowHour) {
        ContentTypeCountDownBean contentBean = new ContentTypeCountDownBean();
        contentBean.setMaxTime(numParser.getMax());

        int curValue = numParser.getCurValue();
        // Only a positive value counts as running. Example: 300 sets counting true with time 300;
        // 0 sets it false with time 0.
        if (curValue > 0) {
            contentBean.setIsCounting(true);
        } else {
            contentBean.setIsCounting(false);
        }
        contentBean.setTime(curValue);
        // Set on every countdown page, whether it is counting or not.
        contentBean.setNeedStartCounting(true);

        pagerBean.setContentTypeViewBean(contentBean);
        pagerBean.setContentType(isShowHour ? ContentTypeEnum.TYPE_COUNT_DOWN_HM : ContentTypeEnum.TYPE_COUNT_DOWN);
    }

    private static void setupSeekBarContent(ContentViewPagerBean pagerBean, NumParser numParser, int type) {
        ContentTypeSeekBarBean contentBean = new ContentTypeSeekBarBean();
        contentBean.setCurrent(numParser.getCurValue());
        contentBean.setMax(numParser.getMax());
        contentBean.setMin(numParser.getMin());
        contentBean.setScale(numParser.getScale());
        contentBean.setStep(numParser.getStep());
        contentBean.setUnit(numParser.getUnit());
        // type is 0, 2 or 3, as chosen from the show type above.
        contentBean.setType(type);

        pagerBean.setContentTypeViewBean(contentBean);
        pagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
    }

    public static IDpParseBean getDpParseBean(IClientParseBean bean, String dpId) {
        Iterator iterator = bean.getDpParseBeanList().iterator();
        while (iterator.hasNext()) {
            IDpParseBean dpBean = (IDpParseBean) iterator.next();
            // Returns the first dp whose id equals dpId, or null after a full pass with no match.
            // A null dpId throws NullPointerException once the list has an entry.
            if (dpId.equals(dpBean.getDpId()))
                return dpBean;
        }

        return null;
    }

    public static int string2Int(String text, int defaultInt) {
        try {
            // Example: "42" gives 42. "4x", null or an out-of-range number print a stack trace and
            // give defaultInt.
            defaultInt = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultInt;
    }
}
