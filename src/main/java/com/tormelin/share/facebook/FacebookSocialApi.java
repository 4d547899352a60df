/*
 * Bridges the Facebook SDK into the app's social-login and sharing interface, and is registered as
 * a SocialApi service through AutoService. init must run first: it sets up the SDK and creates the
 * CallbackManager that the login and share dialogs both register their result callbacks on. The
 * host activity's results come back through onActivityResult and are forwarded to that manager,
 * which then fires the pending callback. Sharing checks for a usable access token first; if there
 * is none, it runs the login flow and calls share again once login succeeds.
 */
package com.tormelin.share.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormelin.MetaDataReader;
import com.tormelin.share.ShareCallback;
import com.tormelin.share.ShareEventListener;
import com.tormelin.share.SimpleSocialApi;
import com.tormelin.share.SocialApi;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.auto.service.AutoService;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * facebook 分享
 */
@AutoService(SocialApi.class)
public class FacebookSocialApi extends SimpleSocialApi implements SocialApi.SocialAuthApi, SocialApi.SocialShareApi {
    /**
     * Created in init and shared by the login callback and every ShareDialog; it only receives
     * results when onActivityResult forwards them.
     */
    CallbackManager callbackManager;


    /**
     * Static entry point that lets the anonymous login callback in getPlatformInfo reach the
     * private converter on a given instance.
     */
    static Map buildUserInfo(FacebookSocialApi shareApi, AccessToken accessToken, Profile profile) {
        return shareApi.convert(accessToken, profile);
    }

    /**
     * Each field is filled in its own try block, so one failure leaves the other keys in place.
     * For example, a null accessToken skips access_token and uid but still stores name and
     * iconurl.
     */
    private Map<String, String> convert(AccessToken accessToken, Profile profile) {
        Map<String, String> result = new HashMap<>();
        try {
            // A missing profile is stored as an empty name instead of leaving the key out.
            result.put("name", profile == null ? "" : profile.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("access_token", accessToken.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result.put("uid", accessToken.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With a null profile the empty string is converted with toString, so iconurl becomes
            // ""; otherwise it is the 200x200 picture URI as text.
            result.put("iconurl", (profile != null ? profile.getProfilePictureUri(200, 200) : "").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected int getSocialPlatform() {
        // share() checks the same literal 901 before it does anything.
        return 901;
    }

    @Override
    public void getPlatformInfo(Activity activity, int platform, ShareCallback listener) {
        if (!isSupportAuth(platform)) return;

        // Clears any current login before the new request, so the result describes the account
        // that signs in now.
        LoginManager.getInstance().logOut();

        // Holds the caller's callback softly, so the SDK's callback does not keep it alive; if
        // memory pressure clears it, the result is dropped without notice.
        final SoftReference<ShareCallback> callbackRef = new SoftReference<>(listener);

        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Map<String, String> userInfo = buildUserInfo(FacebookSocialApi.this, loginResult.getAccessToken(), Profile.getCurrentProfile());
                // Unregisters the login callback from callbackManager once a result arrives, so it
                // cannot fire again for a later login.
                LoginManager.getInstance().unregisterCallback(callbackManager);
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onComplete(platform, 1, userInfo);
                }
            }

            @Override
            public void onCancel() {
                if (callbackRef != null && callbackRef.get() != null) {
                    // A cancelled login is reported to the caller through onStart, not onFailure.
                    callbackRef.get().onStart(platform, 1);
                }
                LoginManager.getInstance().unregisterCallback(callbackManager);
            }

            @Override
            public void onError(FacebookException error) {
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onFailure(platform, 1, error);
                }
                LoginManager.getInstance().unregisterCallback(callbackManager);
            }
        };
        // Registration must come before logIn, because the result arrives through callbackManager
        // once onActivityResult forwards it.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        LoginManager.getInstance().logIn(activity, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void init(Context context) {
        // The Application is taken from the context itself or from its application context; if
        // neither is one, SDK setup is skipped.
        Application application = null;
        if (context instanceof Application) {
            application = (Application) context;
        } else if (context.getApplicationContext() instanceof Application) {
            application = ((Application) context.getApplicationContext());
        }
        if (application != null) {
            // The client token is read from the manifest meta-data key and must be set before the
            // SDK is initialized.
            final String clientToken = MetaDataReader.getMetaData(application, "com.facebook.sdk.ClientToken", "fb");
            FacebookSdk.setClientToken(clientToken);
            try {
                // Guards against initializing the SDK a second time when the host app has already
                // done so.
                if (!FacebookSdk.isInitialized()) {
                    FacebookSdk.sdkInitialize(application);
                }
                AppEventsLogger.activateApp(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not SDK setup happened, so login and share always have a manager to
        // register on after init.
        callbackManager = CallbackManager.Factory.create();
    }


    @Override
    public void onActivityResult(int platform, int action, int requestCode, int resultCode, Intent data) {
        if (!isSupportShare(platform)) return;

        try {
            if (callbackManager != null)
                callbackManager.onActivityResult(requestCode, resultCode, data);//facebook的onresult
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void share(final Activity activity, String imageUrl, String textContent, String title, String url, final int platform, final ShareEventListener eventListener, final Object extraBundle) {
        if (platform != 901) return;

        // A missing or expired token sends the call through login first instead of showing the
        // dialog.
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {//未登录
            //未登录
            getPlatformInfo(activity, platform, new ShareCallback() {
                @Override
                public void onStart(int platform, int action) {
                    // A cancelled login ends the share attempt through the listener's onComplete.
                    eventListener.onComplete(platform);
                }

                @Override
                public void onComplete(int authPlatform, int action, Map<String, String> data) {
                    // After a successful login, share runs again with the same arguments; the
                    // token is now present, so it reaches the dialog branch.
                    share(activity, imageUrl, textContent, title, url, platform, eventListener, extraBundle);
                }

                @Override
                public void onFailure(int platform, int action, Throwable error) {
                    eventListener.onError(platform, error);
                }
            });
        } else {
            final SoftReference<ShareEventListener> listenerRef = new SoftReference<>(eventListener);

            ShareContent content = null;
            // A non-blank url takes priority: it becomes a link share with title as the quote and
            // textContent as the ref, and imageUrl is not used.
            if (!StringUtils.isBlank(url)) {
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setQuote(title)
                        .setRef(textContent);
                StringUtils.isBlank(imageUrl);
                content = builder.build();

            } else if (!StringUtils.isBlank(imageUrl)) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(imageUrl))
                        .setCaption(textContent)
                        .build();
                content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
            }

            // When both url and imageUrl are blank, no dialog is shown and the listener is never
            // called.
            if (content != null) {
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (listenerRef != null && listenerRef.get() != null) {
                            // A successful share is reported through onStart, and a cancelled one
                            // (below) through onComplete.
                            listenerRef.get().onStart(platform);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onComplete(platform);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onError(platform, error);
                        }
                    }
                });
                // Skips showing the dialog on an activity that is closing or already destroyed;
                // the listener is not called in that case either.
                if (!activity.isFinishing() && !activity.isDestroyed())
                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            }
        }
    }
}
