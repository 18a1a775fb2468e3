/*
 * Shows an end-of-game dialog with the current score and a win or loss message, and reports which
 * of its two buttons was pressed through an OnClickButton callback. Callers construct it, call
 * setContent to fill the title and score texts, then call showDialog. Because the dialog is not
 * cancelable it closes only through a button, and onClick dismisses it after forwarding either
 * choice.
 */
package com.belremex.speaking.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belremex.speaking.R;

public class DialogFinishGame implements View.OnClickListener
{
	private Context mContext;
	private OnClickButton onClickButton;
	private AlertDialog dialogMessage;
	private TextView tvTitle, tvHighScore, tvCurrentScore;

	public DialogFinishGame(Context mContext, OnClickButton onClickButton)
	{
		this.mContext = mContext;
		this.onClickButton = onClickButton;
		
		View v = LayoutInflater.from(mContext).inflate(R.layout.my_dialog_finish_game, null);
		Button btnPlayAgain = (Button) v.findViewById(R.id.my_dialog_question_play_again);
		Button btnBackHome = (Button) v.findViewById(R.id.my_dialog_question_back_home);
		
		
		tvTitle = (TextView) v.findViewById(R.id.my_dialog_title);
		tvCurrentScore = (TextView) v.findViewById(R.id.my_dialog_question_current_score);
		tvHighScore = (TextView) v.findViewById(R.id.my_dialog_question_high_score);

		btnPlayAgain.setOnClickListener(this);
		btnBackHome.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(v);
		dialogMessage = builder.create();
		// Back presses and outside taps are ignored, so the two buttons are the only way out.
		dialogMessage.setCancelable(false);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.my_dialog_question_back_home:
				// The callback is used without a null check, so the constructor needs a non-null
				// onClickButton.
				onClickButton.onClickNegative();
				break;
			case R.id.my_dialog_question_play_again:
				onClickButton.onClickPositive();
				break;
			default:
				break;
		}
		
		// Dismissal runs after the callback on every click, including ids not matched above.
		dialogMessage.dismiss();
	}
	
	/**
	 * When win is true, the success title and congratulation text are shown. Otherwise the
	 * failure title shows, and game_over_better_luck is used as a format with highScore as its
	 * only argument.
	 */
	public void setContent(boolean win, int currentScore, int highScore)
	{
		// The current score appears as a plain decimal in both outcomes, for example 42 shows as
		// "42".
		tvCurrentScore.setText(String.valueOf(currentScore));
		if (win)
		{
			tvTitle.setText(R.string.game_over_finish_game_success);
			tvHighScore.setText(R.string.game_over_congratulation);
		}
		else
		{
			tvTitle.setText(R.string.game_over_finish_game_unsuccess);
			String content = mContext.getResources().getString(R.string.game_over_better_luck);
			tvHighScore.setText(String.format(content, highScore));
		}
	}
	
	public void showDialog()
	{
		dialogMessage.show();
	}

	public interface OnClickButton
	{
		public void onClickNegative();
		public void onClickPositive();
	}
}
