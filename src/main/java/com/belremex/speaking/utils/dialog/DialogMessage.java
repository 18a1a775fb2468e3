/*
 * General-purpose message dialog with one text area and optional positive and negative actions,
 * each of which can be relabelled, hidden or given a HandlerClickButton. The setters work on the
 * views and dialog built in the constructor, so they can be called before or after showDialog.
 * Clicking either action dismisses the dialog first and then runs the matching handler if one is
 * set. showDialog, dismissDialog and onClick catch and discard any exception, so failures there
 * are silent.
 */
package com.belremex.speaking.utils.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belremex.speaking.R;

@SuppressLint("InflateParams")
public class DialogMessage implements View.OnClickListener
{
	private AlertDialog dialogMessage;
	private TextView messageTextView, tvActionPositive, tvActionNegative;
	private Context mContext;

	/**
	 * Both handlers start null, and an action without a handler only closes the dialog.
	 */
	private HandlerClickButton actionNegative, actionPositive;

	public DialogMessage(Context context)
	{
		this.mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.my_dialog_message, null);

		messageTextView = (TextView) view.findViewById(R.id.my_dialog_question_message);
		tvActionPositive = (TextView) view.findViewById(R.id.my_dialog_question_positive);
		tvActionNegative = (TextView) view.findViewById(R.id.my_dialog_question_negative);

		tvActionPositive.setOnClickListener(this);
		tvActionNegative.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		dialogMessage = builder.create();
		dialogMessage.setView(view, 0, 0, 0, 0);
	}

	public void setCancelDialog(DialogInterface.OnCancelListener onCancelListener)
	{
		dialogMessage.setOnCancelListener(onCancelListener);
	}

	public void showDialog()
	{
		try
		{
			dialogMessage.show();
		}
		catch (Exception e)
		{
		}
	}

	public void dismissDialog()
	{
		try
		{
			dialogMessage.dismiss();
		}
		catch (Exception e)
		{
		}
	}

	public void setCancelable(boolean b)
	{
		dialogMessage.setCancelable(b);
	}

	public void setContentMessage(String content)
	{
		messageTextView.setText(content);
	}

	public void setContentMessage(int resId)
	{
		messageTextView.setText(resId);
	}

	/**
	 * visible takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setVisibilityActionPositive(int visible)
	{
		tvActionPositive.setVisibility(visible);
	}

	public void setVisibilityActionNegative(int visible)
	{
		tvActionNegative.setVisibility(visible);
	}

	public void setActionPositive(HandlerClickButton actionPositive)
	{
		this.actionPositive = actionPositive;
	}

	public void setActionNegative(HandlerClickButton actionNegative)
	{
		this.actionNegative = actionNegative;
	}

	/**
	 * The result is a boxed Boolean but is never null, because the null check on dialogMessage
	 * comes first.
	 */
	public Boolean isShowing()
	{
		return dialogMessage != null && dialogMessage.isShowing();
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// Because dismissal comes before the handler, a handler that calls showDialog on this
			// object again leaves the dialog showing.
			dialogMessage.dismiss();
			if (v.getId() == R.id.my_dialog_question_positive)
			{
				if (actionPositive != null)
				{
					actionPositive.clickButton();
				}
			}
			else if (v.getId() == R.id.my_dialog_question_negative)
			{
				if (actionNegative != null)
				{
					actionNegative.clickButton();
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Setting a label also makes the action visible, overriding an earlier
	 * setVisibilityActionPositive call.
	 */
	public void setTextActionPositive(String textActionPositive)
	{
		tvActionPositive.setVisibility(View.VISIBLE);
		tvActionPositive.setText(textActionPositive);
	}

	public void setTextActionPositive(int resIDTextActionPositive)
	{
		tvActionPositive.setVisibility(View.VISIBLE);
		tvActionPositive.setText(resIDTextActionPositive);
	}

	public void setTextActionNegative(String textActionNegative)
	{
		tvActionNegative.setVisibility(View.VISIBLE);
		tvActionNegative.setText(textActionNegative);
	}

	public void setTextActionNegative(int resIDTextActionNegative)
	{
		tvActionNegative.setVisibility(View.VISIBLE);
		tvActionNegative.setText(resIDTextActionNegative);
	}
}
