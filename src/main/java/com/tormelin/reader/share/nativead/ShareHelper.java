package com.tormelin.reader.share.nativead;

import android.app.Activity;
import android.content.Intent;

import com.tormelin.commonlib.utils.Logger;

/**
 * Shares a text through the phone's share sheet.
 */
public class ShareHelper {
    public static final int REQUEST_CODE_SHARE = 10002;

    private final Activity activity;
    private String mimeType = MimeType.TEXT_PLAIN;
    private String text;
    private int requestCode = -1;
    private boolean chooser;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper create(Activity activity) {
        return new ShareHelper(activity);
    }

    public ShareHelper setMimeType(@MimeType String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public ShareHelper setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * With a request code the share sheet is started for a result.
     */
    public ShareHelper setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Always asks for the target app instead of using a default one.
     */
    public ShareHelper enableChooser() {
        this.chooser = true;
        return this;
    }

    public ShareHelper build() {
        return this;
    }

    public Intent toIntent() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mimeType);
        send.putExtra(Intent.EXTRA_TEXT, text);
        return chooser ? Intent.createChooser(send, null) : send;
    }

    public void share() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = toIntent();
        try {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
