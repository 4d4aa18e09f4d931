/*
 * Builds and shows the app's Android dialogs: progress spinners, notice boxes with OK and cancel
 * buttons, a touch-driven numeric keypad, a two-field waiter login, and a form for entering an
 * item with price, quantity, unit, memo and chosen tastes. Most builders make an AlertDialog, show
 * it, and return the Dialog so the caller can cancel it later. The custom-layout dialogs call
 * show() before setContentView, size the content from AndroidTool.W and AndroidTool.H, and clear
 * FLAG_ALT_FOCUSABLE_IM so their EditTexts can raise the soft keyboard. checkInputNum is the
 * shared rule for numeric text; the keypad and the price and quantity fields of the item form both
 * use it. The keypad's first-press state lives in one static flag shared by every keypad dialog.
 */
package com.zaldario.tankmenu.menu_tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.TempFoodKind;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.KWZFData;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.LSCAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * 功  能：提示对话框 
 */
public class DialogUtil {

	/**
	 * 创建loading
	 * @param title
	 * @param context
	 * @return
	 */
	public static ProgressDialog CreateLodingDialog(String title, Context context) {
		// The dialog is returned without being shown, so the caller must call show(). Only outside
		// touches are blocked; setCancelable is left alone, so the back key can still cancel it.
		ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setTitle(title);
		mDialog.setMessage("请稍后");
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

	/**
	 * Same spinner dialog, but setCancelable(false) also blocks the back key, so only code can
	 * close it by calling dismiss or cancel on the returned object.
	 */
	public static ProgressDialog CreateLodingDialogMsg(String msg, Context context) {
		ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setTitle(R.string.dialog_title_notice);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage(msg);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

	public static ProgressDialog CreateLoadingDialogMsg(String msg, Context context) {
		ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setTitle(R.string.dialog_title_notice);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage(msg);
		// Horizontal bar style, unlike the spinner above; the caller drives it by setting progress
		// on the returned dialog.
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

	/**
	 * 显示loading
	 * @param title
	 * @param context
	 * @return
	 */
	public static Dialog showLodingDialog(String title, Context context) {
		// Shown at once and has no buttons, so the caller has to dismiss it; the title is the only
		// part the caller chooses.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage("请稍后...");
		Dialog dialog = builder.create();
		if (dialog != null) {
			dialog.show();
		}

		return dialog;
	}

	public static Dialog showDialog(String title, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);

		builder.setMessage("请稍后...");

		// Both buttons only cancel the dialog; nothing else happens on either choice.
		builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();
			}
		});

		builder.setNegativeButton(R.string.dialog_btn_cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 消息框
	 * @param msg
	 * @param context
	 */
	public static Dialog showMessageDialog(String msg, Context context) {
		// The title is the fixed notice resource and only the message varies; both buttons just
		// cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage(msg);

		builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();
			}
		});

		builder.setNegativeButton(R.string.dialog_btn_cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;

	}

	public static Dialog showMessageDialog(int msg, Context context) {

		// Builds two listeners that only cancel, then passes them to the four-argument overload,
		// so this form and that one look the same.
		android.content.DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();
			}
		};
		android.content.DialogInterface.OnClickListener cancleClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		};
		return showMessageDialog(msg, context, okClick, cancleClick);

	}

	public static Dialog showMessageDialog(int msg, Context context, android.content.DialogInterface.OnClickListener okClick,
			android.content.DialogInterface.OnClickListener cancleClic) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage(msg);

		// A null listener is accepted here; AlertDialog still shows the button and dismisses the
		// dialog when it is pressed.
		builder.setPositiveButton(R.string.dialog_btn_ok, okClick);
		builder.setNegativeButton(R.string.dialog_btn_cancle, cancleClic);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;

	}

	public static Dialog showMessageDialog(int msg, Context context, android.content.DialogInterface.OnClickListener okClick,
			android.content.DialogInterface.OnClickListener cancleClic, int ok, int cancle) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage(msg);

		// ok and cancle are string resource ids for the button labels, not the labels themselves.
		builder.setPositiveButton(ok, okClick);
		builder.setNegativeButton(cancle, cancleClic);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;

	}

	/**
	 * msg becomes the title, not the message; the caller's contextView fills the body and the
	 * buttons keep the default OK and cancel labels.
	 */
	public static Dialog showViewDialog(int msg, View contextView, Context context, android.content.DialogInterface.OnClickListener okClick,
			android.content.DialogInterface.OnClickListener cancleClic) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(msg);
		builder.setView(contextView);
		builder.setPositiveButton(R.string.dialog_btn_ok, okClick);
		builder.setNegativeButton(R.string.dialog_btn_cancle, cancleClic);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	public static Dialog showViewDialog(int msg, View contextView, Context context, android.content.DialogInterface.OnClickListener okClick,
			android.content.DialogInterface.OnClickListener cancleClic, int ok, int cancle) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(msg);
		builder.setView(contextView);
		// Same as the overload above, with button labels given as resource ids.
		builder.setPositiveButton(ok, okClick);
		builder.setNegativeButton(cancle, cancleClic);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Callback for CreateNumberKeyDialog; only OnNumberOK is called there, with the keypad text.
	 */
	public interface NumberDialogListener {
		public void OnNumberOK(String number);

		public void OnNumberCancle();
	}

	/**
	 * Callback for creadWaiterLoginDlg: OnWaiterLoginOK receives the second field as pwd and the
	 * first field as waiterStr; OnNumberCancle fires from the cancel button.
	 */
	public interface WaiterLoginDlgListener {
		public void OnWaiterLoginOK(String pwd, String waiterStr);

		public void OnNumberCancle();
	}

	/*
	 * 创建数字按键输入
	 */

	private static boolean isFirstClick = true;

	/**
	 * Shows a keypad dialog inside the caller's layout, which must hold key0 to key9, keyd, keyb,
	 * textview, apply and close. Each key appends to the TextView when checkInputNum accepts the
	 * result, keyb deletes the last character, apply passes the text to listener.OnNumberOK, and
	 * close cancels without a callback. The text passed in starts out in the TextView; the first
	 * key released replaces it.
	 */
	public static Dialog CreateNumberKeyDialog(Context context, RelativeLayout layout, final NumberDialogListener listener, String text) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// show() must come before setContentView: AlertDialog installs its own content when it is
		// first shown, and that would overwrite a layout set earlier.
		dialog.show();
		dialog.setContentView(layout);

		// The flag is static and shared by all keypad dialogs, so it is reset for each new one.
		// Until a key is released it marks the starting text as something to clear.
		isFirstClick = true;
		Button button1 = (Button) layout.findViewById(R.id.key1);
		Button button2 = (Button) layout.findViewById(R.id.key2);
		Button button3 = (Button) layout.findViewById(R.id.key3);
		Button button4 = (Button) layout.findViewById(R.id.key4);
		Button button5 = (Button) layout.findViewById(R.id.key5);
		Button button6 = (Button) layout.findViewById(R.id.key6);
		Button button7 = (Button) layout.findViewById(R.id.key7);
		Button button8 = (Button) layout.findViewById(R.id.key8);
		Button button9 = (Button) layout.findViewById(R.id.key9);
		Button buttonb = (Button) layout.findViewById(R.id.keyb);
		Button button0 = (Button) layout.findViewById(R.id.key0);
		Button dot = (Button) layout.findViewById(R.id.keyd);
		final TextView tv = (TextView) layout.findViewById(R.id.textview);
		tv.setText(text);
		// Unlike the digit keys, this listener returns true, so it takes every event and the
		// button's own touch handling never runs.
		dot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					// On the first release the preset text is dropped, so text "12" then pressing
					// "." yields "." alone. checkInputNum rejects a leading dot, so the field
					// stays empty.
					if (isFirstClick) {

						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += ".";
					// The new character is kept only when the whole string passes; otherwise the
					// text is left as it was.
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					v.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				default:
					break;
				}
				return true;
			}
		});

		// Returning false lets the button's own touch handling run after this listener.
		button0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button0.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					if (isFirstClick) {

						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "0";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button0.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}

				return false;
			}
		});

		// Backspace: on the first press the starting text is cleared, as with the other keys, so
		// nothing is left to delete.
		buttonb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					buttonb.setBackgroundResource(R.drawable.keybackb);
					break;
				case MotionEvent.ACTION_UP:
					buttonb.setBackgroundResource(R.drawable.keyback);
					if (isFirstClick) {

						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();

					int length = str.length();

					String newstr = "";

					// Copies every character except the last, so "12.5" becomes "12." and one
					// character gives "".
					for (int i = 0; i < str.length() - 1; i++) {
						newstr += str.charAt(i);
					}
					if (newstr != null && !newstr.equals("")) {
						tv.setText(newstr);
					} else {
						tv.setText("");
					}

					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.keyback);
					break;
				}
				return false;
			}
		});

		// The digit keys 1 to 9 follow the same pattern as key 0, each appending its own digit.
		button1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button1.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					if (isFirstClick) {

						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "1";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button1.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}

				return false;
			}
		});
		button2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button2.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:

					if (isFirstClick) {

						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "2";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button2.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});
		button3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button3.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					if (isFirstClick) {
						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "3";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button3.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});

		button4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button4.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					if (isFirstClick) {
						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "4";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button4.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});

		button5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button5.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					if (isFirstClick) {
						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "5";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button5.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});

		button6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button6.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:

					if (isFirstClick) {

						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "6";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button6.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});

		button7.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button7.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					if (isFirstClick) {
						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "7";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button7.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});

		button8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button8.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:

					if (isFirstClick) {
						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "8";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button8.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});

		button9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String str = "";
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button9.setBackgroundResource(R.drawable.back2);
					break;
				case MotionEvent.ACTION_UP:
					if (isFirstClick) {

						isFirstClick = false;
						tv.setText("");
					}
					str = tv.getText().toString();
					str += "9";
					if (checkInputNum(str)) {
						tv.setText(str);
					}
					button9.setBackgroundResource(R.drawable.back1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.drawable.back1);
					break;
				}
				return false;
			}
		});

		final Button apply = (Button) layout.findViewById(R.id.apply);

		final Button close = (Button) layout.findViewById(R.id.close);

		// Closes with no callback; the listener is told only about a confirmed value.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// The text is passed as a raw string, and it may be empty or end in "."; the dialog closes
		// whether or not a listener was given.
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = tv.getText().toString();
				if (listener != null) {
					listener.OnNumberOK(number);
				}
				dialog.cancel();
			}
		});

		// Centres the window and keeps it fully opaque; the gravity is set both on the window and
		// in its attributes before they are applied.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
		wlp.gravity = Gravity.CENTER;
		dialogWindow.setGravity(Gravity.CENTER);
		wlp.alpha = 1.0f;
		dialogWindow.setAttributes(wlp);
		return dialog;
	}

	/**
	 * Returns true for null or empty text. Text of exactly six characters is rejected, so text
	 * built one character at a time stops at five. A leading dot is rejected. Text with a dot must
	 * parse as a float with at most one decimal place. Text without a dot is accepted without
	 * being parsed.
	 */
	public static boolean checkInputNum(String s) {
		boolean rtn = true;
		if (s == null || "".equals(s)) {
		} else {
			// Only length 6 is tested, not more; text grown one character at a time never gets
			// past it.
			if (s.length() == 6) {
				rtn = false;
			} else if (s.startsWith(".")) {
				rtn = false;
			} else if (s.contains(".")) {
				// split drops trailing empty parts, so "1.." splits to one part and passes this
				// test, but parseFloat then throws and the method returns false. "1.2.3" has three
				// parts and fails here.
				String[] str = s.split("\\.");
				if (str.length > 2) {
					rtn = false;
				} else {
					try {
						// One decimal place is allowed: "3.5" gives 35 % 1 = 0 and passes; "3.25"
						// gives 32.5 % 1 = 0.5 and fails; "3." parses as 3.0 and passes.
						if (AndroidTool.floatEqual(((Float.parseFloat(s) * 10) % 1), 0)) {// 判断小数点后是不是大于一位，可不可以被10整除
							rtn = true;
						} else {
							rtn = false;
						}
					} catch (Exception e) {
						return false;
					}

				}
			}
		}
		return rtn;
	}

	/**
	 * Shows a login dialog with two text fields. Editor actions move input from the second field
	 * to the first and then press the confirm button. Confirm reports both trimmed values only
	 * when both are non-empty.
	 */
	public static void creadWaiterLoginDlg(final Context context, final WaiterLoginDlgListener listener) {
		RelativeLayout layoutB = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_waiter_fuwuyuan, null);
		// creatLayoutDialog has already shown and sized the dialog, so the buttons are looked up
		// through it.
		final Dialog dialogB = creatLayoutDialog(context, layoutB);
		Button dlButton = (Button) dialogB.findViewById(R.id.dialog_login_confirm);
		Button closeButton = (Button) dialogB.findViewById(R.id.dialog_login_cancle);
		final EditText password = (EditText) layoutB.findViewById(R.id.dialog_login_password);
		final EditText dialog_login_password = (EditText) layoutB.findViewById(R.id.dialog_login_password2);
		// After 300 ms the timer toggles the soft keyboard once and then cancels itself, so the
		// timer thread does not linger. This runs on the timer's thread, not the UI thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();

			}
		}, 300);

		// The cursor of the second field shows only while that field has focus.
		dialog_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog_login_password.setCursorVisible(true);
				} else {
					dialog_login_password.setCursorVisible(false);
				}
			}
		});
		// Pressing the keyboard action in the second field makes it unfocusable by touch and gives
		// focus to the first field.
		dialog_login_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				dialog_login_password.setFocusableInTouchMode(false);
				layoutB.invalidate();
				password.setFocusable(true);
				password.setFocusableInTouchMode(true);
				password.requestFocus();
				return false;
			}
		});

		// The keyboard action in the first field acts as a press of the confirm button.
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				dlButton.performClick();
				return false;
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnNumberCancle();
				}
				dialogB.cancel();
			}
		});

		// If either field is blank after trimming, nothing happens and the dialog stays open.
		dlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String userName = password.getText().toString().trim();
				String pwd = dialog_login_password.getText().toString().trim();

				if (userName != null && !"".equals(userName)) {
					if (pwd != null && !"".equals(pwd)) {

						if (listener != null) {
							// Argument order follows the listener: the second field's text goes
							// first as pwd, and the first field's text second as waiterStr.
							listener.OnWaiterLoginOK(pwd, userName);
						}
						dialogB.cancel();
					}
				}
			}
		});

	}

	/**
	 * Scales the layout by the screen size, shows a dialog, and sets the layout as its content at
	 * a size derived from AndroidTool.W and AndroidTool.H. It also writes the screen size into
	 * WaiterBLActivity's static H and W as a side effect.
	 */
	public static Dialog creatLayoutDialog(Context context, RelativeLayout layout) {
		ViewGroup vg = (ViewGroup) layout;
		WaiterBLActivity.H = TankApplication.getScreenH();
		WaiterBLActivity.W = TankApplication.getScreenW();
		// Children and text are scaled from a 2048 by 1536 base to the size TankApplication
		// reports, before the layout is attached.
		vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536);
		ViewZoom.zoomViewText2048(vg, TankApplication.getScreenW(), TankApplication.getScreenH());

		AlertDialog.Builder builder = new AlertDialog.Builder(context); // 先得到构造器
		Dialog dialog = builder.create();
		// Unlike the keypad, this dialog closes on an outside touch.
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		// Integer math, multiplying before dividing: with AndroidTool.W = 1024 and AndroidTool.H =
		// 768 the content is 800*1024/2048 = 400 wide and 600*768/1536 = 300 high.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(800 * AndroidTool.W / 2048, 600 * AndroidTool.H
				/ 1536);

		dialog.setContentView(vg, lp);
		// AlertDialog sets this flag when it sees no text input, and that keeps the soft keyboard
		// away; clearing it lets the layout's EditTexts take typing.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		layout.setGravity(Gravity.CENTER);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);

		WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
		wlp.gravity = Gravity.CENTER;
		dialogWindow.setGravity(Gravity.CENTER);
		wlp.alpha = 1.0f;
		dialogWindow.setAttributes(wlp);
		return dialog;
	}

	/**
	 * Unlike creatLayoutDialog, the layout is not scaled by ViewZoom and the window is not
	 * re-centred; only the content size follows the screen.
	 */
	public static Dialog creatSendPaper(Context context, RelativeLayout layout) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context); // 先得到构造器
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		// Float math before the int cast: with AndroidTool.W = 1024 the width is 1016*1024/2048 =
		// 508.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (1016f * AndroidTool.W / 2048f), (int) (1225f
				* AndroidTool.H / 1536f));
		dialog.getWindow().setContentView(layout, lp);

		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		return dialog;

	}

	/**
	 * Returning true from OnLSCDialogOK lets the dialog close; false keeps it open, for example so
	 * the caller can reject the input.
	 */
	public interface LSCDialogSelListener {
		/**
		 * 
		 * @return true 可以关闭页面
		 */
		public boolean OnLSCDialogOK(String no, String name, String pri, String num, String unitStr, List<String> listSelNo, String memoStr);
	}

	/**
	 * Builds the item entry form. Its code comes from a spinner or a text field depending on a
	 * stored setting, tastes are picked from a pop-up list, and price and quantity are filtered by
	 * checkInputNum. Send gathers every field and hands it to the listener, which decides whether
	 * the dialog closes.
	 */
	public static Dialog creadLSCDlg(final Context context, final LSCDialogSelListener listener) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.lsc_dialog, null);
		final Dialog dialogB = creatLSCDialog(context, layout);
		Button back = (Button) layout.findViewById(R.id.back);
		Spinner spinner1 = (Spinner) layout.findViewById(R.id.code);
		final EditText editCode = (EditText) layout.findViewById(R.id.code_edit);

		// When the stored SYS_DATA_TYPE equals "SYS_DATA_T12", the code comes from the spinner's
		// selected kind; in any other case it comes from the code_edit field. Send repeats the
		// same test.
		if (PreferenceUtil.getString("SYS_DATA_TYPE", "").equals("SYS_DATA_T12")) {
			spinner1.setVisibility(View.VISIBLE);
			editCode.setVisibility(View.INVISIBLE);
		} else {
			editCode.setVisibility(View.VISIBLE);
			spinner1.setVisibility(View.INVISIBLE);
		}

		// The adapter and the spinner listener below both index MenuData's tempFoodKindList, so a
		// spinner position maps to the same kind in both.
		FoodKindListAdapter ra = new FoodKindListAdapter(context);

		spinner1.setAdapter(ra);

		final EditText nameEditText = (EditText) layout.findViewById(R.id.name);
		Button select = (Button) layout.findViewById(R.id.select);
		final RelativeLayout relativeLayout1 = (RelativeLayout) layout.findViewById(R.id.relativeLayout1);
		Button exitButton = (Button) layout.findViewById(R.id.exit);

		// Flattens every taste of every taste kind into one list, keeping each taste's code, its
		// name and its kind's number.
		final List<KWZFData> kwzfs = new ArrayList<KWZFData>();
		nameEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		for (int i = 0; i < MenuData.getInstance().getPracticeOper().tasteKindList.size(); i++) {
			for (int j = 0; j < MenuData.getInstance().getPracticeOper().tasteKindList.get(i).tasteList.size(); j++) {
				KWZFData kwzfData = new KWZFData();
				kwzfData.code = MenuData.getInstance().getPracticeOper().tasteKindList.get(i).tasteList.get(j).no;
				kwzfData.name = MenuData.getInstance().getPracticeOper().tasteKindList.get(i).tasteList.get(j).name;
				kwzfData.所属 = "口味要求";
				kwzfData.所属于类别编号 = MenuData.getInstance().getPracticeOper().tasteKindList.get(i).no;
				kwzfs.add(kwzfData);
			}
		}

		// The same kwzfs list is handed to the adapter; send later reads the selecet flag from
		// these objects, and this method never sets it.
		final LSCAdapter zdbzAdapter = new LSCAdapter(context, kwzfs);
		ListView listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(zdbzAdapter);
		// A row tap flips that row's checkbox.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
				if (cb.isChecked()) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
			}
		});

		// The taste pop-up is the relativeLayout1 panel: exit hides it and select shows it, and it
		// is never a separate dialog.
		exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relativeLayout1.setVisibility(RelativeLayout.INVISIBLE);
			}
		});

		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relativeLayout1.setVisibility(RelativeLayout.VISIBLE);
			}
		});

		final EditText price = (EditText) layout.findViewById(R.id.price);
		final EditText number = (EditText) layout.findViewById(R.id.number);
		final EditText unit = (EditText) layout.findViewById(R.id.unit);
		final EditText memo = (EditText) layout.findViewById(R.id.memo);

		price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each time the text changes the last character is deleted if the result fails
				// checkInputNum: "12.3" plus a typed "5" gives "12.35", which fails and goes back
				// to "12.3". setText fires this watcher again, so the trimmed text is checked once
				// more. The cursor is then moved to the end.
				if (!checkInputNum(s.toString().trim())) {
					price.setText(s.delete(s.length() - 1, s.length()));
					price.setSelection(price.getText().toString().length());
				}
			}
		});
		// Same filter for the quantity field.
		number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!checkInputNum(s.toString().trim())) {
					number.setText(s.delete(s.length() - 1, s.length()));
					number.setSelection(number.getText().toString().length());
				}
			}
		});

		// Choosing a kind puts its name in the name field and its number in the field's tag, which
		// send later reads as the code.
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				nameEditText.setText(MenuData.getInstance().getFoodOper().tempFoodKindList.get(position).name);
				nameEditText.setTag(MenuData.getInstance().getFoodOper().tempFoodKindList.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogB.cancel();
			}
		});

		// Starts the tag as "" so that send before any spinner choice reads an empty code instead
		// of failing on a null tag.
		nameEditText.setTag("");
		layout.findViewById(R.id.send).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// In any mode other than SYS_DATA_T12 the code typed into code_edit replaces the
				// tag value.
				String no = nameEditText.getTag().toString().trim();

				if (!PreferenceUtil.getString("SYS_DATA_TYPE", "").equals("SYS_DATA_T12")) {
					no = editCode.getText().toString().trim();
				}

				String name = nameEditText.getText().toString().trim();
				String pri = price.getText().toString().trim();
				String num = number.getText().toString().trim();
				String unitStr = unit.getText().toString().trim();
				String memoStr = memo.getText().toString().trim();
				List<String> listSelNo = new ArrayList<String>();
				// Collects the codes of the tastes flagged selecet, in list order.
				for (KWZFData kwzfData : kwzfs) {
					if (kwzfData.selecet) {
						listSelNo.add(kwzfData.code);
					}
				}

				// With no listener the send button does nothing and the dialog stays open.
				if (listener != null) {
					boolean rtn = listener.OnLSCDialogOK(no, name, pri, num, unitStr, listSelNo, memoStr);
					if (rtn) {
						dialogB.cancel();
					}
				}
			}
		});

		dialogB.show();
		return dialogB;
	}

	/**
	 * Same steps as creatLayoutDialog, but it does not write WaiterBLActivity's size fields, and
	 * the content is larger.
	 */
	public static Dialog creatLSCDialog(Context context, RelativeLayout layout) {
		ViewGroup vg = (ViewGroup) layout;
		vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536);
		ViewZoom.zoomViewText2048(vg, TankApplication.getScreenW(), TankApplication.getScreenH());
		AlertDialog.Builder builder = new AlertDialog.Builder(context); // 先得到构造器
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// With AndroidTool.W = 2048 and AndroidTool.H = 1536 the content is 1024*2048/2048 = 1024
		// wide and 1024*1536/1536 = 1024 high.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1024 * AndroidTool.W / 2048, 1024 * AndroidTool.H
				/ 1536);
		dialog.setContentView(vg, lp);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		layout.setGravity(Gravity.CENTER);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);

		WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
		wlp.gravity = Gravity.CENTER;
		dialogWindow.setGravity(Gravity.CENTER);
		wlp.alpha = 1.0f;
		dialogWindow.setAttributes(wlp);
		return dialog;
	}

	@SuppressWarnings("deprecation")
	public final static Dialog showMessageDialog(String msg, Context context, android.content.DialogInterface.OnClickListener okClick,
			android.content.DialogInterface.OnClickListener cancleClic) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage(msg);
		// Each button is added only when its listener is non-null, so passing two nulls gives a
		// notice with no buttons that only the back key or code can close.
		if (okClick != null) {
			builder.setPositiveButton(R.string.dialog_btn_ok, okClick);
		}
		if (cancleClic != null) {
			builder.setNegativeButton(R.string.dialog_btn_cancle, cancleClic);
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	@SuppressWarnings("deprecation")
	public final static Dialog showMessageDialog(String msg, Context context, android.content.DialogInterface.OnClickListener button1Click, String button1Text,
			android.content.DialogInterface.OnClickListener button2Click, String button2Text, android.content.DialogInterface.OnClickListener button3Click,
			String button3Text) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage(msg);
		// button1 becomes the negative button, button2 the neutral one and button3 the positive
		// one; each appears only when its listener is non-null, and the platform decides their
		// order on screen.
		if (button1Click != null) {
			builder.setNegativeButton(button1Text, button1Click);
		}
		if (button2Click != null) {
			builder.setNeutralButton(button2Text, button2Click);
		}
		if (button3Click != null) {
			builder.setPositiveButton(button3Text, button3Click);
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Spinner adapter over MenuData's tempFoodKindList; each row shows a kind's name.
	 */
	public static class FoodKindListAdapter extends BaseAdapter {

		Context context;

		List<TempFoodKind> waiter;

		public FoodKindListAdapter(Context context) {
			this.context = context;
			// Holds a reference to MenuData's list, not a copy, so later changes to that list show
			// on the next redraw; the loop only logs each name.
			waiter = MenuData.getInstance().getFoodOper().tempFoodKindList;
			for (int i = 0; i < MenuData.getInstance().getFoodOper().tempFoodKindList.size(); i++) {
				LogUtil.i("", MenuData.getInstance().getFoodOper().tempFoodKindList.get(i).name);
			}
		}

		@Override
		public int getCount() {
			return waiter != null ? waiter.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem always returns null and getItemId always returns 0, so selection handlers
			// must read the list by position, as creadLSCDlg does.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.waiter_spinner_adapter, null);

			TextView textView = (TextView) view.findViewById(R.id.textView);
			String name = "";
			if (waiter.get(position).no != null) {
				name = waiter.get(position).name;
			}
			// A name is shown only when the kind has both a number and a name; otherwise the row
			// keeps the layout's default text.
			if (waiter.get(position).no != null && waiter.get(position).name != null) {
				textView.setText(waiter.get(position).name);
			}

			ViewGroup vg = (ViewGroup) view;

			// Row size and text are scaled with WaiterActivity's stored W and H, cast to int, not
			// with TankApplication's screen size.
			vg = ViewZoom
					.zoomViewGroupFinalEX(vg, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536);
			ViewZoom.zoomViewText2048(vg);
			return view;
		}
	}
}
