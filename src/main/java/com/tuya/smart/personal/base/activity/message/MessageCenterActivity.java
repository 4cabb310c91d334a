/*
 * Builds the message centre by hand in a single LinearLayout, using two repositories. The kinds
 * are drawn at once from the local list, then redrawn when the "new" marks arrive through a
 * LiveValue. Picking a kind records its type and starts a request for that kind's messages. When
 * the answer comes, the kinds are redrawn and the messages are appended under them, and the kind
 * is then marked read. Deleting a message reloads its kind the same way, and onDestroy cancels
 * both repositories' pending requests.
 */
package com.tuya.smart.personal.base.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageContainerBean;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.bean.result.Result;
import com.tuya.smart.personal.base.lifecycle.repository.MessageContainerRepository;
import com.tuya.smart.personal.base.lifecycle.repository.MessageContainerRepositoryImpl;
import com.tuya.smart.personal.base.lifecycle.repository.MessageRepository;
import com.tuya.smart.personal.base.lifecycle.repository.MessageRepositoryImpl;

import java.util.List;

import unnamed.LiveValue;

/**
 * The message centre: the kinds of messages (alarm, family, notification) with their "new" marks,
 * and the messages of the kind picked, which are then marked read; a long press deletes a message.
 */
public class MessageCenterActivity extends BaseMessageActivity {
    private final MessageContainerRepository containerRepository = new MessageContainerRepositoryImpl();
    private final MessageRepository messageRepository = new MessageRepositoryImpl();
    private LinearLayout container;
    /**
     * Type of the kind last picked. It starts at 0, so a kind whose type is 0 is drawn as selected
     * before any pick.
     */
    private int currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        bindToolbarClickListener();
        setTitle(R.string.personal_message_center);
        container = findViewById(R.id.ll_menu_container);
        // Draws the locally held kinds at once; the request below may redraw them when the marks
        // arrive.
        showKinds(containerRepository.getMessageList(this));
        LiveValue<List<MessageContainerBean>> kinds = new LiveValue<>();
        kinds.observe(this, new Observer<List<MessageContainerBean>>() {
            @Override
            public void onChanged(List<MessageContainerBean> list) {
                showKinds(list);
            }
        });
        containerRepository.requestMessageNew(this, kinds);
    }

    /**
     * Clears the whole container, which also removes any messages drawn below the kinds;
     * showMessages relies on this to replace the previous list.
     */
    private void showKinds(List<MessageContainerBean> kinds) {
        container.removeAllViews();
        for (final MessageContainerBean kind : kinds) {
            View row = addRow(kind.getTitle(), null, kind.isHasNew());
            row.setContentDescription(kind.getContentDesc());
            row.setSelected(kind.getType() == currentType);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessages(kind.getType());
                }
            });
        }
    }

    /**
     * Appends a menu row with its switch hidden and its subtitle shown only when it is not empty,
     * and returns the row so callers can attach listeners.
     */
    private View addRow(String title, String subTitle, boolean dot) {
        View row = LayoutInflater.from(this).inflate(R.layout.personal_item_menu, container, false);
        ((TextView) row.findViewById(R.id.tv_menu_title)).setText(title);
        TextView sub = row.findViewById(R.id.tv_menu_subtitle);
        sub.setText(subTitle);
        sub.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.sw_menu).setVisibility(View.GONE);
        row.findViewById(R.id.iv_menu_dot).setVisibility(dot ? View.VISIBLE : View.GONE);
        container.addView(row);
        return row;
    }

    private void showMessages(final int type) {
        currentType = type;
        // A fresh Result is made for each call, so the observer added here reacts only to this
        // request's answer.
        final Result<List<MessageStatusBean>> result = new Result<>();
        result.t.observe(this, new Observer<List<MessageStatusBean>>() {
            @Override
            public void onChanged(List<MessageStatusBean> messages) {
                // The kinds are redrawn first, with the picked one selected, and the messages are
                // then appended under them in the same container.
                showKinds(containerRepository.getMessageList(MessageCenterActivity.this));
                if (messages.isEmpty()) {
                    addRow(getString(R.string.personal_message_none), null, false);
                }
                for (final MessageStatusBean message : messages) {
                    addRow(message.getData().getMsgContent(), message.getData().getDateTime(), message.getData().isHasNotRead())
                            .setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    deleteMessage(type, message);
                                    return true;
                                }
                            });
                }
                // This runs after the rows are drawn, so the unread dots on screen are the ones
                // from before marking; its answer is not observed.
                messageRepository.hasReadAllMessages(type, new Result<Boolean>());
            }
        });
        messageRepository.requestMessageListByType(type, 0, 50, result);
    }

    /** Deletes the message from the cloud, then shows the kind's messages again. */
    private void deleteMessage(final int type, MessageStatusBean message) {
        Result<Boolean> result = new Result<>();
        result.t.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean deleted) {
                // Reloads the kind whatever the Boolean says, so the list is redrawn from a new
                // request even when the delete did not succeed.
                showMessages(type);
            }
        });
        messageRepository.deleteMessageByIds(type, message.getData().getId(), null, result);
    }

    @Override
    protected void refreshEditState() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both repositories are told to drop their pending requests once the screen is destroyed.
        containerRepository.cancelAll();
        messageRepository.cancelAll();
    }
}
