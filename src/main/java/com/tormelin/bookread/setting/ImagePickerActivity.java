/*
 * Shows a single-choice grid of gallery images, with a camera tile in the first cell, and returns
 * the chosen image's file path to the caller. onCreate sizes square cells from the screen width,
 * initViews puts a null placeholder for the camera tile at index 0, and loadImages appends up to
 * 300 MediaStore paths after it. ImageAdapter binds each cell, keeps one checked item through
 * selectedIndex and selectedCheckBox, and loads thumbnails through ImageLoader. Confirming a pick
 * (sendImag) or a successful photo (onActivityResult) sets result code 100 with a "path" extra and
 * finishes.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.common.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private GridView gridView;
    private Button confirmButton;
    private int queryLimit;
    private int widthThreshold;
    private String minSizeText;
    private String limitClause;
    private int zero;
    private int itemSize;
    private int screenWidth;

    /**
     * Becomes 4 in onCreate when the screen is wider than widthThreshold, otherwise stays 3.
     */
    private int columnCount = 3;
    private final int requestCode = 1;

    int cameraIconRes = R.drawable.take_photo;

    /**
     * Holds the MediaStore row created before launching the camera, so it can be deleted if the
     * capture fails or is cancelled.
     */
    Uri cameraImageUri = null;

    /**
     * Position in images of the checked item; -1 after the only checked item is unchecked. Index 0
     * is the camera tile, so a real pick is always 1 or more.
     */
    int selectedIndex;
    /**
     * The CheckBox view currently showing the checked item. Because views are recycled, getView
     * reassigns it whenever it binds a checked row.
     */
    CheckBox selectedCheckBox;

    List<CheckablePath> images = new ArrayList<CheckablePath>();
    private View backButton;

    AbsListView.LayoutParams itemLayoutParams;
    public ContentResolver contentResolver;

    public ImagePickerActivity() {
        this.queryLimit = 300;
        // Appended to the sort order in loadImages, giving "datetaken DESC  LIMIT 300", so at most
        // 300 of the newest images are listed.
        this.limitClause = (" LIMIT " + queryLimit);
        this.zero = 0;
        // Evaluates to "0", so the query in loadImages keeps only rows whose size is above zero
        // bytes.
        this.minSizeText = ("" + zero * 1024);
        this.widthThreshold = 1060;
    }

    class GridItemHolder {
        private CheckBox checkBox;
        private ImageView imageView;
    }


    private void initViews() {

        confirmButton = (Button) findViewById(R.id.bt1);
        backButton = findViewById(R.id.back);

        // Placeholder for the camera tile. It must be added before loadImages so photos start at
        // index 1, and getView returns for position 0 before it reads this null.
        images.add(null);

        gridView = (GridView) findViewById(R.id.gv);
        gridView.setNumColumns(columnCount);
        contentResolver = getContentResolver();

        ImageAdapter imageAdapter = new ImageAdapter();
        gridView.setAdapter(imageAdapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final CheckablePath image = images.get(position);

            GridItemHolder itemHolder = null;

            if (convertView == null) {
                convertView = View.inflate(ImagePickerActivity.this, R.layout.layout_image_pick_item, null);
                // itemLayoutParams is built in onCreate before initViews, so every cell is
                // itemSize by itemSize.
                convertView.setLayoutParams(itemLayoutParams);

                itemHolder = new GridItemHolder();

                itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb1);
                itemHolder.imageView = (ImageView) convertView.findViewById(R.id.img1);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (GridItemHolder) convertView.getTag();
            }

            //处理拍照
            if (position == 0) {
                // A recycled photo cell reused for the camera tile would otherwise still show its
                // checkbox.
                itemHolder.checkBox.setVisibility(View.GONE);
                itemHolder.imageView.setOnClickListener(new View.OnClickListener() {

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        try {

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues();
                            // Inserts an empty image row to get a Uri for the camera app to write
                            // to. onActivityResult reads this Uri back when the result Intent
                            // carries no data.
                            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(intent, requestCode);

                        } catch (ActivityNotFoundException e) {
                            // If no camera app exists, the empty row inserted above is removed so
                            // the gallery does not keep a blank entry.
                            if (cameraImageUri != null) {
                                getContentResolver().delete(cameraImageUri, null, null);
                                cameraImageUri = null;
                            }
                            ToastUtil.show(R.string.cannot_find_camera);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return convertView;
            }

            // Undoes the GONE set for the camera tile in case this view was recycled from position
            // 0.
            itemHolder.checkBox.setVisibility(View.VISIBLE);
            // Drops the camera launcher a recycled camera-tile view may still carry, so tapping a
            // photo does not open the camera.
            itemHolder.imageView.setOnClickListener(null);
            //记得要清楚掉，不然会会然后复用的时候出现多次的回调
            itemHolder.checkBox.setOnCheckedChangeListener(null);
            itemHolder.checkBox.setChecked(image.isChecked());

            // Rebinding a checked row points selectedCheckBox at the view that now shows it and
            // keeps the confirm button enabled.
            if (image.isChecked()) {
                confirmButton.setEnabled(true);
                selectedCheckBox = itemHolder.checkBox;
            }

            final GridItemHolder finalItemHolder = itemHolder;


            //选择框的点击事件
            itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @SensorsDataInstrumented
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

                    //保证单选
                    if (selected && selectedCheckBox != finalItemHolder.checkBox) {

                        // getItem(selectedIndex) is the prior pick's image, so the later
                        // setChecked(false) on it targets the previous row, not the current one.
                        CheckablePath otherImage = selectedCheckBox != null ? (CheckablePath) getItem(selectedIndex) : null;

                        //如果前面已经有选择
                        if (selectedCheckBox != null) {
                            // This triggers the old box's own listener with selected false. While
                            // selectedIndex still equals that box's position, that listener sets
                            // selectedIndex to -1, which is why otherImage was looked up before
                            // this call and the fields are rewritten after it.
                            selectedCheckBox.setChecked(false);
                            otherImage.setChecked(false);
                        }

                        confirmButton.setEnabled(true);
                        selectedIndex = position;
                        image.setChecked(selected);
                        selectedCheckBox = finalItemHolder.checkBox;

                    } else {

                        //如果当前没有选中
                        if (!selected && selectedCheckBox == finalItemHolder.checkBox) {
                            // Reached when the remembered box now shows a different row than the
                            // recorded selection. That recorded item is cleared in the model, and
                            // the method returns early so the current row's state is left alone.
                            int index = outerActivity().selectedIndex;
                            if (index != position) {
                                CheckablePath otherImage = (CheckablePath) getItem(index);
                                otherImage.setChecked(false);
                                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                                return;
                            }
                        }

                        //取消选中，并且取消的是当前选中的同一个
                        if (!selected && selectedCheckBox == finalItemHolder.checkBox) {
                            int index = outerActivity().selectedIndex;
                            if (index == position) {
                                // The user unchecked the selected item itself, so nothing is
                                // selected and confirming is disabled.
                                image.setChecked(false);
                                confirmButton.setEnabled(false);
                                selectedCheckBox = null;
                                selectedIndex = -1;
                            }
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });

            String path = image.getPath();
            ImageLoader.LoadTask<ImageView, Void> photoLoadTask = new ImageLoader.LoadTask<ImageView, Void>(path, itemHolder.imageView) {

                @Override
                protected void onLoadStart(ImageView target, String path) {
                    super.onLoadStart(target, path);
                    // Clears the image a recycled view still shows from an earlier position while
                    // the new bitmap loads.
                    target.setImageBitmap(null);
                }

                @Override
                public void onBitmapLoaded(ImageView target, String path, Bitmap rect) {
                    if (rect != null && !rect.isRecycled()) {
                        target.setImageBitmap(rect);
                    }
                }

                @Override
                public Bitmap loadBitmap(ImageView target, String path) {
                    Bitmap bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving
                    // thumbnail memory.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The first decode reads only outWidth and outHeight without allocating
                    // pixels; the flag is reset so the second decode returns a bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inJustDecodeBounds = false;

                    int dimen = itemSize;
                    //显示小的图片
                    int scale = (int) Math.floor(Math.max(options.outHeight, options.outWidth) / (float) dimen);
                    options.inSampleSize = scale;
                    bitmap = BitmapFactory.decodeFile(path, options);

                    return bitmap;
                }
            };
            ImageLoader.load(photoLoadTask);
            return convertView;
        }

        final ImagePickerActivity outerActivity() {
            return ImagePickerActivity.this;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releases loader state after finishing, whether this activity ends by the back button, a
        // pick or a photo.
        ImageLoader.clearAll();
    }

    // 拍照返回后取得照片路径并返回给调用方
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed capture leaves the empty row inserted before launch, so it is
        // deleted here.
        if (requestCode == this.requestCode && Activity.RESULT_OK != resultCode && cameraImageUri != null) {
            getContentResolver().delete(cameraImageUri, null, null);
            cameraImageUri = null;
        }

        if (requestCode == this.requestCode && Activity.RESULT_OK == resultCode) {
            // If the camera app returns its own Uri, it replaces the one this activity created.
            if (data != null && data.getData() != null) {
                cameraImageUri = data.getData();
            }
            if (cameraImageUri == null) {
                return;
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            // Maps the content Uri to a file path through the DATA column. If there is no cursor
            // or no row, the activity stays open and returns nothing.
            Cursor actualimagecursor = managedQuery(cameraImageUri, proj, null, null, null);
            if (actualimagecursor == null || !actualimagecursor.moveToFirst()) {
                return;
            }
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The query returned at least one row here.
            String imgPath = actualimagecursor.getString(actual_image_column_index);

            Intent intent = new Intent();
            intent.putExtra("path", imgPath);
            // Uses the same result code 100 and "path" extra as sendImag, so the caller handles
            // camera and gallery picks alike.
            setResult(100, intent);
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_picker);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 1080-pixel-wide screen exceeds 1060 and gets 4 columns of 270 pixels; a
        // 720-pixel screen keeps 3 columns of 240.
        columnCount = screenWidth > widthThreshold ? columnCount + 1 : columnCount;
        itemSize = screenWidth / columnCount;
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);

        // initViews must run before loadImages because it sets contentResolver and adds the camera
        // placeholder at index 0.
        initViews();
        loadImages();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the index is restored; the checked flags live on the CheckablePath items rebuilt by
        // loadImages.
        selectedIndex = savedInstanceState.getInt("imagepicker_index");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("imagepicker_index", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    public void sendImag(View view) {
        Intent intent = new Intent();
        // Reads the path at selectedIndex, so it relies on a real pick existing. The confirm
        // button is enabled only while one is checked.
        intent.putExtra("path", images.get(selectedIndex).getPath());
        setResult(100, intent);
        finish();
    }

    private void loadImages() {

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_size > ?", new String[]{minSizeText}, "datetaken DESC " + limitClause);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                CheckablePath image = new CheckablePath(path);

                images.add(image);
            }

            cursor.close();
        }
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
