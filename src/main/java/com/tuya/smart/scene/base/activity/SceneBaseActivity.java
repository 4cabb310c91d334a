/*
 * Builds every scene screen from one layout. setupPage inflates it, sets the toolbar and title,
 * and finds the content column and bottom button, so it must run before any add method or
 * setBottomButton. The add methods append views to content in call order, and clearRows empties it
 * for a rebuild. The activity listens on the SDK event bus from onCreate to onDestroy and finishes
 * on a DEFAULT_CLOSE event unless closesWithFlow returns false.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity;

/**
 * A scene screen as a list of rows under the toolbar (texts, buttons, switches, check boxes, a
 * field) and a bottom button; the screens add and refresh their rows from their presenter. A
 * step of an add flow closes when the flow saved (ScenePageCloseModel.DEFAULT_CLOSE).
 */
public abstract class SceneBaseActivity extends BaseActivity implements ScenePageCloseEvent {
    protected LinearLayout content;
    protected Button bottomButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the bus from holding a destroyed
        // activity and delivering events to it.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    /** Whether this screen is a step that closes when its flow saved. */
    protected boolean closesWithFlow() {
        // A screen overrides this with false to stay open when its flow saves.
        return true;
    }

    @Override
    public void onEvent(ScenePageCloseModel model) {
        if (model.getType() == ScenePageCloseModel.DEFAULT_CLOSE && closesWithFlow()) {
            finish();
        }
    }

    protected void setupPage(CharSequence title) {
        setContentView(R.layout.scene_activity_base);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(title);
        content = findViewById(R.id.scene_content);
        bottomButton = findViewById(R.id.scene_bottom_button);
    }

    protected void setupPage(int titleRes) {
        setupPage(getString(titleRes));
    }

    protected void clearRows() {
        content.removeAllViews();
    }

    /** A text row ("title" or "title: subtitle"), clickable when a listener is given. */
    protected TextView addRow(CharSequence title, CharSequence subtitle, View.OnClickListener listener) {
        // A clickable row is a Button and a plain row a TextView, so the cast in addButton holds
        // only when a listener is passed.
        TextView row = listener == null ? new TextView(this) : new Button(this);
        // A null or empty subtitle shows the title alone; otherwise "Lamp" and "Kitchen" give
        // "Lamp: Kitchen".
        row.setText(TextUtils.isEmpty(subtitle) ? title : title + ": " + subtitle);
        // Padding is in pixels: 16 above and below, none at the sides.
        row.setPadding(0, 16, 0, 16);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        content.addView(row);
        return row;
    }

    protected TextView addHeader(CharSequence text) {
        return addRow(text, null, null);
    }

    protected Button addButton(CharSequence text, View.OnClickListener listener) {
        return (Button) addRow(text, null, listener);
    }

    protected CheckBox addCheck(CharSequence text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        // The state is set before the listener is attached, so the initial value does not fire the
        // callback; addSwitch keeps the same order.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(listener);
        content.addView(box);
        return box;
    }

    protected Switch addSwitch(CharSequence text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = new Switch(this);
        toggle.setText(text);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        content.addView(toggle);
        return toggle;
    }

    protected EditText addField(CharSequence hint, CharSequence text) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setText(text);
        content.addView(field);
        return field;
    }

    protected void setBottomButton(int textRes, View.OnClickListener listener) {
        bottomButton.setText(textRes);
        bottomButton.setOnClickListener(listener);
        // The button is made visible only here, so a screen that never calls this keeps whatever
        // visibility the layout sets.
        bottomButton.setVisibility(View.VISIBLE);
    }

    /**
     * Lets presenters close the screen through their view interfaces; for example, it satisfies
     * finishActivity of IChooseSmartView for ChooseSmartActivity.
     */
    public void finishActivity() {
        finish();
    }
}
