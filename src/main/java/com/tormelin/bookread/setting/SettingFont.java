/*
 * Lists the reading schemes stored as subdirectories of the SettingScheme storage directory, each
 * holding a scheme.ini, and lets the user apply one to the shared ReadSettings or delete it.
 * onResume calls readSchemes, which lists the directory, parses each file into a ReadingScheme
 * array parallel to schemeFiles and builds a SchemeAdapter; showList then binds that adapter.
 * Tapping a row opens a dialog whose first choice copies every scheme field into settings and
 * whose other choice deletes the scheme. Either action re-reads the directory and posts to
 * handler, which rebinds the list. readSchemes replaces schemes, schemeFiles and schemeCount
 * together because the adapter indexes both arrays by the same position.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.bookread.ColorPickerView;
import com.tormelin.bookread.R;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class SettingFont extends Activity {
	private AlertDialog dialog;
	private ListView listView = null;
	private int schemeCount = 0;
	private File[] schemeFiles = null;
	private ReadingScheme[] schemes = null;
	private SchemeAdapter adapter = null;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// No item is preselected (-1); choice 0 applies the tapped scheme and any other index
			// deletes it.
			dialog = new AlertDialog.Builder(SettingFont.this).setTitle(R.string.save_setting_scheme).setSingleChoiceItems(R.array.scheme_operation, -1, new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == 0) {
						// The background type decides whether the image path or the color is
						// copied; the value not copied is left as it was in settings.
						final int type = schemes[position].getBackgroundType();
						settings.setSchemeName(schemeFiles[position].getName());
						settings.setSchemeType(type);
						if (type == ReadingScheme.getImageType()) {
							settings.setBackgroundImagePath(schemes[position].getBackgroundImagePath());
						} else {
							settings.setBackgroundColor(schemes[position].getBackgroundColor());
						}
						settings.setTextColor(schemes[position].getTextColor(), 0);
						settings.setTextSize(schemes[position].getTextSize(), true);
						settings.setStyleIndex(schemes[position].getStyleIndex());
						settings.setLineSpacing(schemes[position].getLineSpacing());
						settings.setCharSpacing(schemes[position].getCharSpacing());
						settings.setBoldStyle(schemes[position].getBoldFlag());
						settings.setUnderlineStyle(schemes[position].getUnderlineFlag());
						settings.setItalicFlag(schemes[position].getItalicFlag());
						settings.setChapterLineColor(schemes[position].getChapterLineColor());
						settings.setTitleLineColor(schemes[position].getTitleLineColor());
						settings.setChapterBgColor(schemes[position].getChapterBgColor());
						settings.setChapterTextColor(schemes[position].getChapterTextColor());
						KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
							@Override
							public void run() {
								readSchemes();
								handler.sendEmptyMessage(0);
							}
						});
						// Dismissal happens here, right after the Runnable is handed off, whether
						// or not that Runnable has run yet.
						SettingFont.this.dialog.dismiss();
					} else {
						KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
							@Override
							public void run() {
								String path = schemeFiles[position].getAbsolutePath() + "/scheme.ini";
								File file = new File(path);
								// The ini file is removed first because File.delete removes a
								// directory only when it is empty; if any other file remains, the
								// directory stays and reappears on the next readSchemes.
								file.delete();
								schemeFiles[position].delete();
								readSchemes();
								handler.sendEmptyMessage(0);
							}
						});
						SettingFont.this.dialog.dismiss();
					}
					// This is the DialogInterface parameter, which shadows the activity's dialog
					// field.
					SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
				}
			}).create();
			// Showing a dialog for an activity that is finishing or destroyed can throw, so it is
			// skipped then.
			if (!isFinishing() && !isDestroyed()) {
				dialog.show();
			}
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	};

	/**
	 * Uses the clicked view's id as the scheme index and copies the same fields, in the same
	 * order, as choice 0 of the row dialog.
	 */
	private View.OnClickListener applyClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			final int position = v.getId();
			KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
				@Override
				public void run() {
					int type = schemes[position].getBackgroundType();
					settings.setSchemeName(schemeFiles[position].getName());
					settings.setSchemeType(type);
					if (type == ReadingScheme.getImageType()) {
						settings.setBackgroundImagePath(schemes[position].getBackgroundImagePath());
					} else {
						settings.setBackgroundColor(schemes[position].getBackgroundColor());
					}
					settings.setTextColor(schemes[position].getTextColor(), 0);
					settings.setTextSize(schemes[position].getTextSize(), true);
					settings.setStyleIndex(schemes[position].getStyleIndex());
					settings.setLineSpacing(schemes[position].getLineSpacing());
					settings.setCharSpacing(schemes[position].getCharSpacing());
					settings.setBoldStyle(schemes[position].getBoldFlag());
					settings.setUnderlineStyle(schemes[position].getUnderlineFlag());
					settings.setItalicFlag(schemes[position].getItalicFlag());
					settings.setChapterLineColor(schemes[position].getChapterLineColor());
					settings.setTitleLineColor(schemes[position].getTitleLineColor());
					settings.setChapterBgColor(schemes[position].getChapterBgColor());
					settings.setChapterTextColor(schemes[position].getChapterTextColor());
					readSchemes();
					handler.sendEmptyMessage(0);
				}
			});
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Uses the clicked view's id as the scheme index and deletes in the same order as the row
	 * dialog's delete choice.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			final int position = v.getId();
			KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
				@Override
				public void run() {
					String path = schemeFiles[position].getAbsolutePath() + "/scheme.ini";
					File file = new File(path);
					file.delete();
					schemeFiles[position].delete();
					readSchemes();
					handler.sendEmptyMessage(0);
				}
			});
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * The no-argument Handler binds to the thread that builds the activity; any message rebinds
	 * the list, whatever its what value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showList();
		}
	};

	ReadSettings settings = ReadSettings.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the ListView is created here; content is set in showList, which onResume calls.
		listView = new ListView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading on every resume picks up schemes added or removed while the screen was
		// hidden.
		readSchemes();
		showList();
	}

	private void showList() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		setContentView(listView);
	}

	private void readSchemes() {
		String path = StorageUtils.getDirectory("/SettingScheme/");
		File dir = new File(path);
		// listFiles returns null when the path is not a readable directory, giving an empty list;
		// plain files are listed too, and opening their scheme.ini fails and is logged.
		schemeFiles = dir.listFiles();
		if (schemeFiles != null) {
			schemeCount = schemeFiles.length;
		} else {
			schemeCount = 0;
		}
		// Sized from schemeFiles so that index i refers to the same scheme in both arrays.
		schemes = new ReadingScheme[schemeCount];
		adapter = new SchemeAdapter();
		for (int i = 0; i < schemeCount; i++) {
			// Created before parsing so that a scheme that fails part way remains a non-null,
			// partly filled entry, which getView relies on.
			schemes[i] = new ReadingScheme();
			String flnm = schemeFiles[i].getAbsolutePath() + "/scheme.ini";
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(new File(flnm), "r");
				// each line is "key=value"; the numbers are the key prefix lengths
				String value = raf.readLine().substring(15);
				int schemeType = Integer.parseInt(value);
				schemes[i].setBackgroundType(schemeType);
				if (schemes[i].getBackgroundType() == ReadingScheme.TYPE_IMAGE) {
					value = raf.readLine().substring(20);
					schemes[i].setBackgroundImagePath(value);
				} else {
					value = raf.readLine().substring(16);
					int intvalue = Integer.parseInt(value);
					schemes[i].setBackgroundColor(intvalue);
				}
				value = raf.readLine().substring(10);
				int intValue = Integer.parseInt(value);
				schemes[i].setTextColor(intValue);
				value = raf.readLine().substring(9);
				intValue = Integer.parseInt(value);
				schemes[i].setTextSize(intValue);
				value = raf.readLine().substring(11);
				intValue = Integer.parseInt(value);
				schemes[i].setStyleIndex(intValue);
				value = raf.readLine().substring(9);
				intValue = Integer.parseInt(value);
				schemes[i].setLineSpacing(intValue);
				value = raf.readLine().substring(9);
				intValue = Integer.parseInt(value);
				schemes[i].setCharSpacing(intValue);
				value = raf.readLine().substring(9);
				// The literal text "null" becomes a Java null, which SettingFontType reads as the
				// style being off.
				if (!value.equals("null")) {
					schemes[i].setBoldFlag(value);
				} else {
					schemes[i].setBoldFlag(null);
				}
				value = raf.readLine().substring(14);
				if (!value.equals("null")) {
					schemes[i].setUnderlineFlag(value);
				} else {
					schemes[i].setUnderlineFlag(null);
				}
				value = raf.readLine().substring(11);
				if (!value.equals("null")) {
					schemes[i].setItalicFlag(value);
				} else {
					schemes[i].setItalicFlag(null);
				}
				value = raf.readLine().substring(11);
				long longValue = Long.parseLong(value);
				schemes[i].setCreateTime(longValue);
				// The style name line is optional; any failure reading it is ignored and the style
				// name keeps its default.
				try {
					String line = raf.readLine();
					if (line != null) {
						String styleName = line.substring(14);
						schemes[i].setStyleName(styleName);
					}
				} catch (Exception e) {
				}
				// An empty line, end of file (null) or the text "null" falls back to
				// ColorPickerView.UNSET_VALUE_STRING before parsing, so older files without these
				// lines still load their two points.
				String line = raf.readLine();
				float x1 = 0;
				if (!TextUtils.isEmpty(line) && !"null".equalsIgnoreCase(line)) {
					value = line.substring(7);
				} else {
					value = ColorPickerView.UNSET_VALUE_STRING;
				}
				x1 = Float.parseFloat(value);
				float y1 = 0;
				line = raf.readLine();
				if (!TextUtils.isEmpty(line) && !"null".equalsIgnoreCase(line)) {
					value = line.substring(7);
				} else {
					value = ColorPickerView.UNSET_VALUE_STRING;
				}
				y1 = Float.parseFloat(value);
				float x2 = 0;
				line = raf.readLine();
				if (!TextUtils.isEmpty(line) && !"null".equalsIgnoreCase(line)) {
					value = line.substring(13);
				} else {
					value = ColorPickerView.UNSET_VALUE_STRING;
				}
				x2 = Float.parseFloat(value);
				float y2 = 0;
				line = raf.readLine();
				if (!TextUtils.isEmpty(line) && !"null".equalsIgnoreCase(line)) {
					value = line.substring(13);
				} else {
					value = ColorPickerView.UNSET_VALUE_STRING;
				}
				y2 = Float.parseFloat(value);
				// Stored as (x1, y1) then (x2, y2); setPoints receives exactly two points.
				PointF[] tempPs = new PointF[2];
				tempPs[0] = new PointF(x1, y1);
				tempPs[1] = new PointF(x2, y2);
				schemes[i].setPoints(tempPs);

				// The two percentage lines follow the same fallback rule as the point lines.
				float p1 = 0;
				line = raf.readLine();
				if (!TextUtils.isEmpty(line) && !"null".equalsIgnoreCase(line)) {
					value = line.substring(12);
				} else {
					value = ColorPickerView.UNSET_VALUE_STRING;
				}
				p1 = Float.parseFloat(value);
				float p2 = 0;
				line = raf.readLine();
				if (!TextUtils.isEmpty(line) && !"null".equalsIgnoreCase(line)) {
					value = line.substring(18);
				} else {
					value = ColorPickerView.UNSET_VALUE_STRING;
				}
				p2 = Float.parseFloat(value);
				float[] ps = { p1, p2 };
				schemes[i].setTansPercent(ps);

				// The last four values are split at the first '=' rather than a fixed prefix, e.g.
				// "k=-16777216" gives -16777216; a line with no '=' makes indexOf return -1, so
				// the whole line is parsed.
				String temp = raf.readLine();
				value = temp.substring(temp.indexOf("=") + 1);
				schemes[i].setChapterLineColor(Integer.parseInt(value));

				temp = raf.readLine();
				value = temp.substring(temp.indexOf("=") + 1);
				schemes[i].setTitleLineColor(Integer.parseInt(value));

				temp = raf.readLine();
				value = temp.substring(temp.indexOf("=") + 1);
				schemes[i].setChapterBgColor(Integer.parseInt(value));

				temp = raf.readLine();
				value = temp.substring(temp.indexOf("=") + 1);
				schemes[i].setChapterTextColor(Integer.parseInt(value));

				// The adapter is created again after a scheme parses fully; it already exists from
				// before the loop, so schemes that fail to parse are still listed.
				adapter = new SchemeAdapter();
			} catch (Exception e) {
				// A missing line (null from readLine), a line shorter than its prefix or a bad
				// number aborts only this scheme; the loop continues with the next one.
				Logger.logException(e);
			} finally {
				// Closed on success and on failure alike, so one handle is released per scheme.
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						Logger.logException(e);
					}
				}
			}
		}
	}

	/**
	 * Reads the outer fields on each call, so after readSchemes swaps the arrays the same adapter
	 * type sees the new data.
	 */
	class SchemeAdapter extends BaseAdapter {
		public int getCount() {
			return schemeCount;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = View.inflate(SettingFont.this, R.layout.layout_scheme_item, null);
			view.setPadding(0, 6, 0, 6);
			ImageView preview = (ImageView) view.findViewById(R.id.magazinemanagerimage);
			if (schemes[position].getBackgroundType() == ReadingScheme.TYPE_IMAGE) {
				Drawable tempDrawable = null;
				InputStream tempIS = null;
				try {
					// The path is opened from the app's assets; a failed open or a null drawable
					// shows R.drawable.default_cover instead.
					tempIS = getAssets().open(schemes[position].getBackgroundImagePath());
					tempDrawable = Drawable.createFromStream(tempIS, schemes[position].getBackgroundImagePath());
				} catch (IOException e) {
				} finally {
					if (tempIS != null) {
						try {
							tempIS.close();
						} catch (IOException e) {
						}
					}
				}
				preview.setBackgroundDrawable(tempDrawable == null ? getResources().getDrawable(R.drawable.default_cover) : tempDrawable);

			} else {
				preview.setBackgroundColor(schemes[position].getBackgroundColor());
			}
			TextView magazineName = (TextView) view.findViewById(R.id.magazine_name);
			// The displayed scheme name is the directory name, the same value stored as the scheme
			// name when it is applied.
			magazineName.setText(getString(R.string.label_scheme_name) + schemeFiles[position].getName());
			TextView subscribeTime = (TextView) view.findViewById(R.id.subscribe_time);
			// A scheme whose parse stopped before the create time line shows its default create
			// time, formatted as yyyy-MM-dd.
			String timeStr = ReaderUtils.formatDate(schemes[position].getCreateTime(), "yyyy-MM-dd");
			subscribeTime.setText(getString(R.string.label_create_time) + timeStr);
			return view;
		}
	}

}
