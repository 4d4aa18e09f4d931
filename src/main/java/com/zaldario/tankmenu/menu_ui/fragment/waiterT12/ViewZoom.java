/*
 * Rescales view layouts and text that were designed at a fixed reference resolution so they fit
 * the current screen. The size scaling multiplies each view's LayoutParams width and height, and
 * the four margins when the params are RelativeLayout.LayoutParams, by the ratio of screen size to
 * reference size. Single-view methods change one view's params in place. Each group method scales
 * the group itself, then recurses into any child that casts to ViewGroup and hands every other
 * child to its paired single-view method. The text methods multiply TextView pixel sizes by a
 * ratio and descend only into RelativeLayout children. Each call multiplies the current values, so
 * running a method twice on the same tree compounds the scale.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_tool.AndroidTool;

/**
 * 动态分辨率缩放类<br/>
 * 缩放原理：1、修改各控件的width和height<br/>
 * 2、修改margin值<br/>
 */
public class ViewZoom {

    /**
     * Public, static and non-final, so this landscape reference is shared by every caller and any
     * caller can change it; 2048 by 1536 is also the landscape pair that zoomView2048(view,w,h)
     * picks for itself.
     */
    public static int superW = 2048;//设计分辨率W
    public static int superH = 1536;//设计分辨率H

    /**
     * 单个View缩放
     *
     * @param view
     * @return
     */
    public static View zoomView(View view) {
        // The reference is 768 wide by 1024 high: width scales by AndroidTool.W/768 and height by
        // AndroidTool.H/1024. Example with W=1536 and H=2048: width 100 becomes 200 and height 50
        // becomes 100. The double product cannot overflow, and the cast truncates toward zero.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is returned unchanged.
        if (params != null) {
            Log.i("\ufffd\u07b8\ufffd", "params.width:" + params.width);
            // Only positive sizes scale. MATCH_PARENT and WRAP_CONTENT are negative constants, and
            // 0 stays 0, so all of these keep their meaning.
            if (params.width > 0)
				params.width = (int) (1.0 * params.width * AndroidTool.W / 768);
            if (params.height > 0)
				params.height = (int) (1.0 * params.height * AndroidTool.H / 1024);
            // The cast throws ClassCastException for any params that are not
            // RelativeLayout.LayoutParams. It fails before any margin is written, so such views
            // keep their margins but have their width and height already scaled. Margins scale
            // even when they are zero or negative.
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
				rParams.leftMargin = (int) (1.0 * rParams.leftMargin
						* AndroidTool.W / 768);
				rParams.topMargin = (int) (1.0 * rParams.topMargin
						* AndroidTool.H / 1024);
				rParams.bottomMargin = (int) (1.0 * rParams.bottomMargin
						* AndroidTool.H / 1024);
				rParams.rightMargin = (int) (1.0 * rParams.rightMargin
						* AndroidTool.W / 768);
            } catch (Exception e) {
            }
        }
        // The params object is changed in place and nothing here calls setLayoutParams or
        // requestLayout, so the new values apply when the view is next laid out.
        return view;
    }

    /**
     * 单个VIEW-根据屏幕宽度缩放
     * @param view
     * @return
     */
    public static View zoomView2(View view) {
        // Same scheme as zoomView, but width uses (AndroidTool.W-100)/768 and every result is then
        // halved. Example with W=1536 and H=2048: width 100 gives 100*1436/768/2, about 93.5,
        // stored as 93; height 100 stays 100.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            Log.i("\ufffd\u07b8\ufffd", "params.width:" + params.width);
            if (params.width > 0)
                params.width = (int) (1.0 * params.width*(AndroidTool.W-100) / 768/2);
            if (params.height > 0)
                params.height = (int) (1.0 * params.height* AndroidTool.H / 1024/2);
            // Margins use the same halved ratios, and the horizontal ones also use the width
            // reduced by 100.
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
                rParams.leftMargin = (int) (1.0 * rParams.leftMargin
                        * (AndroidTool.W-100) / 768/2);
                rParams.topMargin = (int) (1.0 * rParams.topMargin
                        * AndroidTool.H / 1024/2);
                rParams.bottomMargin = (int) (1.0 * rParams.bottomMargin
                        * AndroidTool.H / 1024/2);
                rParams.rightMargin = (int) (1.0 * rParams.rightMargin
                        *(AndroidTool.W-100)  / 768/2);
            } catch (Exception e) {
            }
        }
        return view;
    }

    /**
     * 多个子View缩放
     *
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroup(ViewGroup view) {
        // The group's own params are scaled once, first, so each node is scaled exactly one time
        // per call.
        zoomView(view);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            // The cast works as the type test: a non-ViewGroup child throws ClassCastException and
            // is scaled as a leaf in the catch. Any other exception raised while recursing into a
            // ViewGroup child also lands there, and that child then goes to the single-view
            // method.
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroup(chileGroup);
            } catch (Exception e) {
				zoomView(child);
            }
        }
        return view;
    }

    /**
     * 多个视图缩放根本宽度
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroup2(ViewGroup view) {
        // Only leaf views use zoomView2. This group and every nested ViewGroup are scaled with
        // zoomView at the full 768 by 1024 ratio.
        zoomView(view);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroup2(chileGroup);
            } catch (Exception e) {
                zoomView2(child);
            }
        }
        return view;
    }

    /**
     * 多个子View缩放，宽度减去100后计算
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroupEX(ViewGroup view) {
        // As in zoomViewGroup2, only leaf views get the reduced-width zoomViewEx, while the group
        // and nested groups go through zoomView.
        zoomView(view);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroupEX(chileGroup);
            } catch (Exception e) {
				zoomViewEx(child);
            }
        }
        return view;
    }

    /**
     * 单个VIEW-宽度减去100后缩放
     * @param view
     * @return
     */
    public static View zoomViewEx(View view) {
        // Like zoomView, except that horizontal values use AndroidTool.W minus 100 against 768.
        // Example with W=1536: width 100 becomes 100*1436/768, about 186.98, stored as 186.
        // Heights match zoomView.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            Log.i("\ufffd\u07b8\ufffd", "params.width:" + params.width);
            if (params.width > 0)
				params.width = (int) (1.0 * params.width * (AndroidTool.W - 100) / 768);
            if (params.height > 0)
				params.height = (int) (1.0 * params.height * AndroidTool.H / 1024);
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
				rParams.leftMargin = (int) (1.0 * rParams.leftMargin
						* (AndroidTool.W - 100) / 768);
				rParams.topMargin = (int) (1.0 * rParams.topMargin
						* AndroidTool.H / 1024);
				rParams.bottomMargin = (int) (1.0 * rParams.bottomMargin
						* AndroidTool.H / 1024);
				rParams.rightMargin = (int) (1.0 * rParams.rightMargin
						* (AndroidTool.W - 100) / 768);
            } catch (Exception e) {
            }
        }
        return view;
    }



    /**
     * 单个View缩放
     *
     * @param view
     * @return
     */
    public static View zoomView2048(View view) {
        // Here the reference is 1536 wide by 2048 high. The int product params.width*AndroidTool.W
        // is formed first, then divided as a float and truncated. Example with W=1024 and H=768:
        // width 300 becomes 200 and height 200 becomes 75.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            Log.i("\ufffd\u07b8\ufffd", "params.width:" + params.width);
            if (params.width > 0)
                params.width = (int) (params.width * AndroidTool.W  / 1536.0F);
            if (params.height > 0)
                params.height = (int) (params.height * AndroidTool.H / 2048.0F);
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
                rParams.leftMargin = (int) (rParams.leftMargin
                        * AndroidTool.W  / 1536.0F);
                rParams.topMargin = (int) (rParams.topMargin
                        * AndroidTool.H / 2048.0F);
                rParams.bottomMargin = (int) (rParams.bottomMargin
                        * AndroidTool.H / 2048.0F);
                rParams.rightMargin = (int) (rParams.rightMargin
                        * AndroidTool.W  / 1536.0F);
            } catch (Exception e) {
            }
        }
        return view;
    }

    /**
     * 多个子View缩放
     *
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroup2048(ViewGroup view) {
        // Uses zoomView2048 at every level, for groups and leaves alike.
        zoomView2048(view);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroup2048(chileGroup);
            } catch (Exception e) {
                zoomView2048(child);
            }
        }
        return view;
    }



    /**
     * 单个View缩放
     *
     * @param view
     * @return
     */
    public static View zoomView1024(View view) {
        // Same ratios as zoomView, but computed entirely in int, so params.width*AndroidTool.W
        // must fit in an int; integer division truncates. Example with W=1000: width 100 gives
        // 100000/768 = 130.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            Log.i("\ufffd\u07b8\ufffd", "params.width:" + params.width);
            if (params.width > 0)
                params.width = params.width * AndroidTool.W / 768;
            if (params.height > 0)
                params.height = params.height * AndroidTool.H / 1024;
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
                rParams.leftMargin = rParams.leftMargin * AndroidTool.W / 768;
                rParams.topMargin = rParams.topMargin * AndroidTool.H / 1024;
                rParams.bottomMargin = rParams.bottomMargin * AndroidTool.H / 1024;
                rParams.rightMargin = rParams.rightMargin * AndroidTool.W / 768;
            } catch (Exception e) {
            }
        }
        return view;
    }


    /**
     * 根据比率调整字体参数 ，以1024为基准
     *
     * @param view
     */
    public static void zoomViewText1024(ViewGroup view) {
        // The longer screen side is the basis, so the scale is the same in portrait and landscape.
        float scale = 1;
        float t=0;
        if (AndroidTool.H > AndroidTool.W) {
            t = AndroidTool.H;
        } else {
            t = AndroidTool.W;
        }

        // Only direct TextView children and TextViews under nested RelativeLayouts are scaled.
        // TextViews inside other ViewGroup types, such as LinearLayout, are never reached.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView) {
                // Example: a longer side of 2048 gives scale 2, so 20px text becomes 40px.
                scale = (float) t / 1024;
                // 控件大小
                float size = ((TextView) child).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + ((TextView) child).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) child).getText());
                // getTextSize returns pixels, and unit 0 in setTextSize is
                // TypedValue.COMPLEX_UNIT_PX, so the new size is the old pixel size times the
                // scale with no density conversion.
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + (size * scale/2)) ;
                ((TextView) child).setTextSize(0, size * scale);
            } else if (child instanceof RelativeLayout) {
                ViewGroup chileGroup = (ViewGroup) child;
                zoomViewText1024(chileGroup);
            }
        }
    }

    /**
     * 调整字体，以高度1536为基准
     */
    public static void zoomViewText2048(ViewGroup view) {
        // The scale comes only from WaiterBLActivity.H against 1536; width plays no part. Example
        // with H=768: scale 0.5, so 30px text becomes 15px.
        float scale = 1;
        float t = WaiterBLActivity.W;
		float ItemHeight = WaiterBLActivity.H;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView || child instanceof Button|| child instanceof EditText) {
                scale = (float) WaiterBLActivity.H / 1536;
                // Padding is cleared and gravity centered for each matched view, so its text sits
                // in the middle of its box; the zoom methods never scale padding.
                child.setPadding(0,0,0,0);
                ((TextView)child).setGravity(Gravity.CENTER);
                // 控件大小
                float size = ((TextView) child).getTextSize();
                Log.i("报数", "缩放:" + ((TextView) child).getTextSize() + "缩放:" + ((TextView) child).getText().toString());
                Log.i("报数", "缩放:" + (size*scale/2));
                ((TextView) child).setTextSize(0, size * scale);
            } else if (child instanceof RelativeLayout) {
                // Recursion is limited to RelativeLayout children, as in zoomViewText1024.
                ViewGroup chileGroup = (ViewGroup) child;
                zoomViewText2048(chileGroup);
            }
        }
    }
    /**
     * 根据比率调整字体参数
     *
     * @param view
     */
    public static void zoomViewText(ViewGroup view,float siz) {
        float scale = 1;
        float t=0;
        if (AndroidTool.H > AndroidTool.W) {
            t = AndroidTool.H;
        } else {
            t = AndroidTool.W;
        }

        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView) {

                // The scale is the smaller of t and siz over the larger, so it never exceeds 1 and
                // text only shrinks or stays the same. Example: t=1024 with siz=2048 gives 0.5,
                // and t=2048 with siz=1024 also gives 0.5. Equal values give 1, and a siz of 0
                // gives a scale of 0.
                if((float) t < siz)
                    scale = (float) t / siz;
                else {
                    scale=siz / (float) t;
                }

                // 控件大小
                float size = ((TextView) child).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + ((TextView) child).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) child).getText());
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + (size/2*scale)) ;
                ((TextView) child).setTextSize(0, size * scale);
            } else if (child instanceof RelativeLayout) {
                ViewGroup chileGroup = (ViewGroup) child;
                zoomViewText(chileGroup,siz);
            }
        }
    }
    /**
     * 多个子View缩放
     *
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroup1024(ViewGroup view) {
        zoomView1024(view);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroup1024(chileGroup);
            } catch (Exception e) {
                zoomView1024(child);
            }
        }
        return view;
    }


    //以下根据当前分辨率调整 --------------------------------------start





    /**
     * 单个View缩放
     *
     * @param view
     * @return
     */
    public static View zoomView2048(View view,int w,int h) {
        // The reference follows the orientation of w and h. Wider than tall uses 2048 by 1536;
        // otherwise, including a square, it uses 1536 by 2048. Example with w=1024 and h=768:
        // width 400 becomes 200 and height 300 becomes 150, with int division truncating.
        int superW;
        int superH;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int screenWidth = w;
        int screenHeight = h;
        boolean screen;
       if(w>h){
            screen=false;
       }else{
            screen = true;
       }
        if(!screen){//横屏
            superW = 2048;
            superH = 1536;
        }else{
            superW = 1536;
            superH = 2048;
        }
        if (params != null) {
            if (params.width > 0){
                Log.i("\ufffd\ufffd\u03a2","\u01f0params.width:"+params.width);
                params.width = params.width * screenWidth  / superW;
                Log.i("\ufffd\ufffd\u03a2","\ufffd\ufffdparams.width:"+params.width);
            }
            if (params.height > 0){
                params.height = params.height * screenHeight / superH;
            }
            // Margins use the same chosen reference. Params that are not RelativeLayout keep their
            // margins because the cast failure is swallowed.
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
                rParams.leftMargin = rParams.leftMargin
                        * screenWidth  / superW;
                rParams.topMargin = rParams.topMargin
                        * screenHeight / superH;
                rParams.bottomMargin = rParams.bottomMargin
                        * screenHeight / superH;
                rParams.rightMargin = rParams.rightMargin
                        * screenWidth  / superW;
            } catch (Exception e) {
            }
        }
        return view;
    }

    /**
     * 多个子View缩放
     *
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroup2048(ViewGroup view,int w,int h) {
        // w and h pass unchanged down the whole tree, so every level picks the same orientation.
        zoomView2048(view,w,h);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroup2048(chileGroup,w,h);
            } catch (Exception e) {
                zoomView2048(child,w,h);
            }
        }
        return view;
    }


    //以上根据当前分辨率调整 --------------------------------------end

    public static View zoomViewFinal(View view,int w,int h,int sw,int sh) {
        // Like zoomView2048(view,w,h), but the landscape reference is sw by sh, swapped to sh by
        // sw when h is at least w. Example with w=768, h=1024, sw=2048 and sh=1536: the reference
        // becomes 1536 wide by 2048 high, so width 300 becomes 150.
        int superW;
        int superH;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int screenWidth = w;
        int screenHeight = h;
        boolean screen;
        if(w>h){
            screen=false;
        }else{
            screen = true;
        }
        if(!screen){//横屏
            superW = sw;
            superH = sh;
        }else{
            superW = sh;
            superH = sw;
        }
        // sw and sh must be non-zero. The size divisions sit outside the try, so a zero would
        // throw ArithmeticException out of the call.
        if (params != null) {
            if (params.width > 0){
                Log.i("\ufffd\ufffd\u03a2","\u01f0params.width:"+params.width);
                params.width = (params.width * screenWidth  / superW);
                Log.i("\ufffd\ufffd\u03a2","\ufffd\ufffdparams.width:"+params.width);
            }
            if (params.height > 0){
                params.height = (params.height * screenHeight / superH);
            }
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
                rParams.leftMargin = (rParams.leftMargin
                        * screenWidth  / superW);
                rParams.topMargin = (rParams.topMargin
                        * screenHeight / superH);
                rParams.bottomMargin = (rParams.bottomMargin
                        * screenHeight / superH);
                rParams.rightMargin = (rParams.rightMargin
                        * screenWidth  / superW);
            } catch (Exception e) {
            }
        }
        return view;
    }

    /**
     * 多个子View缩放
     *
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroupFinal(ViewGroup view,int w,int h,int sw,int sh) {
        // Traverses like zoomViewGroup, with zoomViewFinal at every level and the same five
        // arguments passed throughout.
        Log.i("\ufffd\ufffd\ufffd\ufffd","w:"+w+"/h:"+h+"sw:"+sw+"sh:"+sh);
        zoomViewFinal(view,w,h,sw,sh);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroupFinal(chileGroup,w,h,sw,sh);
            } catch (Exception e) {
                zoomViewFinal(child,w,h,sw,sh);
            }
        }
        return view;
    }

    /**
     * Uses sw by sh as the reference whatever the orientation, unlike zoomViewFinal. Positive
     * sizes that truncate to 0 or below are raised to 1, so they stay positive; margins get no
     * such floor.
     */
    public static View zoomViewFinalEX(View view,int w,int h,int sw,int sh) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int screenWidth = w;
        int screenHeight = h;
        int superH =sh;
        int superW =sw;
        if (params != null) {
            if (params.width > 0){
                Log.i("\ufffd\ufffd\u03a2","\u01f0params.width:"+params.width);
                params.width =  (params.width * screenWidth / superW);
                // Example: width 1 with w=800 and sw=2048 gives 800/2048 = 0, so the width becomes
                // 1.
                if(params.width<=0) {
                    params.width = 1;
                }
                Log.i("\ufffd\ufffd\u03a2","\ufffd\ufffdparams.width:"+params.width);
            }
            if (params.height > 0){
                params.height = (params.height * screenHeight / superH);
                if(params.height<=0) {
                    params.height = 1;
                }
            }
            try {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
                rParams.leftMargin = (rParams.leftMargin
                        * screenWidth  / superW);
                rParams.topMargin = (rParams.topMargin
                        * screenHeight / superH);
                rParams.bottomMargin = (rParams.bottomMargin
                        * screenHeight / superH);
                rParams.rightMargin = (rParams.rightMargin
                        * screenWidth  / superW);
            } catch (Exception e) {
            }
        }
        return view;
    }

    /**
     * 多个子View缩放
     *
     * @param view
     * @return
     */
    public static ViewGroup zoomViewGroupFinalEX(ViewGroup view,int w,int h,int sw,int sh) {
        // Traverses like zoomViewGroupFinal but uses zoomViewFinalEX at every level, so the
        // reference never swaps with orientation.
        Log.i("\ufffd\ufffd\ufffd\ufffd","w:"+w+"/h:"+h+"sw:"+sw+"sh:"+sh);
        zoomViewFinalEX(view,w,h,sw,sh);//缩放单个view
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            ViewGroup chileGroup;
            try {//递归判断处理
                chileGroup = (ViewGroup) child;
                zoomViewGroupFinalEX(chileGroup,w,h,sw,sh);
            } catch (Exception e) {
                zoomViewFinalEX(child,w,h,sw,sh);
            }
        }
        return view;
    }

    /**
     * Scales text by the longer screen side over original, with the same TextView and
     * RelativeLayout rules as zoomViewText1024. Example: original 1280 on a 1920 by 1080 screen
     * gives scale 1.5, so 24px text becomes 36px. An original of 0 yields an infinite float scale.
     */
    public static void zoomViewTextOriginal(ViewGroup view,float original) {
        float scale = 1;
        float t=0;
        if (AndroidTool.H > AndroidTool.W) {
            t = AndroidTool.H;
        } else {
            t = AndroidTool.W;
        }

        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView) {
                scale = (float) t / original;
                // 控件大小
                float size = ((TextView) child).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + ((TextView) child).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) child).getText().toString());
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + (size * scale/2)) ;
                ((TextView) child).setTextSize(0, size * scale);
            } else if (child instanceof RelativeLayout) {
                ViewGroup chileGroup = (ViewGroup) child;
                zoomViewTextOriginal(chileGroup,original);
            }
        }
    }


    /**
     * 按屏幕长边与original的比率调整字体
     */
    public static void zoomViewTextFinal(ViewGroup view,float original) {
        // Text views at every level use the original-based scale.
        float scale = 1;
        // Computes the same longer-side-over-original scale as zoomViewTextOriginal. Descent still
        // goes only through RelativeLayout children, so TextViews under other ViewGroup types keep
        // their size.
        float t=0;
        if (AndroidTool.H > AndroidTool.W) {
            t = AndroidTool.H;
        } else {
            t = AndroidTool.W;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView) {
                scale = (float) t / original;
                // 控件大小
                float size = ((TextView) child).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + ((TextView) child).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) child).getText().toString());
                Log.i("\ufffd\ufffd\ufffd\ufffd", "t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:" + (size * scale/2)) ;
                ((TextView) child).setTextSize(0, size * scale);

            } else if (child instanceof RelativeLayout) {
                ViewGroup chileGroup = (ViewGroup) child;
                zoomViewTextFinal(chileGroup,original);
            }
        }
    }

}
