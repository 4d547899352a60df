/*
 * The only view is built in code: a black ImageView that closes the screen when clicked. The url
 * extra is handed to ImageLoader to fill it.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tormelin.commonlib.common.BaseActivity;

import app.imageload.ImageLoader;

/**
 * 全屏看图：显示一张网络或本地图片，点一下关闭
 */
public class ViewPictureActivity extends BaseActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_FROM = "from";

    /**
     * @param url  图片地址，也可以是本地文件路径
     * @param from 打开来源，如 "chat"
     */
    public static void start(Activity activity, String url, String from) {
        // start always launches from an Activity, so the intent needs no NEW_TASK flag.
        Intent intent = new Intent(activity, ViewPictureActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio, with the black
        // background filling the rest.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The ImageView is the whole content, so a tap anywhere on the screen closes it.
        setContentView(imageView);
        ImageLoader.getInstance().pullForImageView(getIntent().getStringExtra(KEY_URL), imageView);
    }
}
