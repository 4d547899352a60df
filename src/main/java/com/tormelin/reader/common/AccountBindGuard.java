/*
 * Decides whether the signed-in account still needs an email binding, a comment agreement or a
 * real-name step, and starts that step. isAccountComplete reads the cached user info from
 * UserManager and the saved agreement flag in AppPrefs, and a build resource picks which rules
 * apply. checkBindAndPrompt acts only when that check fails. It then opens the email bind screen,
 * the comment dialog or the phone bind screen, and reports through BindCallback on the first two.
 */
package com.tormelin.reader.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.FragmentForResult;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.activity.BindPhoneActivity;
import com.tormelin.reader.activity.SwiperBindEmailActivity;

import reader.changdu.com.reader.R;

public class AccountBindGuard {
    /**
     * onComplete fires after the email bind screen returns RESULT_OK or after the comment
     * agreement is accepted; onCancel fires only when that agreement is declined.
     */
    public interface BindCallback {
        void onComplete();
        void onCancel();
    }

    /**
     * Returns without calling either callback method when the account is already complete.
     * Otherwise only the first matching branch runs, tried in this order: email, comment
     * agreement, real name. This order holds on every build flavour, because the build flag is not
     * read here.
     */
    public static void checkBindAndPrompt(FragmentActivity act, BindCallback callback) {
        if (!isAccountComplete(act)) {
            UserInfoData data = UserManager.getInstance().getUserInfo();
            boolean emailNeedBound = data != null && data.emailNeedBound;
            if (emailNeedBound) {
                Bundle bundle = new Bundle();
                // 10001 is the request code passed to FragmentForResult. The result callback acts
                // only on RESULT_OK, so a cancelled bind screen reaches neither callback method.
                FragmentForResult.startForResult(act, SwiperBindEmailActivity.class, 10001, bundle, new FragmentForResult.ResultCallback() {
                    @Override
                    public void onActivityResult(int i, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (UserManager.getInstance().getUserInfo() != null) {
                                // Clears the cached flag, so later checks against this user info
                                // no longer fail on the email step.
                                UserManager.getInstance().getUserInfo().emailNeedBound = false;
                            }
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    }
                });
            } else if (AppPrefs.commentAgreementRequired && !AppPrefs.getPrefs().getBoolean("hasAgreeCommentOnDialog", false)) {
                CommentDialog.showCommentDialog(act, new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onDisagree() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onAgree() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            } else {
                boolean hasRealName = data != null && data.hasRealName;
                if (!hasRealName) {
                    // Starts the phone bind screen without a result listener, so neither callback
                    // method fires on this path.
                    BindPhoneActivity.start(act, true);
                }
            }
        }
    }

    public static boolean isAccountComplete(FragmentActivity act) {
        // On this build flavour the account counts as complete once the required comment agreement
        // is accepted, or otherwise once the user has a real-name flag. Email binding is checked first.
        if (ResourceUtil.getBoolean(R.bool.bridge_googled)) {
            UserInfoData data = UserManager.getInstance().getUserInfo();
            boolean emailNeedBound = data != null && data.emailNeedBound;
            if (emailNeedBound) {
                return false;
            }
            if (AppPrefs.commentAgreementRequired) {
                return AppPrefs.getPrefs().getBoolean("hasAgreeCommentOnDialog", false);
            }
            return data != null && data.hasRealName;
        }
        UserInfoData data = UserManager.getInstance().getUserInfo();
        return data != null && data.hasRealName;
    }
}
