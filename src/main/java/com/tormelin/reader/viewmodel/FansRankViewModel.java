package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.chapterreward.Response_40010;
import com.tormelin.beandata.fans.CurrentUserFans;
import com.tormelin.beandata.fans.FansRankAdapterData;
import com.tormelin.beandata.fans.FansRankResponse;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;

import app.config3.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's fans rank, read from the book's reward answer 40010 (topFansRank, currentUserRank,
 * actionUrl): the first three fans make the top row, every other fan a row of its own. 40010 has
 * no pages, so the whole rank arrives with the first answer.
 */
public class FansRankViewModel extends BaseViewModel {

    /**
     * The places the top row shows; empty places show the adapter's "not yet" head.
     */
    private static final int TOP_COUNT = 3;

    public String rightButtonUrl;
    public String rewardNdAction;
    private String bookId;
    private MutableLiveData<List<FansRankAdapterData>> rankList;
    private MutableLiveData<Boolean> loadFinished;
    private MutableLiveData<CurrentUserFans> currentUserFans;

    public MutableLiveData<List<FansRankAdapterData>> getRankList() {
        if (rankList == null)
            rankList = new MutableLiveData<>();
        return rankList;
    }

    public MutableLiveData<Boolean> getLoadFinished() {
        if (loadFinished == null)
            loadFinished = new MutableLiveData<>();
        return loadFinished;
    }

    public MutableLiveData<CurrentUserFans> getCurrentUserFans() {
        if (currentUserFans == null)
            currentUserFans = new MutableLiveData<>();
        return currentUserFans;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void loadData() {
        loadRankList(false);
    }

    /**
     * A request for the next page only reports the end, since the first answer holds the whole
     * rank.
     */
    public void loadRankList(boolean more) {
        if (more) {
            getLoadFinished().setValue(true);
            return;
        }
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        String url = request.buildUrlForTag(40010);
        apiClient.newRequest().responseClass(Response_40010.class)
                .url(url).requestCode(40010).enable(Boolean.TRUE).callback(new HttpCallback<BaseData<Response_40010>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_40010> ndData) {
                if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                    Response_40010 response = ndData.get();
                    rewardNdAction = response.actionUrl;
                    getRankList().postValue(toRankRows(response.topFansRank));
                    getCurrentUserFans().postValue(toCurrentUserFans(response.currentUserRank, response.rewardAmount));
                }
                getLoadFinished().postValue(true);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
                getLoadFinished().postValue(true);
            }
        }).request();
    }

    private static List<FansRankAdapterData> toRankRows(List<FansRankResponse> fans) {
        List<FansRankAdapterData> rows = new ArrayList<>();
        FansRankAdapterData top = new FansRankAdapterData();
        top.tops = new ArrayList<>();
        for (int i = 0; i < TOP_COUNT; i++) {
            top.tops.add(fans != null && i < fans.size() ? fans.get(i) : new FansRankResponse());
        }
        rows.add(top);
        for (int i = TOP_COUNT; fans != null && i < fans.size(); i++) {
            FansRankAdapterData row = new FansRankAdapterData();
            row.simple = fans.get(i);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The user's own line: the rank and the fans value (what the user has given the book) from the answer, the nick
     * and head of the signed-in user.
     */
    private static CurrentUserFans toCurrentUserFans(int rank, String fansValue) {
        CurrentUserFans fans = new CurrentUserFans();
        fans.rank = rank;
        fans.fansValue = fansValue;
        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            fans.nick = userInfo.nickName;
            fans.headImg = userInfo.userHeadImg;
        }
        return fans;
    }
}
