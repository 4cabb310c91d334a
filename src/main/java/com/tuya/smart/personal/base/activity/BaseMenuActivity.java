/*
 * Base for the personal centre's menu screens: onCreate sets the shared layout and toolbar and
 * finds the row container, and subclasses fill it through showRows with MenuBean rows. Taps on
 * rows without a switch go to onRowClick and switch changes go to onRowSwitch; both hooks do
 * nothing unless overridden. showBottomButton shows and wires the layout's single bottom button.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.BaseActivity;

/**
 * A personal centre screen of menu rows (title, value, switch) under the toolbar, with an
 * optional button at the bottom. A row's tap or switch goes to onRowClick / onRowSwitch.
 */
public abstract class BaseMenuActivity extends BaseActivity {
    /**
     * Set in onCreate; showRows must not run before it.
     */
    protected LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        container = findViewById(R.id.ll_menu_container);
    }

    protected void onRowClick(MenuBean bean) {
    }

    protected void onRowSwitch(MenuBean bean, boolean checked) {
    }

    /**
     * Returns the button so the caller can change it further; calling again replaces the text and
     * the listener.
     */
    protected Button showBottomButton(int textRes, View.OnClickListener listener) {
        Button button = findViewById(R.id.btn_menu_bottom);
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Shows the rows; switch modes 1 and 17 are on, 2 and 18 off, others have no switch.
     */
    protected void showRows(List<MenuBean> items) {
        // Each call rebuilds every row, so a refreshed list never piles up on the old one.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final MenuBean bean : items) {
            if (bean.isDivider()) {
                // Dividers are attached straight to the container and get no listener.
                inflater.inflate(R.layout.personal_item_menu_divider, container, true);
                continue;
            }
            // Rows are inflated unattached, using the container only for layout parameters, and
            // are added at the end of the loop.
            View row = inflater.inflate(R.layout.personal_item_menu, container, false);
            ((TextView) row.findViewById(R.id.tv_menu_title)).setText(bean.getTitle());
            TextView sub = row.findViewById(R.id.tv_menu_subtitle);
            sub.setText(bean.getSubTitle());
            // An empty subtitle hides the line instead of leaving an empty text view.
            sub.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? View.GONE : View.VISIBLE);
            row.findViewById(R.id.iv_menu_dot).setVisibility(bean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(bean.getItemContentDesc())) {
                row.setContentDescription(bean.getItemContentDesc());
            }
            CompoundButton sw = row.findViewById(R.id.sw_menu);
            int mode = bean.getSwitchMode();
            if (mode == 1 || mode == 2 || mode == 17 || mode == 18) {
                sw.setVisibility(View.VISIBLE);
                // The state is set before the listener, so drawing the row never calls
                // onRowSwitch.
                sw.setChecked(mode == 1 || mode == 17);
                sw.setContentDescription(bean.getTitle());
                sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onRowSwitch(bean, isChecked);
                    }
                });
            } else {
                sw.setVisibility(View.GONE);
                // Only rows without a switch are clickable; a switch row reports only through
                // onRowSwitch.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRowClick(bean);
                    }
                });
            }
            container.addView(row);
        }
    }
}
