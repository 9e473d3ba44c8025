/*
 * Options dialog for one camera row. The constructor inflates multi_setting_dialog and sends all
 * six buttons to onClick, which closes the dialog and calls the listener method for that button
 * with the stored row index.
 */
package kr.co.velvera.pnp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import kr.co.velvera.pnp.R;

/** The options of one camera row: each button tells the listener, with the row index, and closes. */
public class Multi_Setting_custom_Dialog extends Dialog implements View.OnClickListener {

	/**
	 * Every method except cancel_click receives the index given to the constructor.
	 */
	public interface On_Dialog_button_click_Listener {
		void cancel_click(DialogInterface dialog);

		void btn_set_click(DialogInterface dialog, int index);

		void btn_photo_click(DialogInterface dialog, int index);

		void btn_event_click(DialogInterface dialog, int index);

		void btn_delete_click(DialogInterface dialog, int index);

		void btn_changech_click(DialogInterface dialog, int index);
	}

	private final int mIndex;
	private On_Dialog_button_click_Listener mListener;

	public Multi_Setting_custom_Dialog(Context context, int index, boolean online) {
		super(context, R.style.dialog);
		mIndex = index;
		setContentView(R.layout.multi_setting_dialog);
		// Each id must exist in multi_setting_dialog; otherwise findViewById returns null and the
		// constructor throws.
		int[] buttons = { R.id.btn_set, R.id.btn_photo, R.id.btn_event, R.id.btn_delete, R.id.btn_changech, R.id.btn_cancel };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * onClick calls the listener directly, so it must be set before the dialog is shown.
	 */
	public void set_button_click_Listener(On_Dialog_button_click_Listener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the dialog is already closed when the listener opens another
		// dialog or screen.
		dismiss();
		int id = v.getId();
		if (id == R.id.btn_set) {
			mListener.btn_set_click(this, mIndex);
		} else if (id == R.id.btn_photo) {
			mListener.btn_photo_click(this, mIndex);
		} else if (id == R.id.btn_event) {
			mListener.btn_event_click(this, mIndex);
		} else if (id == R.id.btn_delete) {
			mListener.btn_delete_click(this, mIndex);
		} else if (id == R.id.btn_changech) {
			mListener.btn_changech_click(this, mIndex);
		} else {
			mListener.cancel_click(this);
		}
	}
}
