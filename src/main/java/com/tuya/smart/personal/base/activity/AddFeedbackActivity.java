/*
 * Collects a feedback message and a contact, and leaves sending to AddFeedbackPresenter. The send
 * button calls sendFeedbackMessage, and the presenter, given this activity as its
 * IAddFeedbackView, can read the two fields through the getters, which return the text trimmed.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.tuya.smart.personal.base.presenter.AddFeedbackPresenter;

import unnamed.BaseActivity;

/**
 * Writes a feedback message (with a contact) and sends it.
 */
public class AddFeedbackActivity extends BaseActivity implements IAddFeedbackView {
    private AddFeedbackPresenter presenter;
    private EditText messageView;
    private EditText contactView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_feedback);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_add_feedback);
        presenter = new AddFeedbackPresenter(this, this);
        messageView = findViewById(R.id.et_feedback_message);
        contactView = findViewById(R.id.et_feedback_contact);
        // The message field takes one character more than the presenter's input limit; with a
        // limit of 200, up to 201 characters can be typed.
        messageView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(presenter.getInputLimit() + 1)});
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendFeedbackMessage();
            }
        });
    }

    @Override
    public String getFeedbackMessage() {
        // Leading and trailing spaces are dropped, so a message of only spaces comes back empty.
        return messageView.getText().toString().trim();
    }

    @Override
    public String getFeedbackContact() {
        return contactView.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
