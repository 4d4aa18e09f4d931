/*
 * Fetches a fixed list of base-data text tables from a server into a local folder, then parses
 * those tables into the shared MenuData singleton, each job running on its own background
 * TankTask. The download records its outcome as a position on the task item: 0 for a failed
 * network or server check, -1 for a failed dish or category table, otherwise the table number. Its
 * finish callback turns that position into an error dialog or a downloadDataOK call. The load
 * reads each table line by line through TextContentUtil.readTXTFileByLine, cutting fixed-width
 * fields by character offset, and inserts seats, requirements, categories, dishes and packages.
 * Later readers look up what earlier ones stored, so the call order in the load task matters, and
 * two preference flags record whether the category group tables existed.
 */
package com.zaldario.tankmenu.menu_data.basedata;

import android.content.Context;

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
import com.zaldario.tankmenu.menu_data.entity.SeatArea;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_data.entity.SecondFoodKind;
import com.zaldario.tankmenu.menu_data.entity.SpecInfo;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_data.entity.TasteKind;
import com.zaldario.tankmenu.menu_data.entity.TempFoodKind;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankTask;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.net.NetWxConnect;
import com.zaldario.tankmenu.net.NetWxConnectBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the base-data contract for one server layout: downLoadBaseData fetches the files and
 * loadBaseData parses them, each on its own TankTask, and both report success through the listener
 * from getBaseDataListener() only when one is set.
 */
public class T12BaseDataImp extends BaseDataInterface {

    public static final String TAG = "BLBaseDataImp";
    /**
     * Connection helper shared by the network check, the server check and every file download in
     * downLoadBaseData.
     */
    private NetWxConnect netWxConn;

    /**
     * Table names from the t12_basedata_name string array; their order sets the step number shown
     * in progress (index 0 is step 1), and the array length is the total shown.
     */
    private String[] downLoadArr;
    private Context context;

    /**
     * Reads the table names from resources once; the context is kept for network detection and for
     * the dialogs shown from later task callbacks.
     */
    public T12BaseDataImp(Context context) {
        downLoadArr = context.getResources().getStringArray(R.array.t12_basedata_name);
        this.context = context;
        netWxConn = new NetWxConnect();
    }

    /**
     * Download position handed between the task callbacks through item.setPosition: 0 means the
     * network or server check failed, -1 means a required table failed, and 1 up to
     * downLoadArr.length is the table being fetched.
     */
    private int step = 1;

    /**
     * 下载基础数据
     */
    @Override
    public void downLoadBaseData() {
        // Runs in two phases on TankTask: get() does the blocking network work, then update()
        // reads the position left in item to pick an error dialog or downloadDataOK. With three
        // tables, a clean run ends at position 3, a failed connection check at 0, and a failed
        // dish table at -1.
        TankTask task = new TankTask();
        AbTaskItem item = new AbTaskItem();
        AbTaskListener listener = new AbTaskListener() {
            @Override
            public void get() {
                super.get();
                /*
                 * 1.检测网络
				 */
                String ipAddress = AndroidTool.getSysIpTotal();
                String savePath = Constant.FILE_PATH_MENU;
                // Both the local network and the server at the system IP must pass; if either
                // fails nothing is downloaded, and position 0 tells update() to show the network
                // error.
                if (netWxConn.detectNet(context) == NetWxConnectBase.STATE.NET_FAILED
                        || (netWxConn.inspectWX(ipAddress) == NetWxConnectBase.STATE.WX_FAILD)) {
                    step = 0;
                    item.setPosition(step);
                } else {
                    for (int i = 0; i < downLoadArr.length; i++) {
                        // Progress is published before each download starts, so while the first
                        // table is transferring the dialog already reads item 1 of the total.
                        step = i+1;
                        item.setPosition(step);
                        // 发送消息到主界面显示进度
                        task.doPublicPrograss(step);
                        // 下载
                        String downLoadArrName = downLoadArr[i];
                        LogUtil.i(TAG, downLoadArrName);
                        // The remote name goes through changeCharsetStr while the local file keeps
                        // the plain table name plus .TXT. The result is checked only for the two
                        // tables below; a failed download of any other table is passed over and
                        // the loop moves on.
                        boolean rtn = netWxConn.downloadFromWX(ipAddress, AndroidTool.changeCharsetStr(downLoadArr[i]+ ".TXT"), "basedata", savePath, downLoadArrName + ".TXT");
                        // Only the dish table and the dish category table stop the run: a false
                        // result sets -1 and returns at once, leaving the later tables
                        // undownloaded, and update() then shows the base-data error.
                        if(downLoadArrName.equals("菜品表") && !rtn){
                            step = -1;
                            item.setPosition(step);
                            return;
                        }
                        if(downLoadArrName.equals("菜品类别表") && !rtn){
                            step = -1;
                            item.setPosition(step);
                            return;
                        }
                    }
                }
            }

            @Override
            public void update() {
                super.update();
                // The progress dialog is closed first in every outcome, before any error dialog or
                // listener callback runs.
                dialogClose();
				/*
				 * 在这里获取执行完成的返回状态，根据状态处理
				 */
                int item_ret = item.getPosition();
                // Position 0 can come only from the failed check in get(). Both error paths clear
                // BaseData.loading themselves; the success path leaves the flag unchanged here and
                // calls downloadDataOK only if a listener is set.
                if (0 == item_ret) {
                    // 网络状态
                    BaseData.loading = false;
                    DialogUtil.showMessageDialog(R.string.error_net, context);

                } else if (-1 == item.getPosition()) {
                    // 基础数据错误
                    BaseData.loading = false;
                    DialogUtil.showMessageDialog(
                            R.string.error_basedata, context);
                } else {
                    if(getBaseDataListener() != null){
                        getBaseDataListener().downloadDataOK();
                    }
                }

            }

            @Override
            public void onProgressUpdate(Integer... values) {
                // If the position already reads -1 when a progress update arrives, the dialog is
                // closed and the base-data error is shown. Otherwise the text gives the current
                // and total counts, for example item 3 of 12 while the third of twelve tables is
                // being fetched.
                super.onProgressUpdate(values);
                /*
                 * 更新主界面进度条
                 */
                if (-1 == item.getPosition()) {
                    dialogClose();
                    DialogUtil.showMessageDialog(
                            R.string.error_basedata, context);
                } else {
                    String infoStr = String.format(Locale.getDefault(),
                            "第%d项 / 共%d项", item.getPosition(),
                            downLoadArr.length);
                    setCircleDialogMsg(infoStr);
                }
            }

        };
        item.setListener(listener);
        task.execute(item);
    }

    /**
     * 加载基础数据
     */
    @Override
    public void loadBaseData(boolean isFromSetting) {
        // isFromSetting is not consulted; every call starts the same background load.
        loadBlBaseData();
    }

    private void loadBlBaseData() {
        // get() parses every table on the background thread and update() only calls loadDataOK, so
        // a listener is notified only after reOrganizeBaseData has run.
        TankTask task = new TankTask();
        AbTaskItem item = new AbTaskItem();
        AbTaskListener listener = new AbTaskListener() {
            @Override
            public void get() {
                // The call order matters, because each later reader looks up what an earlier one
                // stored. Seat groups come before seats, requirement kinds before requirements,
                // and requirements before packages and dish practices. Category groups come before
                // categories, specs before dishes, and dishes before package contents, dish
                // states, market prices and dish practices.
                super.get();
                // 从文件中读入基础数据
                PreferenceUtil.commitString("HAS_CPLBFZ", "HAVE");
                PreferenceUtil.commitString("HAS_CPLBFZNR", "HAVE");
                // 包房分组表
                readBFFZ();
                // 读取包房分组内容表
                List<String> bffzList = readBFFZNR();
                // 包房名称表
                readBFMCB(bffzList);
                // 包房状态表
                readBFZT();
                // 读取客户要求类别表
                List<Map<String, String>> khyqlbList = readKHYQLB();
                // 客户要求表
                readKHYQ(khyqlbList);
                // 起菜方式表
                readQCFS();
                // 理由表
                readTCLY();
                // 读取菜品类别分组表
                readCPLBFZ();
                // 读取菜品类别分组内容表
                readCPLBFZNR();
                // 读取菜品规格表
                readCPGG();
                // 读取菜品类别表（小类）
                readPXLB();
                // 读取菜品表
                readPX();
                // 读取套餐表
                readTCB();
                // 读取套餐内容表
                readTCNRB();
                // 读取菜品状态表
                readCPZT();
                // 读取临时菜品表
                readLSCP();
                // 读取时价菜品表
                readSJCP();
                // 读取菜品做法表
                readCPZF();
                // 重新组织基础数据
                MenuData.getInstance().reOrganizeBaseData();
            }

            @Override
            public void update() {
                super.update();

                if(getBaseDataListener() != null){
                    getBaseDataListener().loadDataOK();
                }
            }

        };
        item.setListener(listener);
        task.execute(item);
    }

    /**
     * 菜品类别分组表
     */
    private void readCPLBFZ() {
        // Each line holds a 2-character group number followed by a 10-character name; lines with a
        // blank number are skipped, and the rest become top-level food kinds.
        String filePath = TextContentUtil.getBLTxtFilePath("菜品类别分组表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        FirstFoodKind first = new FirstFoodKind(no, name);
                        menuData.getFoodOper().insertFirstFoodKind(first);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNotExist() {
                // Setting HAS_CPLBFZ to NOTHAVE makes readPXLB create a top-level kind for every
                // category itself.
                super.onError();
                PreferenceUtil.commitString("HAS_CPLBFZ", "NOTHAVE");
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 菜品类别分组内容表
     */
    private void readCPLBFZNR() {
        String filePath = TextContentUtil.getBLTxtFilePath("菜品类别分组内容表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    if (line == null || "".equals(line)) {
                    } else {
                        // Each nonblank line is passed whole to insertFirstAndSecondConn; readPXLB
                        // and readPX later split the entries of firstAndSecondConnlist at
                        // characters 0-2 and 2-4 into group and category numbers.
                        menuData.getFoodOper().insertFirstAndSecondConn(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNotExist() {
                super.onError();
                // Marks the pairing table as absent, so readPXLB pairs each category with a group
                // of the same number instead.
                PreferenceUtil.commitString("HAS_CPLBFZNR", "NOTHAVE");
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 包房分组表
     */
    private void readBFFZ() {
        // Group number in the first 2 characters and name in the next 10; each nonblank number
        // becomes a SeatArea.
        String filePath = TextContentUtil.getBLTxtFilePath("包房分组表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        menuData.getSeatOper().insertSeatArea(new SeatArea(no, name));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 包房分组内容表
     */
    private List<String> readBFFZNR() {
        // Returns the raw nonblank lines instead of storing them, so readBFMCB can use them to map
        // seats to areas; the list is empty if no line was delivered.
        final List<String> rtnbffzList = new ArrayList<String>();
        String filePath = TextContentUtil.getBLTxtFilePath("包房分组内容表");
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    if (line == null || "".equals(line)) {
                    } else {
                        rtnbffzList.add(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
        return rtnbffzList;

    }

    /**
     * 包房状态表
     */
    private void readBFZT() {
        String filePath = TextContentUtil.getBLTxtFilePath("包房状态表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
                    // Four 2-character colour fields follow the name in A, R, G, B order at
                    // offsets 12, 14, 16 and 18; the SeatState constructor takes them as R, G, B,
                    // A, so alpha is passed last.
                    String bgColorA = TextContentUtil.subStringWithRealLength(line, 12, 2).trim();
                    String bgColorR = TextContentUtil.subStringWithRealLength(line, 14, 2).trim();
                    String bgColorG = TextContentUtil.subStringWithRealLength(line, 16, 2).trim();
                    String bgColorB = TextContentUtil.subStringWithRealLength(line, 18, 2).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        menuData.getSeatOper().insertSeatState(new SeatState(no, name, bgColorR, bgColorG, bgColorB, bgColorA));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 菜品状态表
     */
    private void readCPZT() {
        String filePath = TextContentUtil.getBLTxtFilePath("菜品状态表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    // Dish number in 5 characters and state in the next 4. The state is written to
                    // clearNum of a dish loaded earlier, so this must run after readPX. If no dish
                    // has that number the lookup gives null, the write throws, and the catch skips
                    // the line.
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 5).trim();
                    String state = TextContentUtil.subStringWithRealLength(line, 5, 4).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        menuData.getFoodOper().getFoodItemByItemNo(no).clearNum = state;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 菜品规格表
     */
    private void readCPGG() {
        String filePath = TextContentUtil.getBLTxtFilePath("菜品规格表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    // Layout: dish number 0-5, spec number 5-7, price 7-16, unit 16-20, member
                    // price 20-29. A line is kept only if both numbers are nonblank; readPX later
                    // attaches every spec stored for a dish number through foodSpecInfoMap.
                    String foodNo = TextContentUtil.subStringWithRealLength(line, 0, 5).trim();
                    String preNp = TextContentUtil.subStringWithRealLength(line, 5, 2).trim();
                    String price = TextContentUtil.subStringWithRealLength(line, 7, 9).trim();
                    String unit = TextContentUtil.subStringWithRealLength(line, 16, 4).trim();
                    String memPrice = TextContentUtil.subStringWithRealLength(line, 20, 9).trim();
                    if (null == foodNo || "".equals(foodNo) || null == preNp || "".equals(preNp)) {
                    } else {
                        menuData.getFoodOper().insertFoodSpecInfoMap(new SpecInfo(preNp, unit, price, memPrice, foodNo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * BFMCB包房名称表
     */
    private void readBFMCB(List<String> listBffz) {
        // Builds two parallel lists from the group-content lines, with the area number at 0-2 and
        // the seat number at 2-6, so a shared index links a seat to its area. An entry "01A101"
        // would give area "01" and seat "A101".
        final List<String> areaNoList = new ArrayList<String>();
        final List<String> seatNoList = new ArrayList<String>();
        for (String temp : listBffz) {
            String no = TextContentUtil.subStringWithRealLength(temp, 0, 2).trim();
            String name = TextContentUtil.subStringWithRealLength(temp, 2, 4).trim();
            areaNoList.add(no);
            seatNoList.add(name);
        }

        String filePath = TextContentUtil.getBLTxtFilePath("包房名称表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 4).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 4, 10).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        // Only seats listed in some group are inserted. indexOf takes the first
                        // match, so a seat listed under two areas goes to the area read first.
                        int index = seatNoList.indexOf(no);
                        if (index >= 0) {
                            Seat seat = new Seat();
                            seat.no = no;
                            seat.name = name;
                            seat.seatAreaNo = areaNoList.get(index);
                            menuData.getSeatOper().insertSeat(seat);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取客户要求类别表，每项为含"no"和"name"的Map
     */
    private List<Map<String, String>> readKHYQLB() {
        // Each kind is kept as a map with the keys no and name, which readKHYQ matches against the
        // kind field of every requirement.
        final List<Map<String, String>> listRtn = new ArrayList<Map<String, String>>();
        String filePath = TextContentUtil.getBLTxtFilePath("客户要求类别表");
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("no", no);
                        map.put("name", name);
                        listRtn.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
        return listRtn;
    }

    /**
     * 客户要求表
     */
    private void readKHYQ(List<Map<String, String>> kindList) {
        String filePath = TextContentUtil.getBLTxtFilePath("客户要求表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    // Requirement layout: number 0-3, name 3-19, brief code 19-23, kind number
                    // 23-25, state 25-27, added price 27-36, add style 36-38.
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 3).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        // 要求名称
                        String name = TextContentUtil.subStringWithRealLength(line, 3, 16).trim();
                        // 要求字头brief;
                        String briefCode = TextContentUtil.subStringWithRealLength(line, 19, 4).trim();
                        // 要求类别no;
                        String kindNo = TextContentUtil.subStringWithRealLength(line, 23, 2).trim();
                        // 要求类别码state;
                        String state = TextContentUtil.subStringWithRealLength(line, 25, 2).trim();
                        // 加价金额addPrice;
                        String addPrice = TextContentUtil.subStringWithRealLength(line, 27, 9).trim();
                        // 加价方式addStyle;
                        String addStyle = TextContentUtil.subStringWithRealLength(line, 36, 2).trim();

                        // For each kind whose number matches this line, the kind itself is
                        // registered according to state: 0 as a taste kind, 1 as a practice kind,
                        // 2 as a memo bill built from this requirement and the kind. This runs
                        // once per requirement line, so a kind is passed to insertTasteKind or
                        // insertPracticeKind once for every requirement in it.
                        for (Map<String, String> map : kindList) {
                            String tempNo = map.get("no");
                            String tempName = map.get("name");
                            if (!tempNo.equals(kindNo)) {
                                continue;
                            }
                            switch (state) {
                                case "0":
                                    // 口味
                                    TasteKind tasteKind = new TasteKind(tempNo, tempName);
                                    menuData.getPracticeOper().insertTasteKind(tasteKind);
                                    break;
                                case "1":
                                    // 做法
                                    PracticeKind practiceKind = new PracticeKind(tempNo, tempName);
                                    menuData.getPracticeOper().insertPracticeKind(practiceKind);
                                    break;
                                case "2":
                                    MemoBill memoBill = new MemoBill(no, name, tempNo, tempName, briefCode);
                                    menuData.getPracticeOper().memoBillList.add(memoBill);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Next the requirement itself: state 0 becomes a Taste carrying its added
                        // price and style, and state 1 a Practice carrying them. State 2 adds
                        // nothing more. Any other state, including a blank one, becomes a Taste
                        // without added price or style.
                        switch (state) {
                            case "0":
                                // 口味
                                Taste taste = new Taste(no, name, kindNo, briefCode);
                                taste.addPrice = addPrice;
                                taste.addStyle = addStyle;
                                menuData.getPracticeOper().insertTasteByKindNo(kindNo, taste);
                                break;
                            case "1":
                                // 做法
                                Practice pra = new Practice(no, name, kindNo, addPrice, addStyle, briefCode);
                                menuData.getPracticeOper().insertPracticeWithKindNo(kindNo, pra);
                                break;
                            case "2":
                                break;
                            default:
                                // 口味
                                Taste taste1 = new Taste(no, name, kindNo, briefCode);
                                menuData.getPracticeOper().insertTasteByKindNo(kindNo, taste1);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 起菜方式表
     */
    private void readQCFS() {
        String filePath = TextContentUtil.getBLTxtFilePath("起菜方式表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        // 编号依次按两位、一位、第二位解析
                        try {
                            // Each attempt is accepted only if its number parses as an integer.
                            // The names are taken from characters 2-12, then 1-12, then 2-12 in
                            // the three attempts. For a line starting "A1", both "A1" and "A"
                            // fail, so "1" is used with the name from character 2. If all three
                            // fail, the line is dropped.
                            Integer.parseInt(no);
                            Qcfs qcfs = new Qcfs(no, name);
                            menuData.getQcfsOper().insertQcfs(qcfs);
                        } catch (Exception e) {
                            no = TextContentUtil.subStringWithRealLength(line, 0, 1).trim();
                            name = TextContentUtil.subStringWithRealLength(line, 1, 11).trim();
                            try {
                                Integer.parseInt(no);
                                Qcfs qcfs = new Qcfs(no, name);
                                menuData.getQcfsOper().insertQcfs(qcfs);
                            } catch (Exception e1) {
                                no = TextContentUtil.subStringWithRealLength(line, 1, 1).trim();
                                name = TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
                                try {
                                    Integer.parseInt(no);
                                    Qcfs qcfs = new Qcfs(no, name);
                                    menuData.getQcfsOper().insertQcfs(qcfs);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNotExist() {
                super.onNotExist();
                // Without the file, a single default serving mode numbered 00 is added, so a
                // missing file still leaves one mode.
                Qcfs qcfs = new Qcfs("00", "即起");
                menuData.getQcfsOper().insertQcfs(qcfs);
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * Reads the reason table: number 0-2, name 2-22, and a 2-character kind stored in rrType;
     * blank numbers are skipped.
     */
    private void readTCLY() {
        String filePath = TextContentUtil.getBLTxtFilePath("理由表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 2, 20).trim();
                    String kind = TextContentUtil.subStringWithRealLength(line, 22, 2).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        RetreatReason reason = new RetreatReason(no, name);
                        reason.rrType = kind;
                        menuData.getRetreatReasonOper().insertRetreatReason(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取菜品类别表
     */
    private void readPXLB() {
        final MenuData menuData = MenuData.getInstance();
        // The group and category numbers are cut from each pairing entry at 0-2 and 2-4 into two
        // lists with matching indexes, so the index of a category number gives its group number.
        List<String> listFZNR = menuData.getFoodOper().firstAndSecondConnlist;
        final List<String> listFirstNo = new ArrayList<String>();
        final List<String> listSecondNo = new ArrayList<String>();
        for (String string : listFZNR) {
            String no = TextContentUtil.subStringWithRealLength(string, 0, 2).trim();
            String name = TextContentUtil.subStringWithRealLength(string, 2, 2).trim();
            listFirstNo.add(no);
            listSecondNo.add(name);
        }

        String filePath = TextContentUtil.getBLTxtFilePath("菜品类别表");
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 2, 10).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        // With no group file, each category also becomes a top-level kind with the
                        // same number and name.
                        if (PreferenceUtil.getString("HAS_CPLBFZ", "HAVE").equals("NOTHAVE")) {
                            FirstFoodKind first = new FirstFoodKind(no, name);
                            menuData.getFoodOper().insertFirstFoodKind(first);
                        }
                        if (PreferenceUtil.getString("HAS_CPLBFZNR", "HAVE").equals("NOTHAVE")) {
                            // With no pairing file, the category is paired with itself: number
                            // "05" gives the entry "0505" and a second-level kind under group
                            // "05".
                            menuData.getFoodOper().insertFirstAndSecondConn(no + no);
                            menuData.getFoodOper().insertSecondFoodKindByKindNo(no, new SecondFoodKind(no, name, no));
                        } else {
                            // Otherwise the group comes from the pairing lists. A category missing
                            // from them makes indexOf return -1, get(-1) throws, and the catch
                            // drops that category.
                            int index = listSecondNo.indexOf(no);
                            menuData.getFoodOper().insertSecondFoodKindByKindNo(listFirstNo.get(index), new SecondFoodKind(no, name, listFirstNo.get(index)));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取菜品表
     */
    private void readPX() {
        final MenuData menuData = MenuData.getInstance();
        List<String> list = menuData.getFoodOper().firstAndSecondConnlist;
        final List<String> listFirstNo = new ArrayList<String>();
        final List<String> listSecondNo = new ArrayList<String>();
        for (String string : list) {
            String no = TextContentUtil.subStringWithRealLength(string, 0, 2).trim();
            String name = TextContentUtil.subStringWithRealLength(string, 2, 2).trim();
            listFirstNo.add(no);
            listSecondNo.add(name);
        }

        // Specs collected by readCPGG, keyed by dish number.
        final Map<String, List<SpecInfo>> foodSpecInfoMap = menuData.getFoodOper().foodSpecInfoMap;
        String filePath = TextContentUtil.getBLTxtFilePath("菜品表");
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 5).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        // Dish layout: number 0-5, category 5-7, name 7-27, price 27-36, unit
                        // 36-40, brief code 90-100; the text cut from 45-90 is discarded.
                        String second = TextContentUtil.subStringWithRealLength(line, 5, 2).trim();
                        String name = TextContentUtil.subStringWithRealLength(line, 7, 20).trim();
                        String price = TextContentUtil.subStringWithRealLength(line, 27, 9).trim();
                        String unit = TextContentUtil.subStringWithRealLength(line, 36, 4).trim();
                        String briefCode = TextContentUtil.subStringWithRealLength(line, 90, 10).trim();
                        // 暂时先不考虑标记和特殊要求字段
                        TextContentUtil.subStringWithRealLength(line, 45, 45);
                        FoodItem item = new FoodItem();
                        item.no = no;
                        item.secondNo = second;
                        item.name = name;
                        item.breif = briefCode;
						// 规格
                        if (foodSpecInfoMap.containsKey(no)) {
                            // When readCPGG stored specs for this number, all of them are copied
                            // and the price and unit on this line go unused. Otherwise one spec
                            // numbered 00 is built from them, with an empty member price.
                            List<SpecInfo> specInfoList = foodSpecInfoMap.get(no);
                            for (int k = 0; k < specInfoList.size(); k++) {
                                // 每个规格
                                item.insertSpecInfo(specInfoList.get(k));
                            }
                        } else {
                            // 默认规格
                            item.insertSpecInfo(new SpecInfo("00", unit, price, "", no));
                        }

                        // The dish is filed under the group paired with its category: with the
                        // entry "0105", a dish in category "05" goes under group "01". A category
                        // with no pairing makes get(-1) throw, and the dish is skipped.
                        int index = listSecondNo.indexOf(second);
                        menuData.getFoodOper().insertFoodItem(listFirstNo.get(index), second, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取套餐表
     */
    private void readTCB() {
        String filePath = TextContentUtil.getBLTxtFilePath("菜品套餐表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    if (null == no || "".equals(no)) {
                    } else {
                        // Package layout: number 0-2, name 2-22, price 22-31.
                        String name = TextContentUtil.subStringWithRealLength(line, 2, 20).trim();
                        String price = TextContentUtil.subStringWithRealLength(line, 22, 9).trim();

                        // Packages are filed under a top-level kind numbered DEFAULT_PACKAGE_NO
                        // and named 套餐, which is created only when the lookup finds none.
                        if (menuData.getFoodOper().getFirstFoodKindByKindNo("DEFAULT_PACKAGE_NO") == null) {
                            menuData.getFoodOper().insertFirstFoodKind(new FirstFoodKind("DEFAULT_PACKAGE_NO", "套餐"));
                        }
                        // 把套餐也当菜品
                        FoodItem item = new FoodItem();
                        item.no = no;
                        item.name = name;
                        item.breif = "TC";
                        // packageTag 1 and brief TC mark the item as a package. clearNum is preset
                        // to -1, and secondNo is null because packages sit directly under the
                        // package kind.
                        item.packageTag = "1";
                        item.clearNum = "-1";
                        item.explain = null;
                        item.memo = null;

                        item.firstNo = "DEFAULT_PACKAGE_NO";
                        item.secondNo = null;
                        // 默认规格
                        SpecInfo spec = new SpecInfo("DEFAULT_NO", "份", price,
                                "", item.no);
                        // The spec is added to specInfoArr directly rather than through
                        // insertSpecInfo as in readPX; its number DEFAULT_NO matches the spec
                        // number readTCNRB gives package contents.
                        item.specInfoArr.add(spec);
                        // 所有做法都插入套餐
                        List<PracticeKind> kindList = menuData.getPracticeOper().getPracticeKind();
                        for (PracticeKind practiceKind : kindList) {
                            for (Practice practice : practiceKind.listPractice) {
                                item.insertPracNo(practice.no);
                            }
                        }
                        // 作为菜品插入
                        menuData.getFoodOper().insertFoodItem("DEFAULT_PACKAGE_NO", null, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取套餐内容表
     */
    private void readTCNRB() {
        String filePath = TextContentUtil.getBLTxtFilePath("菜品套餐内容表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    // Content layout: package 0-2, dish 2-7, quantity 7-16, price 16-25, unit
                    // 25-29, default flag 29-30, group 30-32, add style 32-34, change tag 34-36,
                    // compute mode 36-37. A line is kept only when the package, dish and group
                    // numbers are all nonblank.
                    String pgNo = TextContentUtil.subStringWithRealLength(line, 0, 2).trim();
                    String itemNo = TextContentUtil.subStringWithRealLength(line, 2, 5).trim();
                    String pgGroupNo = TextContentUtil.subStringWithRealLength(line, 30, 2).trim();
                    if (null == pgNo || "".equals(pgNo)
                            || null == itemNo || "".equals(itemNo)
                            || null == pgGroupNo || "".equals(pgGroupNo)) {
                    } else {
                        String num = TextContentUtil.subStringWithRealLength(line, 7, 9).trim();
                        String price = TextContentUtil.subStringWithRealLength(line, 16, 9).trim();
                        String unit = TextContentUtil.subStringWithRealLength(line, 25, 4).trim();
                        String defSel = TextContentUtil.subStringWithRealLength(line, 29, 1).trim();
                        String addStyle = TextContentUtil.subStringWithRealLength(line, 32, 2).trim();
                        String changeTag = TextContentUtil.subStringWithRealLength(line, 34, 2).trim();
                        // The compute mode stays "0" only if the extraction throws; a line whose
                        // extraction yields a blank gets "" instead.
                        String numberComputeMode = "0";
                        try {
                            numberComputeMode = TextContentUtil.subStringWithRealLength(line, 36, 1).trim();
                        } catch (Exception e) {
                        }

						// 先插入套餐组，再插入套餐内容
                        PackageGroup pkgGrp = new PackageGroup(pgGroupNo, "1", pgNo);
                        // insertPackageGroup is called for every content line with the group
                        // number, a fixed "1" and the package number, so a group holding several
                        // dishes is passed once per dish.
                        menuData.getFoodOper().insertPackageGroup(pkgGrp);

						// 插入套餐内容
                        PackageItem pkgItem = new PackageItem();
                        // 套餐内菜品的编号
                        pkgItem.foodItemNo = itemNo;
                        // The name comes from the dishes loaded by readPX. If no dish has this
                        // number the lookup gives null, reading name throws, and the catch drops
                        // the content line.
                        pkgItem.foodName = menuData.getFoodOper().getFoodItemByItemNo(itemNo).name;
                        // 数量
                        pkgItem.num = num;
                        // 规格
                        pkgItem.specNo = "DEFAULT_NO";
                        //单位
                        pkgItem.unit = unit;
                        //加价
                        pkgItem.addPrice = price;
                        //加收计价方式
                        pkgItem.isAddPriceByNum = addStyle;
                        // 可转点菜
                        pkgItem.canChgNum = changeTag;
                        // 所属套餐组
                        pkgItem.groupNo = pgGroupNo;
                        // index is fixed at "1" and the spec number at DEFAULT_NO for every
                        // content item, while the line's price field is stored as addPrice.
                        pkgItem.index = "1";
                        pkgItem.packageNo = pgNo;
                        // 默认选取
                        pkgItem.defaultSel = defSel;
                        // 计算份数的方式
                        pkgItem.numberComputeMode = numberComputeMode;
                        menuData.getFoodOper().insertPackageItem(pkgItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取临时菜品表
     */
    private void readLSCP() {
        String filePath = TextContentUtil.getBLTxtFilePath("临时菜品表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    // Number 0-5 and name 5-25. There is no blank check here, so every delivered
                    // line creates a TempFoodKind.
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 5).trim();
                    String name = TextContentUtil.subStringWithRealLength(line, 5, 20).trim();
                    TempFoodKind tempFoodKind = new TempFoodKind(no, name);
                    menuData.getFoodOper().insertTempFoodKind(tempFoodKind);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取时价菜品表
     */
    private void readSJCP() {
        String filePath = TextContentUtil.getBLTxtFilePath("时价菜品表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    // Only the 5-character dish number is read. A matching dish loaded earlier is
                    // flagged isTempPrice; numbers with no dish are logged as null and change
                    // nothing.
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 5).trim();
                    FoodItem foodItem = menuData.getFoodOper().getFoodItemByItemNo(no);
                    if (null != foodItem) {
                        foodItem.isTempPrice = true;
                        LogUtil.i("", foodItem.name + "");
                    }
                    LogUtil.i(TAG, (null != foodItem ? foodItem.name : null) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }

    /**
     * 读取菜品做法表
     */
    private void readCPZF() {
        String filePath = TextContentUtil.getBLTxtFilePath("菜品做法表");
        final MenuData menuData = MenuData.getInstance();
        BLFileReadListener listener = new BLFileReadListener() {
            @Override
            public void onPrograss(String line) {
                super.onPrograss(line);
                try {
                    // Layout: dish 0-5, practice 5-8, added price 8-17, add style 17-19. The
                    // practice must already exist from readKHYQ. The new Practice copies its name,
                    // kind and brief code but takes this line's price and style, so one practice
                    // can cost differently per dish. Lines with an unknown dish or practice are
                    // skipped.
                    String no = TextContentUtil.subStringWithRealLength(line, 0, 5).trim();
                    String praNo = TextContentUtil.subStringWithRealLength(line, 5, 3).trim();
                    String addPrice = TextContentUtil.subStringWithRealLength(line, 8, 9).trim();
                    String addStyle = TextContentUtil.subStringWithRealLength(line, 17, 2).trim();
                    if (null == no || "".equals(no)
                            || null == praNo || "".equals(praNo)) {
                    } else {
                        FoodItem foodItem = menuData.getFoodOper().getFoodItemByItemNo(no);
                        if (foodItem != null) {
                            Practice tempPra = menuData.getPracticeOper().getPracticeByItemNo(praNo);
                            if (tempPra != null) {
                                Practice pra = new Practice(praNo, tempPra.name,
                                        tempPra.kindNo, addPrice, addStyle, tempPra.briefCode);
                                foodItem.insertPrac(pra);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TextContentUtil.readTXTFileByLine(filePath, listener);
    }


}
