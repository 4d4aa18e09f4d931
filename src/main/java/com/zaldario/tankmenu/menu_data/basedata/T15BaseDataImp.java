/*
 * Downloads the base-data XML from the WX host and then loads it into the MenuData singleton.
 * downLoadBaseData checks the network and the WX host, then saves basedata.XML under
 * Constant.FILE_PATH_MENU. It reports the outcome through a message dialog or the listener's
 * downloadDataOK. loadBaseData later parses that same file in a TankTask through loadXMLBaseData,
 * has MenuData reorganize the inserted rows, and calls loadDataOK or loadDataError. In both tasks,
 * get() stores an outcome code in the AbTaskItem position and update() reads it back, so the
 * downloaded file must exist before loadBaseData runs or the load reports an error.
 */
package com.zaldario.tankmenu.menu_data.basedata;

import android.content.Context;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FirstFoodKind;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.GiveReason;
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.entity.PackageGroup;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.PracticeKind;
import com.zaldario.tankmenu.menu_data.entity.Qcfs;
import com.zaldario.tankmenu.menu_data.entity.RetreatReason;
import com.zaldario.tankmenu.menu_data.entity.Saler;
import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatArea;
import com.zaldario.tankmenu.menu_data.entity.SeatKind;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_data.entity.SecondFoodKind;
import com.zaldario.tankmenu.menu_data.entity.SpecInfo;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_data.entity.TasteKind;
import com.zaldario.tankmenu.menu_data.entity.Waiter;
import com.zaldario.tankmenu.menu_data.entity.WaiterService;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.TankTask;
import com.zaldario.tankmenu.net.NetWxConnect;
import com.zaldario.tankmenu.net.NetWxConnectBase;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Each of the two entry points runs one TankTask. The dialog helpers (showCircleDialog,
 * dialogClose, setCircleDialogMsg) and the listener come from BaseDataInterface.
 */
public class T15BaseDataImp extends BaseDataInterface{

	private Context context = null;
	private NetWxConnect netWxConn = null;
	/**
	 * Download outcome code, copied into the task item's position for update(): 0 means the
	 * network or WX check failed, -1 means the download failed, and 1 means the file was saved.
	 */
	private int step = 0;
	/**
	 * Results of loadXMLBaseData: 0 when parsing ran to the end, 1 when the file could not be
	 * read. The download path also compares against this 0, where it means the network check
	 * failed.
	 */
	private final static int LOAD_BASEDATA_OK = 0;
	private final static int LOAD_BASEDATA_ERROR = 1;
	
	public T15BaseDataImp(Context context){
		this.context = context;
		// The field initializer has already set netWxConn to null, so every instance gets its own
		// new NetWxConnect here.
		if(netWxConn == null) {
			netWxConn = new NetWxConnect();
		}
	}
	
	@Override
	public void downLoadBaseData(){
		TankTask task = new TankTask();
		AbTaskItem item = new AbTaskItem();
		AbTaskListener listener = new AbTaskListener() {
			@Override
			public void get() {
				super.get();
				//连接网点，下载XML文件
				final String ipAddress = AndroidTool.getSysIpTotal();
				final String FILE_TYPE_WX = "XML";//wx端保存的文件类型
				final String savePath = Constant.FILE_PATH_MENU;//保存下载文件地址
				final String downLoadName = "basedata";//服务器上下载文件的名称
				
				// The || short-circuits: if detectNet reports NET_FAILED, inspectWX is never
				// called.
				if(netWxConn.detectNet(context) == NetWxConnectBase.STATE.NET_FAILED || netWxConn.inspectWX(ipAddress) == NetWxConnectBase.STATE.WX_FAILD){
					step = LOAD_BASEDATA_OK;//检测网络及WX出错 直接返回出错信息
					item.setPosition(step);
				} else {
					//下载文件中间若出错,返回下载文件错误的信息
					boolean rtn = netWxConn.downloadFromWX(ipAddress, downLoadName + ".XML", FILE_TYPE_WX, savePath, downLoadName + ".XML");
					if(rtn == false){
						step = -1;
						item.setPosition(step);
					} else {
						step = 1;
						item.setPosition(step);
					}
				}
			}
			
			@Override
			public void update() {
				super.update();
				dialogClose();
				// Position 0 shows the network error and -1 the base-data error. Any other value,
				// in practice 1, counts as success.
				if(item.getPosition() == LOAD_BASEDATA_OK){
					DialogUtil.showMessageDialog(R.string.error_net, context);
				} else if(-1 == item.getPosition()){
					DialogUtil.showMessageDialog(R.string.error_basedata, context);
				}else{//下载成功
					// The listener may be unset; in that case a successful download ends silently
					// apart from closing the dialog.
					if(getBaseDataListener() != null) {
						getBaseDataListener().downloadDataOK();
					}
				}
			}
			@Override
			public void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				if(-1 == item.getPosition()){
					dialogClose();
					DialogUtil.showMessageDialog(R.string.error_basedata, context);
				}else{
					// With position 1 this shows "第 1项 / 共1项": the download counts as a single
					// item of one.
					setCircleDialogMsg("第 " + item.getPosition() + "项 / 共1项");
				}
				
			}
		};
		item.setListener(listener);
		task.execute(item);
	}
	
	@Override
	public void loadBaseData(boolean isFromSetting){
		// The dialog opens before the task starts and is closed in update(), whatever the result.
		showCircleDialog(context, "正在加载基础数据，请稍后...");
		
		TankTask task = new TankTask();
		AbTaskItem item = new AbTaskItem();
		AbTaskListener listener = new AbTaskListener() {
			@Override
			public void get() {
				super.get();
				// The parse result (0 or 1) travels to update() through the item position.
				item.setPosition(loadXMLBaseData());
				// Runs even when the file could not be read, so MenuData is reorganized with
				// whatever it already held.
				MenuData.getInstance().reOrganizeBaseData();
			}
			@Override
			public void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
			@Override
			public void update() {
				super.update();
				dialogClose();
				int result = item.getPosition() ;
				// loadXMLBaseData returns only 0 or 1, so the default branch does nothing.
				switch(result) {
				case LOAD_BASEDATA_OK:
					if(baseDataListener != null) {
						baseDataListener.loadDataOK();
					}
					break;
				case LOAD_BASEDATA_ERROR:
					if(baseDataListener != null) {
						baseDataListener.loadDataError();
					}
					break;
				default:
					break;
				}	
			}
		};
		item.setListener(listener);
		task.execute(item);
	}
	
	@SuppressWarnings("unchecked")
	private int loadXMLBaseData(){
		int rtn = 0;
		SAXReader reader = new SAXReader();
		Document document = null;

		//不解析外部实体
		try {
			// Turns off external general and parameter entities so the parser does not load
			// content referenced from outside the file. If the reader rejects a feature, the stack
			// trace is printed and parsing goes on with the reader's default setting.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e){
			e.printStackTrace();
		}

		try {
			document = reader.read(new File(Constant.FILE_PATH_MENU + "basedata" + ".XML"));
		} catch (DocumentException e){
			// Returns before anything is inserted, so MenuData is left as it was.
			rtn = 1;
			e.printStackTrace();
			return rtn;
		}
		
		Element rootElement = document.getRootElement();//获取根节点
		// Scratch variables reused by every table loop below. Each loop overwrites them before
		// use, so no value carries over between rows.
		String no,name,unit,price,foodItemNo,specNo,addPrice,isAddPriceByNum,canChgNum,memPrice;
		//预定义静态实例
		MenuData menuData = MenuData.getInstance();
		
		//获取客位区域信息
		List<Element> tempElement = rootElement.selectNodes("/数据/客位区域表/客位区域");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			SeatArea seatArea = new SeatArea(no, name);
			menuData.getSeatOper().insertSeatArea(seatArea);
		}
		
		//客位类型保存
		tempElement = rootElement.selectNodes("/数据/客位类型表/客位类型");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			SeatKind info = new SeatKind(no, name);
			menuData.getSeatOper().insertSeatKind(info);
		}
		
		//客位状态表保存
		tempElement = rootElement.selectNodes("/数据/客位状态表/客位状态");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			String colorR = temp.attributeValue("背景颜色红");
			String colorG = temp.attributeValue("背景颜色绿");
			String colorB = temp.attributeValue("背景颜色蓝");
			String colorA = temp.attributeValue("背景透明度");
			SeatState info = new SeatState(no, name, colorR, colorG, colorB, colorA);
			menuData.getSeatOper().insertSeatState(info);
		}
		
		//客位表保存
		tempElement = rootElement.selectNodes("/数据/客位表/客位");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			// A seat stores only the numbers of its area, kind and state; those tables are
			// inserted just above.
			String area = temp.attributeValue("客位区域编号");
			String kind = temp.attributeValue("客位类型编号");
			String state = temp.attributeValue("客位状态编号");
			Seat info = new Seat(no, name, area, kind, state);
			menuData.getSeatOper().insertSeat(info);
		}
		
		//品项一级类别表保存
		tempElement = rootElement.selectNodes("/数据/品项一级类别表/品项一级类别");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			FirstFoodKind info = new FirstFoodKind(no, name);
			menuData.getFoodOper().insertFirstFoodKind(info);
		}
		
		//品项二级类别表保存
		tempElement = rootElement.selectNodes("/数据/品项二级类别表/品项二级类别");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			
			String firstNo = temp.attributeValue("所属一级类别编号");
			SecondFoodKind info = new SecondFoodKind(no, name, firstNo);
			// Each second-level kind is filed under its first-level kind number, and the
			// first-level kinds are inserted first.
			menuData.getFoodOper().insertSecondFoodKindByKindNo(firstNo, info);
		}
		
		//品项表保存
		tempElement = rootElement.selectNodes("/数据/品项表/品项");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			String brief = temp.attributeValue("简码");
			
			String firstNo = temp.attributeValue("所属一级类别编号");
			String secondNo = temp.attributeValue("所属二级类别编号");
			String isPackage = temp.attributeValue("套餐标识");
			String clearNum = temp.attributeValue("估清限量");
			String explain = temp.attributeValue("说明");
			String memo = temp.attributeValue("描述");
			FoodItem info = new FoodItem(no, name, brief, firstNo, secondNo, isPackage, clearNum, explain, memo);
			// Each item is filed under both its first- and second-level kind numbers from the XML.
			menuData.getFoodOper().insertFoodItem(firstNo, secondNo, info);
		}
		
		//做法类别表保存
		tempElement = rootElement.selectNodes("/数据/做法类别表/做法类别");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			PracticeKind info = new PracticeKind(no, name);
			menuData.getPracticeOper().insertPracticeKind(info);
		}
		
		//做法表保存
		tempElement = rootElement.selectNodes("/数据/做法表/做法");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			
			String kindNo = temp.attributeValue("所属类别编号");
			Practice info = new Practice(no, name, kindNo);
			// Each practice is filed under its practice-kind number; the kinds are inserted in the
			// loop above.
			menuData.getPracticeOper().insertPracticeWithKindNo(kindNo, info);
		}
		
		//口味要求类别表保存
		tempElement = rootElement.selectNodes("/数据/口味要求类别表/口味要求类别");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			TasteKind info = new TasteKind(no, name);
			menuData.getPracticeOper().insertTasteKind(info);
		}
		
		//口味要求表保存
		tempElement = rootElement.selectNodes("/数据/口味要求表/口味要求");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			
			String kindNo = temp.attributeValue("所属类别编号");
			Taste info = new Taste(no, name, kindNo);
			// Same pattern as practices: each taste goes under its taste-kind number.
			menuData.getPracticeOper().insertTasteByKindNo(kindNo, info);
		}
		
		//品项规格对应关系表
		tempElement = rootElement.selectNodes("/数据/品项规格对应关系表/品项规格");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			foodItemNo = temp.attributeValue("品项编号");
			specNo = temp.attributeValue("规格编号");
			unit = temp.attributeValue("单位");
			price = temp.attributeValue("单价");
			memPrice = temp.attributeValue("会员价格");
			
			SpecInfo info = new SpecInfo(specNo, unit, price, memPrice, foodItemNo);
			// Keyed by food number. One food can have several spec rows, one per spec number.
			menuData.getFoodOper().insertFoodSpecInfoByFoodNo(foodItemNo, info);
		}
		
		//套餐表
		tempElement = rootElement.selectNodes("/数据/套餐表/套餐");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			String brief = temp.attributeValue("简码");
			
			String firstNo = temp.attributeValue("所属一级类别编号");
			String secondNo = temp.attributeValue("所属二级类别编号");
			String isPackage = temp.attributeValue("套餐标识");
			String clearNum = temp.attributeValue("估清限量");
			String explain = temp.attributeValue("说明");
			String memo = temp.attributeValue("描述");
			// Package rows are built as FoodItem and go through the same insertFoodItem as
			// ordinary items, with the 套餐标识 value carried along unchanged.
			FoodItem info = new FoodItem(no, name, brief, firstNo, secondNo, isPackage, clearNum, explain, memo);
			menuData.getFoodOper().insertFoodItem(firstNo, secondNo, info);
		}
		
		//套餐组表
		tempElement = rootElement.selectNodes("/数据/套餐明细表/组");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			String canSelNum = temp.attributeValue("可选数量");
			
			String packageNo = temp.attributeValue("所属套餐编号");
			PackageGroup group = new PackageGroup(no, canSelNum, packageNo);
			menuData.getFoodOper().insertPackageGroup(group);
		}
		
		//套餐内容表
		tempElement = rootElement.selectNodes("/数据/套餐内容表/套餐内容");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("品项编号");
			name = temp.attributeValue("品项名称");
			String num = temp.attributeValue("数量");
			specNo = temp.attributeValue("规格编号");
			unit = temp.attributeValue("单位");
			addPrice = temp.attributeValue("加价");
			isAddPriceByNum = temp.attributeValue("加价与数量有关");
			canChgNum = temp.attributeValue("是否可以修改数量");
			
			String grpNo = temp.attributeValue("所属组编号");
			String indexNo = temp.attributeValue("序号");
			// Both the package number and the group number come from this row and are used as the
			// insert keys below.
			String pkgNo = temp.attributeValue("所属套餐编号");
			PackageItem item = new PackageItem();
			item.foodItemNo = no;
			item.foodName = name;
			item.num = num;
			item.specNo = specNo;
			item.unit = unit;
			item.addPrice = addPrice;
			item.isAddPriceByNum = isAddPriceByNum;
			item.canChgNum = canChgNum;
			item.groupNo = grpNo;
			item.index = indexNo;
			item.packageNo = pkgNo;
			// The XML carries no compute-mode or default-selection attribute, so every package
			// item gets mode "0" and is selected by default.
			item.numberComputeMode = "0";
			item.defaultSel = "1";
			// Filed by package number, then group number, so the groups from the table above and
			// these contents share the same keys.
			menuData.getFoodOper().insertPackageItemByGroup(pkgNo, grpNo, item);
		}
		
		//套餐规格对应关系表
		tempElement = rootElement.selectNodes("/数据/套餐规格对应关系表/套餐规格");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			foodItemNo = temp.attributeValue("品项编号");
			specNo = temp.attributeValue("规格编号");
			unit = temp.attributeValue("单位");
			price = temp.attributeValue("单价");
			memPrice = temp.attributeValue("会员价格");
			
			SpecInfo info = new SpecInfo(specNo, unit, price, memPrice, foodItemNo);
			// Package spec rows use the same SpecInfo type and the same food-number insert as item
			// specs, so both sit in one spec store.
			menuData.getFoodOper().insertFoodSpecInfoByFoodNo(foodItemNo, info);
		}
		//退菜原因表
		tempElement = rootElement.selectNodes("/数据/退菜原因表/退菜原因");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			RetreatReason info = new RetreatReason(no, name);
			// Retreat reasons, give reasons, bill memos and qcfs rows each hold only a number and
			// a name.
			menuData.getRetreatReasonOper().insertRetreatReason(info);
		}		
		//赠菜原因表
		tempElement = rootElement.selectNodes("/数据/赠菜原因表/赠菜原因");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			GiveReason info = new GiveReason(no, name);
			menuData.getGiveReasonOper().insertGiveReason(info);
		}		
		//整单备注
		tempElement = rootElement.selectNodes("/数据/整单备注表/整单备注");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			MemoBill info = new MemoBill(no, name);
			menuData.getPracticeOper().insertMemoBill(info);
		}		
		//起菜方式
		tempElement = rootElement.selectNodes("/数据/起菜方式表/起菜方式");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			Qcfs info = new Qcfs(no, name);
			menuData.getQcfsOper().insertQcfs(info);
		}		
		//服务员表
		tempElement = rootElement.selectNodes("/数据/服务员表/服务员");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			// Waiters and salers take their name from the 姓名 attribute, not from 名称 as the other
			// tables do.
			name = temp.attributeValue("姓名");
			Waiter info = new Waiter(no, name);
			menuData.getOtherOper().insertWaiter(info);
		}		
		//营销员
		tempElement = rootElement.selectNodes("/数据/营销员表/营销员");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("姓名");
			Saler info = new Saler(no, name);
			menuData.getOtherOper().insertSaler(info);
		}		
		//呼叫服务表
		tempElement = rootElement.selectNodes("/数据/呼叫服务表/呼叫服务");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			name = temp.attributeValue("名称");
			WaiterService info = new WaiterService(no, name);
			menuData.getOtherOper().insertWaiterService(info);
		}
		//品项做法对应表
		tempElement = rootElement.selectNodes("/数据/品项做法对应关系表/品项做法");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			String itemNo = temp.attributeValue("品项编号");
			// Only links are stored here: the practice number (编号) is attached to the food number
			// (品项编号).
			menuData.getFoodOper().insertFoodPraByFoodNO(itemNo, no);
		}
		//品项口味要求对应表
		tempElement = rootElement.selectNodes("/数据/品项口味对应关系表/品项口味要求");
		LogUtil.i("BaseDataInterface", tempElement.toString());
		for(int i = 0; i < tempElement.size(); i++){
			Element temp = tempElement.get(i);
			no = temp.attributeValue("编号");
			String itemNo = temp.attributeValue("品项编号");
			// The elements here are named 品项口味要求, unlike the table name. Each row links a taste
			// number to a food number.
			menuData.getFoodOper().insertFoodTasteByFoodNO(itemNo, no);
		}

		// Always 0 at this point, because the only failure path returns earlier.
		return rtn;
	}

}
