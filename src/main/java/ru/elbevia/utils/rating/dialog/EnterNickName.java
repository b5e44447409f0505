package ru.elbevia.utils.rating.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.elbevia.utils.rating.R;
import ru.elbevia.utils.rating.utils.IRatingInfoGame;

/**
 * Asks for the nickname. Apply with an empty or noname one says so and stays open; a valid one is
 * stored and saved, then ok runs. Cancel (or back) runs cancel. ok and cancel may be null.
 */
public class EnterNickName extends AlertDialog {

	private IRatingInfoGame mInfoGame;
	private Runnable mOk;
	private EditText mNickName;

	public EnterNickName(Context pContext, int pIcon, IRatingInfoGame pInfoGame, Runnable pOk, final Runnable pCancel) {
		super(pContext);
		mInfoGame = pInfoGame;
		mOk = pOk;
		setIcon(pIcon);
		setTitle(R.string.ratingTitleEnterNickname);

		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(pContext);
		label.setText(R.string.ratingLabelNickname);
		layout.addView(label);
		mNickName = new EditText(pContext);
		mNickName.setSingleLine();
		// A noname nickname leaves the field empty, so the placeholder is not offered as the name.
		if (!pInfoGame.isNickNoname()) mNickName.setText(pInfoGame.getNickName());
		layout.addView(mNickName);
		setView(layout);

		// The positive button gets no listener here. The real handler is set in onCreate, because
		// getButton has no button before the dialog is created.
		setButton(BUTTON_POSITIVE, pContext.getString(R.string.ratingButtonApply), (OnClickListener) null);
		// Uses cancel() rather than dismiss() so the cancel listener runs pCancel.
		setButton(BUTTON_NEGATIVE, pContext.getString(R.string.ratingButtonCancel), (d, w) -> cancel());
		setOnCancelListener(d -> {
			if (pCancel != null) pCancel.run();
		});
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Replaces the default handler so that an invalid nickname keeps the dialog open.
		getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
			String nick = mNickName.getText().toString().trim();
			// The text is trimmed first, so a nickname of only spaces counts as empty.
			if (nick.length() == 0 || nick.equals(getContext().getString(R.string.noname))) {
				Toast.makeText(getContext(), R.string.invalidNickname, Toast.LENGTH_SHORT).show();
				return;
			}
			mInfoGame.setNickName(nick);
			mInfoGame.save();
			// Uses dismiss rather than cancel, so pCancel never runs after a successful apply.
			dismiss();
			if (mOk != null) mOk.run();
		});
	}

}
