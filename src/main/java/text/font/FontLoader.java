/*
 * Turns a font file or path into an Android Typeface and returns null rather than throwing when
 * the path is empty, the file is missing or loading fails. loadTypeface is a path-based wrapper
 * over loadTypefaceFromFile.
 */
package text.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tormelin.bookread.lib.util.DebugLog;

import java.io.File;

public class FontLoader {

	private int errorMessageResId;
	
	private Context context;

	public FontLoader(Context context) {
		this.context = context;
	}
	
	public Typeface loadTypefaceFromFile (File fontFile) {
		// A null or nonexistent file returns null before Typeface.createFromFile is called; any
		// exception from that call is logged and also turned into null.
		if (fontFile == null || !fontFile.exists()) return null;
		try {
			return Typeface.createFromFile(fontFile);
		} catch(Exception e) {
			DebugLog.error(e);
			return null;
		}
	}

	public Typeface loadTypeface(String fontFilePath) {
		Typeface tf = null;
		if(!TextUtils.isEmpty(fontFilePath)) {
			File fontFile = new File(fontFilePath);
			tf = loadTypefaceFromFile(fontFile);
		}
		return tf; 
	}

	public void setErrorMessageResId(int errMsgResId) {
		errorMessageResId = errMsgResId;
	}
}
