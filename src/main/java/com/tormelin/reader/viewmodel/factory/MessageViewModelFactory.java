/*
 * Builds the two chat participants, the peer from the given entry or a default when it is null and
 * the current user from profile data, and hands them to one MessageViewModel. create caches that
 * instance, so every call returns the same view model whatever class is requested.
 */
package com.tormelin.reader.viewmodel.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.reader.message.UserInfo;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.reader.viewmodel.MessageViewModel;

public class MessageViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private MessageViewModel viewModel;
    private TalkEntry peerEntry;
    private TalkEntry userEntry;

    public MessageViewModelFactory(UserInfoData userInfoData, TalkEntry talkEntry) {
        peerEntry = talkEntry;
        if (talkEntry == null) {
            peerEntry = UserInfo.getDefaultEntry();
        }

        userEntry = new TalkEntry();
        userEntry.uid = String.valueOf(userInfoData.userId);
        userEntry.nickName = userInfoData.nickName;
        userEntry.headUrl = userInfoData.userHeadImg;
        // The boolean is stored as 1 for true and 0 for false.
        userEntry.isVip = userInfoData.isVip ? 1 : 0;
    }

    public TalkEntry getUserEntry() {
        return userEntry;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (viewModel == null) {
            viewModel = new MessageViewModel(userEntry, peerEntry);
        }
        return (T) viewModel;
    }
}
