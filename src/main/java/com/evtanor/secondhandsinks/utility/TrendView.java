/*
 * Custom view that draws two temperature lines for up to five days: highs in yellow and lows in
 * blue, each point with a white dot and a degree label, then a title and a row of weekday labels.
 * setWidthHeight fixes the five x columns and the centre line and has to run before drawing;
 * setTemperature and setTime swap in the caller's lists and request a redraw. Every vertical
 * position comes from the view centre and the value, at 12 pixels per degree.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.evtanor.secondhandsinks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 温度趋势图绘制类
 * 绘图前调用：setWidthHeight()、setTemperature()和setTime()
 */
public class TrendView extends View{

	//上下文
	private Context context;
	//最高温度、最低温度、间隔的日期、间隔的星期几
	private List<Integer> topTem,lowTem;
	private List<String> timeWeak,timeDate;
	//上下两组图片
	private Bitmap[] topBmps;
	//所有文字的笔、点、折线的画笔
	private Paint mTextPaint,mTitlePaint,mTimePaint,mPointPaint,mLinePaint1,mLinePaint2;
	//各点的X坐标位置数组
	private int[] x = new int[5];
	private float radius = 8;
	//控件的高度
	private int viewHeight;
		public TrendView(Context context) {
			super(context);
			this.context = context;
			init();
		}

		public TrendView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			init();
		}
		
		private void init(){
			topTem = new ArrayList<Integer>();
			lowTem = new ArrayList<Integer>();
			timeWeak = new ArrayList<String>();
			timeDate = new ArrayList<String>();
			
			mPointPaint = new Paint();
			mPointPaint.setAntiAlias(true);
			mPointPaint.setColor(Color.WHITE);
			
			mLinePaint1 = new Paint();
			mLinePaint1.setColor(Color.YELLOW);
			mLinePaint1.setAntiAlias(true);
			mLinePaint1.setStrokeWidth(4);
			mLinePaint1.setStyle(Style.FILL);
			
			mLinePaint2 = new Paint();
			mLinePaint2.setColor(Color.BLUE);
			mLinePaint2.setAntiAlias(true);
			mLinePaint2.setStrokeWidth(4);
			mLinePaint2.setStyle(Style.FILL);
			
			mTextPaint = new Paint();
			mTextPaint.setAntiAlias(true);
			mTextPaint.setColor(Color.WHITE);
			mTextPaint.setTextSize(25);
			mTextPaint.setTextAlign(Align.CENTER);
			
			mTitlePaint = new Paint();
			mTitlePaint.setAntiAlias(true);
			mTitlePaint.setColor(Color.WHITE);
			mTitlePaint.setTextSize(30);
			mTitlePaint.setTextAlign(Align.CENTER);
			
			mTimePaint = new Paint();
			mTimePaint.setAntiAlias(true);
			mTimePaint.setColor(Color.WHITE);
			mTimePaint.setTextSize(20);
			mTimePaint.setTextAlign(Align.CENTER);
		}

		public void setWidthHeight(int width,int height){
			// Columns sit 3/14 of the width apart with a 1/14 margin on each side: width 1400
			// gives 100, 400, 700, 1000 and 1300.
			x[0] = width/14;
			x[1] = width*4/14;
			x[2] = width*7/14;
			x[3] = width*10/14;
			x[4] = width*13/14;
			viewHeight = height;
		}
		
		public void setTemperature(List<Integer> topTemperature,List<Integer> lowTemperature){
			// The caller's lists are kept by reference, so later changes to them show on the next
			// draw.
			topTem = topTemperature;
			lowTem = lowTemperature;
			postInvalidate();
		}
		
		public void setTime(List<String> timeWeak2,List<String> timeDate2){
			timeWeak = timeWeak2;
			timeDate = timeDate2;
			postInvalidate();
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			/*最高温度折线*/
			float space=0; 
			int picSize = (int) context.getResources().getDimension(R.dimen.picSize);
			int temspace = 12;
			FontMetrics fm = mTextPaint.getFontMetrics();
			float textHeight = fm.bottom-fm.top;
			int centerY = viewHeight/2;
			//最高温度文字开始绘制的Y值
			int topTextY = (int) (centerY-textHeight/2);
			//最高温度图标开始绘制的Y值
			int topBaseY = (int) (centerY-textHeight-picSize);
			//最低温度周几文本开始绘制的Y值
			int lowWeekTextY = (int) (centerY+textHeight);
			//最低温度文字开始绘制的Y值
			int lowTextY = (int) (centerY+textHeight);
			/*画趋势图开始*/
			int tempTopLineRate = topBaseY;
			for(int i=0;i<topTem.size();i++){
				// A value maps to y = centerY - value * 12, so warmer is higher: with viewHeight
				// 600 and a high of 20, the point sits at 300 - 240 = 60.
				space = -topTem.get(i)*temspace;
				// A high of exactly 100 is skipped, with no dot, no label and no line to or from
				// it.
				if(topTem.get(i)!=100){
					if(i!=topTem.size()-1 && topTem.get(i+1)!=100){
						float space2  = -topTem.get(i+1)*temspace;
						canvas.drawLine(x[i], centerY+space, x[i+1], centerY+space2, mLinePaint1);
					}
					// The label baseline sits half a text height above the dot.
					canvas.drawText(String.valueOf(topTem.get(i))+"°", x[i], topTextY+space, mTextPaint);
					canvas.drawCircle(x[i], centerY+space, radius, mPointPaint);
				}
				
				// tempTopLineRate ends as the highest-on-screen icon baseline among the drawn
				// highs.
				if(topTem.get(i)!=100 && tempTopLineRate>topBaseY+space){
					tempTopLineRate = (int) (topBaseY+space);
				}
			}
			
			/*最低温度折线*/
			int tempDownLineRate = lowWeekTextY;
			// Unlike the highs, every low value is drawn, 100 included, and each label hangs a
			// full text height below its dot.
			for(int i=0;i<lowTem.size();i++){
				space = -lowTem.get(i)*temspace;
				if(i!=lowTem.size()-1){
					float space2  = -lowTem.get(i+1)*temspace;
					canvas.drawLine(x[i], centerY+space, x[i+1], centerY+space2, mLinePaint2);
				}
				canvas.drawText(String.valueOf(lowTem.get(i))+"°", x[i], lowTextY+space, mTextPaint);
				canvas.drawCircle(x[i], centerY+space, radius, mPointPaint);
				if(tempDownLineRate<lowTextY+space+textHeight){
					tempDownLineRate = (int) (lowTextY+space+textHeight);
				}
			}
			
			// space still holds the offset of the last low (or of the last high when there are no
			// lows), so both rows shift by it: the title in the same direction and the weekday row
			// in the opposite one.
			tempTopLineRate += space;
			tempDownLineRate -= space;
			
			String mTitle = "趋势";
			canvas.drawText(mTitle, x[0], tempTopLineRate, mTitlePaint);
			// Only timeWeak is drawn, one label per column below the lows.
			for(int i=0;i<timeWeak.size();i++){
				canvas.drawText(timeWeak.get(i), x[i], tempDownLineRate, mTimePaint);
			}
		}
}
