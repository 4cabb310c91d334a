package com.tuya.smart.family.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the plain screens of the family, login, sharing and web pages: one scrolling column of
 * texts, fields and buttons.
 */
public final class PageViews {
    private PageViews() {
    }

    /** A scrolling column as the activity's content. */
    public static LinearLayout column(Activity activity) {
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(scroll);
        return column;
    }

    /** A nested column (e.g. a list that is filled again on each load). */
    public static LinearLayout section(LinearLayout parent) {
        LinearLayout section = new LinearLayout(parent.getContext());
        section.setOrientation(LinearLayout.VERTICAL);
        parent.addView(section);
        return section;
    }

    public static TextView text(LinearLayout parent, CharSequence text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setPadding(0, 12, 0, 12);
        parent.addView(view);
        return view;
    }

    /** A text row that reacts to a tap (a list item, a setting). */
    public static TextView item(LinearLayout parent, CharSequence text, View.OnClickListener listener) {
        TextView view = text(parent, text);
        view.setOnClickListener(listener);
        return view;
    }

    public static Button button(LinearLayout parent, CharSequence label, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    public static EditText field(LinearLayout parent, CharSequence hint, String value) {
        EditText field = new EditText(parent.getContext());
        field.setHint(hint);
        if (!TextUtils.isEmpty(value)) {
            field.setText(value);
        }
        parent.addView(field);
        return field;
    }
}
