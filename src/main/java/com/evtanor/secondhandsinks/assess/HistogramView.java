/*
 * Custom View that draws a bar chart: labels along the X axis, evenly spaced horizontal grid
 * lines, and one stretched bitmap per value with the number printed above it. Bars are scaled so
 * that the first value reaches near the top of the plot. Smaller offsets and bar widths apply when
 * the screen width recorded by SHSApplication is 540 px or less, so onCreate must have run first.
 * The XML constructor sets no data, so that view draws nothing.
 */
package com.evtanor.secondhandsinks.assess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;

import java.math.BigDecimal;

public class HistogramView extends View {
    private Paint xLinePaint, titlePaint;
    public Paint hLinePaint;
    private String[] xWeeks;// x轴刻度值
    /**
     * Only the length is used: it fixes the number of horizontal grid bands.
     */
    private String[] yWeeks = new String[]{"300", "200", "100", "0"};   //y轴周刻度
    private double[] progress;
    private Bitmap bitmap;
    private Paint paint;

    /**
     * 在java代码里new的时候会用到
     *
     * @param context
     * @param text
     * @param progress
     */
    public HistogramView(Context context, String[] text, double[] progress) {
        super(context);
        // The arrays are kept by reference, and labels and bars are matched by index.
        this.xWeeks = text;
        this.progress = progress;
        init();
    }

    /**
     * 布局xml引用的时候系统会用此构造函数new对象
     *
     * @param context
     * @param attrs
     */
    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        paint = new Paint();
        xLinePaint.setColor(Color.DKGRAY);
        hLinePaint.setColor(Color.LTGRAY);
        titlePaint.setColor(Color.BLACK);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhu);

    }

    /**
     * 在这个方法里画的东西，就是显示在屏幕上的内容。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == null || xWeeks == null) {
            return;
        }
        // x is the left edge and y the right edge of the plot.
        int x = 0 , y = getWidth();
        // The baseline sits 25 px above the bottom, which leaves room for the X labels drawn below
        // it.
        int height = getHeight() -25;
        int width = 30;
        //控制刻度
        double d = progress[0] == 0 ? 0 : (height - 70) / progress[0];
        //根据屏幕宽度判断
        if(SHSApplication.getInstance().screenwidth<=540){
            x = 0 ;
            y = getWidth();
            height = getHeight()-15;
            width = 15;
            d = progress[0] == 0 ? 0 : (height - 30) / progress[0];
        }
        canvas.drawLine(x, height, y, height, xLinePaint);// 底部的X轴
        canvas.drawLine(x, height, x, 0, xLinePaint);// 左部的Y轴

        // 写x轴刻度的值
        titlePaint.setTextAlign(Align.CENTER);

        titlePaint.setTextSize(sp2px(8));
        titlePaint.setAntiAlias(true);// 设置抗锯齿。不设置字体边缘会出现锯齿(类似文字较小时的模糊状态)
        titlePaint.setStyle(Style.FILL);
        // 设置画笔的类型为填充

        int hisWidth = y / (xWeeks.length + 1)+5;

        // Label and bar i are centred at (i+1)*hisWidth, with hisWidth = width/(count+1)+5.
        // Example: width 600 and 5 labels give 105, so the centres are 105, 210, 315, 420 and 525.
        for (int i = 0; i < xWeeks.length; i++) {
            if(SHSApplication.getInstance().screenwidth<=540){
                canvas.drawText(xWeeks[i], (i + 1) * hisWidth  , height + 15, titlePaint);
            }else{
                canvas.drawText(xWeeks[i], (i + 1) * hisWidth  , height + 25, titlePaint);
            }

        }
        // 画Y轴方向的横向分隔线
        titlePaint.setTextAlign(Align.RIGHT);
        FontMetrics fm = titlePaint.getFontMetrics();
        int titleHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Lines are drawn at (i+1)*hPerHeight for all but the last index; with four labels this
        // gives three lines at quarter heights, and the skipped one would fall on the X axis.
        int hPerHeight = height / yWeeks.length;
        for (int i = 0; i < yWeeks.length; i++) {
                if (i != yWeeks.length-1) {
                    canvas.drawLine(x,(i+1)*hPerHeight,y,(i+1)*hPerHeight,xLinePaint);
                }
        }

        paint.setTextAlign(Align.CENTER);
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);

        paint.setTextSize(sp2px(10));
        paint.setColor(Color.parseColor("#6DCAEC"));

        for (int i = 0; i < progress.length; i++) {
            double v = progress[i];
            Rect rect = new Rect();
            rect.left = (i + 1) * hisWidth - width ;
            rect.right = (i + 1) * hisWidth + width ;
            rect.bottom = height;

            // 柱顶位置 = height - d * v
            BigDecimal b1 = new BigDecimal(Double.valueOf(height));
            BigDecimal b2 = new BigDecimal(Double.valueOf(d));
            BigDecimal b3 = new BigDecimal(Double.valueOf(v));
            // Top = height − d·v, computed through BigDecimal and truncated to int; continuing the
            // example, v = 55 gives 400 − 165 = 235.
            double r1 = b2.multiply(b3).doubleValue();
            BigDecimal b4 = new BigDecimal(Double.valueOf(r1));
            double r3 = b1.subtract(b4).doubleValue();

            rect.top = (int) r3;
            //画bitmap
            canvas.drawBitmap(bitmap, null, rect, paint);
            //画数字
            if(SHSApplication.getInstance().screenwidth<=540){
                // The value text sits 10 px (compact) or 20 px above the bar top.
                canvas.drawText(v + "", (i + 1) * hisWidth, rect.top-10, paint);
            }else{
                canvas.drawText(v+"", (i+1)*hisWidth, rect.top-20, paint);
            }
        }
    }

    /**
     * 为了获得屏幕密度来做适配
     */
    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 2.0 gives
        // 30.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把sp转化为px（根据字体大小自适应）
     */
    private int sp2px(int spValue) {
        // scaledDensity includes the user's font-size setting, so 8 sp at 3.0 gives 24 px.
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;//此方法也是根据屏幕密度来达到适配效果
        return (int) (spValue * fontScale + 0.5f);

    }
}
