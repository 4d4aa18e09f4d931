/*
 * Downloads a fixed list of base-data text tables from the address returned by
 * AndroidTool.getSysIpTotal, then parses the local copies into the shared MenuData singleton. Both
 * entry points build a TankTask with one AbTaskItem. The listener does the work in get() and
 * reports in update(). The download run passes its outcome through the item's position: 0 means no
 * network, -1 means a required table failed, and any other value is the last table number reached.
 * The load run reads tables in a fixed order because later readers use what earlier ones stored,
 * and each reader parses fixed-width columns one line at a time through a BLFileReadListener,
 * skipping any line whose parsing throws.
 */
package com.zaldario.tankmenu.menu_data.basedata;

import android.content.Context;
import android.util.Log;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FirstFoodKind;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.entity.PackageGroup;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.PracticeKind;
import com.zaldario.tankmenu.menu_data.entity.Qcfs;
import com.zaldario.tankmenu.menu_data.entity.RetreatReason;
import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SecondFoodKind;
import com.zaldario.tankmenu.menu_data.entity.SpecInfo;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.TankTask;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.net.NetWxConnect;
import com.zaldario.tankmenu.net.NetWxConnectBase;

import java.util.List;

/**
 * Reports to the listener from getBaseDataListener(): downloadDataOK after a successful download,
 * loadDataOK after every load.
 */
public class BLBaseDataImp extends BaseDataInterface {
	
	public static final String TAG="BLBaseDataImp";
	
	/**
	 * Used for network detection and as the owner of the error dialogs.
	 */
	private Context context;
	/**
	 * 下载基础数据执行步骤
	 */
	private int step=1;
	
	private NetWxConnect netWxConn;
	
	/**
	 * 需要下载的基础数据表
	 */
	private String[] downLoadArr={"菜品表",
								"包房名称表",
								"菜品类别表",
								"菜品套餐表",
								"菜品套餐内容表",
								"酒店名称表",
								"客户要求表",
								"起菜方式表",
								"退菜理由表",
								"临时菜类别表",
								"赠菜原因表"};
	
	public BLBaseDataImp(Context context){
		this.context=context;
		netWxConn=new NetWxConnect();
	}
	
	/**
	 * Downloads each table in downLoadArr in order; only the dish table and the dish kind table
	 * are required, and a failed download of any other table is ignored while the loop moves on.
	 */
	@Override
	public void downLoadBaseData() {
		// 创建一个线程
		TankTask task = new TankTask();

		// 创建一个item
		AbTaskItem item = new AbTaskItem();

		// 设置要执行的操作
		AbTaskListener listener = new AbTaskListener() {

			@Override
			public void get() {
				super.get();
				
				String ipAddress=AndroidTool.getSysIpTotal();
				String savePath=Constant.FILE_PATH_MENU;

				// A failed network check or host check sets position 0 and downloads nothing,
				// which update() turns into the network error dialog.
				if (netWxConn.detectNet(context) == NetWxConnectBase.STATE.NET_FAILED
						|| netWxConn.inspectWX(ipAddress) == NetWxConnectBase.STATE.WX_FAILD) {
					// 网络未连接
					step = 0;
					item.setPosition(step);
				}else{
					for(int i=0;i<downLoadArr.length;i++){
						// Steps are 1-based, so 0 and -1 stay free as failure codes; after a full
						// run the position is 11.
						step=i+1;
						item.setPosition(step);
						
						// Publishes the step so onProgressUpdate can show the "n of 11" text.
						task.doPublicPrograss(step);
						
						String downLoadArrName=downLoadArr[i];
						LogUtil.i(TAG,downLoadArrName);
						
						// The remote name is the table name passed through changeCharsetStr plus
						// ".TXT" in the "basedata" folder; the copy saved under FILE_PATH_MENU
						// keeps the plain table name plus ".TXT".
						boolean rtn=netWxConn.downloadFromWX(ipAddress, 
								AndroidTool.changeCharsetStr(downLoadArr[i])+".TXT", 
								"basedata", 
								savePath, 
								downLoadArrName+".TXT");
						
						// Example: if the dish kind table (third entry) fails, the position
						// becomes -1 and the loop returns, so the package tables and every later
						// table are not fetched in this run.
						if(downLoadArrName.equals("菜品表") && !rtn){
							step=-1;
							item.setPosition(step);
							return;
						}else if(downLoadArrName.equals("菜品类别表") && !rtn){
							step=-1;
							item.setPosition(step);
							return;
						}else{
							continue;
						}
					}
				}
			}

			@Override
			public void update() {
				super.update();
				
				// 更新主界面返回数据
				dialogClose();
				// Three outcomes by position: 0 gives the network error, -1 gives the base-data
				// error, and any other value counts as success; BaseData.loading is cleared only
				// on the two error paths.
				if (item.getPosition() == 0) {
					BaseData.loading = false;
					DialogUtil.showMessageDialog(R.string.error_net,
							context);
				} else if (-1==item.getPosition()) {
					BaseData.loading = false;
					DialogUtil.showMessageDialog(R.string.error_basedata,
							context);
				} else {
					if(getBaseDataListener()!=null){
						LogUtil.i(TAG,""+item.getPosition());
						getBaseDataListener().downloadDataOK();
					}
				}
			}

			@Override
			public void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				
				// Position -1 is set only when a required table fails; this branch closes the
				// dialog and shows the base-data error early.
				if(-1==item.getPosition()){
					dialogClose();
					DialogUtil.showMessageDialog(R.string.error_basedata,
							context);
				}else{
					// The total of 11 is fixed text that matches the length of downLoadArr, so
					// adding or removing a table means changing both.
					setCircleDialogMsg("第 "+item.getPosition()+"项 / 共11项");
				}
			}
		};
		item.setListener(listener);
        task.execute(item);
	}

	@Override
	public void loadBaseData(boolean isFromSetting) {
		
		loadBlBaseData();
		
	}
	

	/**
	 * 加载后台基础数据
	 */
	private void loadBlBaseData(){
		// 创建一个线程
		TankTask task = new TankTask();

		// 创建一个item
		AbTaskItem item = new AbTaskItem();

		// 设置要执行的操作
		AbTaskListener listener = new AbTaskListener() {

			// Order matters: readPX attaches practices built by readKHYQ and files dishes under
			// kinds built by readPXLB, readTCB also reads the practice list, and readTCNRB looks
			// up dish names stored by readPX.
			@Override
			public void get() {
				super.get();

				//包房号表
				readBFMCB();
				//客户要求表
				readKHYQ();
				//起菜方式表
				readQCFS();
				//退菜理由表
				readTCLY();
				//菜品类别表
				readPXLB();
				//菜品表
				readPX();
				//菜品套餐表
				readTCB();
				//菜品套餐内容表
				readTCNRB();
				
				// Runs only after every reader has stored its rows.
				MenuData.getInstance().reOrganizeBaseData();
			}

			@Override
			public void update() {
				super.update();
				
				// 更新主界面返回数据
				if(getBaseDataListener()!=null){
					// loadDataOK is sent even when files were missing or lines were skipped,
					// because this path never reports a failure.
					getBaseDataListener().loadDataOK();
				}
			}

		};
		item.setListener(listener);
        task.execute(item);
	}
	
	/**
	 * Seat table columns are the number at offset 0 (width 4) and the name at offset 4 (width 10);
	 * a line with a blank number is skipped.
	 */
	private void readBFMCB(){

		//包房名称表
		String filePath=TextContentUtil.getBLTxtFilePath("包房名称表");
		final MenuData menuData=MenuData.getInstance();
		
		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String no=TextContentUtil.subStringWithRealLength(line, 0, 4).trim();
					String name=TextContentUtil.subStringWithRealLength(line, 4, 10).trim();
					
					if (null != no && !"".equals(no)) {
						Seat seat = new Seat();
						seat.no = no;
						seat.name = name;
						menuData.getSeatOper().insertSeat(seat);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);
	}
	
	/**
	 * Sorts customer-requirement rows into practices or memos by code, then fills the memos from
	 * the practices if the file produced no memos.
	 */
	private void readKHYQ(){

		//客户要求表
		String filePath=TextContentUtil.getBLTxtFilePath("客户要求表");
		final MenuData menuData=MenuData.getInstance();
		
		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String no=TextContentUtil.subStringWithRealLength(line, 0, 3).trim();
					String name=TextContentUtil.subStringWithRealLength(line, 3, 16).trim();
					if (null != no && !"".equals(no)) {
						Log.i("报错1", "-----practice----"+no+"--"+name);
						// The comparison is on strings, not numbers: "123" and "1000" sort before
						// "900" and become practices, while "900", "901" and "95" become memos.
						if(("900").compareTo(no)>0){
							//需要放到菜品属性表中
							if (menuData.getPracticeOper().getKindListSize() <= 0) {
								// The first practice creates the single "DEFAULT" kind, and later
								// practices are added under it by kind number.
								PracticeKind kind = new PracticeKind("DEFAULT", "默认分类");
								Practice pract = new Practice(no, name, "DEFAULT");
								kind.insertPracticeBy(pract);
								menuData.getPracticeOper().insertPracticeKind(kind);
							} else {
								Practice pract = new Practice(no, name, "DEFAULT");
								menuData.getPracticeOper().insertPracticeWithKindNo("DEFAULT",
										pract);
							}
						}else{
							//需要放到备注表
							MemoBill memoBill=new MemoBill(no,name);
							menuData.getPracticeOper().insertMemoBill(memoBill);
						}
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);

		// If no code sorted at or after "900", or the file was missing, every practice is copied
		// into the memo list so it mirrors the practices.
		if(menuData.getPracticeOper().memoBillList.size()==0){
			//增加备注
			List<PracticeKind> kindList=menuData.getPracticeOper().getPracticeKind();
			for(PracticeKind practiceKind:kindList){
				for(Practice practice:practiceKind.listPractice){
					MemoBill memoBill=new MemoBill(practice.no,practice.name);
					menuData.getPracticeOper().insertMemoBill(memoBill);
				}
			}
		}
		
	}
	
	/**
	 * Serving-mode table; a missing file still yields one entry with code "00".
	 */
	private void readQCFS(){

		//起菜方式表
		String filePath=TextContentUtil.getBLTxtFilePath("起菜方式表");
		final MenuData menuData=MenuData.getInstance();
		
		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onNotExist() {
				super.onNotExist();
				Qcfs qcfs = new Qcfs("00", "即起");
				menuData.getQcfsOper().insertQcfs(qcfs);
			}

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String no=TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
					String name=TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
					
					if (null != no && !"".equals(no)) {
						
						// 依次尝试不同的编号位置
						try{
							// A code is accepted only when it parses as an integer, otherwise two
							// narrower layouts are tried. Example: "5X…" fails as "5X", then the
							// one-character code "5" at offset 0 succeeds with the name taken from
							// offset 1, width 11. For "A3…" both fail, and the third layout takes
							// code "3" from offset 1 and the name from offset 2.
							Integer.parseInt(no);
							Qcfs qcfs = new Qcfs(no, name);
							menuData.getQcfsOper().insertQcfs(qcfs);
						}catch(Exception e){
							no=TextContentUtil.subStringWithRealLength(line, 0, 1).trim();
							name=TextContentUtil.subStringWithRealLength(line, 1, 11).trim();
							
							try{
								Integer.parseInt(no);
								Qcfs qcfs = new Qcfs(no, name);
								menuData.getQcfsOper().insertQcfs(qcfs);
							}catch(Exception e2){
								no=TextContentUtil.subStringWithRealLength(line, 1, 1).trim();
								name=TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
								
								try{	
									Integer.parseInt(no);
									Qcfs qcfs = new Qcfs(no, name);
									menuData.getQcfsOper().insertQcfs(qcfs);
								}catch(Exception e3){
									// A line that fails all three layouts is dropped.
									e3.printStackTrace();
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);
	}
	
	/**
	 * Columns are the code at offset 0 (width 2) and the reason at offset 2 (width 20).
	 */
	private void readTCLY(){

		//退菜理由表
		String filePath=TextContentUtil.getBLTxtFilePath("退菜理由表");
		final MenuData menuData=MenuData.getInstance();
		
		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String no=TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
					String name=TextContentUtil.subStringWithRealLength(line, 2, 20).trim();
					
					if (null != no && !"".equals(no)) {
						RetreatReason reason = new RetreatReason(no, name);
						menuData.getRetreatReasonOper().insertRetreatReason(reason);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);
	}
	
	/**
	 * Columns are the kind code at offset 0 (width 2) and the name at offset 2 (width 10).
	 */
	private void readPXLB(){

		//菜品类别表
		String filePath=TextContentUtil.getBLTxtFilePath("菜品类别表");
		final MenuData menuData=MenuData.getInstance();
		
		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String no=TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
					String name=TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
					
					if (null != no && !"".equals(no)) {
						FirstFoodKind item = new FirstFoodKind(no,name);
						// Each first-level kind gets a second-level kind "DEFAULT_NO", the slot
						// that readPX files every dish into.
						menuData.getFoodOper().insertFirstFoodKind(item);
						//为每个一级菜品类别添加默认的二级类别
						item.insertSecondFoodKind(
								new SecondFoodKind(
										"DEFAULT_NO", 
										"套餐", 
										no));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);
	}

	/**
	 * Dish columns by offset (width): number 0 (5), kind code 5 (2), name 7 (20), price 27 (9),
	 * unit 36 (4), practice codes 45 (45), breif 90 (10).
	 */
	private void readPX(){

		//菜品表
		String filePath=TextContentUtil.getBLTxtFilePath("菜品表");
		final MenuData menuData=MenuData.getInstance();
		
		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String no=TextContentUtil.subStringWithRealLength(line, 0, 5).trim();
					if (null != no && !"".equals(no)) {
						String firstKindCode=TextContentUtil.subStringWithRealLength(line, 5, 2).trim();
						String name=TextContentUtil.subStringWithRealLength(line, 7, 20).trim();
						String price=TextContentUtil.subStringWithRealLength(line, 27, 9).trim();
						String unit=TextContentUtil.subStringWithRealLength(line, 36, 4).trim();
						String breif=TextContentUtil.subStringWithRealLength(line, 90, 10).trim();
						
						//做法编号，每3位一个，共15个
						String pracNoStr=TextContentUtil.subStringWithRealLength(line, 45, 45);
						
						FoodItem item = new FoodItem();
						item.no = no;
						item.firstNo = firstKindCode;
						item.name = name;
						item.breif = breif;
						item.clearNum="-1";
						
						List<PracticeKind> kindList=
								menuData.getPracticeOper().getPracticeKind();
						
						// The 45-column block holds 15 three-character practice codes; a blank
						// block gives the dish every known practice.
						if(null==pracNoStr || "".equals(pracNoStr.trim())){
  							for(PracticeKind practiceKind:kindList){
								for(Practice practice:practiceKind.listPractice){
									item.insertPrac(practice);
								}
							}
						}else{
							for(int i=0;i<15;i++){
								// Slices are not trimmed, so a code matches only when it equals
								// practice.no exactly: "012" matches, but "12 " does not match
								// "12". Every slice, blank ones included, is still recorded by
								// insertPracNo.
								String praNo=TextContentUtil.subStringWithRealLength(pracNoStr, i*3, 3);
								
								item.insertPracNo(praNo);
								
								for(PracticeKind practiceKind:kindList){
									for(Practice practice:practiceKind.listPractice){
										if(praNo.equals(practice.no.toString())){
											item.insertPrac(practice);
										}
									}
								}
							}
						}
						
						// Filed under the row's kind code and the "DEFAULT_NO" second-level kind
						// created in readPXLB.
						menuData.getFoodOper().insertFoodItem(firstKindCode, 
								"DEFAULT_NO", item);
						
						//默认规格：单位与单价
						SpecInfo specInfo=new SpecInfo("DEFAULT_NO",unit,price,null,no);
						// The row's unit and price become the dish's single default spec.
						item.insertSpecInfo(specInfo);
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);
	}

	/**
	 * Package table columns are the code at offset 0 (width 2) and the name at offset 2 (width
	 * 20); each package becomes a dish under the first-level kind "DEFAULT_PACKAGE_NO".
	 */
	private void readTCB(){

		//菜品套餐表
		String filePath=TextContentUtil.getBLTxtFilePath("菜品套餐表");
		final MenuData menuData=MenuData.getInstance();

		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String no=TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
					if (null != no && !"".equals(no)) {
						
						String name=TextContentUtil.subStringWithRealLength(line, 2, 20).trim();
						
						FirstFoodKind kind=
								menuData.getFoodOper()
								.getFirstFoodKindByKindNo("DEFAULT_PACKAGE_NO");
						// The kind is created on the first package row and reused afterwards; the
						// check runs on every line.
						if(null==kind){
							FirstFoodKind firstFoodKind = new FirstFoodKind(
									"DEFAULT_PACKAGE_NO",
									"套餐");
							menuData.getFoodOper().insertFirstFoodKind(firstFoodKind);
						}
						
						FoodItem item = new FoodItem();
						item.no = no;
						item.name = name;
						item.breif = "TC";
						item.packageTag = "1";
						item.clearNum="-1";
						item.explain = null;
						item.memo = null;
						item.firstNo = "DEFAULT_PACKAGE_NO";
						item.secondNo = null;
						
						//套餐的默认规格
						SpecInfo spec = new SpecInfo("DEFAULT_NO", 
								"份",
								"0.0",
								"",
								item.no);
						// The default spec has price "0.0" and is added straight to specInfoArr,
						// not through insertSpecInfo as in readPX.
						item.specInfoArr.add(spec);

						List<PracticeKind> kindList=
								menuData.getPracticeOper().getPracticeKind();
						// Packages record every practice number but receive no Practice objects.
						for(PracticeKind practiceKind:kindList){
							for(Practice practice:practiceKind.listPractice){
								item.insertPracNo(practice.no);
							}
						}
						
						// The second-level kind is null because no "DEFAULT_NO" second-level kind
						// exists under this first-level kind.
						menuData.getFoodOper().insertFoodItem("DEFAULT_PACKAGE_NO", null, item);
							
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);
	}
	
	/**
	 * Package-content columns by offset (width): package 0 (2), dish number 2 (5), quantity 7 (9),
	 * added price 16 (9), unit 25 (4), default-selection flag 29 (1), group 30 (2); a row needs
	 * package, dish and group.
	 */
	private void readTCNRB(){
		
		//菜品套餐内容表
		String filePath=TextContentUtil.getBLTxtFilePath("菜品套餐内容表");
		final MenuData menuData=MenuData.getInstance();

		BLFileReadListener ffReadListener=new BLFileReadListener(){

			@Override
			public void onPrograss(String line) {
				super.onPrograss(line);
				try{
					String pgNo=TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
					String itemNo=TextContentUtil.subStringWithRealLength(line, 2, 5).trim();
					String pgGroupNo=TextContentUtil.subStringWithRealLength(line, 30, 2).trim();
					
					if (	null != pgNo && !"".equals(pgNo) 
							&& null != itemNo && !"".equals(itemNo)
							&& null != pgGroupNo && !"".equals(pgGroupNo)) {
						
						String num=TextContentUtil.subStringWithRealLength(line, 7, 9).trim();
						
						String price=TextContentUtil.subStringWithRealLength(line, 16, 9).trim();
						
						String unit=TextContentUtil.subStringWithRealLength(line, 25, 4).trim();
						
						String defSel=TextContentUtil.subStringWithRealLength(line, 29, 1).trim();
						
						PackageGroup pkgGrp=new PackageGroup(pgGroupNo, "1", pgNo);
						
						// A group is inserted for every row, so a group holding several dishes is
						// inserted once per dish; whether repeats merge depends on
						// insertPackageGroup.
						menuData.getFoodOper().insertPackageGroup(pkgGrp);
						
						PackageItem pkgItem=new PackageItem();

						pkgItem.foodItemNo = itemNo;
						// Depends on readPX having run; if the lookup returns null, the
						// NullPointerException is caught below, leaving this line's group stored
						// but its item not.
						pkgItem.foodName = menuData.getFoodOper().getFoodItemByItemNo(itemNo).name;
						pkgItem.num = num;
						pkgItem.specNo = "DEFAULT_NO";
						pkgItem.unit = unit;
						pkgItem.addPrice = price;
						// isAddPriceByNum, canChgNum, index and numberComputeMode are fixed values
						// and are not read from the file.
						pkgItem.isAddPriceByNum = "1";
						pkgItem.canChgNum = "0";
						
						pkgItem.groupNo = pgGroupNo;
						pkgItem.index = "1";
						pkgItem.packageNo = pgNo;
						pkgItem.defaultSel = defSel;
						pkgItem.numberComputeMode = "0";
						
						menuData.getFoodOper().insertPackageItem(pkgItem);
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		};
		
		TextContentUtil.readTXTFileByLine(filePath, ffReadListener);
	}
	
	
}
