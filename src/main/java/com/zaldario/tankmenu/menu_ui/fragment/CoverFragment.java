/*
 * Runs the app's cover screen. It shows the version label, a background picture and a second
 * picture chosen from the menu configuration, optional pay and call-service pictures, and a
 * looping home video; touching the playing video hands it to a full-screen fragment. The buttons
 * open the admin settings login, the waiter login or waiter screens, the simple menu, the pay
 * fragment, or send a call-service request. initClick uses the views that initFrag looks up, so it
 * must run after initFrag. Each tap that leaves the cover first calls videoViewControl, which
 * stores the playback offset in currentPosition so a later touch can resume the video. The fields
 * bitmap1 and bitmap2 decide whether the pay and call areas act at all, and the fields dialog and
 * pd hold the waiter login and wait dialogs that its callbacks close.
 */
package com.zaldario.tankmenu.menu_ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ab.model.AbResult;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.basedata.BLFileReadListener;
import com.zaldario.tankmenu.menu_data.basedata.BaseData;
import com.zaldario.tankmenu.menu_data.waiter.WaiterFunction;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.ShowImage;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.menu.SendPayFrag;
import com.zaldario.tankmenu.menu_ui.fragment.menu.simple.SimpMenuFragment;
import com.zaldario.tankmenu.menu_ui.fragment.setting.SysSettingFrag;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.XMLTool;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Cover screen fragment; BaseFragment supplies rootView and calls initFrag and initClick.
 */
public class CoverFragment extends BaseFragment {

	public static final String TAG = "CoverFragment";

	private View layout_frag_main_cover_pay;
	private View layout_frag_main_cover_callwaiter;
	private Button btnSetting;
	private View btnWaiter;// 员工
	View relativeRoot;
	private VideoView video_frag_main_cover;

	/**
	 * Wait dialog for the admin login; created on a valid submit and cancelled in the login
	 * callback.
	 */
	private ProgressDialog pdialog;

	/**
	 * Playback offset in milliseconds, saved just before the video is stopped and used when a
	 * touch restarts it.
	 */
	private int currentPosition = 0;

	/**
	 * Sets the layout resource for BaseFragment to inflate and clears isBgClick, both fields of
	 * the base class.
	 */
	public CoverFragment() {
		id = R.layout.frag_main_cover;
		isBgClick = false;
	}

	@Override
	protected void initFrag() {

		TextView textViewVersion = (TextView) rootView.findViewById(R.id.version);

		textViewVersion.setText("版本号：" + TankApplication.versionName);

		btnSetting = (Button) rootView.findViewById(R.id.btn_frag_main_cover_setting);
		btnWaiter = rootView.findViewById(R.id.btn_frag_main_cover_waiter);
		relativeRoot = rootView.findViewById(R.id.relativeRoot);
		layout_frag_main_cover_pay = rootView.findViewById(R.id.layout_frag_main_cover_pay);
		layout_frag_main_cover_callwaiter = rootView.findViewById(R.id.layout_frag_main_cover_callwaiter);

		ImageView image = (ImageView) rootView.findViewById(R.id.img_frag_main_cover_bg);

		int imgId;
		int pos;
		// indexOf gives -1 when no "TANK_SY" entry is configured, and the else branch below then
		// shows the built-in drawable instead.
		pos = MenuData.getInstance().getMenuConfigOper().listPicNo.indexOf("TANK_SY");

		imgId = R.drawable.sy_02;
		String ydPaht = "TANK_移动支付.jpg";
		// BitmapFactory returns null when the file is missing or cannot be decoded, so each
		// picture is optional.
		bitmap1 = getImageFromSDFile(Constant.FILE_PATH_MENU + ydPaht, getActivity());
		String hjPaht = "TANK_呼叫服务.jpg";
		bitmap2 = getImageFromSDFile(Constant.FILE_PATH_MENU + hjPaht, getActivity());

		if (bitmap1 != null) {
			ImageView image4 = (ImageView) rootView.findViewById(R.id.image4);
			// 0 is View.VISIBLE.
			image4.setVisibility(0);
			image4.setImageBitmap(bitmap1);
			// initClick's setOnClickListener makes the view clickable again, so the pay listener
			// also checks bitmap1 itself.
			layout_frag_main_cover_pay.setClickable(false);
			layout_frag_main_cover_pay.setFocusable(false);
		}
		if (bitmap2 != null) {
			ImageView image5 = (ImageView) rootView.findViewById(R.id.image5);
			image5.setVisibility(0);
			image5.setImageBitmap(bitmap2);
			layout_frag_main_cover_callwaiter.setClickable(false);
			layout_frag_main_cover_callwaiter.setFocusable(false);
		}

		String filePath;
		if (pos >= 0) {
			filePath = MenuData.getInstance().getMenuConfigOper().getPicInfoByPos(pos).picName;
			// Configured pictures are stored in the menu folder and passed to ShowImage as file
			// URIs.
			ShowImage.displayImage(image, "file:///" + Constant.FILE_PATH_MENU + filePath);
		} else {
			// Universal Image Loader's drawable scheme wraps the resource id as a URI, so the same
			// display call handles both cases.
			String drawableUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(imgId));
			ShowImage.displayImage(image, drawableUrl);
		}

		ImageView encode = (ImageView) rootView.findViewById(R.id.img_frag_main_cover_ecode);

		// pos is reused for a second key; when it is absent the image view keeps whatever the
		// layout gives it.
		pos = MenuData.getInstance().getMenuConfigOper().listPicNo.indexOf("TANK_EWM");
		if (pos >= 0) {
			filePath = MenuData.getInstance().getMenuConfigOper().getPicInfoByPos(pos).picName;
			ShowImage.displayImage(encode, "file:///" + Constant.FILE_PATH_MENU + filePath);
		}

		ViewGroup vg = (ViewGroup) rootView;
		// Passes the screen size and the 2048 by 1536 reference size to ViewZoom, first for the
		// view group and then for its text.
		vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536);
		ViewZoom.zoomViewText2048(vg, TankApplication.getScreenW(), TankApplication.getScreenH());

		try {
			video_frag_main_cover = (VideoView) rootView.findViewById(R.id.video_frag_main_cover);

			// The file name goes through AndroidTool.changeCharsetStr before the path is built.
			File video = new File(Constant.FILE_PATH_MENU + AndroidTool.changeCharsetStr("TANK_HomeVideo.mp4"));

			// File.length returns 0 for a missing file, so the check below plays only existing
			// files larger than 1000 bytes and hides the view otherwise.
			long fileLength = video.length();
			System.out.println(fileLength + "");

			if (video.exists() && fileLength > 1000) {

				// Restarting on completion makes the home video loop.
				video_frag_main_cover.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						video_frag_main_cover.invalidate();
						video_frag_main_cover.start();

					}
				});

				// Returning false leaves the touch unconsumed, so the VideoView still handles the
				// event itself.
				video_frag_main_cover.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						onVideoViewTouch();

						return false;
					}
				});

				// The path must be set before start; requestFocus follows so the view receives
				// focus once playing.
				video_frag_main_cover.setVideoPath(video.getAbsolutePath());
				video_frag_main_cover.start();
				video_frag_main_cover.requestFocus();
			} else {
				video_frag_main_cover.setVisibility(View.INVISIBLE);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Resumes a stopped or paused video at currentPosition, or else pauses it and opens
	 * FullVideoFrag at the current offset while hiding this view. When the full-screen fragment
	 * closes it reports its offset, and the small view reappears and continues from that point.
	 */
	private void onVideoViewTouch() {

		if (!video_frag_main_cover.isPlaying()) {

			video_frag_main_cover.invalidate();
			video_frag_main_cover.start();
			video_frag_main_cover.seekTo(currentPosition);
			video_frag_main_cover.resume();
		} else {

			video_frag_main_cover.pause();
			FullVideoFrag.FullVideoFragListener listener = new FullVideoFrag.FullVideoFragListener() {
				@Override
				public void onFragClose(int million) {
					System.out.println("onFragClose");
					video_frag_main_cover.setVisibility(View.VISIBLE);
					video_frag_main_cover.invalidate();
					video_frag_main_cover.start();
					video_frag_main_cover.seekTo(million);
					video_frag_main_cover.resume();
				}
			};
			FullVideoFrag fullVideo = new FullVideoFrag(listener);
			Bundle bundle = new Bundle();
			// FullVideoFrag reads its start offset from the "video_position" argument.
			bundle.putInt("video_position", video_frag_main_cover.getCurrentPosition());
			fullVideo.setArguments(bundle);
			getFragmentManager().beginTransaction().add(R.id.container, fullVideo, "FullVideoFrag").commit();
			video_frag_main_cover.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * The offset must be read before stopPlayback, because stopping releases the player and loses
	 * the position.
	 */
	private void videoViewControl() {
		currentPosition = video_frag_main_cover.getCurrentPosition();

		video_frag_main_cover.stopPlayback();

	}

	@Override
	protected void initClick() {
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoViewControl();
				onSettingBtnClick();
			}
		});

		btnWaiter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns early when WaiterActivity.getClick(1000) is false, before the video is
				// touched.
				if (!WaiterActivity.getClick(1000)) {
					return;
				}
				videoViewControl();

				// Once a waiter is logged in, SYS_DATA_TYPE picks the screen: SYS_DATA_T12 opens
				// the waiterBL WaiterBLActivity, SYS_DATA_T15 opens WaiterActivity, and any other
				// value opens the waiterT12 WaiterBLActivity. Without a login the dialog is shown,
				// and a successful non-T15 login calls performClick to come back through this
				// branch.
				if (WaiterActivity.waiterDL == true) {
					if (PreferenceUtil.getString("SYS_DATA_TYPE", "").equals("SYS_DATA_T12")) {
						intent = new Intent(getActivity(), WaiterBLActivity.class);
						WaiterActivity.waiterDL=true;
						startActivity(intent);
					} else if (PreferenceUtil.getString("SYS_DATA_TYPE", "").equals("SYS_DATA_T15")) {
						startActivity(new Intent(getActivity(), WaiterActivity.class));
					} else {
						intent = new Intent(getActivity(), com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.class);
						WaiterActivity.waiterDL=true;
						startActivity(intent);
					}
				} else {
					服务员登录();
				}
			}
		});

		relativeRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoViewControl();

				addFrag(new SimpMenuFragment(), "SimpMenuFragment");
			}
		});

		layout_frag_main_cover_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Acts only when no pay picture was loaded; otherwise the picture replaces this
				// action.
				if (bitmap1 == null) {
					videoViewControl();

					SendPayFrag sendPay = new SendPayFrag();
					getFragmentManager().beginTransaction().add(R.id.container, sendPay, "SendPayFrag").commit();
				}

			}
		});
		layout_frag_main_cover_callwaiter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bitmap2 == null) {
					videoViewControl();

					// result is used as a line counter: the code counts reply lines and the
					// message gathers the lines to show.
					final AbResult result = new AbResult();
					final WaiterFunction waiterFun = new WaiterFunction();

					final Dialog dialog = DialogUtil.CreateLodingDialog("请稍后...", getActivity());
					dialog.show();

					AbTask task = new AbTask();
					AbTaskItem item = new AbTaskItem();
					AbTaskListener listener = new AbTaskListener() {

						@Override
						public void get() {
							super.get();

							// Request text is "HJFW ", the device number brought to 3 characters,
							// CRLF, then the table number brought to 4 characters, or 4 characters
							// of padding when the table is not fixed.
							String content = "";
							content += "HJFW ";

							String devNo = PreferenceUtil.getString("SYS_DEVNO", "");
							content += TextContentUtil.makeLengthText(devNo, 3, TextContentUtil.INSERTHEAD);

							content += "\r\n";
							if (SysSettingInfo.getInstance().isFixTable()) {
								content += TextContentUtil.makeLengthText(SysSettingInfo.getInstance().getTableNo(), 4, TextContentUtil.INSERTHEAD);
							} else {
								content += TextContentUtil.makeLengthText("", 4, TextContentUtil.INSERTHEAD);
							}

							// The request is written to the upload folder under a generated name,
							// sent with sendAction to the address from AndroidTool.getSysIpTotal,
							// and the reply is saved in the download folder.
							String upFileName = TextContentUtil.getUpFileSimpName("HJFW");
							AndroidTool.makeTxtFile(Constant.FILE_PATH_UPLOAD + upFileName + ".TXT", content);

							waiterFun.sendAction(upFileName + ".TXT", "tslog", Constant.FILE_PATH_UPLOAD + upFileName + ".TXT", AndroidTool.getSysIpTotal(), null, Constant.FILE_PATH_DOWNLOAD,
									new ConnectWxListener() {

										@Override
										public void upLoadError() {
											super.upLoadError();
											// Each outcome closes the wait dialog before
											// reporting.
											dialog.cancel();

											DialogUtil.showMessageDialog("数据上传失败，请重试！", getActivity());
										}

										@Override
										public void downLoadError() {
											super.downLoadError();
											dialog.cancel();

											DialogUtil.showMessageDialog("数据上传失败，请重试！", getActivity());
										}

										@Override
										public void downLoadOK(String downLoadFilePath) {
											super.downLoadOK(downLoadFilePath);
											dialog.cancel();

											// The counter restarts at 0 and rises once per line;
											// the first line and empty lines are skipped. Example:
											// reply lines "A", "", "B" give the message CRLF
											// followed by "B".
											result.setResultCode(0);
											result.setResultMessage("");

											TextContentUtil.readTXTFileByLine(downLoadFilePath, new BLFileReadListener() {

												@Override
												public void onPrograss(String str) {
													super.onPrograss(str);

													result.setResultCode(result.getResultCode() + 1);
													if (result.getResultCode() != 1 && !"".equals(str)) {
														result.setResultMessage(result.getResultMessage() + "\r\n" + str);
													}
												}

												@Override
												public void onEnd() {
													super.onEnd();

													// The gathered reply text is shown once the whole
													// file has been read.
													DialogUtil.showMessageDialog(result.getResultMessage(), getActivity(), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface arg0, int arg1) {

														}
													}, null);
												}
											});

										}
									});
						}

						public void update() {
							super.update();

						}

					};

					item.setListener(listener);
					task.execute(item);
				}

			}
		});

	}

	/**
	 * Shows the admin login dialog prefilled with the saved IP and port, mapping SYS_SERVER_IP to
	 * its display form and back again on submit. A bad IP or port reopens this dialog and shows
	 * the error above it. On success the settings fragment replaces this one.
	 */
	private void onSettingBtnClick() {
		final AbResult result = new AbResult();

		View contextView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_setting_admin_login, null, false);
		final EditText editIp = (EditText) contextView.findViewById(R.id.edit_dialog_title_admin_login_ip);
		final EditText editPort = (EditText) contextView.findViewById(R.id.edit_dialog_title_admin_login_port);
		final EditText editPwd = (EditText) contextView.findViewById(R.id.edit_dialog_title_admin_login_pwd);
		String ip = PreferenceUtil.getString("SYS_IP", "192.168.X.X");
		if (Constant.SYS_SERVER_IP.equals(ip)) {
			ip = Constant.SYS_SHOW_SERVER_IP;
		}
		editIp.setText(ip);
		editPort.setText(PreferenceUtil.getString("SYS_PORT", Constant.SYS_PORT_DEFAULT));

		editPwd.requestFocus();

		DialogUtil.showViewDialog(R.string.dialog_title_admin_login, contextView, getActivity(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {

				String pwd = editPwd.getText().toString().trim();
				String ip = editIp.getText().toString().trim();
				String port = editPort.getText().toString().trim();

				if (Constant.SYS_SHOW_SERVER_IP.equals(ip)) {
					ip = Constant.SYS_SERVER_IP;
				}

				// The IP is checked before the port, so a port error appears only once the IP is
				// valid.
				if (ip == null || "".equals(ip) || !AndroidTool.matchePatternIp(ip)) {
					onSettingBtnClick();
					DialogUtil.showMessageDialog("服务器IP输入不正确！", CoverFragment.this.getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					}, null);
				} else if (port == null || "".equals(port) || !AndroidTool.isInt(port)) {
					onSettingBtnClick();
					DialogUtil.showMessageDialog("服务器端口输入不正确！", CoverFragment.this.getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					}, null);
				} else {

					pdialog = DialogUtil.CreateLodingDialogMsg("请稍后", getActivity());
					pdialog.show();

					// IP and port are stored before the login result is known, so they are kept
					// even if the password is rejected.
					PreferenceUtil.commitString("SYS_IP", ip);
					PreferenceUtil.commitString("SYS_PORT", port);

					BaseData base = new BaseData(getActivity());

					// BaseData fills result, and the update callback reads its code; 0 opens
					// SysSettingFrag and closes this fragment.
					base.userLogin(ip + ":" + port, pwd, new AbTaskListener() {

						@Override
						public void update() {
							super.update();
							pdialog.cancel();
							LogUtil.i(TAG, result.getResultCode() + "");
							if (result.getResultCode() == 0) {
								getFragmentManager().beginTransaction().add(R.id.container, new SysSettingFrag(), "SysSettingFrag").commit();
								close();
							} else {
								DialogUtil.showMessageDialog("密码错误", CoverFragment.this.getActivity(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {

									}
								}, null);
							}
						}
					}, result);
				}
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

	}

	/**
	 * Builds the waiter login dialog. Confirm saves the remember-password value and the waiter
	 * code, then logs in by one of two routes chosen by SYS_DATA_TYPE. Both routes set
	 * WaiterActivity.waiterDL only after the reply reports success.
	 */
	void 服务员登录() {
		final RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.waiter_entry, null);

		int W = TankApplication.getScreenW();
		TankApplication.getScreenH();

		// Scale factor from the 2048-wide reference; a 1024-pixel screen gives 0.5, so the dialog
		// becomes 407 by 330.
		float wz = W / 2048.0f;

		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams((int) (815 * wz), (int) (660 * wz));

		view.setLayoutParams(lParams);

		// Stores the screen size in the static fields of the waiterT12 WaiterBLActivity.
		com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.H = TankApplication.getScreenH();
		com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.W = TankApplication.getScreenW();
		ViewGroup vg =  view;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536));

		Button cancel = (Button) view.findViewById(R.id.dialog_login_cancle);

		Button confirm = (Button) view.findViewById(R.id.dialog_login_confirm);

		final CheckBox rememberPasswordCheckbox = (CheckBox) view.findViewById(R.id.dialog_login_remember_password_checkbox);
		final EditText userEdit = (EditText) view.findViewById(R.id.password1);
		final EditText pwdEdit = (EditText) view.findViewById(R.id.password2);

		userEdit.setGravity(Gravity.LEFT | Gravity.CENTER);
		pwdEdit.setGravity(Gravity.LEFT | Gravity.CENTER);

		userEdit.setText(PreferenceUtil.getString("WAITER_CODE", ""));

		// Focus goes to the code field when no waiter code is saved, otherwise to the password
		// field.
		if ("".equals(userEdit.getText().toString().trim())) {
			userEdit.setFocusable(true);
			userEdit.setFocusableInTouchMode(true);
			userEdit.requestFocus();

		} else {
			pwdEdit.setFocusable(true);
			pwdEdit.setFocusableInTouchMode(true);
			pwdEdit.requestFocus();
		}

		// "NOTRP" means no remember choice has been saved. Any other value, including "" saved
		// while the box was unchecked, is put in the password field, and the box is checked only
		// when that value is non-empty.
		final String mn = PreferenceUtil.getString("SYS_REMEMBER_PASSWORD", "NOTRP");
		Log.i("报错1", " 登录点击按钮BBB  ");
		if (!mn.equals("NOTRP")) {
			rememberPasswordCheckbox.setChecked(mn.length() > 0);
			pwdEdit.setText(mn);
			pwdEdit.setSelection(mn.length());
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// dialog is assigned further down before show, so it is set by the time either
				// button can be tapped.
				dialog.cancel();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();

				// Stores the typed password when the box is checked, otherwise "".
				PreferenceUtil.commitString("SYS_REMEMBER_PASSWORD", rememberPasswordCheckbox.isChecked() ? pwdEdit.getText().toString() : "");
				PreferenceUtil.commitString("WAITER_NAME", "");

				pd = new ProgressDialog(getActivity());
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage("等待服务器回复...");
				pd.show();
				PreferenceUtil.commitString("WAITER_CODE", userEdit.getText().toString().trim());
				// T15 route: sends the code and password as a map through doALL and reads an XML
				// reply. makeDLData still writes t1.TXT here, but its return value is not used.
				if (PreferenceUtil.getString("SYS_DATA_TYPE", "").equals("SYS_DATA_T15")) {
					T15WaiterFunc func = new T15WaiterFunc();
					Map<String, String> map = new HashMap<String, String>();
					String eString = userEdit.getText().toString();
					String pString = pwdEdit.getText().toString();
					map.put("用户编号", eString.toString());
					map.put("用户密码", pString.toString());
					makeDLData(eString.toString(), pString.toString());
					func.doALL(map, "DL", "登录", new ConnectWxListener() {

						@Override
						public void upLoadError() {
							super.upLoadError();
							pd.cancel();
							AndroidTool.alert(getActivity(), "上传失败");
						}

						@Override
						public void upLoadOK(String upRtnName) {
							super.upLoadOK(upRtnName);
						}

						@Override
						public void downLoadError() {
							super.downLoadError();
							pd.cancel();
							AndroidTool.alert(getActivity(), "下载失败");
						}

						@Override
						public void downLoadOK(String downLoadFilePath) {
							super.downLoadOK(downLoadFilePath);
							pd.cancel();
							String rString = "";

							try {
								Element element = XMLTool.getElement(downLoadFilePath);
								// The reply is the text of the "命令" node followed by the "结果"
								// node; only the combined string "登录成功" counts as success.
								rString = element.selectSingleNode("./命令").getText() + element.selectSingleNode("./结果").getText();
							} catch (DocumentException e) {
								e.printStackTrace();
								rString = "下载失败";
							}

							if (rString.equals("登录成功")) {
								intent = new Intent(getActivity(), WaiterActivity.class);
								WaiterActivity.waiterDL = true;
								startActivity(intent);
							} else {
								AndroidTool.alert(getActivity(), "" + rString);
								Log.i("报错1", " 这里要提示的哦   ");
							}
						}

					});

				} else {
					// Other data types send the t1 request file written by makeDLData through
					// blALLTxt and read a text reply.
					T15WaiterFunc func = new T15WaiterFunc();
					Map<String, String> map = new HashMap<String, String>();
					String eString = userEdit.getText().toString();
					String pString = pwdEdit.getText().toString();
					String 登录TXT = makeDLData(eString, pString);
					func.blALLTxt(登录TXT, "DL", "登录", new ConnectWxListener() {

						@Override
						public void upLoadError() {
							super.upLoadError();
							pd.cancel();
							AndroidTool.alert(getActivity(), "上传失败");
						}

						@Override
						public void upLoadOK(String upRtnName) {
							super.upLoadOK(upRtnName);
						}

						@Override
						public void downLoadError() {
							super.downLoadError();
							pd.cancel();
							AndroidTool.alert(getActivity(), "下载失败");
						}

						@Override
						public void downLoadOK(String downLoadFilePath) {
							super.downLoadOK(downLoadFilePath);
							pd.cancel();

							String rString = com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.readTxtFile(downLoadFilePath);
							List<String> listS = readTxtFilListAll(downLoadFilePath);

							// Success requires the first character of the second reply line to be
							// "1"; characters 2 to 8 of that line hold the waiter name.
							if (!TextContentUtil.subStringWithRealLength(listS.get(1), 0, 1).equals("1")) {
								AndroidTool.alert(getActivity(), "" + rString);
								DialogUtil.showMessageDialog(rString + "", CoverFragment.this.getActivity(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {

									}
								}, null);
							} else {
								PreferenceUtil.commitString("WAITER_NAME", TextContentUtil.subStringWithRealLength(listS.get(1), 2, 8).trim());

								WaiterActivity.waiterDL = true;
								WaiterActivity.tiem = 0;
								// With waiterDL set, clicking the waiter button reroutes through
								// the branch that opens the screen for the current data type.
								btnWaiter.performClick();
							}

						}

					});

				}

			}

		});

		// setContentView is called after show so the custom view replaces the content the
		// AlertDialog builds when first shown.
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// 下面的代码可以使弹出的对话框输入文字.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(view);

		// Waits 100 ms off the main thread before asking for the keyboard on the code field, so
		// the request comes after the dialog is on screen.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				InputMethodManager inputManager = (InputMethodManager) userEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// 输入法显示
				inputManager.showSoftInput(userEdit, 0);
			};
		}.start();
	}

	/**
	 * Intent reused by the waiter navigation paths.
	 */
	Intent intent = null;

	/**
	 * Waiter login dialog, closed by both of its buttons.
	 */
	Dialog dialog;

	/**
	 * Non-null when the pay picture was loaded; then the pay area does nothing.
	 */
	Bitmap bitmap1;

	/**
	 * Non-null when the call-service picture was loaded; then the call area does nothing.
	 */
	Bitmap bitmap2;

	/**
	 * Wait dialog for the waiter login, cancelled in every reply callback.
	 */
	ProgressDialog pd;

	/**
	 * Builds a spinner dialog that ignores outside touches; the caller must show it.
	 */
	public ProgressDialog CreateLodingDialog(String title, Context context) {

		ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setTitle(title);
		mDialog.setMessage("请稍候");
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

	public String makeDLData(String userName, String password) {
		String path = Constant.FILE_PATH_UPLOAD + "t1.TXT";
		List<String> dataList = new ArrayList<String>();
		String funcCode = "DL";
		String devNo = PreferenceUtil.getString("SYS_DEVNO", "");
		int zeroCount = 0;
		if (devNo.length() < 3) {
			zeroCount = 3 - devNo.length();
			for (int i = 0; i < zeroCount; i++) {
				devNo = "0" + devNo;
			}
		}

		String rdevcode = MenuData.getInstance().getMenuConfigOper().devTag + devNo;
		String usercode = userName;
		String po = password;
		funcCode = com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.makeLengthText(funcCode, 4, com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.INSERTBACK);
		com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.INSERTBACK);
		funcCode = funcCode + " " + devNo;
		dataList.add("" + funcCode);

		rdevcode = com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.makeLengthText(rdevcode, 10, com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.INSERTBACK);
		usercode = com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.makeLengthText(usercode, 4, com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.INSERTBACK);
		po = com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.makeLengthText(po, 8, com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.INSERTBACK);
		dataList.add(rdevcode + " " + usercode + " " + po);
		boolean isSuccess = com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity.makeStringData(path, dataList);
		if (isSuccess) {
			return "t1";
		} else {
			return null;
		}
	}

	/**
	 * Reads the file as UTF-8 and returns every line in order, logging each one. A read error
	 * returns the lines gathered so far, and errors while closing are ignored.
	 */
	public static List<String> readTxtFilListAll(String filePath) {

		File tempFile = new File(filePath);
		List<String> list = new ArrayList<String>();
		InputStream is = null;
		BufferedReader br = null;
		InputStreamReader inputStreamReader = null;
		try {
			is = new FileInputStream(tempFile);
			inputStreamReader = new InputStreamReader(is, "UTF-8");
			br = new BufferedReader(inputStreamReader);
			String line;
			int i = 0;
			while ((line = br.readLine()) != null) {
				i++;
				Log.i("报数", "内容C:" + line);

				if (i > 0) {
					list.add(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				inputStreamReader.close();
				br.close();
			} catch (Exception e) {
			}
		}

		return list;
	}

	/**
	 * Decodes the file at full size, since inSampleSize is 1; returns null when the file cannot be
	 * decoded.
	 */
	public static Bitmap getImageFromSDFile(String fileName, Context context) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap bm = BitmapFactory.decodeFile(fileName, options);
		return bm;
	}

}
