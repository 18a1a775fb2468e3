/*
 * Shows a two-field dialog for entering a word and its meaning, and hands both strings to a
 * caller-supplied callback when the positive action is tapped. The constructor inflates the
 * layout, points both action views at this same listener and builds the AlertDialog, and
 * showDialog then displays it. onClick tells the actions apart by view id: positive reads both
 * fields and closes only if saveWord returns true, while negative just dismisses.
 */
package com.belremex.speaking.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belremex.speaking.R;

public class DialogAddWord implements View.OnClickListener
{
	private TextView tvActionPositive, tvActionNegative;
	private EditText edYourWord, edMeaning;

	private AlertDialog alertDialog;
	private Context mContext;
	private OnclickActionPositive onclickActionPositive;

	public DialogAddWord(Context mContext, OnclickActionPositive onclickActionPositive)
	{
		super();
		this.mContext = mContext;
		this.onclickActionPositive = onclickActionPositive;

		View view = LayoutInflater.from(this.mContext).inflate(R.layout.my_dialog_update_user, null);
		tvActionPositive = (TextView) view.findViewById(R.id.my_dialog_question_positive);
		tvActionNegative = (TextView) view.findViewById(R.id.my_dialog_question_negative);

		edYourWord = (EditText) view.findViewById(R.id.my_dialog_question_your_word);
		edMeaning = (EditText) view.findViewById(R.id.my_dialog_question_meaning);

		tvActionPositive.setOnClickListener(this);
		tvActionNegative.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		alertDialog = builder.create();
		// Zero spacing on all four sides makes the inflated view fill the dialog with no extra
		// padding.
		alertDialog.setView(view, 0, 0, 0, 0);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.my_dialog_question_positive:
				// With no callback, the positive action does nothing, not even closing the dialog.
				if (onclickActionPositive != null)
				{
					String yourWord, meaning;
					yourWord = edYourWord.getText().toString();
					meaning = edMeaning.getText().toString();
					// The dialog only closes when the word was accepted
					if (onclickActionPositive.saveWord(yourWord, meaning))
					{
						alertDialog.dismiss();
					}
				}
				break;
			case R.id.my_dialog_question_negative:
				alertDialog.dismiss();
				break;

			default:
				break;
		}
	}

	public void showDialog()
	{
		alertDialog.show();
	}

	/**
	 * Returning false keeps the dialog open with the entered text still in both fields.
	 */
	public interface OnclickActionPositive
	{
		public boolean saveWord(String yourWord, String meaning);
	}
}
