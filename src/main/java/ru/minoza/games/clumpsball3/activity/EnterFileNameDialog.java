/*
 * Shows a modal dialog where the user types a file name, prefilled with a given value. The Apply
 * and Cancel listeners come from the caller, which reads the entered text through getValue.
 * Showing the dialog also asks for the soft keyboard so typing can start at once.
 */
package ru.minoza.games.clumpsball3.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.minoza.games.clumpsball3.R;

public class EnterFileNameDialog extends AlertDialog {

	private Context context;

	private EditText editText;

	public EnterFileNameDialog(final Context context, String name,
			DialogInterface.OnClickListener applyListener, DialogInterface.OnClickListener cancelListener) {
		super(context);
		this.context = context;

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setPadding(33, 11, 33, 11);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		editText = new EditText(context);
		editText.setSingleLine();
		editText.setText(name);
		// A number input type brings up a numeric keyboard, so the name is usually entered as
		// digits.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		TextView textViewLabel = new TextView(context);
		textViewLabel.setText(R.string.labelFilename);

		// built but never added to the layout
		TextView textViewInfo = new TextView(context);
		textViewInfo.setText(R.string.labelCallKeyboard);
		textViewInfo.setTextColor(Color.RED);
		textViewInfo.setTextSize(10);
		textViewInfo.setGravity(Gravity.CENTER);

		linearLayout.addView(textViewLabel);
		linearLayout.addView(editText);

		setView(linearLayout);

		// setButton and setButton2 fill the positive and negative button slots, so Apply and
		// Cancel take the platform's usual places and styles.
		setButton(context.getResources().getText(R.string.buttonApply),
				applyListener);
		setButton2(context.getResources().getText(R.string.buttonCancel),
				cancelListener);

		setTitle(R.string.titleEnterFilename);
		setIcon(R.drawable.icon);
	}

	@Override
	public void show() {
		super.show();
		// The keyboard is requested only after super.show(), once the dialog's window is on
		// screen.
		showKeyboard();
	}

	public void showKeyboard(){
		// ALWAYS_VISIBLE opens the keyboard whenever the window gets input focus, not only when
		// the field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Returns the current text, which may be empty; callers usually read it inside the Apply
	 * listener.
	 */
	public String getValue(){
		return editText.getText().toString();
	}
}
