/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname and gender.
 * initView binds the UserViewModel's user LiveData to the header image, account, gender and
 * nickname views, and sends row clicks to onClick. The avatar path runs from a panel click to
 * showAvatarDialog, then pickAvatar, then the PictureFetcher crop flow, then uploadAvatar, then
 * UserViewModel.updateProfileWithUri. The header view's tag carries the current avatar URL from
 * the observer to the full-screen picture viewer. Callbacks reach the activity through
 * WeakReferences and stop when it is gone or finishing.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tormelin.UriCallback;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.picture.fetcher.PictureFetcher;
import com.tormelin.reader.glideimageload.GlideLoader;
import com.tormelin.reader.pop.PhotoChoicePopup;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActPersonLayoutBinding;

public class PersonActivity extends BaseViewModelActivity<ActPersonLayoutBinding> implements View.OnClickListener {
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PersonActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_person_layout;
    }

    @Override
    public void initView() {
        binding.header.setOval(true);
        UserViewModel userViewModel = getViewModel(UserViewModel.class);
        // The observer is tied to this activity's lifecycle, so each user data change refreshes
        // all four fields while the screen is started.
        userViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(com.tormelin.beandata.user.UserInfoData info) {
                GlideLoader.getInstance().pullForImageView(info.userHeadImg, binding.header);
                // The tag keeps the avatar URL on the view itself, and onClick reads it back to
                // open the picture viewer, so changing this tag changes what a header tap shows.
                binding.header.setTag(info.userHeadImg);
                binding.account.setText(info.account);
                // sex 1 shows the male label, any other positive value shows the female label, and
                // 0 or a negative value hides the gender view.
                if (info.sex > 0) {
                    binding.gender.setVisibility(View.VISIBLE);
                    binding.gender.setText(info.sex == 1 ? getString(R.string.ob_male) : getString(R.string.ob_famale));
                } else {
                    binding.gender.setVisibility(View.GONE);
                }
                binding.nikeName.setText(info.nickName);
            }
        });

        binding.nikeNameRl.setOnClickListener(this);
        binding.genderRl.setOnClickListener(this);
        binding.panelHead.setOnClickListener(this);
        binding.header.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header:
                // A missing tag becomes "", and an empty URL makes the tap do nothing.
                String url = v.getTag() == null ? "" : String.valueOf(v.getTag());
                if (!StringFormatter.isEmpty(url)) {
                    ViewPictureActivity.start(this, url, "");
                }
                break;
            case R.id.panel_head:
                showAvatarDialog();
                // The three rows report consecutive offsets from trackPosition: 1 for the avatar
                // panel, 2 for nickname and 3 for gender.
                AnalyticsFacade.reportClickPositionValue(trackPosition + 1);
                break;
            case R.id.nike_name_rl:
                AnalyticsFacade.reportClickPositionValue(trackPosition + 2);
                NikeNameActivity.start(this);
                break;
            case R.id.gender_rl:
                AnalyticsFacade.reportClickPositionValue(trackPosition + 3);
                GenderActivity.start(this);
                break;
        }
        // Runs for every id, handled or not, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showAvatarDialog() {
        PhotoChoicePopup dialog = new PhotoChoicePopup(getActivity(), ResourceUtil.getString(R.string.photo_choice));
        // The popup is shown only while the activity is alive, but the listener below is attached
        // either way.
        if (!isFinishing() && !isDestroyed()) {
            dialog.showPopup();
        }

        final WeakReference<PersonActivity> activityRef = new WeakReference<>(PersonActivity.this);
        dialog.setPhotoChoiceListener(new PhotoChoicePopup.PhotoChoiceListener() {
            @Override
            public void onPhotoChoice(int chioce) {
                // The choice is forwarded only while the activity still exists, and the popup is
                // dismissed in both cases.
                PersonActivity activity = activityRef.get();
                if (activity != null) {
                    activity.pickAvatar(chioce);
                }
                dialog.dismiss();
            }
        });
    }

    private void pickAvatar(int choice) {
        final WeakReference<PersonActivity> activityRef = new WeakReference<>(PersonActivity.this);
        // 图片返回处理
        UriCallback callback = new UriCallback() {
            @Override
            public void onResult(Uri uri) {
                // The crop result can arrive after the activity has finished, so the upload is
                // skipped when isActivityFinishing reports it gone.
                PersonActivity activity = activityRef.get();
                if (CommonUtils.isActivityFinishing(activity)) {
                    return;
                }
                activity.uploadAvatar(uri);
            }
        };
        // Only the album and camera constants start a picker, and any other choice value returns
        // without effect.
        if (choice == PhotoChoicePopup.CHOICE_ALBUM) {
            PictureFetcher.pickImageWithCrop(this, true, callback);
        }
        if (choice == PhotoChoicePopup.CHOICE_TAKE_PHOTO) {
            PictureFetcher.captureImageWithCrop(this, true, callback);
        }
    }

    private void uploadAvatar(Uri uri) {
        // A null Uri from the picker means there is nothing to upload, and any Throwable raised
        // while starting the upload is logged rather than propagated.
        if (uri != null) {
            try {
                // The first argument is passed as null, so only the image Uri is sent.
                getViewModel(UserViewModel.class).updateProfileWithUri(null, uri, new ActionCallback() {
                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }
        }
    }

    @Override
    public String getPageId() {
        return "100229";
    }
}
