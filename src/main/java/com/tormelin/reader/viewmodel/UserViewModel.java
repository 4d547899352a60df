/*
 * Holds the signed-in user's state for screens and drives the user-related server calls: profile
 * loading, sign-in status and prompts, pop and coupon info, several login variants, password
 * change, phone binding and profile or avatar updates. Each call builds its URL with ApiRequest
 * and fires it through apiClient. Most route the reply through a WeakReference into a private
 * handler, so a collected view model drops late replies. Handlers publish into lazily created
 * MutableLiveData fields and the shared UserLiveData, and many also save the user through
 * DatabaseExecutor. Outcomes of caller-started actions are reported through an ActionCallback.
 */
package com.tormelin.reader.viewmodel;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.advertise.AdvertiseSdkTypeStore;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.coupon.Action_500371;
import com.tormelin.beandata.pop.Response_40034;
import com.tormelin.beandata.sign.Response_6001;
import com.tormelin.beandata.sign.Response_6002;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.db.entry.UserEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.user.UserLiveData;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.R;
import com.tormelin.reader.net.response.LoginResponse;
import com.tormelin.reader.net.response.Response_1023;
import com.tormelin.reader.pop.PopManager;
import com.tormelin.reader.sign.SignReminder;
import com.tormelin.reader.user.UserInfoConverter;
import com.tormelin.reader.utils.CryptoUtils;
import com.tormelin.reader.utils.DateUtils2;
import com.tormelin.ump.UmpHelper;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class UserViewModel extends BaseViewModel {

    /**
     * Map keys for profile updates; onProfileUpdated reads NICKNAME_KEY and SEX_KEY back from the
     * submitted map, so callers must use these exact strings for the local copy to change.
     */
    public static String NICKNAME_KEY = "nkname";
    public static String SEX_KEY = "sexy";
    public static String PROVINCE_KEY = "Province";
    public static String CITY_KEY = "City";
    public static String BIRTHDAY_KEY = "Birthday";
    public static String COUNTRY_KEY = "Country";

    /**
     * Set to the process-wide UserLiveData instance in the constructor, so every UserViewModel
     * reads and writes the same user value.
     */
    private UserLiveData userData = null;

    /**
     * Each LiveData here stays null until its getter creates it on first access, so always read
     * them through the getters.
     */
    private MutableLiveData<String> toastMessage = null;
    private MutableLiveData<Integer> taskCount = null;
    private MutableLiveData<Integer> refreshFlag = null;
    private MutableLiveData<Response_6002> signPrompt = null;
    private MutableLiveData<Response_6001> signResult = null;
    private MutableLiveData<Response_6002> signInfo = null;
    private MutableLiveData<Response_40034> popInfo = null;
    private MutableLiveData<Action_500371> actionInfo = null;
    private MutableLiveData<List<TalkEntry>> talkList = null;

    /**
     * Per-instance guard so onLoginStatus triggers loadPopData at most once for this view model.
     */
    private boolean popShown = false;

    public UserViewModel() {
        this.userData = UserLiveData.getInstance();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        ApiRequest apiRequest = new ApiRequest(ApplicationReader.appContext);
        // IsNewInstall=1 is sent only while PreferenceStore reports a new install; otherwise the
        // parameter is left out.
        if (PreferenceStore.getInstance().isNewInstall()) {
            apiRequest.addParam("IsNewInstall", 1);
        }

        String url = apiRequest.buildUrl(ResultCodes.USER_INFO);
        // The request holds this view model only weakly, so a reply that arrives after it has been
        // collected is dropped.
        WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(this);

        this.apiClient.newRequest()
                .responseClass(UserInfoData.class)
                .url(url)
                .requestCode(ResultCodes.USER_INFO)
                .useCache(true)
                .callback(new HttpCallback<BaseData<UserInfoData>>() {

                    @Override
                    public void onPulled(BaseData<UserInfoData> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (viewModel == null) {
                            return;
                        }
                        viewModel.onLoginStatus(ndData);
                    }

                    // A failure only shows a toast; userData keeps whatever value it had.
                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                    }
                }).get();
    }

    /**
     * Applies a USER_INFO reply. On success it saves the ad SDK type and UMP flag, stores the user
     * in the database, posts it to userData, updates UserManager and the preview coin cache, may
     * start the pop sequence, and then asks for the real-name status. postValue is used, so this
     * works from any thread. A null reply or an unhandled status does nothing.
     */
    private void onLoginStatus(BaseData<UserInfoData> ndData){
        if (null != ndData) {
            if (ndData.StatusCode == BaseData.SUCCESS) {
                // An exception in any step is logged and skips the steps after it, but
                // loadRealNameStatus below still runs.
                try {
                    UserInfoData data = ndData.get();
                    if (null != data) {
                        // 存下广告商的sdk标示
                        AdvertiseSdkTypeStore.saveSdkType(data.adInitType);
                        // 存下UMP用户权益
                        UmpHelper.instance.saveAdType(data.hasUMP ? 1 : 0);
                        // 本地存一份信息
                        DatabaseExecutor.getInstance().saveUserEntry(UserInfoConverter.toEntry(data));
                        // 通知更新用户数据
                        getUserData().postValue(data);
                        // 更新UserManager中的用户信息
                        UserManager.getInstance().saveUserInfo(data);
                        PreviewCache.saveRelatedCoin(data.money, data.giftMoney);

                        // Needs this instance's flag unset and PopManager.popShown set; a second
                        // successful load on the same view model skips this because popShown is
                        // already true.
                        if (!popShown && PopManager.popShown) {
                            popShown = true;
                            loadPopData();
                        }
                    }
                } catch (Throwable e) {
                    Logger.logException(e);
                }
                // 加载实名制信息
                loadRealNameStatus();
            } else if (ndData.StatusCode == 10012) {
                // 用户未登录
                // 更新UserManager
                UserManager.getInstance().logout();
                // refreshUserData is throttled, so this reload can be skipped if its throttle
                // rejects the call.
                refreshUserData();
                // The server's Description goes to toastMessage for the view to show, posted so
                // any thread may call this.
                getToastMessage().postValue(ndData.Description);
            }
        }
    }

    /**
     * 加载实名制状态
     */
    private void loadRealNameStatus() {
        ApiRequest apiRequest = new ApiRequest();
        String url = apiRequest.buildUrl(1023);
        WeakReference<UserViewModel> modelRef = new WeakReference<>(this);

        this.apiClient
                .newRequest()
                .responseClass(Response_1023.class)
                .url(url)
                .requestCode(1023)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_1023>>() {
                    // Only a successful, non-null reply reaches applyRealNameStatus; errors are
                    // ignored, so hasRealName keeps its previous value.
                    @Override
                    public void onPulled(BaseData<Response_1023> ndData) {
                        // 实名制
                        if (null != ndData && ndData.isSuccess()) {
                            Response_1023 data = ndData.get();
                            if (null != data) {
                                UserViewModel userViewModel = modelRef.get();
                                if (null != userViewModel) {
                                    userViewModel.applyRealNameStatus(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        // ignore
                    }
                }).get();
    }

    /**
     * Writes hasRealName into the current UserInfoData object in place without setValue, so
     * observers are not notified until the value is next read or republished. Nothing happens when
     * no user is loaded.
     */
    private void applyRealNameStatus(Response_1023 ndData) {
        if (null != ndData) {
            UserInfoData data = getUserData().getValue();
            if (null != data) {
                data.hasRealName = ndData.hasRealName;
            }
        }
    }

    /**
     * Starts the sign prompt, pop info and coupon action requests once per process.
     * PopManager.popLoaded is set before the requests, so a later call from any view model returns
     * at the check even if these requests fail.
     */
    public void loadPopData() {
        if (!PopManager.popLoaded && PopManager.popShown) {
            PopManager.popLoaded = true;
            loadSignPrompt();
            loadPopInfo();
            loadActionInfo();
        }
    }

    public MutableLiveData<Response_40034> getPopInfo() {
        if (null == popInfo) {
            popInfo = new MutableLiveData<Response_40034>();
        }

        return popInfo;
    }

    public MutableLiveData<Action_500371> getActionInfo() {
        if (null == actionInfo) {
            actionInfo = new MutableLiveData<Action_500371>();
        }

        return actionInfo;
    }

    private void loadPopInfo() {
        String url = new ApiRequest(ApplicationReader.appContext, true).buildUrl(40034);
        WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(this);

        this.apiClient
                .newRequest()
                .responseClass(Response_40034.class)
                .url(url)
                .requestCode(40034)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_40034>>() {
                    @Override
                    public void onPulled(BaseData<Response_40034> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onPopInfoLoaded(ndData);
                    }

                    // On failure the handler still runs with null, so popInfo gets an explicit
                    // null after the network toast.
                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onPopInfoLoaded(null);
                    }
                }).get();
    }

    /**
     * A null reply or non-success status publishes null, so observers of popInfo get a value
     * either way. setValue must run on the main thread under LiveData's rules, unlike the
     * postValue used in onLoginStatus.
     */
    private void onPopInfoLoaded(BaseData<Response_40034> ndData) {
        if (null == ndData || ndData.StatusCode != BaseData.SUCCESS) {
            getPopInfo().setValue(null);
        } else {
            getPopInfo().setValue(ndData.get());
        }
    }

    private void loadActionInfo() {
        // When coupon actions are disabled, no request is made, but actionInfo still receives null
        // so its observer gets a value.
        if (PreferenceStore.getInstance().isCouponActionDisabled()) {
            getActionInfo().setValue(null);
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        // maxId is forced to 0 in debug builds; other builds send the stored coupon max id.
        apiRequest.addParam("maxId", AppContext.isDebug ? 0 : PreferenceStore.getInstance().getCouponMaxId());
        String url = apiRequest.buildUrl(500371);
        WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(this);

        this.apiClient
                .newRequest()
                .responseClass(Action_500371.class)
                .url(url)
                .requestCode(500371)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Action_500371>>() {
                    @Override
                    public void onPulled(BaseData<Action_500371> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onActionInfoLoaded(ndData);
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onActionInfoLoaded(null);
                    }
                }).get();
    }

    /**
     * Same rule as onPopInfoLoaded: failure or non-success publishes null, success publishes the
     * reply's Action_500371.
     */
    private void onActionInfoLoaded(BaseData<Action_500371> ndData) {
        if (null == ndData || ndData.StatusCode != BaseData.SUCCESS) {
            getActionInfo().setValue(null);
        } else {
            Action_500371 info = ndData.get();
            getActionInfo().setValue(info);
        }
    }

    /**
     * signInfo receives the full sign-in list from loadSignInfo, while signPrompt receives the
     * prompt from loadSignPrompt; both carry Response_6002.
     */
    public MutableLiveData<Response_6002> getSignInfo() {
        if (null == signInfo) {
            signInfo = new MutableLiveData<Response_6002>();
        }

        return signInfo;
    }

    public MutableLiveData<Response_6002> getSignPrompt() {
        if (null == signPrompt) {
            signPrompt = new MutableLiveData<Response_6002>();
        }

        return signPrompt;
    }

    public MutableLiveData<Response_6001> getSignResult() {
        if (null == signResult) {
            signResult = new MutableLiveData<Response_6001>();
        }

        return signResult;
    }

    /**
     * 签到详细信息
     */
    public void loadSignInfo() {
        // Uses the same SIGN_INFO endpoint as loadSignPrompt but publishes to signInfo without
        // checking whether the user already signed; errors only show a toast.
        String url = new ApiRequest(ApplicationReader.appContext, true).buildUrl(ResultCodes.SIGN_INFO);
        WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(this);

        this.apiClient
                .newRequest()
                .responseClass(Response_6002.class)
                .url(url)
                .requestCode(ResultCodes.SIGN_INFO)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_6002>>() {
                    @Override
                    public void onPulled(BaseData<Response_6002> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onSignInfoLoaded(ndData);
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                    }
                }).get();
    }

    /**
     * Marks each day relative to today and fills the per-day totals before publishing. Items
     * before the one flagged isToday get dayFlag -1, that item gets 1, and later ones get 2. For
     * example, seven items with today at index 2 become -1,-1,1,2,2,2,2; if no item is today, all
     * become -1. Each total is the base gain plus the sign-card gain, so gainGift 5 and
     * signCardGainGift 3 give totalGainGift 8.
     */
    private void onSignInfoLoaded(BaseData<Response_6002> ndData) {
        if (ndData == null) {
            return;
        }

        Response_6002 content = ndData.get();

        // Items are changed in place before the status check, so a non-success reply is still
        // processed but never published.
        if (content != null && content.items != null) {
            boolean today = false;
            for (Response_6002.SignItem item : content.items) {
                if (item.isToday) {
                    item.dayFlag = 1;
                    today = true;
                } else if (!today) {
                    item.dayFlag = -1;
                } else {
                    item.dayFlag = 2;
                }

                item.setTotalGainGift(item.gainGift + item.signCardGainGift);
                item.setTotalGainJiFen(item.gainJiFen + item.signCardGainJiFen);
                item.setTotalGainMoney(item.gainMoney + item.signCardGainMoney);
            }

            // Guarded so an empty list is not indexed at -1; the final item is flagged as the last
            // day.
            if (content.items.size() > 0) {
                content.items.get(content.items.size() - 1).isLastDay = true;
            }
        }

        // Only a success status reaches signInfo, and the published object is the one the loop
        // just changed.
        if (null != ndData && ndData.StatusCode == BaseData.SUCCESS) {
            getSignInfo().setValue(ndData.get());
        }
    }

    /**
     * 拉取签到信息
     */
    private void loadSignPrompt() {
        // Publishing null instead of returning silently lets the prompt observer move on when
        // userData already shows today's sign-in.
        if (getUserData().getValue() != null && getUserData().getValue().signIn) {
            // 已经签到
            getSignPrompt().setValue(null);
            return;
        }

        // Reply goes to onSignPromptLoaded; a failure shows a toast and leaves signPrompt
        // unchanged.
        String url = new ApiRequest(ApplicationReader.appContext, true).buildUrl(ResultCodes.SIGN_INFO);
        WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(this);

        this.apiClient
                .newRequest()
                .responseClass(Response_6002.class)
                .url(url)
                .requestCode(ResultCodes.SIGN_INFO)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_6002>>() {
                    @Override
                    public void onPulled(BaseData<Response_6002> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) return;
                        viewModel.onSignPromptLoaded(ndData);
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                    }
                }).get();
    }

    /**
     * Applies the same day flags and totals as onSignInfoLoaded, then publishes to signPrompt on
     * success.
     */
    private void onSignPromptLoaded(BaseData<Response_6002> ndData) {
        if (ndData == null) {
            return;
        }

        Response_6002 content = ndData.get();

        if (content != null && content.items != null) {
            boolean today = false;
            for (Response_6002.SignItem item : content.items) {
                if (item.isToday) {
                    item.dayFlag = 1;
                    today = true;
                } else if (!today) {
                    item.dayFlag = -1;
                } else {
                    item.dayFlag = 2;
                }

                item.setTotalGainGift(item.gainGift + item.signCardGainGift);
                item.setTotalGainJiFen(item.gainJiFen + item.signCardGainJiFen);
                item.setTotalGainMoney(item.gainMoney + item.signCardGainMoney);
            }

            if (content.items.size() > 0) {
                content.items.get(content.items.size() - 1).isLastDay = true;
            }
        }

        if (null != ndData && ndData.StatusCode == BaseData.SUCCESS) {
            // hasSigned in the reply decides the outcome even when the local user data said the
            // user had not signed: a signed reply publishes null.
            if (ndData.get().hasSigned) {
                // 签到不提示
                getSignPrompt().setValue(null);
            } else {
                getSignPrompt().setValue(ndData.get());
            }
        }
    }

    /**
     * Logs in with a phone number and SMS code; the reply goes to onUserInfoLoaded, which stores
     * the returned user.
     */
    public void loginWithPhone(String phone, String SMSCode, ActionCallback callBack) {

        ApiRequest apiReq = new ApiRequest(ApplicationReader.appContext);
        apiReq.addParam("Phone", phone);
        apiReq.addParam("SMSCode", SMSCode);
        String url = apiReq.buildUrl(50035);

        WeakReference<UserViewModel> modelRef = new WeakReference<>(this);

        this.apiClient.newRequest()
                .responseClass(UserInfoData.class)
                .url(url)
                .requestCode(50035)
                .useCache(true)
                .callback(new HttpCallback<BaseData<UserInfoData>>() {
                    @Override
                    public void onPulled(BaseData<UserInfoData> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) return;
                        viewModel.onUserInfoLoaded(ndData, callBack);
                    }

                    // A network failure gives both a toast and callBack.onError with the
                    // network-error text.
                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        if (callBack != null) {
                            callBack.onError(ApplicationReader.appContext.getString(R.string.network_tips_net_err));
                        }
                    }
                }).get();
    }

    /**
     * On success it takes the first UserInfoData in ResponseObject, sets it on userData, reports
     * success and then saves it to the database. Any other status passes the server Description to
     * onError, and a null reply calls neither method. Unlike onUserInfoSuccess, no login analytics
     * event is sent.
     */
    private void onUserInfoLoaded(BaseData<UserInfoData> ndData, ActionCallback callBack) {
        if (null != ndData) {
            if (ndData.StatusCode == BaseData.SUCCESS) {
                UserInfoData data = ndData.ResponseObject.get(0);
                getUserData().setValue(data);
                if (null != callBack) {
                    callBack.onSuccess();
                }
                // 本地存一份信息
                DatabaseExecutor.getInstance().saveUserEntry(UserInfoConverter.toEntry(data));
            } else {
                if (null != callBack) {
                    callBack.onError(ndData.Description);
                }
            }
        }
    }

    /**
     * Logs in with a third-party account id and access token and also sends the app package name.
     * The callback uses only PreferenceStore and callBack, so no weak reference is taken. On
     * success the returned sID becomes the stored session id; userData is not changed here.
     */
    public void loginWithThirdParty(int type, String Exid, String Access_token, ActionCallback callBack) {

        ApiRequest apiReq = new ApiRequest();
        apiReq.addParam("Type", type);
        apiReq.addParam("Exid", Exid);
        apiReq.addParam("AccessToken", Access_token);
        apiReq.addParam("package", AppContext.context.getPackageName());
        String url = apiReq.buildUrl(603);

        this.apiClient.newRequest()
                .responseClass(LoginResponse.class)
                .url(url)
                .requestCode(603)
                .useCache(true)
                .callback(new HttpCallback<BaseData<LoginResponse>>() {
                    @Override
                    public void onPulled(BaseData<LoginResponse> ndData) {

                        if (null != ndData && ndData.isSuccess()) {
                            // A failure reading sID is logged, and the login still counts as
                            // success for the caller.
                            try {
                                PreferenceStore.getInstance().setSessionId(ndData.get().sID);
                            } catch (Exception e) {
                                Logger.logException(e);
                            }

                            if (null != callBack) {
                                callBack.onSuccess();
                            }
                        } else {
                            if (null != callBack) {
                                // Falls back to the network-error text when the reply itself is
                                // null.
                                callBack.onError(null != ndData ? ndData.Description
                                        : ApplicationReader.appContext.getString(R.string.network_tips_net_err));
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        if (callBack != null) {
                            callBack.onError(ApplicationReader.appContext.getString(R.string.network_tips_net_err));
                        }
                    }
                }).get();
    }

    // 登录
    public void loginWithPassword(String account, String pwd, ActionCallback callBack) {

        ApiRequest apiRequest = new ApiRequest(ApplicationReader.appContext);
        // The account is lowercased, so input that differs only in case is sent the same; the
        // password is sent only in its CryptoUtils-encrypted form.
        apiRequest.addParam("Account", account.toLowerCase());
        String key = "YOUR_PASSWORD_KEY";
        String password = CryptoUtils.getInstance().encrypt(key, pwd);
        apiRequest.addParam("pwd", password);

        String url = apiRequest.buildUrl(6010);
        WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(this);

        this.apiClient
                .newRequest()
                .responseClass(UserInfoData.class)
                .url(url)
                .requestCode(6010)
                .useCache(true)
                .callback(new HttpCallback<BaseData<UserInfoData>>() {
                    @Override
                    public void onPulled(BaseData<UserInfoData> ndData) {

                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) return;
                        viewModel.onUserInfoSuccess(ndData, callBack);
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {

                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        // This path passes network_tips to the callback, not the
                        // network_tips_net_err text used by the phone and third-party logins.
                        if (callBack != null) {
                            callBack.onError(ApplicationReader.appContext.getString(R.string.network_tips));
                        }
                    }
                }).get();
    }

    /**
     * Works like onUserInfoLoaded, but first reports a login to AnalyticsFacade when no user is
     * loaded or the user id differs. For example, logging in again as user 42 while 42 is loaded
     * sends no event; switching to 43 sends one.
     */
    private void onUserInfoSuccess(BaseData<UserInfoData> ndData, ActionCallback callBack) {

        if (null != ndData) {
            if (ndData.StatusCode == BaseData.SUCCESS) {
                UserInfoData data = ndData.ResponseObject.get(0);

                if (getUserData().getValue() == null || getUserData().getValue().userId != data.userId) {
                    AnalyticsFacade.reportLogin(String.valueOf(data.userId));
                }

                getUserData().setValue(data);
                if (null != callBack) {
                    callBack.onSuccess();
                }
                // 本地存一份信息
                DatabaseExecutor.getInstance().saveUserEntry(UserInfoConverter.toEntry(data));

            } else {
                if (null != callBack) {
                    callBack.onError(ndData.Description);
                }
            }
        }
    }

    public void changePassword(String oldPwd, String newPwd, ActionCallback callBack) {

        ApiRequest apiReq = new ApiRequest(ApplicationReader.appContext);

        // An empty or null oldPwd leaves out the oldpwd parameter, so only the encrypted new Pwd
        // is sent.
        if (!TextUtils.isEmpty(oldPwd)) {
            apiReq.addParam("oldpwd", CryptoUtils.getInstance().encrypt("YOUR_PASSWORD_KEY", oldPwd));
        }

        apiReq.addParam("Pwd", CryptoUtils.getInstance().encrypt("YOUR_PASSWORD_KEY", newPwd));

        String url = apiReq.buildUrl(605);
        WeakReference<UserViewModel> modelRef = new WeakReference<>(this);

        this.apiClient
                .newRequest()
                .responseClass(Void.class)
                .url(url)
                .requestCode(605)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(BaseData<Void> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) return;
                        viewModel.onAutoAccountCleared(ndData, callBack);
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        if (callBack != null) {
                            callBack.onError(ApplicationReader.appContext.getString(R.string.network_tips));
                        }
                    }
                }).get();
    }

    /**
     * On success it clears isAutoAccount on the current user and republishes it. If no user is
     * loaded, callBack is not called at all; a null reply also calls nothing.
     */
    private void onAutoAccountCleared(BaseData<Void> ndData, ActionCallback callBack) {

        if (null != ndData) {
            if (ndData.StatusCode == BaseData.SUCCESS) {
                UserInfoData data = getUserData().getValue();
                if (data != null) {
                    data.isAutoAccount = false;
                    getUserData().setValue(data);

                    if (null != callBack) {
                        callBack.onSuccess();
                    }
                }
            } else {
                if (null != callBack) {
                    callBack.onError(ndData.Description);
                }
            }
        }
    }

    /**
     * Binds a phone with the SMS code, identifying the user by the loaded account; it returns
     * without calling callBack when no user is loaded.
     */
    public void bindPhone(String code, String phone, ActionCallback callBack) {

        if (getUserData().getValue() == null) return;
        String userName = getUserData().getValue().account;

        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.addParam("account", userName);
        request.addParam("smsCode", code);
        String url = request.buildUrl(50014);
        WeakReference<UserViewModel> modelRef = new WeakReference<>(this);

        this.apiClient
                .newRequest()
                .responseClass(Void.class)
                .url(url)
                .requestCode(50014)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(BaseData<Void> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) return;
                        if (ndData != null) {
                            if (ndData.StatusCode == BaseData.SUCCESS) {
                                // The reload goes through refreshUserData and its throttle before
                                // the caller hears of success.
                                viewModel.refreshUserData();
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } else if (callBack != null) {
                                callBack.onError(ndData.Description);
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        callBack.onError(AppContext.context.getString(R.string.network_tips));
                    }
                }).get();
    }

    /**
     * Asks the server to send a binding code to phone for the loaded account. With no user loaded
     * it returns without calling callBack, and a null reply calls neither method.
     */
    public void sendBindPhoneCode(String phone, ActionCallback callBack) {

        UserInfoData data = getUserData().getValue();

        if (data == null) {
            return;
        }

        String userName = data.account;

        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.addParam("Phone", phone);
        request.addParam("account", userName);
        String url = request.buildUrl(50013);

        this.apiClient
                .newRequest()
                .responseClass(Void.class)
                .url(url)
                .requestCode(50013)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(BaseData<Void> ndData) {
                        // callBack is called here without a null check, so callers must pass one.
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            callBack.onSuccess();
                        } else if (ndData != null) {
                            callBack.onError(ndData.Description);
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        callBack.onError(AppContext.context.getString(R.string.network_tips));
                    }
                }).get();
    }

    /**
     * Requests an SMS login code for phone without needing a loaded user; callBack is used
     * unchecked and must not be null.
     */
    public void sendLoginSmsCode(String phone, ActionCallback callBack) {

        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.addParam("Phone", phone);
        String url = request.buildUrl(50025);

        this.apiClient
                .newRequest()
                .responseClass(Void.class)
                .url(url)
                .requestCode(50025)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(BaseData<Void> ndData) {
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            callBack.onSuccess();
                        } else if (ndData != null) {
                            callBack.onError(ndData.Description);
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        callBack.onError("");
                    }
                }).get();
    }

    /**
     * 签到
     */
    public void signIn() {
        if (getUserData().getValue() != null && getUserData().getValue().signIn) {
            // 已经签到
            return;
        }

        // The reply goes to onSignInResult; a failure only shows a toast, and signIn stays false,
        // so a later call tries again.
        String url = new ApiRequest(ApplicationReader.appContext, true).buildUrl(ResultCodes.SIGN_IN);
        WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(this);

        this.apiClient
                .newRequest()
                .responseClass(Response_6001.class)
                .url(url)
                .requestCode(ResultCodes.SIGN_IN)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_6001>>() {
                    @Override
                    public void onPulled(BaseData<Response_6001> ndData) {
                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) return;
                        viewModel.onSignInResult(ndData);
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                    }
                }).get();
    }

    /**
     * On success it marks the loaded user as signed, republishes and saves it, then refreshes from
     * the server, publishes the Response_6001 to signResult and toasts its msg. Setting the local
     * flag first makes a repeat signIn return early before the refresh completes.
     */
    private void onSignInResult(BaseData<Response_6001> ndData) {
        if (null != ndData && ndData.StatusCode == BaseData.SUCCESS) {

            if (getUserData().getValue() != null) {
                UserInfoData data = getUserData().getValue();
                data.signIn = true;
                getUserData().setValue(data);
                // 本地存一份信息
                DatabaseExecutor.getInstance().saveUserEntry(UserInfoConverter.toEntry(data));
            }

            refreshUserData();
            getSignResult().setValue(ndData.get());
            ToastUtil.showTextDefault(ndData.get().msg);
        }
    }

    /**
     * Wraps the raw image bytes under the "img" key with DataCodec and posts them as the body to
     * UPDATE_USER_INFO. Encoding errors are logged and leave the body null. The callback uses only
     * callback, so no weak reference is taken.
     */
    public void uploadAvatar(byte[] img, ActionCallback callback) {

        String url = new ApiRequest(ApplicationReader.appContext).buildUrl(ResultCodes.UPDATE_USER_INFO);
        DataCodec.KeyValuePair pair = new DataCodec.KeyValuePair("img", img);
        byte[] bytes = null;

        try {
            bytes = DataCodec.encode(pair);
        } catch (Exception e) {
            Logger.logException(e);
        }

        this.apiClient.newRequest()
                .url(url)
                .responseClass(Void.class)
                .body(bytes)
                .requestCode(ResultCodes.UPDATE_USER_INFO)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> ndData) {

                        if (null != ndData) {
                            if (!TextUtils.isEmpty(ndData.Description)) {
                                if (callback != null) {
                                    callback.onError(ndData.Description);
                                }
                            }

                            if (ndData.StatusCode == BaseData.SUCCESS) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        if (callback != null) {
                            callback.onError(ApplicationReader.appContext.getString(R.string.network_tips_net_err));
                        }
                    }
                }).post();
    }

    /**
     * 上传修改用户资料
     *
     * @param map
     */
    public void updateProfile(Map<String, String> map) {
        // Shorthand that sends only the fields, with no image and no callback.
        updateProfileWithCallback(map, null);
    }

    public void updateProfileWithCallback(Map<String, String> map, ActionCallback callBack) {
        updateProfileWithImage(map, null, callBack);
    }

    /**
     * 上传修改用户资料，可以带图像数据
     *
     * @param map        需要上传的键值，例如：nkname、Province、City、Birthday、Country、sexy
     * @param imageBytes 可以为空
     * @param callBack   完成之后回调
     */
    public void updateProfileWithImage(Map<String, String> map, final byte[] imageBytes, ActionCallback callBack) {

        ApiRequest apiRequest = new ApiRequest(ApplicationReader.appContext);
        // Each map entry becomes a request parameter, and a null or empty map sends none.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                apiRequest.addParam(entry.getKey(), entry.getValue());
            }
        }

        String url = apiRequest.buildUrl(ResultCodes.UPDATE_USER_INFO);
        WeakReference<UserViewModel> modelRef = new WeakReference<>(this);

        // imageBytes are sent unchanged as the body; UriImageTask passes them already
        // DataCodec-encoded, and a null value sends the fields alone.
        this.apiClient
                .newRequest()
                .url(url)
                .responseClass(UserInfoData.class)
                .body(imageBytes)
                .requestCode(ResultCodes.UPDATE_USER_INFO)
                .callback(new HttpCallback<BaseData<UserInfoData>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<UserInfoData> ndData) {

                        UserViewModel viewModel = modelRef.get();
                        if (null == viewModel) return;
                        // map and imageBytes are passed on so the handler can copy the change into
                        // the local user.
                        viewModel.onProfileUpdated(ndData, callBack, map, imageBytes);
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_tips));
                        if (callBack != null) {
                            callBack.onError(ApplicationReader.appContext.getString(R.string.network_tips_net_err));
                        }
                    }
                }).postByteArray();
    }

    /**
     * On success it copies the submitted nickname and sex into the current user instead of reading
     * them from the reply. userHeadImg is taken from the reply, and only when an image was sent.
     * It then republishes, reports success and saves. If no user is loaded, nothing changes and
     * onSuccess is not called.
     */
    private void onProfileUpdated(@Nullable BaseData<UserInfoData> ndData, ActionCallback callBack, Map<String, String> map, byte[] imageBytes) {

        if (ndData != null && !TextUtils.isEmpty(ndData.Description)) {
            if (callBack != null) {
                callBack.onError(ndData.Description);
            }
        }

        if (null != ndData && ndData.StatusCode == BaseData.SUCCESS) {
            UserInfoData data = getUserData().getValue();

            if (data != null) {
                // 昵称
                if (map != null) {
                    if (map.containsKey(NICKNAME_KEY)) {
                        data.nickName = map.get(NICKNAME_KEY);
                    }

                    // 性别
                    if (map.containsKey(SEX_KEY)) {
                        try {
                            // sex must parse as an integer: "1" gives 1, while "x" throws, is
                            // logged and leaves sex unchanged as the other updates still apply.
                            data.sex = Integer.valueOf(map.get(SEX_KEY));
                        } catch (Throwable e) {
                            Logger.logException(e);
                        }
                    }
                }

                // 图像
                if (imageBytes != null) {
                    try {
                        // If ndData.get() fails here, the error is logged and the local avatar
                        // stays as it was.
                        data.userHeadImg = ndData.get().userHeadImg;
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                getUserData().setValue(data);
                if (null != callBack) {
                    callBack.onSuccess();
                }
                // 本地存一份信息
                DatabaseExecutor.getInstance().saveUserEntry(UserInfoConverter.toEntry(data));
            }
        }
    }

    public UserLiveData getUserData() {
        return userData;
    }

    /**
     * Carries messages for the view to show; onLoginStatus posts the server Description here in
     * its 10012 branch.
     */
    public MutableLiveData<String> getToastMessage() {
        if (null == toastMessage) {
            toastMessage = new MutableLiveData<>();
        }
        return toastMessage;
    }

    public MutableLiveData<Integer> getTaskCount() {
        if (null == taskCount) {
            taskCount = new MutableLiveData<>();
        }
        return taskCount;
    }

    public MutableLiveData<List<TalkEntry>> getTalkList() {
        if (null == talkList) {
            talkList = new MutableLiveData<>();
        }
        return talkList;
    }

    public MutableLiveData<Integer> getRefreshFlag() {
        if (null == refreshFlag) {
            refreshFlag = new MutableLiveData<>();
        }
        return refreshFlag;
    }

    /**
     * 刷新用户的数据
     */
    public void refreshUserData() {
        // Throttled through ClickUtils.isActionAllowed with its own key; a call it rejects does
        // nothing, neither the local read nor the network load.
        if (!ClickUtils.isActionAllowed(112233, 1500)) return;

        // With no in-memory user, the stored UserEntry is queried so the screen has data to show;
        // loadUserInfo below starts without waiting for that callback.
        if (getUserData().getValue() == null) {
            final WeakReference<UserViewModel> modelRef = new WeakReference<UserViewModel>(UserViewModel.this);
            DatabaseExecutor.getInstance().queryUserEntry(new DbResultCallback<UserEntry>() {
                @Override
                public void onComplete(UserEntry data) {
                    UserViewModel viewModel = modelRef.get();
                    if (null == viewModel) return;
                    viewModel.applyLocalUserData(data);
                }
            });
        }

        loadUserInfo();
    }

    /**
     * Converts the stored entry into userData. A signed flag saved on an earlier day is reset so
     * yesterday's sign-in is not shown as today's, and the reminder alarm is cancelled only when
     * the entry says the user signed today.
     */
    private void applyLocalUserData(UserEntry data) {
        if (data != null) {
            // 判断签到
            if (!DateUtils2.isToday(data.lastUpdateTime)) {
                data.singed = false;
            }

            getUserData().setValue(UserInfoConverter.toUserInfo(data));

            if (data.singed) {
                // 已经签到了，清除闹钟
                SignReminder.cancelAlarm();
            }
        }
    }

    /**
     * Without a Uri it sends the fields directly. Otherwise UriImageTask reads and encodes the
     * image, and an ImageUploadTask then calls updateProfileWithImage with the same map and
     * callback.
     */
    public void updateProfileWithUri(Map<String, String> map, Uri uri, ActionCallback callBack) {
        if (null == uri) {
            updateProfileWithImage(map, null, callBack);
            return;
        }

        // ImageUploadTask checks this reference, so no upload is sent if the view model has been
        // collected by the time the image is ready.
        WeakReference<UserViewModel> modelRef = new WeakReference<>(this);

        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new UriImageTask(this, uri, modelRef, map, callBack));
    }
}
