/*
 * Lets the user choose the reading text color and background color on a ColorPickerView while a
 * TextDemoPanel previews them, then returns the result to the caller. Colors are held in
 * colorValues, with index 0 for text and index 1 for background, and each picker change updates
 * the matching entry of colorValues, points and positions. onCreate reads colors and an optional
 * background bitmap from the Intent or saved state, then initState loads marker points and
 * positions from the current scheme or defaults before initViews wires the views. finish saves the
 * points and positions to ReadSettings when anything changed and always sets a result whose code
 * is the requested mode.
 */
package com.tormelin.bookread.setting.color;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.tormelin.bookread.ColorPickerView;
import com.tormelin.bookread.R;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.bookread.setting.BackgroundChooseActivity;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.ReadingScheme;
import com.tormelin.bookread.setting.SchemeManager;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.IOException;
import java.io.InputStream;

public class ColorPickerActivity extends Activity {

	private TextDemoPanel demoPanel;

    public static final String MODE_EXTRA = "mode_setting";

    private int[] colorValues = new int[] { 0, 0 };
    private ColorPickerView colorPickerView;
    /**
     * Replaced in initState by the current scheme's points or the default or night ones before any
     * view reads them.
     */
    private PointF[] points = new PointF[] { new PointF(-99999.0F, -99999.0F), new PointF(-99999.0F, -99999.0F) };
    private float[] positions = new float[] { 0.0F, 0.0F };
    private boolean fontChanged;
    private boolean backgroundChanged;
    private int mode;
    private Bitmap bitmap;
    private ReadingScheme colorSetting;

    String bitmapPath; 
    int bitmapWidth;
    int bitmapHeight;

    private static final int MSG_REDRAW = 2100;

    /**
     * Pushes the current colorValues, positions and points into the picker view and redraws it
     * when it receives MSG_REDRAW.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REDRAW:

                    if (colorPickerView != null) {
                        colorPickerView.setColors(colorValues, positions, points);
                        colorPickerView.invalidate();
                    }
                    break;
            }
        }

    };

    private ColorPickerView.OnColorChangedListener colorListener = new ColorPickerView.OnColorChangedListener() {

        @Override
        public void onColorChanged(int mode, int color, float poscent, PointF point) {
            // The picker reports a mode that indexes the 2-element arrays, so it must be 0 (text)
            // or 1 (background).
            applyColor(mode, color);
            points[mode] = point;
            positions[mode] = poscent;
        }

    };

    @Override
    public void finish() {
        // The flags are set only in applyColor, so an unchanged session returns just "change"
        // false and writes nothing to ReadSettings.
        if (fontChanged || backgroundChanged) {
            ReadSettings settings = ReadSettings.getInstance();
            settings.setColorPoints(points);
            settings.setColorPositions(positions);
            if (colorSetting != null) {
                String face = colorSetting.getStyleName();
                ReadSettings.getInstance().setFace(face);
            }
            ReadSettings.getInstance().setCustomColor(true);
            ReadSettings.getInstance().setColorMode(2);
            Intent intent = new Intent(ColorPickerActivity.this,
                    BackgroundChooseActivity.class);
            intent.putExtra("change", true);
            intent.putExtra("font", colorValues[0]);
            intent.putExtra("bg", colorValues[1]);
            // The result code is the mode from the launching Intent rather than RESULT_OK. The
            // class set on the Intent only names a component; the caller reads the extras.
            setResult(mode, intent);
        } else {
            Intent intent = new Intent(ColorPickerActivity.this,
                    BackgroundChooseActivity.class);
            intent.putExtra("change", false);
            setResult(mode, intent);
        }
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_color_picker);
        // On recreation the values come from the saved state before the views are set up.
        if (savedInstanceState == null) {
        	// A -1 default is stored as-is and shown when the caller passes no color. Width and
        	// height default to 0 and size the tiled asset bitmap in decodeBitmap.
        	colorValues[0] = this.getIntent().getIntExtra("font", -1);
        	colorValues[1] = this.getIntent().getIntExtra("bg", -1);
        	bitmapPath = getIntent().getStringExtra("bitmap");
			bitmapWidth = getIntent().getIntExtra("width", 0);
			bitmapHeight = getIntent().getIntExtra("height", 0);
        } else {
        	colorValues[0] = savedInstanceState.getInt("color_picker_font");
        	colorValues[1] = savedInstanceState.getInt("color_picker_bg");
        	bitmapPath = savedInstanceState.getString("color_picker_bitmap");
        	bitmapHeight = savedInstanceState.getInt("color_picker_height");
        	bitmapWidth = savedInstanceState.getInt("color_picker_width");
        }
        // initState must run first because it sets mode, points and positions, which initViews
        // passes to the picker.
        initState();
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finish so the result is still set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reassigns the same saved keys that onCreate already read when recreating.
        colorValues[0] = savedInstanceState.getInt("color_picker_font");
        colorValues[1] = savedInstanceState.getInt("color_picker_bg");
        bitmapPath = savedInstanceState.getString("color_picker_bitmap");
        bitmapHeight = savedInstanceState.getInt("color_picker_height");
        bitmapWidth = savedInstanceState.getInt("color_picker_width");
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("color_picker_font", colorValues[0]);
        outState.putInt("color_picker_bg", colorValues[1]);
        outState.putString("color_picker_bitmap", bitmapPath);
        outState.putInt("color_picker_height", bitmapHeight);
        outState.putInt("color_picker_width", bitmapWidth);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {

		demoPanel= (TextDemoPanel) findViewById(R.id.text_draw);
		demoPanel.reset();
		demoPanel.setDrawMode(1);
		demoPanel.setParagraphs(getResources().getString(R.string.demo_paragraph_1),
				getResources().getString(R.string.demo_paragraph_2));
		demoPanel.setOnClickListener(backClickListener);
		demoPanel.setColor(colorValues[0]);
		demoPanel.setBackgroundColor(colorValues[1]);
		// Decoding happens after colorValues is applied, so a stored background image is drawn
		// over the plain background color.
		if (bitmapPath!=null) {
			bitmap = decodeBitmap(bitmapPath);
		}
		if (bitmap!=null) {
			demoPanel.setBitmap(bitmap);
		}
        demoPanel.invalidate();

        int titleResId = -1;
        // Any mode other than the three listed, such as the MODE_NONE default, leaves titleResId
        // at -1 and gets an empty title.
        if (mode == ColorPickerView.MODE_BOTH) {
            titleResId = R.string.title_color_picker;
        } else if (mode == ColorPickerView.MODE_FIRST) {
            titleResId = R.string.title_text_color_picker;
        } else if (mode == ColorPickerView.MODE_SECOND) {
            titleResId = R.string.title_bg_color_picker;
        }

        colorPickerView = ((ColorPickerView) findViewById(R.id.color_picker));
        colorPickerView.setMode(mode);
        if (titleResId != -1) {
            colorPickerView.setTitle(titleResId);
        } else {
            colorPickerView.setTitle("");
        }
        colorPickerView.setFirstResources(R.drawable.text_color_picker,
                R.drawable.text_color_selected, R.drawable.text_color_rector);
        colorPickerView.setSecondResources(R.drawable.ground_color_picker,
                R.drawable.ground_color_selected,
                R.drawable.ground_color_rector);
        colorPickerView.setColors(colorValues, positions, points);
        colorPickerView.setOnColorChangedListener(colorListener);
    }
    
    private View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			finish();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

	};

    private void initState() {
        fontChanged = false;
        backgroundChanged = false;
        // Reads the same key as MODE_EXTRA.
        mode = getIntent().getIntExtra("mode_setting", ColorPickerView.MODE_NONE);
        // A scheme found by the current theme name supplies the marker points and positions.
        // Without one, the defaults are taken from day or night settings.
        colorSetting = SchemeManager.loadSchemeByName(ReaderUtils.getColorThemeName());
        if (colorSetting != null) {
            points = this.colorSetting.getPoints();
            positions = colorSetting.getTansPercent();
        } else {
            if (!ReadSettings.getInstance().isNightMode()) {
                points = ReadSettings.getDefaultColorPoints();
                positions = ReadSettings.getDefaultColorPositions();
            } else {
                points = ReadSettings.getNightColorPoints();
                positions = ReadSettings.getNightColorPositions();
            }
        }

    }

    private Bitmap decodeBitmap(String path) {
    	// Paths containing "TextBackImage/" are app assets, tiled to bitmapWidth by bitmapHeight.
    	// Any other path is decoded from the file system as-is.
    	if (!path.contains("TextBackImage/")){
    		return BitmapFactory.decodeFile(path);
    	}
    	InputStream is = null;
		
		try {
			is  = getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return com.tormelin.bookread.common.BitmapUtils.tileBitmap(bitmap, bitmapWidth, bitmapHeight, null, false);
    }
    
    private void applyColor(int mode, int color) {
        this.colorValues[mode] = color;
        if (demoPanel != null) {
            if (mode == ColorPickerView.MODE_SECOND) { // background color
                this.backgroundChanged = true;
                // Clears the background image so the chosen solid color is visible.
                demoPanel.clearBitmap();
                demoPanel.setBackgroundColor(color);
            } else { // font color
                this.fontChanged = true;
                demoPanel.setColor(color);
            }
            demoPanel.invalidate();
        }
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
