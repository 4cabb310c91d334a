/*
 * Base of the list-style camera settings pages. Subclasses hand it rows through updateSettingList,
 * which turns each TextItem into a plain text row with a click handler, and every tap lands in the
 * subclass's onRow with the state that the row type asks for. askLevel gives subclasses a shared
 * slider dialog for numeric settings.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * A camera settings sub-page of rows (layout camera_activity_list): a header, a row that opens or
 * asks ("name: value"), a switch ("name: On/Off") or an option ("✓ name" when it is the camera's).
 * A tapped row goes to onRow with the state it asks for.
 */
public abstract class CameraListActivity extends BaseCameraActivity implements IBaseListView {

    /**
     * state is the switch's flipped value for switch rows, true for option rows and false for all
     * others.
     */
    protected abstract void onRow(TextItem row, boolean state);

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // The old rows are cleared first, so each call replaces the whole list rather than adding
        // to it.
        clearRows();
        for (IDisplayableItem item : items) {
            // Items that are not TextItems are skipped and get no row.
            if (!(item instanceof TextItem)) continue;
            TextItem row = (TextItem) item;
            switch (row.getType()) {
                case TITLE:
                    // Headers get no click handler.
                    addRow(row.getTitle(), null);
                    break;
                case SWITCH:
                    addRow(row.getTitle() + ": " + getString(row.isChecked() ? R.string.ipc_settings_status_on : R.string.ipc_settings_status_off),
                            v -> onRow(row, !row.isChecked()));
                    break;
                case CHECK:
                    addRow((row.isChecked() ? "✓ " : "") + row.getTitle(), v -> onRow(row, true));
                    break;
                default:
                    // A null value shows the title alone; for example, title Brightness with value
                    // 40 reads "Brightness: 40".
                    addRow(row.getValue() == null ? row.getTitle() : row.getTitle() + ": " + row.getValue(), v -> onRow(row, false));
            }
        }
    }

    /** Asks for a level between min and max on a slider (view camera_level); OK hands it on. */
    protected AlertDialog askLevel(CharSequence title, int min, int max, int value, IntConsumer onSet) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 24, 48, 0);
        TextView shown = new TextView(this);
        shown.setText(String.valueOf(value));
        SeekBar bar = new SeekBar(this);
        bar.setId(R.id.camera_level);
        // The bar runs from 0 to max - min and is shifted by min: with min 10, max 90 and value
        // 30, the bar gets max 80 and progress 20, and dragging it to 50 shows and returns 60.
        bar.setMax(max - min);
        bar.setProgress(value - min);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shown.setText(String.valueOf(progress + min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        box.addView(shown);
        box.addView(bar);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(box)
                .setPositiveButton(android.R.string.ok, (d, w) -> onSet.accept(bar.getProgress() + min))
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        return dialog;
    }
}
