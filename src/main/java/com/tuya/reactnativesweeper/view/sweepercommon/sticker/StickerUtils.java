/*
 * Fills a StickerView from one area record: it attaches a remove icon at the top-right and a
 * resize icon at the bottom-right, hands the area's corners to the sticker, then sets its colors
 * and text, falling back to fixed defaults for any missing value.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.text.TextUtils;

import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.MapAreaBoxBean;
import com.tuya.reactnativesweeper.bean.MapAreaContentBean;
import com.tuya.reactnativesweeper.bean.MapAreaData;

/**
 * 根据区域数据构建贴纸
 */
public class StickerUtils {
    public static void buildAreaView(MapAreaData mapAreaData, StickerView stickerView) {
        setupArea(mapAreaData, stickerView);
    }


    private static void setupArea(MapAreaData data, StickerView stickerView) {
        ActionIcon removationIcon = new ActionIcon(stickerView.getContext());
        removationIcon.setSrcIcon(R.drawable.panel_sticker_remove);
        stickerView.setRightTopIcon(removationIcon);

        ActionIcon reszieIcon = new ActionIcon(stickerView.getContext());
        reszieIcon.setSrcIcon(R.drawable.panel_sticker_resize);
        stickerView.setRightBottomIcon(reszieIcon);

        // setPoints builds the outline and any rotation; the colors and text set after it do not
        // depend on the points.
        stickerView.getSticker().setPoints(data.getPoints());

        applyBox(data.getType(), data.getBox(), stickerView.getSticker());
        applyContent(data.getContent(), stickerView.getSticker());

    }

    private static void applyBox(int type, MapAreaBoxBean boxInfo, Sticker sticker) {
        //填充色,default #3DFFFFFF, 障碍物颜色 = #80F53D23
        String defaultFillColor;
        // Area type 3 gets its own default fill; every other type shares one default.
        if (type == 3) {
            defaultFillColor = "#80F53D23";
        } else {
            defaultFillColor = "#3DFFFFFF";
        }
        String fillColor = boxInfo != null && !TextUtils.isEmpty(boxInfo.getBgColor()) ? boxInfo.getBgColor() : defaultFillColor;
        //虚线颜色
        String solidColor = boxInfo != null && !TextUtils.isEmpty(boxInfo.getBorderColor()) ? boxInfo.getBorderColor() : "#FFFFFF";
        sticker.setColors(fillColor, solidColor);
    }

    private static void applyContent(MapAreaContentBean content, Sticker sticker) {
        //绘制文字的颜色
        String textColor = content != null && !TextUtils.isEmpty(content.getTextColor()) ? content.getTextColor() : "#000000";
        // Missing text becomes an empty string, which Sticker.draw skips, and a size of zero or
        // less falls back to 12, converted from sp in setTextStyle.
        String text = content != null && !TextUtils.isEmpty(content.getText()) ? content.getText() : "";
        //文字大小
        int textSize = content != null && content.getTextSize() > 0 ? content.getTextSize() : 12;
        sticker.setTextStyle(text, textColor, textSize);

    }
}
