/*
 * Computes FrameLayout.LayoutParams (width, height, left and top margins) that place video windows
 * at absolute positions inside a parent, one call per window index. Callers set the public size
 * fields first, and every method reads them. GetMonitorWithType also writes padd as 10, which
 * changes the gaps used by any later call on the same instance. Each position comes from grid
 * arithmetic: the index is split into column and row by modulo and division, then scaled by window
 * size plus gap.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import android.util.Log;
import android.widget.FrameLayout;

/**
 *   帧布局的控制类，把想要的属性传进来
 *   顺序就是按屏顺序
 *   格式  type   index 从0开始    （一个顺序）
 *         type   index total  (两个顺序,主屏  次屏)
 */
public class FrameManager {
    private static final String TAG = "FrameManager";
    public int   lWidth;   //小窗口的宽
    public int   lHeight;  // 小窗口的高
    public int   sWidth;  //大窗口的宽
    public int   sHeight; //大窗口的长
    public int   backHeight; //屏幕高度
    public int   backWidth;  //屏幕宽度
    public int   padd;       //小窗口间隔
    public int   headHeight;

    //0 安排主屏  其余为次屏
    /**
     *
     * @param layout 当前布局
     * @param index 窗口序号（从0开始）
     */
    public FrameLayout.LayoutParams GetSizeWithType(MoreLiveVideoChatViewActivity.screenLayout layout, Integer index){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.lWidth,this.lHeight) ;
        if( layout == MoreLiveVideoChatViewActivity.screenLayout.showphonestage){

            // Window 0 is the large one, pinned padd from the left and centred vertically: with
            // backHeight 1000 and sHeight 600 its top margin is 200.
            if(index == 0){
                params.leftMargin = padd ;
                params.topMargin = (backHeight- sHeight) / 2;
                params.width = sWidth;
                params.height = sHeight;
            }else{
                // The other windows fill a two-column grid counted from index 1: index 4 gives
                // x=1, y=1, so left is 2*padd+lWidth and top is 2*padd+lHeight.
                int x= (index-1)%2 ;
                int y =(index-1)/2;
                params.leftMargin = x* (padd + lWidth) + padd;
                params.topMargin = padd + y*(padd + lHeight);
                params.width = lWidth;
                params.height = lHeight;
            }
        }else{
            // In every other layout all windows are small, four per row: index 5 lands at column
            // 1, row 1.
            int x= index%4;
            int y =index/4;
            params.leftMargin = x* (padd + lWidth) + padd;
            params.topMargin = padd + y*(padd + lHeight);
            params.width = lWidth;
            params.height = lHeight;
        }
        return params;
    }

    /**自动排布
     * @param type 排布类型    0  普通布局    1 特殊布局
     * @param index 窗口index（从0开始）
     */
    public FrameLayout.LayoutParams GetAutoSizeWithType(Integer type, Integer index ) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.lWidth,this.lHeight) ;
        if(type == 1 ){
            Log.d(TAG, "GetAutoSizeWithType: 特殊布局");
            // Index 0 gets the same large, vertically centred placement as in GetSizeWithType.
            if( index == 0) {
                params.leftMargin = padd ;
                params.topMargin = (backHeight- sHeight) / 2;
                params.width = sWidth;
                params.height = sHeight;
            }else{
                // Every non-zero index goes in one column to the right of the first, one row each.
                params.leftMargin = padd*2 + lWidth;
                params.topMargin = padd + (index - 1) * (padd + lHeight);
                params.width = lWidth;
                params.height = lHeight;
            }
        }else{
            Log.d(TAG, "GetAutoSizeWithType: 普通布局");
            // Two small windows per row: index 3 gives column 1, row 1.
            int x= index%2 ;
            int y =index/2;

            params.leftMargin = x* (padd + lWidth) + padd;
            params.topMargin = padd + y*(padd + lHeight);
            params.width = lWidth;
            params.height = lHeight;
        }
        return  params;
    }

    /**
     * 布局 ，
     * @param type
     * @param index
     * @param total
     */
    public FrameLayout.LayoutParams GetMonitorWithType(Integer type,Integer index,Integer total){
        // This assignment stays on the object, so later calls to the other methods also use a gap
        // of 10.
        padd = 10;
        Integer width = backWidth-padd*2;
        // Each window spans the width less two gaps at a 4:3 ratio: a backWidth of 1080 gives 1060
        // by 795.
        Integer height = width*3/4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
        //初始化高度间距
        Integer offsetBack = 0;
         // With backHeight 2000 and total 2, 10+805*2=1620 fits, so the offset is
         // (2000-10-1610)/2=190 and index 1 gets top 190+10+805=1005. If the stack does not fit,
         // the offset stays 0 and window 0 starts at padd.
         if(padd + (height + padd) * total < backHeight){
             //有剩余空间时垂直居中
             offsetBack = (backHeight-padd-(padd+height)*total)/2;
          }
        params.leftMargin = padd;
        params.topMargin = offsetBack + padd + (padd + height) * (index);
        return  params;
    }

    public FrameLayout.LayoutParams GetPhoneSizeWithType(Integer type,Integer index,Integer total){
        Integer offsetxBack = padd;
        Integer offsetyBack = padd;
        Log.d(TAG, "GetPhoneSizeWithType: "+headHeight+ "  "+ this.backWidth +"  " +this.backHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lWidth,lHeight);
        params.width = this.sWidth;
        params.height = this.sHeight;
        //判断前方空间距离,如果有空间则水平居中
        if(backWidth -padd -(padd+sWidth)*total > 0 ){
            offsetxBack = (backWidth -padd-(padd+sWidth)*total)/2;
        }
        Log.d(TAG, "GetPhoneSizeWithType: "+offsetyBack );
        params.leftMargin = offsetxBack + (sWidth +padd )* index;
        params.topMargin = offsetyBack;
        return  params;
    }
}
