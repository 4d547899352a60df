/*
 * Each resume with a signed-in user gets the MessageViewModel for that user, loads the stored
 * conversations into the adapter and asks the server for messages. A LiveData observer reads the
 * stored list again whenever the server list changes. The adapter is therefore filled once from
 * local data and again after the fetch. A row click reads the TalkEntry kept in the row's tag and
 * opens MessageActivity for that user.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.adapter.MessageListAdapter;
import com.tormelin.reader.message.data.MsgDataHelper;
import com.tormelin.reader.viewmodel.MessageViewModel;
import com.tormelin.reader.viewmodel.factory.MessageViewModelFactory;

import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActMessageListLayoutBinding;

/**
 * The user's conversations, newest first, with the server's messages; a row opens the chat with that user.
 */
public class MessageListActivity extends BaseViewModelActivity<ActMessageListLayoutBinding> {

    private MessageListAdapter adapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MessageListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_message_list_layout;
    }

    @Override
    public void initView() {
        adapter = new MessageListAdapter();
        binding.messageList.setLayoutManager(new LinearLayoutManager(this));
        binding.messageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose style_click_wrapper tag is not a TalkEntry does nothing on click.
                Object item = v.getTag(R.id.style_click_wrapper);
                if (item instanceof TalkEntry) {
                    TalkEntry entry = (TalkEntry) item;
                    MessageActivity.startWithUser(MessageListActivity.this, entry.uid, entry.headUrl, entry.nickName, entry.headFrameUrl);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            // When signed out, nothing is loaded and the list keeps its current contents.
            return;
        }
        // ViewModelProvider returns the same instance on every resume of this activity, so the
        // factory only matters the first time and the observer check below holds across resumes.
        final MessageViewModel viewModel = new ViewModelProvider(this, new MessageViewModelFactory(userInfo, null))
                .get(MessageViewModel.class);
        final DbResultCallback<List<TalkEntry>> show = new DbResultCallback<List<TalkEntry>>() {
            @Override
            public void onComplete(List<TalkEntry> data) {
                // The database answer can arrive after the user leaves; a finishing activity skips
                // the update.
                if (!isFinishing()) {
                    MsgDataHelper.updateXmlMsgTranform(data);
                    adapter.setDataList(data);
                }
            }
        };
        viewModel.requestMessages(show);
        // The server's messages (3011) are stored beside the local ones; once they are, the list is read again.
        if (!viewModel.getMessageList().hasObservers()) {
            viewModel.getMessageList().observe(this, new Observer<List<TalkEntry>>() {
                @Override
                public void onChanged(List<TalkEntry> entries) {
                    viewModel.requestMessages(show);
                }
            });
        }
        // This is called after the observer is registered, so the fetched list reaches it and
        // triggers the second read.
        viewModel.requestMsgList();
    }
}
