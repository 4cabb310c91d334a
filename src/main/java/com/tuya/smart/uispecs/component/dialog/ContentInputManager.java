/*
 * Inflates an input layout through the IContentManager base and sets up its EditText from the
 * constructor's arguments; a resource id of 0 leaves that attribute as the layout has it. Each
 * edit goes as a string to an optional TextChangeListener, and getData returns the current text.
 * The Builder collects the optional values and passes them on, so any value it was not given
 * arrives as null or 0.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;

/**
 * One-line text input; its data is the text typed.
 */
public class ContentInputManager extends IContentManager {
    private EditText editText;
    private TextChangeListener listener;

    public ContentInputManager(Context context, String editName, String hint, int inputBackgroundRes, int hintColorRes, int textColorRes) {
        super(context, R.layout.uispecs_layout_family_dialog_content_input, null);
        editText = contentView.findViewById(R.id.et_input);
        editText.setHint(hint);
        // With a name, the cursor goes after it: "Kitchen" puts the selection at 7.
        if (editName != null) {
            editText.setText(editName);
            editText.setSelection(editName.length());
        }
        if (inputBackgroundRes != 0) {
            editText.setBackgroundResource(inputBackgroundRes);
        }
        if (hintColorRes != 0) {
            editText.setHintTextColor(getColor(hintColorRes));
        }
        if (textColorRes != 0) {
            editText.setTextColor(getColor(textColorRes));
        }
        // The watcher is added after the initial text is set, so the starting name is not reported
        // as a change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be set or replaced after construction; with none set, edits are
                // not reported.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getData() {
        // A String, empty when nothing has been typed.
        return editText.getText().toString();
    }

    public interface TextChangeListener {
        void onTextChanged(String s);
    }

    public static class Builder {
        private String editName;
        private String hint;
        private int inputBackgroundRes;
        private int hintColorRes;
        private int textColorRes;

        public Builder setEditName(String editName) {
            this.editName = editName;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputBackgroundRes(int inputBackgroundRes) {
            this.inputBackgroundRes = inputBackgroundRes;
            return this;
        }

        public Builder setHintColorRes(int hintColorRes) {
            this.hintColorRes = hintColorRes;
            return this;
        }

        public Builder setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        /**
         * Fields that were never set go to the constructor as null or 0.
         */
        public ContentInputManager build(Context context) {
            return new ContentInputManager(context, editName, hint, inputBackgroundRes, hintColorRes, textColorRes);
        }
    }
}
