/*
 * Builds a styled, partly clickable text from segments added in order: each append stores the
 * text, its size converted from dp to px and its colour. parse joins the texts and applies spans
 * over each segment's range by running offset. It also installs LinkMovementMethod so clickable
 * segments respond to taps.
 */
package com.tuya.smart.login.base.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.utils.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class TextParser {

    static class Segment {
        private String text;
        private int textSize;
        private int color;
        private View.OnClickListener listener;

        private Segment() {
        }
    }

    private List<Segment> segments = new LinkedList<>();


    /**
     * Null text is skipped, and textSize is taken in dp and converted to px here, at append time.
     */
    public TextParser append(String text, int textSize, int color) {
        if (text == null) return this;
        Segment segment = new Segment();
        segment.text = text;
        segment.textSize = DensityUtil.dip2px(MicroContext.getApplication(), textSize);
        segment.color = color;
        segments.add(segment);
        return this;
    }

    /**
     * Same as the other append, but the listener makes this segment clickable and underlined in
     * parse.
     */
    public TextParser append(String text, int textSize, int color, View.OnClickListener listener) {
        if (text == null) return this;
        Segment segment = new Segment();
        segment.text = text;
        segment.textSize = DensityUtil.dip2px(MicroContext.getApplication(), textSize);
        segment.color = color;
        segment.listener = listener;
        segments.add(segment);
        return this;
    }

    public void parse(TextView textView) {
        StringBuilder builder = new StringBuilder();
        for (Segment segment : segments) {
            builder.append(segment.text);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);

        // Running start offset: segments "Agree " (6) and "Terms" (5) get ranges [0,6) and [6,11).
        int index = 0;
        for (final Segment segment : segments) {
            // Click and underline spans are added only for segments that have a listener.
            if (segment.listener != null) {
                spannableStringBuilder.setSpan(new OnClickSpan(segment.listener), index, index + segment.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(new UnderlineSpan(), index, index + segment.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            spannableStringBuilder.setSpan(new ForegroundColorSpan(segment.color), index, index + segment.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Every segment gets a white background, whatever the TextView's own background is.
            spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.WHITE), index, index + segment.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(segment.textSize), index, index + segment.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            index += segment.text.length();
        }
        // Without LinkMovementMethod, a ClickableSpan never receives taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    static class OnClickSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public OnClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * Empty on purpose so ClickableSpan's default link colour and underline are not applied;
         * colour comes from ForegroundColorSpan and the underline from UnderlineSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
