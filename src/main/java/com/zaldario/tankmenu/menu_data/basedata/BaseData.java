/*
 * Syncs the menu's base data with a server at the system IP address. downLoad checks that the
 * server answers, on a background TankTask. downloadFunctionData then fetches the data files and
 * CONFIG.dat, saves the detected data format in the SYS_DATA_TYPE preference and uploads a
 * download request. downLoadBaseData hands off to the BL, T15 or T12 implementation chosen by that
 * preference, and its downloadDataOK callback starts downLoadConfig. downLoadConfig fetches the
 * listed pictures and then calls loadBaseData to reload settings, config and base data. The static
 * loading flag spans this whole chain, and the failure branches here clear it and close the
 * dialogs.
 */
package com.zaldario.tankmenu.menu_data.basedata;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ab.model.AbResult;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskObjectListener;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.oper.MenuConfigOper;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWX;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankTask;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.CoverFragment;
import com.zaldario.tankmenu.menu_ui.fragment.menu.FoodInfoData;
import com.zaldario.tankmenu.net.NetWxConnect;
import com.zaldario.tankmenu.net.NetWxConnectBase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BaseData extends BaseDataInterface {
	public static final String TAG = "BaseData";
	/**
	 * Static, so each new BaseData replaces the context used by every instance and by the
	 * anonymous callbacks below.
	 */
	public static Context context;
	/**
	 * True from the start of a sync until it finishes or fails; downLoad and loadBaseData do
	 * nothing while it is set.
	 */
	public static boolean loading = false;
	protected ProgressDialog dialogPro;
	protected AbResult result;

	public BaseData(Context context) {
		this.context = context;
	}

	/**
	 * Shows the spinner first, then returns if a sync is already running; otherwise it sets
	 * loading and probes the server in the background.
	 */
	public void downLoad() {
		showCircleDialog(context, "正在下载基础数据...");// 下载进度显示
		if (loading)
			return;
		loading = true;
		TankTask checkTask = new TankTask();{
			AbTaskItem item = new AbTaskItem();
			
			AbTaskObjectListener listener =new AbTaskObjectListener(){
				@Override
				public <T> T getObject() {
					NetWxConnect net = new NetWxConnect();
					String ipAddress = AndroidTool.getSysIpTotal();
					AbResult result =new AbResult();
					if (net.inspectWX(ipAddress) == NetWxConnectBase.STATE.WX_SUCC) {
						result.setResultCode(0);
						
					} else {
						result.setResultCode(-1);
					}
					return (T) result;
				}
				
				@Override
				@SuppressWarnings("unchecked")
				public <T> void update(T object) {
					AbResult result = (AbResult) object;
					// A null result is handled the same as code -1: close dialogs, clear loading
					// and report a network error.
					if(result==null){
						dialogClose();
						loading = false;
						DialogUtil.showMessageDialog(R.string.error_net,
								context);
					}else{
						if (result.getResultCode() == -1) {
							dialogClose();
							loading = false;
							DialogUtil.showMessageDialog(R.string.error_net,
									context);
						} else {
							// On success loading stays true and the spinner stays open while the
							// download continues.
							downloadFunctionData();
						}
					}
				}
			};
			
			item.setListener(listener);
			checkTask.execute(item);
		}
	}

	/**
	 * The background step reports to update through item's position: 0 continue, -1 CONFIG.dat not
	 * downloaded, -2 config unreadable, -5 server needs a newer app version.
	 */
	private void downloadFunctionData() {
		final NetWxConnect netWx = new NetWxConnect();
		TankTask downTask = new TankTask();
		{
			final AbTaskItem item = new AbTaskItem();
			AbTaskListener listener = new AbTaskListener() {
				@Override
				public void get() {
					super.get();
					NetWxConnect net = new NetWxConnect();
					String ipAddress = AndroidTool.getSysIpTotal();
					// Picks the data format: T12 if functiondata.XML downloads; otherwise T15 if
					// basedata.XML downloads; otherwise BL. downLoadBaseData and loadBaseData
					// choose their implementation from this preference.
					boolean rtn = net.downloadFromWX(ipAddress, "functiondata.XML",
							"function", Constant.FILE_PATH_MENU,
							"functiondata.XML");
					if (!rtn) {
						PreferenceUtil.commitString("SYS_DATA_TYPE", net.downloadFromWX(ipAddress, "basedata.XML", "XML",
								Constant.FILE_PATH_MENU, "basedata.XML") ? "SYS_DATA_T15" : "SYS_DATA_BL");
					} else {
						PreferenceUtil.commitString("SYS_DATA_TYPE",
								"SYS_DATA_T12");
					}
					String fileType = "TXT";
					rtn = net.downloadFromWX(ipAddress, "CONFIG.dat", "config",
							Constant.FILE_PATH_MENU, "CONFIG.dat");
					if (rtn) {
						item.setPosition(0);
						// Loading the config here fills MenuConfigOper, so the
						// menuSupportHighestVersion read below reflects the file just downloaded.
						String configInfo = readConfigData();
						if (configInfo == null) {
							item.setPosition(-2);
							return;
						}

						{
							item.setPosition(0);

							String strr = MenuData.getInstance()
									.getMenuConfigOper().menuSupportHighestVersion;
							if (strr != null && strr.length() > 0) {
								try {
									// For example, "1.30" is greater than 1.22 and gives -5, while
									// "1.22" passes. A value that does not parse is only logged,
									// and the sync continues.
									float mshv = Float.parseFloat(strr);
									float nowvscode = Float.parseFloat("1.22");
									if (mshv > nowvscode) {
										item.setPosition(-5);
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

						String content = "<请求><命令>下载基础数据</命令><设备号>%s</设备号><基础数据版本>1.0</基础数据版本><更新时间>%s</更新时间></请求>";
						String no = PreferenceUtil.getString(
								"SYS_DEVNO", "");
						for (int i = 0; i < 3 - no.length(); i++) {
							no = "0" + no;
						}
						String devNo = TextContentUtil.makeLengthText(no, 3,
								TextContentUtil.INSERTBACK);
						String timeTag = AndroidTool
								.getSysTimeStr("yyyyMMdd");
						// The request gets the device number and today's date as yyyyMMdd. It is
						// written to a TXT file in the upload folder and sent with the
						// updateBaseData action.
						content = String.format(content, devNo, timeTag);
						String filePath = Constant.FILE_PATH_UPLOAD
								+ TextContentUtil
										.getUpFileSimpName("updateBaseData")
								+ "." + fileType;
						AndroidTool.makeTxtFile(filePath, content);
						if (fileType.equals("TXT"))
							ConnectWX.uploadFileForActionToWXWithAction(
									ipAddress, "updateBaseData", fileType,
									filePath, "updateBaseData");
						else
							ConnectWX.uploadFileForActionToWXWithAction(
									ipAddress, "updateBaseData", fileType,
									filePath, "upfile");
						// Also fetches the home video from the server's config folder.
						netWx.downloadFileFromWX(context, ipAddress,
								AndroidTool.changeCharsetStr("TANK_HomeVideo.mp4"),
								"config");
						try {
							// Blocks this background thread for 5 seconds before update runs.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						item.setPosition(-1);
					}
				}

				@Override
				public void update() {
					super.update();
					// Only position 0 moves on. Every other value closes dialogs, clears loading
					// and shows a message; the -5 message names the version the server requires.
					if (item.getPosition() == 0) {
						downLoadBaseData();
					} else if (item.getPosition() == -2) {
						dialogClose();
						loading = false;
						DialogUtil.showMessageDialog("配置信息读取失败，请确认PC端已登录门店后重试！",
								context, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								}, null);
					}
					else if (item.getPosition() == -5) {
						dialogClose();
						loading = false;
						DialogUtil.showMessageDialog("美食口袋版本过低，请使用"
								+ MenuData.getInstance().getMenuConfigOper().menuSupportHighestVersion
								+ "或以上版本！", context,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								}, null);
					}
					else {
						dialogClose();
						loading = false;
						DialogUtil.showMessageDialog("配置信息读取失败，请确认PC端已登录门店后重试！",
								context, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								}, null);
					}
				}

			};
			item.setListener(listener);
			downTask.execute(item);
		}
	}

	/**
	 * 下载配置中列出的图片文件
	 */
	public void downLoadConfig(final Context context) {
		// Shows the bar dialog, then downloads each listed picture in the background. When done it
		// reloads the base data.
		LogUtil.i(TAG, "downLoadConfig:" + MenuData.getInstance().getMenuConfigOper().listPicInfo.size());
		showLineDialog(context,
				context.getResources().getString(
						R.string.dialog_msg_down_menu_web));
		final TankTask downTask = new TankTask();{
			AbTaskItem item = new AbTaskItem();
			final NetWxConnect netWx = new NetWxConnect();
			AbTaskListener listener =new AbTaskListener(){
				@Override
				public void get() {
					super.get();
					String ipAddress = AndroidTool.getSysIpTotal();
					// Progress is (i + 1) / count * 100 truncated to int, e.g. the 3rd of 8
					// pictures gives 37. It is published for every entry, whether skipped or
					// downloaded.
					for (int i = 0; i < MenuData.getInstance().getMenuConfigOper().listPicInfo
							.size(); i++) {
						MenuConfigOper.PicInfo picInfo = MenuData.getInstance()
								.getMenuConfigOper().getPicInfoByPos(i);
						LogUtil.i(TAG, "downLoadConfig:" + picInfo.picName);
						File picFile = new File(Constant.FILE_PATH_MENU
								+ picInfo.picName);
						// Names that resolve outside the menu folder, such as ones containing
						// "../", are skipped rather than written.
						if (!isInsideMenuFolder(picFile)) {
							LogUtil.i(TAG, "downLoadConfig skip:" + picInfo.picName);
							downTask.doPublicPrograss((int) (((float) (i + 1))
									/ MenuData.getInstance()
											.getMenuConfigOper().listPicInfo
											.size() * 100));
							continue;
						}
						if (picFile.exists() && picFile.isFile()) {
							long fileSize = picFile.length();
							long fileConfigSize = AndroidTool
									.parseLong(picInfo.picSize, 0L);
							// 本地文件大小与配置一致时跳过下载
							if ((fileConfigSize - 2) <= fileSize
									&& fileSize <= fileConfigSize) {
								downTask.doPublicPrograss((int) (((float) (i + 1))
										/ MenuData.getInstance()
												.getMenuConfigOper().listPicInfo
												.size() * 100));
								continue;
							} else {
								picFile.delete();
							}
						}
						LogUtil.i(TAG, ipAddress + "   " + picInfo.picName);
						netWx.downloadFileFromWX(context, ipAddress,
								picInfo.picName, "config");
						downTask.doPublicPrograss((int) (((float) (i + 1))
								/ MenuData.getInstance().getMenuConfigOper().listPicInfo
										.size() * 100));
					}
				}
				@Override
				public void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					// values[0] is the percentage computed in get, shown on the bar dialog.
					showLineDialogPos(values[0]);
				}
				@Override
				public void update() {
					super.update();
					// loading must be cleared before loadBaseData, whose guard would otherwise
					// skip the reload. Passing false makes it end with a completion message.
					dialogClose();
					loading = false;
					loadBaseData(false);
				}
			};
			item.setListener(listener);
			downTask.execute(item);
		}
	}

	/**
	 * Appending the separator stops a sibling folder that shares the prefix, like "menu2" beside
	 * "menu", from counting as inside. An IOException counts as outside.
	 */
	private static boolean isInsideMenuFolder(File file) {
		try {
			String base = new File(Constant.FILE_PATH_MENU).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 读取配置数据
	 */
	private String readConfigData() {
		return MenuData.getInstance().getMenuConfigOper().loadMenuConfig();
	}

	/**
	 * Returns 0 when the package is not found.
	 */
	public int getVersionCode(Context context) {
		int i = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			i = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public void downLoadBaseData() {
		// An empty or unknown SYS_DATA_TYPE falls back to BL. loading stays true across this
		// hand-off until downLoadConfig finishes.
		BaseDataInterface baseDataIn = null;
		String dataType = PreferenceUtil.getString(
				"SYS_DATA_TYPE", "");
		if (dataType.equals("SYS_DATA_BL")) {
			baseDataIn = new BLBaseDataImp(context);
		} else if (dataType.equals("SYS_DATA_T15")) {
			baseDataIn = new T15BaseDataImp(context);
		} else if (dataType.equals("SYS_DATA_T12")) {
			baseDataIn = new T12BaseDataImp(context);
		} else {
			baseDataIn = new BLBaseDataImp(context);
		}
		baseDataIn.setBaseDataListener(new BaseDataListener() {
			@Override
			public void downloadDataOK() {
				super.downloadDataOK();
				dialogClose();
				// 下载配置
				downLoadConfig(context);
			}
		});
		baseDataIn.downLoadBaseData();
	}

	@Override
	public void loadBaseData(final boolean isFromSys) {
		if (!loading) {
			loading = true;
			try{
				showCircleDialog(context, context.getResources().getString(R.string.dialog_msg_load_menu));
			}catch(Exception e){
				e.printStackTrace();
			}
			// 重新读取设置信息
			SysSettingInfo.getInstance().loadData();
			MenuData.getInstance().clear();
			FoodInfoData.loadCPMS();

			// 重新读取配置信息
			if (MenuData.getInstance().getMenuConfigOper().loadMenuConfig() == null) {
				dialogClose();
				loading = false;
				DialogUtil.showMessageDialog("载入配置信息失败，请确认PC端已登录门店后重试！",
						context, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}, null);
			} else {

				// 重新装载基础数据
				String dataType = PreferenceUtil.getString(
						"SYS_DATA_TYPE", "");
				// Chosen the same way as in downLoadBaseData.
				BaseDataInterface baseDataIn = null;
				if (dataType.equals("SYS_DATA_BL")) {
					baseDataIn = new BLBaseDataImp(context);
				} else if (dataType.equals("SYS_DATA_T15")) {
					baseDataIn = new T15BaseDataImp(context);
				} else if (dataType.equals("SYS_DATA_T12")) {
					baseDataIn = new T12BaseDataImp(context);
				} else {
					baseDataIn = new BLBaseDataImp(context);
				}
				baseDataIn.setBaseDataListener(new BaseDataListener() {
					@Override
					public void loadDataOK() {
						// Exceptions here are swallowed, so a failed fragment change leaves no
						// message.
						try{
							dialogClose();
							loading = false;
							PreferenceUtil.commitBoolean(
									"ISFIRSTUSE", false);
							// From settings (isFromSys true), the cover fragment replaces the
							// container and any SysSettingFrag is removed; this needs context to
							// be an Activity.
							if (!isFromSys) {
								DialogUtil.showMessageDialog("载入基础数据完成",
										context,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										}, null);
							} else {
								((Activity) context)
										.getFragmentManager()
										.beginTransaction()
										.replace(R.id.container,
												new CoverFragment(),
												"CoverFragment").commit();
								Fragment frag = ((Activity) context)
										.getFragmentManager()
										.findFragmentByTag("SysSettingFrag");
								if (frag != null) {
									((Activity) context)
											.getFragmentManager()
											.beginTransaction().remove(frag)
											.commit();
								}
							}
						}catch(Exception e){
							
						}
					}
				});
				baseDataIn.loadBaseData(isFromSys);
			}
		}
	}

	/**
	 * Writes a login request file named after the password, uploads it with the userdl action,
	 * sets the caller's result and then calls Chglistener.update.
	 */
	public void userLogin(final String fullIp, final String pwd,
			final AbTaskListener Chglistener, final AbResult result) {
		TankTask tankTask = new TankTask();{
			AbTaskItem item = new AbTaskItem();
			AbTaskListener listener =new AbTaskListener(){
				@Override
				public void get() {
					super.get();
					File file = new File(Constant.FILE_PATH_UPLOAD + "userdl"
							+ "_" + pwd + ".XML");
					File fileDir = new File(Constant.FILE_PATH_UPLOAD);
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					FileWriter fw = null;
					try {
						fw = new FileWriter(file);
						String devNo = PreferenceUtil.getString(
								"SYS_DEVNO", "0");
						// Pads with leading zeros, e.g. "7" becomes "007".
						while (devNo.length() < 3) {
							devNo = "0" + devNo;
						}
						String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><请求><命令>管理员登录</命令><设备号>"
								+ MenuData.getInstance().getMenuConfigOper().devTag
								+ devNo
								+ "</设备号><设备序号>"
								+ devNo
								+ "</设备序号><管理员口令>"
								+ TextUtils.htmlEncode(pwd) + "</管理员口令></请求>";
						fw.write(xml);
						LogUtil.i(TAG, "userdl devNo:" + devNo);
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						if (fw != null) {
							try {
								fw.flush();
								fw.close();
							} catch (IOException e) {

							}
						}
					}
					String rtnStr = ConnectWX.uploadFileForActionToWXWithAction(
							fullIp,
							"userdl_" + pwd,
							"XML",
							Constant.FILE_PATH_UPLOAD + "userdl" + "_" + pwd
									+ ".XML",
							"userdl");
					LogUtil.i(TAG, rtnStr);
					// Only "userok" gives code 0; "usernotok", null or any other reply gives -1.
					if ("usernotok".equals(rtnStr)) {
						result.setResultCode(-1);
					} else if ("userok".equals(rtnStr)) {
						result.setResultCode(0);
					} else {
						result.setResultCode(-1);
					}
					LogUtil.i(TAG, result.getResultCode() + "");
				}
				
				@Override
				public void update() {
					super.update();
					if(Chglistener!=null)
						Chglistener.update();
				}
				
			};
			item.setListener(listener);
			tankTask.execute(item);
		}
	}

	public void waiterLogin() {

	}
}
