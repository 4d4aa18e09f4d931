/*
 * Rescales Android view trees to the current screen by rewriting their layout params in place and
 * by resizing text. Each group method first applies its single-view partner to the group. It then
 * walks the children in index order, depth first: a child that casts to ViewGroup is recursed
 * into, and the ClassCastException thrown for any other child routes it to the leaf scaler.
 * Scaling multiplies positive widths and heights, plus the four margins when the params are
 * RelativeLayout.LayoutParams, by the real screen size over a reference size; the variants differ
 * in that reference size and in the arithmetic they use. The text methods change getTextSize of
 * TextViews and descend only through RelativeLayout children. Because params and sizes are changed
 * in place, running a method twice on the same views scales them twice.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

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
 * 视图放大缩小参数
 */
public class ViewZoom {
    /*-----------缩放比例基本指标---------------*/
    //超级计量宽
    public static int superW = 2048;
    //超级计量高
    public static int superH = 1536;

    /**
     * Scales against a 768 by 1024 reference: width and horizontal margins by AndroidTool.W/768,
     * height and vertical margins by AndroidTool.H/1024. The *1.0 makes the product a double, so
     * the ratio is not truncated early and only the final (int) cast drops the fraction. Example:
     * W=1536 turns a width of 100 into 100*1536/768 = 200. A view whose layout params are null is
     * returned unchanged.
     */
    public static View zoomView(View view){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        if(params==null){

        }else{
            Log.i("\ufffd\u07b8\ufffd", "params.width:"+params.width);
            //放大参数=原参数*当前屏幕尺寸/屏幕尺寸
            if(params.width>0){
                params.width=(int)(params.width*1.0*AndroidTool.W/768);
            }
            if(params.height>0){
                params.height=(int)(params.height*1.0*AndroidTool.H/1024);
            }
            try {
                // For any other params class this cast throws ClassCastException, which is caught
                // below, so the margins stay as they were while width and height are already
                // scaled.
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=(int)(RParams.leftMargin*1.0*AndroidTool.W/768);
                RParams.topMargin=(int)(RParams.topMargin*1.0*AndroidTool.H/1024);
                RParams.bottomMargin=(int)(RParams.bottomMargin*1.0*AndroidTool.H/1024);
                RParams.rightMargin=(int)(RParams.rightMargin*1.0*AndroidTool.W/768);
            } catch (Exception e) {
            }
        }
        return view;
    }
    /**
     * Recursion is chosen by trying the cast rather than by instanceof; a plain View fails the
     * cast and is scaled once by zoomView in the catch block.
     */
    public static ViewGroup zoomViewGroup(ViewGroup viewGroup){
        zoomView(viewGroup);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroup(chileGroup);
            }catch (Exception e){
                zoomView(view);
            }

        }
        return viewGroup;
    }

	/*--------------------------*/
    //缩小

    public static View zoomView2(View view){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        if(params==null){

        }else{
            Log.i("\ufffd\u07b8\ufffd", "params.width:"+params.width);
            //放大参数=原参数*当前屏幕尺寸/屏幕尺寸
            if(params.width>0){
                params.width=(int)(params.width*1.0*(AndroidTool.W-100)/768/2);
            }
            if(params.height>0){
                params.height=(int)(params.height*1.0*AndroidTool.H/1024/2);
            }
            try {
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=(int)(RParams.leftMargin*1.0*(AndroidTool.W-100)/768/2);
                RParams.topMargin=(int)(RParams.topMargin*1.0*AndroidTool.H/1024/2);
                RParams.bottomMargin=(int)(RParams.bottomMargin*1.0*AndroidTool.H/1024/2);
                RParams.rightMargin=(int)(RParams.rightMargin*1.0*(AndroidTool.W-100)/768/2);
            } catch (Exception e) {
            }
        }
        return view;
    }
    /**
     * The group passed in, and each nested group reached by recursion, goes through zoomView,
     * while leaf views go through zoomView2.
     */
    public static ViewGroup zoomViewGroup2(ViewGroup viewGroup){
        zoomView(viewGroup);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroup2(chileGroup);
            }catch (Exception e){
                zoomView2(view);
            }

        }
        return viewGroup;
    }
    /*--------包含扩容器----------------*/
    //缩小

    public static ViewGroup zoomViewGroupEX(ViewGroup viewGroup){
        zoomView(viewGroup);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroupEX(chileGroup);
            }catch (Exception e){
                zoomViewEx(view);
            }

        }
        return viewGroup;
    }
    /**
     * Width and horizontal margins use (AndroidTool.W-100)/768 without halving, and the vertical
     * values match zoomView. Example: W=868 leaves a width of 100 at 100.
     */
    public static View zoomViewEx(View view){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        if(params==null){

        }else{
            Log.i("\ufffd\u07b8\ufffd", "params.width:"+params.width);
            //放大参数=原参数*当前屏幕尺寸/屏幕尺寸
            if(params.width>0){
                params.width=(int)(params.width*1.0*(AndroidTool.W-100)/768);
            }
            if(params.height>0){
                params.height=(int)(params.height*1.0*AndroidTool.H/1024);
            }
            try {
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=(int)(RParams.leftMargin*1.0*(AndroidTool.W-100)/768);
                RParams.topMargin=(int)(RParams.topMargin*1.0*AndroidTool.H/1024);
                RParams.bottomMargin=(int)(RParams.bottomMargin*1.0*AndroidTool.H/1024);
                RParams.rightMargin=(int)(RParams.rightMargin*1.0*(AndroidTool.W-100)/768);
            } catch (Exception e) {
            }
        }
        return view;
    }
    /*--------------2048参数-----------------*/
    //2048缩小

    public static View zoomView2048(View view){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        if(params==null){

        }else{
            Log.i("\ufffd\u07b8\ufffd", "params.width:"+params.width);
            //放大参数=原参数*当前屏幕尺寸/屏幕尺寸
            if(params.width>0){
                int temwidthi=(int)(params.width*AndroidTool.W/1536f);
                params.width=temwidthi;
            }
            if(params.height>0){
                params.height=(int)(params.height*AndroidTool.H/2048f);
            }
            try {
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=(int)(RParams.leftMargin*AndroidTool.W/1536f);
                RParams.topMargin=(int)(RParams.topMargin*AndroidTool.H/2048f);
                RParams.bottomMargin=(int)(RParams.bottomMargin*AndroidTool.H/2048f);
                RParams.rightMargin=(int)(RParams.rightMargin*AndroidTool.W/1536f);
            } catch (Exception e) {
            }
        }
        return view;
    }
    /**
     * Every level, groups and leaves alike, uses zoomView2048 with the AndroidTool screen size.
     */
    public static ViewGroup zoomViewGroup2048(ViewGroup viewGroup){
        zoomView2048(viewGroup);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroup2048(chileGroup);
            }catch (Exception e){
                zoomView2048(view);
            }

        }
        return viewGroup;
    }

    /*-------------1024参数------------------*/
    //1024
    public static View zoomView1024(View view){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        if(params==null){

        }else{
            Log.i("\ufffd\u07b8\ufffd", "params.width:"+params.width);
            //放大参数=原参数*当前屏幕尺寸/屏幕尺寸
            if(params.width>0){
                params.width=params.width*AndroidTool.W/768;
            }
            if(params.height>0){
                params.height=params.height*AndroidTool.H/1024;
            }
            try {
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=RParams.leftMargin*AndroidTool.W/768;
                RParams.topMargin=RParams.topMargin*AndroidTool.H/1024;
                RParams.bottomMargin=RParams.bottomMargin*AndroidTool.H/1024;
                RParams.rightMargin=RParams.rightMargin*AndroidTool.W/768;
            } catch (Exception e) {
            }
        }
        return view;
    }
    //textView优化1024
    public static void zoomViewText1024(ViewGroup viewGroup){
        float h=AndroidTool.H;
        float w=AndroidTool.W;
        float s,scale;
        float temh;
        // Taking the longer side gives the same scale in landscape and portrait.
        if(h>w){
            temh=h;
        }else{
            temh=w;

        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            if(view instanceof TextView){
                scale=temh/1024f;
                s=((TextView) view).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+((TextView) view).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) view).getText());
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+s*scale/2f);
                ((TextView) view).setTextSize(0, s*scale);
            }else{
                // Only RelativeLayout children are descended into, so TextViews inside other
                // container types keep their size.
                if(view instanceof RelativeLayout){
                    ViewGroup viewGroup2=(ViewGroup)view;
                    zoomViewText1024(viewGroup2);
                }
            }
        }
    }
    /**
     * Reads only WaiterBLActivity.H. The factor is scale*temindex, with scale = H/1536 and
     * temindex = scale + differ/1536, where differ is (1536-H)*1.3 when the gap exceeds 100 and 1
     * otherwise. Example: H=1200 gives scale 0.78125, differ 436.8 and temindex about 1.0656, so
     * 40px text becomes about 33.3px. For H from 1436 upward, temindex is scale plus 1/1536, so
     * the factor is about scale squared.
     */
    public static void zoomViewText2048(ViewGroup viewGroup){
        float h=WaiterBLActivity.H;
        float w=WaiterBLActivity.W;
        float s,scale;

        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        int paddingTop = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            if(view instanceof TextView || view instanceof Button || view instanceof EditText){
                scale=WaiterBLActivity.H/1536f;
                float differ = 1536f-WaiterBLActivity.H;
                // The extra term is added only when the screen is shorter than 1436 (differ above
                // 100); otherwise differ is set to 1.
                if(differ>100){//大量屏差距
                    differ*=1.3f;
                }else {
                    differ=1f;
                }
                float temindex = 0;
                temindex = differ/1536f;
                temindex+=scale;//适当增大字体大小
                // Before the size is read, padding is set to zero on all four sides and gravity is
                // centred on every matched view; both change the layout, not just the text.
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                ((TextView)view).setGravity(Gravity.CENTER);//居中对齐
                s=((TextView) view).getTextSize();
                Log.i("报数","缩放:"+((TextView) view).getTextSize()+"缩放:"+((TextView) view).getText().toString());
                Log.i("报数","缩放:"+s*scale/2f);
                ((TextView) view).setTextSize(0, s*scale*temindex);
            }else{
                if(view instanceof RelativeLayout){
                    ViewGroup viewGroup2=(ViewGroup)view;
                    zoomViewText2048(viewGroup2);
                }
            }
        }
    }
    /**
     * Scale is the smaller of the longer screen side and siz over the larger, so for positive
     * inputs it never goes above 1 and text shrinks whether the screen is bigger or smaller than
     * siz. The new size is s/2*scale, passed to the one-argument setTextSize, which takes sp
     * units, while getTextSize returns pixels. Example: longer side 1024 and siz 2048 give scale
     * 0.5, so 40px becomes 10.
     */
    public static void zoomViewText(ViewGroup viewGroup ,float siz){
        float h=AndroidTool.H;
        float w=AndroidTool.W;
        float s,scale;
        float temh;
        if(h>w){
            temh=h;
        }else{
            temh=w;

        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            if(view instanceof TextView){
                if(temh<siz){
                    scale=temh/siz;
                }else{
                    scale=siz/temh;
                }
                s=((TextView) view).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+((TextView) view).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) view).getText());
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+s/2f*scale);
                ((TextView) view).setTextSize(s/2f*scale);
            }else{
                if(view instanceof RelativeLayout){
                    ViewGroup viewGroup2=(ViewGroup)view;
                    zoomViewText(viewGroup2,siz);
                }
            }
        }
    }
    /**
     * Every level, groups and leaves alike, uses the truncating int arithmetic of zoomView1024.
     */
    public static ViewGroup zoomViewGroup1024(ViewGroup viewGroup){
        zoomView1024(viewGroup);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroup1024(chileGroup);
            }catch (Exception e){
                zoomView1024(view);
            }

        }
        return viewGroup;
    }

    /*-------------全份化参数------------------*/
    //全份化参数
    public static View zoomView2048(View view,int w,int h){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        int fullScreenWidth = w;
        int fullScreenHeight = h;
        int fullWidth;
        int fullHeight;
        boolean screen;
        if(w>h){
            screen=false;
        }else{
            screen=true;
        }

        if(!screen){
            fullWidth=2048;
            fullHeight=1536;
        }else{
            fullWidth=1536;
            fullHeight=2048;
        }

        if(params==null){

        }else{


            //放大参数=原参数*全屏尺寸/全屏计量
            if(params.width>0){
                Log.i("\ufffd\ufffd\u03a2","\u01f0params.width:"+params.width);
                int temwidthi=(int)(params.width*fullScreenWidth/fullWidth);
                params.width=temwidthi;
                Log.i("\ufffd\ufffd\u03a2","\ufffd\ufffdparams.width:"+params.width);
            }
            if(params.height>0){
                params.height=(int)(params.height*fullScreenHeight/fullHeight);

            }
            try {
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=(int)(RParams.leftMargin*fullScreenWidth/fullWidth);
                RParams.topMargin=(int)(RParams.topMargin*fullScreenHeight/fullHeight);
                RParams.bottomMargin=(int)(RParams.bottomMargin*fullScreenHeight/fullHeight);
                RParams.rightMargin=(int)(RParams.rightMargin*fullScreenWidth/fullWidth);
            } catch (Exception e) {
            }
        }
        return view;
    }
    /**
     * Passes the same w and h unchanged to every level.
     */
    public static ViewGroup zoomViewGroup2048(ViewGroup viewGroup,int w,int h){
        zoomView2048(viewGroup,w,h);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroup2048(chileGroup,w,h);
            }catch (Exception e){
                zoomView2048(view,w,h);
            }

        }
        return viewGroup;
    }
    /*------通用全覆盖参数------*/
    //全份化参数
    public static View zoomViewFinal(View view,int w,int h,int sw,int sh){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        int fullScreenWidth = w;
        int fullScreenHeight = h;
        int fullWidth;
        int fullHeight;
        boolean screen;
        if(w>h){
            screen=false;
        }else{
            screen=true;
        }

        if(!screen){
            fullWidth=sw;
            fullHeight=sh;
        }else{
            fullWidth=sh;
            fullHeight=sw;
        }

        if(params==null){

        }else{


            //放大参数=原参数*全屏尺寸/全屏计量
            if(params.width>0){
                Log.i("\ufffd\ufffd\u03a2","\u01f0params.width:"+params.width);
                int temwidthi=(int)(params.width*fullScreenWidth/fullWidth);
                params.width=temwidthi;
                Log.i("\ufffd\ufffd\u03a2","\ufffd\ufffdparams.width:"+params.width);
            }
            if(params.height>0){
                params.height=(int)(params.height*fullScreenHeight/fullHeight);

            }
            try {
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=(int)(RParams.leftMargin*fullScreenWidth/fullWidth);
                RParams.topMargin=(int)(RParams.topMargin*fullScreenHeight/fullHeight);
                RParams.bottomMargin=(int)(RParams.bottomMargin*fullScreenHeight/fullHeight);
                RParams.rightMargin=(int)(RParams.rightMargin*fullScreenWidth/fullWidth);
            } catch (Exception e) {
            }
        }
        return view;
    }
    //通用包括内部包含扩容区缩放
    public static ViewGroup zoomViewGroupFinal(ViewGroup viewGroup,int w,int h,int sw,int sh){
        Log.i("\ufffd\ufffd\ufffd\ufffd","w:"+w+"/h:"+h+"sw:"+sw+"sh:"+sh);
        zoomViewFinal(viewGroup,w,h,sw,sh);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroupFinal(chileGroup,w,h,sw,sh);
            }catch (Exception e){
                zoomViewFinal(view,w,h,sw,sh);
            }

        }
        return viewGroup;
    }
    //全份化参数，无宽高为扩容处理
    public static View zoomViewFinalEX(View view,int w,int h,int sw,int sh){
        ViewGroup.LayoutParams params=view.getLayoutParams();
        int fullScreenWidth = w;
        int fullScreenHeight = h;
        int fullWidth;
        int fullHeight;

        fullWidth=sw;
        fullHeight=sh;


        if(params==null){

        }else{


            //放大参数=原参数*全屏尺寸/全屏计量
            if(params.width>0){
                Log.i("\ufffd\ufffd\u03a2","\u01f0params.width:"+params.width);
                int temwidthi=(int)(params.width*fullScreenWidth/fullWidth);
                params.width=temwidthi;
                if(params.width<=0){
                    params.width=1;//扩充
                }
                Log.i("\ufffd\ufffd\u03a2","\ufffd\ufffdparams.width:"+params.width);
            }
            if(params.height>0){
                params.height=(int)(params.height*fullScreenHeight/fullHeight);
                if(params.height<=0){
                    params.height=1;//扩充

                }

            }
            try {
                RelativeLayout.LayoutParams RParams=(RelativeLayout.LayoutParams)params;
                RParams.leftMargin=(int)(RParams.leftMargin*fullScreenWidth/fullWidth);
                RParams.topMargin=(int)(RParams.topMargin*fullScreenHeight/fullHeight);
                RParams.bottomMargin=(int)(RParams.bottomMargin*fullScreenHeight/fullHeight);
                RParams.rightMargin=(int)(RParams.rightMargin*fullScreenWidth/fullWidth);
            } catch (Exception e) {
            }
        }
        return view;
    }
    //通用包括内部包含扩容区缩放
    public static ViewGroup zoomViewGroupFinalEX(ViewGroup viewGroup,int w,int h,int sw,int sh){
        Log.i("\ufffd\ufffd\ufffd\ufffd","w:"+w+"/h:"+h+"sw:"+sw+"sh:"+sh);
        zoomViewFinalEX(viewGroup,w,h,sw,sh);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            try {
                ViewGroup chileGroup=(ViewGroup)view;
                zoomViewGroupFinalEX(chileGroup,w,h,sw,sh);
            }catch (Exception e){
                zoomViewFinalEX(view,w,h,sw,sh);
            }

        }
        return viewGroup;
    }

    //textView优化
    public static void zoomViewTextOriginal(ViewGroup viewGroup,float original){
        float h=AndroidTool.H;
        float w=AndroidTool.W;
        float s,scale;
        float temh;
        if(h>w){
            temh=h;
        }else{
            temh=w;

        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            if(view instanceof TextView){
                scale=temh/original;
                s=((TextView) view).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+((TextView) view).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) view).getText().toString());
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+s*scale/2f);
                ((TextView) view).setTextSize(0, s*scale);
            }else{
                if(view instanceof RelativeLayout){
                    ViewGroup viewGroup2=(ViewGroup)view;
                    zoomViewTextOriginal(viewGroup2,original);
                }
            }
        }
    }
    //2048textView优化2
    public static void zoomViewTextFinal(ViewGroup viewGroup,float original){
        // Text views at every level use the longer side over original.
        float h=AndroidTool.H;
        float w=AndroidTool.W;
        float s,scale;
        float temh;
        if(h>w){
            temh=h;
        }else{
            temh=w;

        }

        // The computation matches zoomViewTextOriginal. With original of 0 the float division
        // gives Infinity or NaN instead of throwing.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view=viewGroup.getChildAt(i);
            if(view instanceof TextView){
                scale=temh/original;
                s=((TextView) view).getTextSize();
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+((TextView) view).getTextSize()+"\ufffd\ufffd\ufffd\ufffd:"+((TextView) view).getText().toString());
                Log.i("\ufffd\ufffd\ufffd\ufffd","t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0421:"+s*scale/2f);
                ((TextView) view).setTextSize(0, s*scale);
            }else{
                // Descent happens only through RelativeLayout; TextViews inside other containers
                // are not visited.
                if(view instanceof RelativeLayout){
                    ViewGroup viewGroup2=(ViewGroup)view;
                    zoomViewTextFinal(viewGroup2,original);
                }
            }
        }
    }
}
