package com.tormelin.score;

import com.tormelin.beandata.score.Response_10008;
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder;

/**
 * The app-rating dialog: its content is the {@link AppScoreDialogViewHolder} set by
 * {@link ScoreDialogHelper#showScoreDialog}.
 */
public class AppScoreDialog extends BaseDialogFragmentWithViewHolder<Response_10008, AppScoreDialogViewHolder> {
}
