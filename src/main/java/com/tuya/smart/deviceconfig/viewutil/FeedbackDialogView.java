/*
 * Builds the content view of a feedback dialog: a title with a close icon, a checkable option list
 * backed by ContentChoiceViewAdapter, a free-text field and a commit button. The constructor
 * inflates the layout, then initViews wires the widgets, and then bindListeners attaches the
 * commit handler and a text watcher, so the two run once and in that order. The commit button is
 * held in state 2 and made unclickable while the text has fewer than two characters. On commit the
 * listener receives the adapter's live check array and the last text seen by the watcher. Callers
 * attach listeners through the setters and call onDistory to drop the context reference and both
 * listeners.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class FeedbackDialogView {

    /**
     * Held weakly and read only while the constructor builds the views and the adapter.
     */
    private WeakReference<Context> contextRef;

    private View contentView;

    private final boolean[] checkItems;
    private final String[] items;
    private final String title;

    private RecyclerView choiceList;
    private EditText inputEdit;
    private LoadingButton commitButton;
    private TextView titleText;
    private ImageView titleIcon;
    private ContentChoiceViewAdapter choiceAdapter;

    /**
     * Set only in afterTextChanged, so it stays null until the user edits the field.
     */
    private String feedbackText;

    private CommitClickListener commitListener;

    private FeedbackDialogView.CloseClickListener closeListener;

    View.OnClickListener commitClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            if (commitListener != null) {
                // Reports the adapter's array rather than the checkItems field, because only the
                // adapter's copy is flipped by taps. The caller's original array is never changed,
                // since both this class and the adapter copy it.
                commitListener.onClickCommit(choiceAdapter.getCheckItems(), feedbackText);
            }
        }
    };

    public FeedbackDialogView(Context context, String title, String[] items, boolean[] checkItems) {
        contextRef = new WeakReference<>(context);
        this.title = title;
        this.items = Arrays.copyOf(items, items.length);
        this.checkItems = Arrays.copyOf(checkItems, checkItems.length);
        this.contentView = LayoutInflater.from(contextRef.get()).inflate(R.layout.config_dialog_feedback, null);
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_dialog_title_tv);
        titleText.setText(title);

        titleIcon = (ImageView) contentView.findViewById(R.id.iv_dialog_title_iv);
        titleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Forwards to whatever listener setCloseClickListener stored.
                closeListener.onClose();
            }
        });


        choiceList = (RecyclerView) contentView.findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        choiceList.setLayoutManager(new LinearLayoutManager(contextRef.get()));
        choiceAdapter = new ContentChoiceViewAdapter(items, checkItems, contextRef.get());
        choiceList.setAdapter(choiceAdapter);

        inputEdit = (EditText) contentView.findViewById(R.id.et_config_input_et);

        commitButton = (LoadingButton) contentView.findViewById(R.id.congfig_commit_bt);
        commitButton.getTextView().setPadding(0, 10, 0, 10);
        commitButton.setTextSize(15f);
        commitButton.setState(2);
        // A freshly inflated field is empty, so the button stays in state 2 and unclickable until
        // the watcher sees two or more characters.
        if (inputEdit.getText().length()<2) {
            commitButton.setState(2);
            commitButton.setClickable(false);
        }

    }

    private void bindListeners() {

        commitButton.setOnClickListener(commitClickHandler);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputEdit.getText().length()<2) {
                    commitButton.setState(2);
                    commitButton.setClickable(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Decides on the new length: typing "a" gives 1, so the button stays in state 2
                // and unclickable; typing "ab" gives 2, so it switches to state 0 and accepts
                // clicks.
                if (inputEdit.getText().length()<2) {
                    commitButton.setState(2);
                    commitButton.setClickable(false);
                }else {
                    commitButton.setState(0);
                    commitButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputEdit.getText().length()<2) {
                    commitButton.setState(2);
                    commitButton.setClickable(false);
                }
                // Stored on every change, including when the text drops below two characters, so
                // feedbackText always matches the field.
                feedbackText = s.toString();
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public void setEditTextHint(String showText) {
        inputEdit.setHint(showText);
    }

    public interface CommitClickListener {
        void onClickCommit(boolean[] checkItems, String editText);
    }

    public void setCommitClickListener(CommitClickListener listener) {
        commitListener = listener;
    }

    public void setCloseClickListener(FeedbackDialogView.CloseClickListener listener) {
        closeListener = listener;
    }

    public interface CloseClickListener {
        void onClose();
    }

    /**
     * Clears the weak reference and both listeners. After this, commit clicks no longer reach any
     * listener, because the handler checks for null.
     */
    public void onDistory() {
        if (null != contextRef) {
            contextRef.clear();
            contextRef = null;
        }

        if (closeListener != null) {
            closeListener = null;
        }

        if (commitListener != null) {
            commitListener = null;
        }

    }

}
