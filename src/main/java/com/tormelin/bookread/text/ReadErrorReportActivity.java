/*
 * Screen that shows the book and chapter passed in through the intent and offers eight error-type
 * buttons, one of which the user picks before committing. start() packs the four extras that
 * onCreate reads back under the KEY_ constants, onCreate binds the views and fills in the names,
 * and onClick keeps the type choice exclusive while enabling the commit button. A commit tap calls
 * submitReport, which takes the label of the selected type button.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.textpanel.ChapterIndexHelper;
import com.tormelin.common.view.NavigationBar;

public class ReadErrorReportActivity extends Activity implements View.OnClickListener {
    private ChapterIndexHelper textPanelHelper;
    public String bookId;
    public String bookName;
    public int chapterIndex;
    public String chapterName;

    private static final String KEY_BOOK_ID = "bookId";
    private static final String KEY_BOOK_NAME = "bookName";
    private static final String KEY_CHAPTER_INDEX = "chapterIndex";
    private static final String KEY_CHAPTER_NAME = "chapterName";

    private NavigationBar navigationBar;
    private TextView bookNameView;
    private TextView chapterNameView;
    private TextView commentView;
    private View commitButton;
    private TextView[] typeButtons;

    /**
     * The literal extra keys here equal the KEY_ constants onCreate reads; changing only one side
     * loses that value.
     */
    public static void start(Activity activity, String bookID, String bookName, int chapterIndex, String chapterName) {
        Intent intent = new Intent(activity, ReadErrorReportActivity.class);
        intent.putExtra("bookId", bookID);
        intent.putExtra("bookName", bookName);
        intent.putExtra("chapterIndex", chapterIndex);
        intent.putExtra("chapterName", chapterName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_read_error_report);
        this.textPanelHelper = new ChapterIndexHelper();
        // Views are bound before the extras are read, and fillReportInfo runs last because it
        // needs both.
        bindViews();
        this.bookId = getIntent().getStringExtra(KEY_BOOK_ID);
        this.bookName = getIntent().getStringExtra(KEY_BOOK_NAME);
        // A missing chapterIndex extra yields 0.
        this.chapterIndex = getIntent().getIntExtra(KEY_CHAPTER_INDEX, 0);
        this.chapterName = getIntent().getStringExtra(KEY_CHAPTER_NAME);
        fillReportInfo();
    }

    private void bindViews() {
        this.navigationBar = findViewById(R.id.topBar);
        this.bookNameView = findViewById(R.id.bookName);
        this.chapterNameView = findViewById(R.id.chapterName);
        this.commentView = findViewById(R.id.comment);
        this.commitButton = findViewById(R.id.commit);
        // The layout must define ids error_report_type_1 through error_report_type_8;
        // getIdentifier returns 0 for an absent name, findViewById then yields null and the
        // listener call throws.
        this.typeButtons = new TextView[8];
        for (int i = 0; i < 8; i++) {
            this.typeButtons[i] =
                    findViewById(getResources().getIdentifier("error_report_type_" + (i + 1), "id", getPackageName()));
            this.typeButtons[i].setOnClickListener(this);
        }
        this.commitButton.setOnClickListener(this);
    }

    private void fillReportInfo() {
        this.bookNameView.setText(this.bookName);
        this.chapterNameView.setText(this.chapterName);
    }

    /**
     * Any click that is not the commit button is handled as a type-button click.
     */
    public void onClick(View v) {
        if (v == this.commitButton) {
            submitReport();
        } else {
            int i = 0;
            boolean typeSelected = false;
            while (true) {
                TextView[] buttons = this.typeButtons;
                if (i >= buttons.length) {
                    break;
                }
                TextView button = buttons[i];
                // Selection is exclusive: each button is selected only if it is the clicked view,
                // so tapping type 3 deselects the other seven.
                button.setSelected(button == v);
                if (button == v) {
                    typeSelected = true;
                }
                i++;
            }
            // The commit button is enabled here and is not disabled anywhere in this class.
            if (typeSelected) {
                this.commitButton.setEnabled(true);
            }
        }
    }

    private void submitReport() {
        int length = this.typeButtons.length;
        String token = "";
        // No break, so the last selected button wins; onClick leaves at most one selected.
        for (int i = 0; i < length; i++) {
            if (this.typeButtons[i].isSelected()) {
                token = this.typeButtons[i].getText().toString();
            }
        }
        // token keeps its initial value when no type button is selected.
        if (!StringUtils.isBlank(token)) {
            this.commentView.getText().toString();
        }
    }
}
