/*
 * DialogFragment that builds an AlertDialog from its arguments and from settings made on the
 * instance before it is shown. Static factories store the type, title, icon, layout, note and
 * cancelable flag in a Bundle. onCreateDialog reads these and picks the body by type: 0 a text
 * message, 1 an inflated layout resource, 2 the view a subclass returns from createView(), 3 a
 * list adapter. Button texts and actions are held in fields, handed to the builder in
 * onCreateDialog and bound again on the real buttons in onResume. Optional listeners are called
 * around show, dismiss, cancel and resume.
 */
package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.Button;

import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class CustomDialog extends DialogFragment {

	private ListAdapter adapter;
	private DialogInterface.OnClickListener adapterListener;
	private DialogConfirmListener readyListener;
	private DialogDismissListener dismissListener;
	private DialogDismissListener2 showListener;

	private String positiveText;
	private String negativeText;
	private String neutralText;
	/**
	 * Package-private button actions; when one is null the click falls back to the matching empty
	 * private handler.
	 */
	DialogClickListener positiveAction;
	DialogClickListener negativeAction;
	DialogClickListener neutralAction;

	private int dialogType;
	private View view;
	private String title;

	private String content;
	private int iconRes;
	private boolean clearPadding = false;
	private boolean softInputAdjust = false;

	/**
	 * Argument keys shared with the subclasses, which add their own values to the Bundle from
	 * createArguments.
	 */
	static final String KEY_NOTEM = "key_notem";
	private static final String KEY_CONTENT = "key_content";
	private static final String KEY_ICONTITLE = "key_icontitle";
	static final String KEY_MESSAGE = "key_message";
	private static final String KEY_LAYOUT = "key_layout";
	private static final String KEY_TYPE = "key_type";

	static final String KEY_CANCELABLE = "key_cancelable";
	static final String KEY_TITLE = "key_title";

	static final String KEY_BADGEID = "key_badgeid";

	/**
	 * Type value that makes onCreateDialog take its body from createView().
	 */
	static final int CUSTOM_DIALOG = 2;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void setSoftInputAdjust(boolean softInputAdjust) {
		this.softInputAdjust = softInputAdjust;
	}

	/**
	 * An iconTitle or layout of -1 means none: an icon is set only for values above zero, and the
	 * layout is read only for type 1.
	 */
	protected static Bundle createArguments(int type, String title,
			int iconTitle, int layout, String note, boolean cancelable) {
		Bundle args = new Bundle();
		args.putInt(KEY_TYPE, type);
		args.putString(KEY_TITLE, title);
		args.putInt(KEY_ICONTITLE, iconTitle);
		args.putInt(KEY_LAYOUT, layout);
		args.putString(KEY_CONTENT, note);
		args.putBoolean(KEY_CANCELABLE, cancelable);
		return args;
	}

	/**
	 * Type 1 with no icon or note, not cancelable.
	 */
	public static CustomDialog newInstance(String title, int layout) {
		return newInstance(1, title, -1, layout, null);
	}

	public static CustomDialog newInstance(int type, String title,
			int iconTitle, int layout, String note) {

		return createInstance(type, title, iconTitle, layout, note, false);
	}

	public static CustomDialog createInstance(int type, String title,
			int iconTitle, int layout, String note, boolean cancelable) {
		CustomDialog dialog = new CustomDialog();
		Bundle args = createArguments(type, title, iconTitle, layout, note,
				cancelable);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Type 0 text dialog, not cancelable; the message is stored as the content shown in the body.
	 */
	public static CustomDialog newTextInstance(String title, String message) {
		return newInstance(0, title, -1, -1, message);
	}

	public static CustomDialog newInstanceWithCancel(String title,
			String message, boolean cancelableDialog) {
		return createInstance(0, title, -1, -1, message,
				cancelableDialog);
	}

	/**
	 * Values set through these setters live only in fields, not in the arguments Bundle, so they
	 * are lost when the framework recreates the fragment.
	 */
	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setPositiveAction(DialogClickListener positiveAction) {
		this.positiveAction = positiveAction;
	}

	public void setNegativeAction(DialogClickListener negativeAction) {
		this.negativeAction = negativeAction;
	}

	public void setPositive(String text, DialogClickListener action) {
		this.positiveText = text;
		this.positiveAction = action;
	}

	public void setNegative(String text, DialogClickListener action) {
		this.negativeText = text;
		this.negativeAction = action;
	}

	public void setNeutral(String text, DialogClickListener action) {
		this.neutralAction = action;
		this.neutralText = text;
	}

	/**
	 * Body for type 2 dialogs; subclasses override it, and the null returned here shows content as
	 * a message instead.
	 */
	protected View createView() {
		return null;
	}

	public void setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		this.adapter = adapter;
		this.adapterListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle args) {

		AlertDialog alert = null;
		Bundle b = this.getArguments();
		boolean dialogCancelable;

		// Without arguments the type keeps its field default of 0 and the dialog is cancelable;
		// with arguments a missing cancelable key reads as false.
		if (b != null) {
			dialogType = b.getInt(KEY_TYPE, 0);
			title = b.getString(KEY_TITLE);
			iconRes = b.getInt(KEY_ICONTITLE, -1);
			dialogCancelable = b.getBoolean(KEY_CANCELABLE);
		} else {
			b = new Bundle();
			dialogCancelable = true;
		}

		AlertDialog.Builder b_config = null;

		// Only types 0 to 3 build b_config, and every later step uses it.
		switch (dialogType) {
		case 0:		
			b_config = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), R.style.AlertDialog));
			content = b.getString(KEY_CONTENT);
			break;
		case 1:
			b_config = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), R.style.AlertDialog));
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutRef = b.getInt(KEY_LAYOUT);
			view = li.inflate(layoutRef, null);
			break;
		case 2:
			b_config = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), R.style.AlertDialog));
			view = createView();
			break;
		case 3:
			b_config = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), R.style.AlertDialog));
			b_config.setAdapter(adapter, adapterListener);
			break;
		}

		// Default labels apply only when an action is set without text; for example
		// setPositiveAction(a) alone shows the global_submit string.
		if (positiveText == null && positiveAction != null) {
			positiveText = getActivity().getString(R.string.global_submit);
		}
		if (negativeText == null && negativeAction != null) {
			negativeText = getActivity().getString(R.string.global_cancel);
		}

		b_config.setTitle(title);

		// List dialogs (type 3) get no buttons, and item clicks go to adapterListener instead.
		if (dialogType != 3) {
			b_config.setPositiveButton(positiveText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							CustomDialog.this.onPositiveClick();							
						}
					});

			b_config.setNegativeButton(negativeText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							CustomDialog.this.onNegativeClick();
						}
					});
			if (neutralAction!=null) {
				b_config.setNeutralButton(neutralText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							CustomDialog.this.onNegativeClick();
						}
					});	
			}
		}
		// A view from type 1 or 2 replaces the message; content is read only for type 0.
		if (view != null) {
			b_config.setView(view);
		} else {
			b_config.setMessage(content);
		}
		if (iconRes > 0) {
			b_config.setIcon(iconRes);
		}
	
		// The same flag controls back-key cancelling and, on the created dialog, cancelling by
		// touching outside.
		b_config.setCancelable(dialogCancelable);
		alert = b_config.create();
		
		alert.setCanceledOnTouchOutside(dialogCancelable);
		alert.setCancelable(dialogCancelable);
		return alert;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With softInputAdjust set, the keyboard is forced open on every resume.
		if (softInputAdjust) {
			getDialog().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

		// Padding is removed from the container that holds the custom view, which requires the
		// view to be attached by now.
		if (clearPadding && view != null) {
			ViewGroup vg = (ViewGroup) view.getParent();
			vg.setPadding(0, 0, 0, 0);
			vg.invalidate();
		}

		// The real buttons exist only once the dialog is shown, so their handlers are replaced
		// here. Setting the View listener bypasses AlertDialog's own handler, so a click no longer
		// dismisses the dialog and the action must do it.
		if (dialogType != 3) {
			final AlertDialog dialog = ((AlertDialog) getDialog());
			Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (b != null) {
				b.setText(positiveText);
				b.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (positiveAction != null) {
							positiveAction.onClick(dialog);
						} else {
							CustomDialog.this.onPositiveClick();	
						}
					}
				});
			}

			Button b2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			if (b2 != null) {
				b2.setText(negativeText);
				b2.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (negativeAction != null) {
							negativeAction.onClick(dialog);
						} else {
							CustomDialog.this.onNegativeClick();
						}

					}
				});
			}
			
			Button b3 = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			if (b3 != null) {
				b3.setText(neutralText);
				b3.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (neutralAction != null) {
							neutralAction.onClick(dialog);
						} else {
							CustomDialog.this.onNegativeClick();
						}

					}
				});
			}
		}
		// readyListener runs after every resume, once the buttons are bound.
		if (readyListener != null) {
			readyListener.onDialogAction(getDialog());
		}
	}

	/**
	 * dismissListener fires here only for programmatic dismiss(); cancellation reaches it through
	 * onCancel.
	 */
	@Override
	public void dismiss() {

		if (dismissListener != null) {
			dismissListener.onDismiss(getDialog());
		}
		super.dismiss();
	}

	/**
	 * getDialog() is read before super.show, so on a first show the listener can receive null.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {

		if (showListener != null) {
			showListener.onDialogAction(getDialog());
		}
		super.show(manager, tag);
	}

	@Override
	public int show(FragmentTransaction transaction,
			String tag) {

		if (showListener != null) {
			showListener.onDialogAction(getDialog());
		}
		return super.show(transaction, tag);
	}

	/**
	 * Hides the keyboard on pause when the host is a GEBasicFragmentActivity.
	 */
	@Override
	public void onPause() {
		if (getActivity() instanceof GEBasicFragmentActivity) {
			((GEBasicFragmentActivity) getActivity()).hideKeyboard();
		}
		super.onPause();
	}

	private CancelListener cancelListener;

	/**
	 * Cancellation notifies cancelListener first, then dismissListener, before the framework's own
	 * handling.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
		if (dismissListener != null) {
			dismissListener.onDismiss(getDialog());
		}
		super.onCancel(dialog);
	}

	private void onNegativeClick() {


	}

	private void onPositiveClick() {


	}

	public void setDismissListener(DialogDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

}
