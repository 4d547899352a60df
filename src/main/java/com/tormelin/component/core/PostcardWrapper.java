package com.tormelin.component.core;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.cdxs.idreader.R;

/**
 * The router's postcard for one path or link, as CDRouter builds and navigates it: the default
 * transition slides the new page in from the right.
 */
public class PostcardWrapper {
    private final Postcard postcard;

    public PostcardWrapper(String path) {
        postcard = ARouter.getInstance().build(path);
    }

    public PostcardWrapper(Uri url) {
        postcard = ARouter.getInstance().build(url);
    }

    public PostcardWrapper withDefaultTrans() {
        return withTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    public PostcardWrapper withTransition(int enterAnim, int exitAnim) {
        postcard.withTransition(enterAnim, exitAnim);
        return this;
    }

    public Postcard getPostcard() {
        return postcard;
    }
}
