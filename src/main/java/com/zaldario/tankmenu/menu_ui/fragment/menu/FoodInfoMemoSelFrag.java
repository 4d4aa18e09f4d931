/*
 * Lets the user pick tastes and cooking practices for a dish and type a free-text memo, then hands
 * all three back through a callback when the back button is pressed. The constructor groups the
 * given practices by kind using the menu data. initFrag binds the views, hides tabs that have no
 * kinds and moves the tab buttons. initClick wires the three tab buttons and clicks the starting
 * one. The selection lists come from the caller and are changed in place by the adapters, then
 * returned in onClose together with the trimmed memo.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.MainActivity;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.PracticeKind;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.FoodInfoMemoKindAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.TableAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.TasteAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 口味/做法
 */
public class FoodInfoMemoSelFrag extends BaseFragment {
	public static final String TAG = "FoodInfoMemoSelFrag";
	private OnFoodInfoMemoSelFragState onFoodInfoMemoSelFragState;
	/**要返回的用户自定义口味**/
	private String custMemo="";
	private String titleText="";
	private EditText edittext ;
	private List<Taste> selTasteList;
	private List<Practice> selPraList;
	private Context context ;
	private RelativeLayout r1,r2 ;
	private GridView g1;
	private GridView gridView;
	private TextView textView1 ;
	private TextView textView2 ;
	private TextView textView3 ;
	private TextView titletextview ;
	private  Button button1 ;
	private  Button button2 ;
	private  Button button3 ;
	private Button initClick;
	private FoodInfoMemoKindAdapter foodInfoMemoKindAdapter ;
	private TasteAdapter tasteAdapter;
	private  PracticeKindAdapter practiceKindAdapter ;
	private  PracticeAdapter parcticeAdapter;
	/**
	 * Shared menu data singleton; taste kinds and the full list of practice kinds are read from
	 * its practice operations object.
	 */
	private MenuData menuData = MenuData.getInstance();
	/**
	 * Practice groups built in the constructor, in order of first appearance in the practice list
	 * passed in.
	 */
	private List<PracticeKind> pracKindList;
	
	/**
	 * Each practice is matched against every kind in menu data by kind number and added to that
	 * kind's group in pracKindList, creating the group on first match. For example, practices
	 * A(k1), B(k2), C(k1) give [k1:[A,C], k2:[B]]. A practice whose kindNo matches no menu kind is
	 * left out.
	 */
	public FoodInfoMemoSelFrag(OnFoodInfoMemoSelFragState onFoodInfoMemoSelFragState,List<Practice> listPrac,List<Practice> selPracList,List<Taste> selTasteList,String custMemo,String titleText){
		// Layout resource for this screen, stored in the inherited id field.
		this.id = R.layout.dc;
		// The selection lists are kept by reference, not copied. The adapters add to and remove
		// from these same lists, and they are what onClose returns.
		this.selTasteList = selTasteList;
		this.selPraList = selPracList;
		this.custMemo = custMemo;
		this.titleText = titleText;
		pracKindList = new ArrayList<PracticeKind>();
		List<PracticeKind> tempKind = this.menuData.getPracticeOper().practiceKind;
		for(Practice practice : listPrac){				//按做法类型将做法分组
			for(PracticeKind practiceKind:tempKind){
				if(practice.kindNo.equals(practiceKind.no)){
					//--------------add praKind.listPractice--------------
					PracticeKind praKind = null;
					for(PracticeKind practiceKindIn:pracKindList){
						if(practiceKindIn.no.equals(practice.kindNo)){//在结果集中找到已经有这个类型了
							praKind = practiceKindIn ;
							break ;
						}
					}
					
					if(praKind==null){//如果没有再添加到listKind中
						// A new PracticeKind is built from the menu kind's number and name, so
						// practices are grouped on a separate object and not added to the menu
						// data's own kind.
						praKind = new PracticeKind(practiceKind.no,practiceKind.name);
						praKind.listPractice.add(practice);
						pracKindList.add(praKind);
					}else{//如果有就添加到其结果集中
						praKind.listPractice.add(practice);
					}
				}
			}
		}
		this.onFoodInfoMemoSelFragState = onFoodInfoMemoSelFragState;
	}
	

	@Override
	protected void initFrag() {
		context = this.getActivity() ;
		
		titletextview=(TextView)rootView.findViewById(R.id.titletextview);
		button1=(Button)rootView.findViewById(R.id.button1);
		button2=(Button)rootView.findViewById(R.id.button2);
		button3=(Button)rootView.findViewById(R.id.button3);
		textView1=(TextView)rootView.findViewById(R.id.textview1);
		textView2=(TextView)rootView.findViewById(R.id.textview2);
		textView3=(TextView)rootView.findViewById(R.id.textview3);
		r1 = (RelativeLayout)rootView.findViewById(R.id.r1);
		r2 = (RelativeLayout)rootView.findViewById(R.id.r2);

		// The taste tab and its marker are hidden when the menu has no taste kinds. The practice
		// tab is hidden when no practice matched a kind.
		if(this.menuData.getPracticeOper().tasteKindList.size()<=0){//如果口味类型为0 ，隐藏口味类型按钮
			button1.setVisibility(View.GONE);
			textView1.setVisibility(View.GONE);
		}
		if(pracKindList.size()<=0){//如果做法类型为0 ，隐藏做法类型按钮
			button2.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
		}
		// The kind strip is 250 wide per taste kind and 120 high, in the 2048x1536 design units
		// that the zoom call below scales to the screen. For example, 3 kinds give a width of 750.
		RelativeLayout.LayoutParams lpaLayoutParams = new RelativeLayout.LayoutParams(250*this.menuData.getPracticeOper().tasteKindList.size(), 120);
		gridView=(GridView)rootView.findViewById(R.id.gridview);
		gridView.setLayoutParams(lpaLayoutParams);

		g1=(GridView)rootView.findViewById(R.id.g1);
		edittext=(EditText)rootView.findViewById(R.id.edittext);
		edittext.setText(custMemo);
		
		titletextview.setText(titleText);
		
		Button btnBack=(Button)rootView.findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The soft keyboard is closed through the main activity's window before the result
				// is reported, since the memo box may still hold focus.
				InputMethodManager imm = (InputMethodManager)MainActivity.me.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(MainActivity.me.getWindow().getDecorView().getWindowToken(),0);
				}
				if(onFoodInfoMemoSelFragState!=null){
					// The memo is trimmed, and the lists passed back are the same objects the
					// caller supplied, now holding the user's changes.
					onFoodInfoMemoSelFragState.onClose(selTasteList,selPraList,edittext.getText().toString().trim());
				}
				
				close();
			}
		});
		
		
		// The screen size is written into static fields of WaiterBLActivity before the view tree
		// is scaled from the 2048x1536 design size to the real screen.
		WaiterBLActivity.H=TankApplication.getScreenH();
		WaiterBLActivity.W=TankApplication.getScreenW();
		ViewGroup vg=(ViewGroup) rootView;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,TankApplication.getScreenW(),TankApplication.getScreenH(), 2048, 1536));
		
		// Chooses the tab that initClick opens first. If the taste tab is hidden, the memo tab
		// (button3) opens first and moves into the taste tab's slot. lp3 and lp33 are read before
		// button3 moves, so a visible practice tab can take button3's old position.
		initClick = button1 ;
		if(button1.getVisibility()==View.GONE){
			initClick=button3;
			RelativeLayout.LayoutParams lp3=(RelativeLayout.LayoutParams)button3.getLayoutParams();
			RelativeLayout.LayoutParams lp33=(RelativeLayout.LayoutParams)textView3.getLayoutParams();
			RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams)button1.getLayoutParams();
			button3.setLayoutParams(lp1);
			RelativeLayout.LayoutParams lp11=(RelativeLayout.LayoutParams)textView1.getLayoutParams();
			textView3.setLayoutParams(lp11);
			
			if(button2.getVisibility()==View.VISIBLE){
				button2.setLayoutParams(lp3);
				textView2.setLayoutParams(lp33);
			}
		}
	}

	@Override
	protected void initClick() {
		// Taste tab: shows panel r1 and hides r2. The other tabs get a background of 0xFFFFFF,
		// whose alpha is zero, so it is transparent, with white text. The active tab gets an
		// opaque light background and black text.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				r2.setVisibility(View.INVISIBLE);
				r1.setVisibility(View.VISIBLE);
				button2.setBackgroundColor(0xFFFFFF);
				button2.setTextColor(0xFFFFFFFF);
				button3.setBackgroundColor(0xFFFFFF);
				button3.setTextColor(0xFFFFFFFF);
				button1.setBackgroundColor(0xFFFFF1D2);
				button1.setTextColor(0xFF000000);
				textView1.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.INVISIBLE);
				textView3.setVisibility(View.INVISIBLE);
				
				if(menuData.getPracticeOper().tasteKindList.size()>0){
					gridView=(GridView)rootView.findViewById(R.id.gridview);
					RelativeLayout.LayoutParams lpaLayoutParams = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
					// Here the width is scaled by hand, because this code runs after the initial
					// zoom. For example, 3 kinds on a 1024-pixel-wide screen give 250*3*1024/2048
					// = 375.
					lpaLayoutParams.width = 250*menuData.getPracticeOper().tasteKindList.size()*TankApplication.getScreenW()/2048;
					gridView.setLayoutParams(lpaLayoutParams);
					//默认显示第一个类型的口味集合
					tasteAdapter = new TasteAdapter(context,menuData.getPracticeOper().tasteKindList.get(0).tasteList,selTasteList);
					g1.setAdapter(tasteAdapter);
	
					//加载GrivdView
					foodInfoMemoKindAdapter=new FoodInfoMemoKindAdapter(context, menuData.getPracticeOper().tasteKindList, menuData.getPracticeOper().tasteKindList.get(0));
					gridView.setNumColumns(menuData.getPracticeOper().tasteKindList.size());
					gridView.setAdapter(foodInfoMemoKindAdapter);
					// gridView and g1 are shared by the taste and practice tabs, so each tab click
					// replaces both their adapters and this item listener.
					gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// The tapped position indexes the same list the kind adapter was built
							// from, so the highlight and the tastes shown stay in step.
							foodInfoMemoKindAdapter.setSelKind(menuData.getPracticeOper().tasteKindList.get(arg2));
							foodInfoMemoKindAdapter.notifyDataSetChanged();
							//根据口味类型加载口味集合
							tasteAdapter = new TasteAdapter(context,menuData.getPracticeOper().tasteKindList.get(arg2).tasteList,selTasteList);
							g1.setAdapter(tasteAdapter);
						}
					});
				}
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				r2.setVisibility(View.INVISIBLE);
				r1.setVisibility(View.VISIBLE);
				
				button1.setBackgroundColor(0xFFFFFF);
				button1.setTextColor(0xFFFFFFFF);
				
				button3.setBackgroundColor(0xFFFFFF);
				button3.setTextColor(0xFFFFFFFF);
				
				button2.setBackgroundColor(0xFFFFF1D2);
				button2.setTextColor(0xFF000000);
				
				textView2.setVisibility(View.VISIBLE);
				textView1.setVisibility(View.INVISIBLE);
				textView3.setVisibility(View.INVISIBLE);
				
				// Practice tab: uses the same two grids, with 250 width units per practice kind.
				// It starts on the first group and rebuilds the practice list whenever a kind is
				// tapped.
				if(pracKindList.size()>0){
					RelativeLayout.LayoutParams lpaLayoutParams = new RelativeLayout.LayoutParams(250*pracKindList.size(), 120);
					gridView=(GridView)rootView.findViewById(R.id.gridview);
					gridView.setLayoutParams(lpaLayoutParams);
					
					//默认显示第一个类型下的做法集合
					parcticeAdapter = new PracticeAdapter(pracKindList.get(0).listPractice);
					g1.setAdapter(parcticeAdapter);

					practiceKindAdapter = new PracticeKindAdapter(pracKindList, pracKindList.get(0));
					gridView.setNumColumns(pracKindList.size());
					gridView.setAdapter(practiceKindAdapter);
					gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							practiceKindAdapter.setSelKind(pracKindList.get(position));
							practiceKindAdapter.notifyDataSetChanged();
							
							//--------------点击Kind显示对应的Practice-------
							parcticeAdapter = new PracticeAdapter(pracKindList.get(position).listPractice);
							g1.setAdapter(parcticeAdapter);
						}
					});
				}
			}
		});
		
		
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Memo tab: only swaps the panels and highlights, leaving the grids unchanged.
				r1.setVisibility(View.INVISIBLE);
				r2.setVisibility(View.VISIBLE);
				button2.setBackgroundColor(0xFFFFFF);
				button2.setTextColor(0xFFFFFFFF);
				button1.setBackgroundColor(0xFFFFFF);
				button1.setTextColor(0xFFFFFFFF);
				button3.setBackgroundColor(0xFFFFF1D2);
				button3.setTextColor(0xFF000000);
				textView3.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.INVISIBLE);
				textView1.setVisibility(View.INVISIBLE);
			}
		});
		
		// Runs only after every listener above is set, so the starting tab fills its grids. It
		// depends on initFrag having chosen initClick first.
		initClick.performClick();
	}
	
	
	@Override
	protected void close() {
		super.close();
	}
	
	/**
	 * Called once when the back button closes the screen, with the selected tastes, selected
	 * practices and trimmed memo.
	 */
	public interface OnFoodInfoMemoSelFragState{
		void onClose(List<Taste> tasteList,List<Practice> praList,String memo);
	}
	
	/**
	 * 菜品做法--Practice
	 */
	public  class PracticeAdapter extends TableAdapter<Practice>{
		/**
		 * Practices of the kind currently shown. Each entry is tested against and toggled in the
		 * fragment's selPraList.
		 */
		private List<Practice> itemList ;
		
		public PracticeAdapter(List<Practice> itemList) {
			super(itemList);
			this.itemList=itemList;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new item view is inflated for every position, and convertView is not used.
			View view=LayoutInflater.from(context).inflate(R.layout.adapter_frag_menu_foodinfo_memo_kind, null);
			final TextView button=(TextView)view.findViewById(R.id.button);

			// An empty addPrice shows only the name. Otherwise the extra price goes on a second
			// line, so name "Spicy" with addPrice "2" shows "Spicy \r\n+2".
			if("".equals(itemList.get(position).addPrice))button.setText(itemList.get(position).name);//无附加价格
			else button.setText(itemList.get(position).name+" \r\n+"+itemList.get(position).addPrice);//有附加价格
			
			// Selection is found with List.contains, so it relies on Practice equality. Selected
			// items get white text on the selected color.
			if(selPraList.contains(itemList.get(position))){
				button.setTextColor(Color.argb(255, 255, 255, 255));
				button.setBackgroundResource(R.color.taste_item_color_sel);
			}else{
				button.setTextColor(Color.argb(255, 0, 0, 0));
				button.setBackgroundResource(R.color.taste_item_color_def);
			}
				
			// A tap toggles the practice in the shared selPraList and repaints only this view,
			// with no notifyDataSetChanged call.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(selPraList.contains(itemList.get(position))){
						selPraList.remove(itemList.get(position));
						button.setTextColor(Color.argb(255, 0, 0, 0));
						button.setBackgroundResource(R.color.taste_item_color_def);
					}else{
						selPraList.add(itemList.get(position));
						button.setTextColor(Color.argb(255, 255, 255, 255));
						button.setBackgroundResource(R.color.taste_item_color_sel);
					}
				}
			});
			
			// Each item view is scaled from the 2048x1536 design size on its own, because it is
			// inflated after the fragment's zoom ran.
			WaiterBLActivity.H=TankApplication.getScreenH();
			WaiterBLActivity.W=TankApplication.getScreenW();
			ViewGroup vg=(ViewGroup) view;
			ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,TankApplication.getScreenW(),TankApplication.getScreenH(), 2048, 1536));
			return view;
		}

	}
	
	
	
	/**
	 * 菜品做法分类--PracticeKind
	 */
	public class PracticeKindAdapter extends TableAdapter<PracticeKind>{
		/**
		 * The highlighted kind. It is compared by its no field, so a different object with the
		 * same number also counts as selected.
		 */
		private PracticeKind selPraKind ;// 当前选中的类
		private List<PracticeKind> itemList ;
		
		public PracticeKindAdapter(List<PracticeKind> itemList,PracticeKind selKind) {
			super(itemList);
			this.itemList=itemList;
			this.selPraKind=selKind;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(context).inflate(R.layout.dc_adapter, null);
			final TextView button=(TextView)view.findViewById(R.id.button);
			button.setText(itemList.get(position).name);
			
			// The selected kind gets the second header background with white text. The others get
			// the first background with red text.
			if(selPraKind.no.equals(itemList.get(position).no)){//当前选中的类型
				button.setBackgroundResource(R.drawable.area_head_backround2);
				button.setTextColor(0xFFFFFFFF);
			}else{
				button.setBackgroundResource(R.drawable.area_head_backround);
				button.setTextColor(0xFFFF0000);
			}
			
			WaiterBLActivity.H=TankApplication.getScreenH();
			WaiterBLActivity.W=TankApplication.getScreenW();
			ViewGroup vg=(ViewGroup) view;
			ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,TankApplication.getScreenW(),TankApplication.getScreenH(), 2048, 1536));
			
			return view;
		}
		
		/**
		 * Only updates the field. The caller must then call notifyDataSetChanged to redraw the
		 * highlight, as the practice tab's item listener does.
		 */
		public void setSelKind(PracticeKind selKind){
			this.selPraKind=selKind;
		}
	}
	
	



}
