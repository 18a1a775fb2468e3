/*
 * Shows a summary dialog with an average score and counts of completed and uncompleted items,
 * closed by a single positive action. setResult writes into views created once in the constructor,
 * so it can be called before or after showDialog.
 */
package com.belremex.speaking.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belremex.speaking.R;

public class DialogResult
{
	private Context mContext;
	private TextView tvAverageScore, tvNumberCompleted, tvNumberInCompleted;

	AlertDialog dialogMessage;

	public DialogResult(Context mContext)
	{
		this.mContext = mContext;
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.my_dialog_result, null);
		TextView tvActionPositive = (TextView) view.findViewById(R.id.my_dialog_question_positive);

		tvAverageScore = (TextView) view.findViewById(R.id.my_dialog_question_average_score);
		tvNumberCompleted = (TextView) view.findViewById(R.id.my_dialog_question_number_completed);
		tvNumberInCompleted = (TextView) view.findViewById(R.id.my_dialog_question_number_uncompleted);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		tvActionPositive.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// dialogMessage is assigned after this listener is attached but before any click
				// can happen, so it is set by the time this runs.
				dialogMessage.dismiss();
			}
		});
		dialogMessage = builder.create();

		dialogMessage.setView(view, 0, 0, 0, 0);
	}

	public void showDialog()
	{
		dialogMessage.show();
	}

	public void setResult(int average, int numberCompleted, int numberInCompleted)
	{
		// All three values are shown as plain integers with no formatting, for example 85 shows as
		// "85".
		tvAverageScore.setText(String.valueOf(average));
		tvNumberCompleted.setText(String.valueOf(numberCompleted));
		tvNumberInCompleted.setText(String.valueOf(numberInCompleted));
	}
}
