/*
 * Every builder goes through the appcompat AlertDialog builder and calls show(), so the caller
 * gets a dialog that is already on screen. The confirm variants all route through customDialog,
 * where one listener receives every button and tells them apart by its which argument.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert dialogs: confirm/cancel, three buttons, a list to pick from, a text to enter.
 * Each is shown at once and returned.
 */
public class DialogUtil {

    /**
     * onPositive gets the field's text trimmed, while onNegative gets only the dialog.
     */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String result);

        void onNegative(DialogInterface dialog);
    }

    /**
     * Same as the four-argument form with no title.
     */
    public static AlertDialog simpleConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return simpleConfirmDialog(context, null, message, listener);
    }

    public static AlertDialog simpleConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // OK and Cancel come from the platform's own strings, so they follow the device language.
        // The listener sees BUTTON_POSITIVE or BUTTON_NEGATIVE as which.
        return customDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, listener);
    }

    /** Buttons with empty text are left out. */
    public static AlertDialog customDialog(Context context, String title, String message, String positive,
                                           String negative, String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // TextUtils.isEmpty counts null as empty too, so passing null for neutral gives a
        // two-button dialog.
        if (!TextUtils.isEmpty(positive)) builder.setPositiveButton(positive, listener);
        if (!TextUtils.isEmpty(negative)) builder.setNegativeButton(negative, listener);
        if (!TextUtils.isEmpty(neutral)) builder.setNeutralButton(neutral, listener);
        return builder.show();
    }

    /** A list of items; picking one closes the dialog and hands its position to the listener. */
    public static AlertDialog listSelectDialog(Context context, String title, String[] items,
                                               final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // The dialog is shown before the item listener is set, so the listener below can capture
        // this final reference and dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(listView).show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The dialog is dismissed first, so the caller's listener runs with it already
                // closing. With a null listener, a pick only closes the dialog.
                dialog.dismiss();
                if (listener != null) listener.onItemClick(parent, view, position, id);
            }
        });
        return dialog;
    }

    public static AlertDialog simpleInputDialog(Context context, String title, String text, boolean cancelable,
                                                final SimpleInputDialogInterface listener) {
        final EditText editText = new EditText(context);
        // Keeps the entry to one line, so Enter does not add a newline to the result.
        editText.setSingleLine();
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the starting text, so typing appends to it.
            editText.setSelection(text.length());
        }
        // With cancelable false, back and a tap outside do nothing, and only the two buttons close
        // the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setView(editText).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input of "  abc " arrives as "abc", and input of only spaces arrives as
                        // an empty string.
                        if (listener != null) listener.onPositive(dialog, editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onNegative(dialog);
                    }
                }).show();
    }
}
