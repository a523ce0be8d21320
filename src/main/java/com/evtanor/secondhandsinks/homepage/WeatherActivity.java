/*
 * Shows the weather for one city: onCreate reads a city name and a JSON reply string from the
 * launching Intent, parses the reply with JsonChangeTools, and fills today's panel plus a
 * five-slot daily strip. Today's weather type text drives three lookup methods: getBgWeather for a
 * blurred full-screen background, getDaWeather for the large current-weather image, and
 * getXiaoWeather for the small image in one strip slot. The hour of day is captured once in
 * onCreate and shared through a field, so it must be set before the background and large-image
 * lookups run. setNewBackground blurs the chosen picture and posts it to the root layout.
 */
package com.evtanor.secondhandsinks.homepage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.BlurUtil;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Holds the screen's views as fields so that the lookup methods can write to them after onCreate
 * has bound them. None of the lookups take a view as an argument; getXiaoWeather only receives a
 * slot number. Every field, including the hour and the two raw extras, is assigned in onCreate, so
 * the lookup methods only work after the findViewById calls there have run.
 */
public class WeatherActivity extends BasicActivity {
    /**
     * 城市名
     */
    public String cityname;
    /**
     * 传过来的天气数据
     */
    public String reback;
    /**
     * 日期
     */
    public TextView tv_data;
    /**
     * 当前温度
     */
    public TextView tv_celsius;
    /**
     * 天气类型
     */
    public TextView tv_air;
    /**
     * 最低温最高温
     */
    public TextView tv_digao;
    /**
     * 风力
     */
    public TextView tv_feng;

    /**
     * Day labels of the five-slot strip, named left to right. On success, slot one gets the fixed
     * text for today, and slots two to five get the week value of forecast entries 0 to 3.
     */
    public TextView tv_week_one, tv_week_two, tv_week_three, tv_week_four, tv_week_five;
    /**
     * Highest temperature per slot. Slot one copies today's hightemp and the others copy hightemp
     * of forecast entries 0 to 3, shown as plain text with no unit added.
     */
    public TextView tv_high_one, tv_high_two, tv_high_three, tv_high_four, tv_high_five;
    /**
     * Lowest temperature per slot, filled in the same pattern as the highs: today's lowtemp for
     * slot one, then forecast entries 0 to 3 for slots two to five.
     */
    public TextView tv_low_one, tv_low_two, tv_low_three, tv_low_four, tv_low_five;

    /**
     * Root layout whose background is replaced by the blurred picture. It is written only from the
     * Runnable posted in setNewBackground, never directly in onCreate.
     */
    private LinearLayout ll_bg;
    /**
     * Receives one background drawable from getDaWeather. The drawable is chosen from today's type
     * and, for sunny, cloudy and shower types, also from the hour; an unlisted type leaves
     * whatever the layout set.
     */
    private ImageView image_now;//当前天气的动画

    /**
     * getXiaoWeather addresses these by number: 0 for the first view through 4 for the fifth. The
     * order here must therefore match the num values passed from onCreate.
     */
    private ImageView image_weather_one, image_weather_two, image_weather_three, image_weather_four, image_weather_five;

    /**
     * 获取当前时间的时
     */
    private int time;
    /**
     * 城市名字
     */
    public TextView tv_city;

    /**
     * Builds the screen in a fixed order: inflate the layout, read the extras, record the hour,
     * bind every view, then parse and display. All views must be bound before the JSON branch,
     * because the lookup methods write straight into the view fields. Both extras are read with a
     * String cast, so the launching Intent must carry a Bundle with String values under the keys
     * cityname and reback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below looks up ids inside
        // activity_weather.
        setContentView(R.layout.activity_weather);
        //获取传过来的数据
        cityname = (String) getIntent().getExtras().get("cityname");

        // Raw reply text, kept in a field. It is parsed only once, further down, after every view
        // has been bound.
        reback = (String) getIntent().getExtras().get("reback");

        tv_city = (TextView) findViewById(R.id.tv_city);

        // The city label is set before the reply is checked, so it stays visible in the failure
        // branch as well.
        tv_city.setText(cityname);
        //获取当前的时间
        Calendar now = Calendar.getInstance();
        // Hour on a 24-hour clock, 0 to 23, taken once when the screen is created and not
        // refreshed later. getBgWeather and getDaWeather treat 18 and above as night. At 18:05 the
        // value is 18 and the night picture is chosen; at 17:59 it is 17 and the day picture wins.
        // An early hour such as 3 also counts as day, because no lower bound is tested.
        time = now.get(Calendar.HOUR_OF_DAY);


        // Today's panel views are bound before parsing so that the success branch can fill them in
        // one pass.
        tv_celsius = (TextView) findViewById(R.id.tv_celsius);
        tv_air = (TextView) findViewById(R.id.tv_air);
        tv_digao = (TextView) findViewById(R.id.tv_digao);
        tv_feng = (TextView) findViewById(R.id.tv_feng);
        tv_data = (TextView) findViewById(R.id.tv_data);

        image_now = (ImageView) findViewById(R.id.image_now);//当天的事实天气的imageview

        // Strip views are bound in slot order one to five. The success branch fills them in the
        // same order: slot one from today and the rest from the forecast list.
        tv_week_one = (TextView) findViewById(R.id.tv_week_one);
        tv_week_two = (TextView) findViewById(R.id.tv_week_two);
        tv_week_three = (TextView) findViewById(R.id.tv_week_three);
        tv_week_four = (TextView) findViewById(R.id.tv_week_four);
        tv_week_five = (TextView) findViewById(R.id.tv_week_five);

        tv_high_one = (TextView) findViewById(R.id.tv_high_one);
        tv_high_two = (TextView) findViewById(R.id.tv_high_two);
        tv_high_three = (TextView) findViewById(R.id.tv_high_three);
        tv_high_four = (TextView) findViewById(R.id.tv_high_four);
        tv_high_five = (TextView) findViewById(R.id.tv_high_five);

        tv_low_one = (TextView) findViewById(R.id.tv_low_one);
        tv_low_two = (TextView) findViewById(R.id.tv_low_two);
        tv_low_three = (TextView) findViewById(R.id.tv_low_three);
        tv_low_four = (TextView) findViewById(R.id.tv_low_four);
        tv_low_five = (TextView) findViewById(R.id.tv_low_five);


        // Must be bound before getBgWeather runs, since setNewBackground posts its Runnable to
        // this view.
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);//整体的背景


        image_weather_one = (ImageView) findViewById(R.id.image_weather_one);//天气的小动画
        image_weather_two = (ImageView) findViewById(R.id.image_weather_two);//天气的小动画
        image_weather_three = (ImageView) findViewById(R.id.image_weather_three);//天气的小动画
        image_weather_four = (ImageView) findViewById(R.id.image_weather_four);//天气的小动画
        image_weather_five = (ImageView) findViewById(R.id.image_weather_five);//天气的小动画
        // Parses the whole reply text into a map of its top-level keys. The nested parts are
        // parsed again further down from their string form.
        Map<String, Object> resultsuccess = JsonChangeTools.getMap(reback);

        // Only the exact text "success" counts as success. If the reply gives no map or "errMsg"
        // is missing, the toast branch runs.
        if (resultsuccess != null && "success".equals(resultsuccess.get("errMsg"))) {


            // retData is turned back into text with toString and parsed a second time, and the
            // same is done for today and forecast inside it. All three keys must therefore be
            // present, since toString is called on each value directly before any of today's views
            // is filled.
            Map<String, Object> retData = JsonChangeTools.getMap(resultsuccess.get("retData").toString());
            Map<String, Object> todayData = JsonChangeTools.getMap(retData.get("today").toString());
            // Temperatures, type, wind and date are all shown as the reply's own text, with no
            // number parsing or unit conversion.
            tv_celsius.setText(todayData.get("curTemp").toString());//获取到具体的摄氏度

            // tv_air shows the type text itself, which is the same string the three lookups match
            // on. A type the chains do not know still appears here in words even though no picture
            // changes.
            tv_air.setText(todayData.get("type").toString());//获取到天气类型

            // The same type string feeds three lookups: the blurred background, the large image
            // and small slot 0. The first two read the time field set near the top of onCreate;
            // moving them above that line would compare against the default 0 and pick day
            // pictures. A type outside the listed set matches no branch in any of the three, so
            // nothing is changed.
            getBgWeather(todayData.get("type").toString());//获取到背景
            getDaWeather(todayData.get("type").toString());//获取到天气的大动画

            // Slot number 0 puts today's small image into the first strip view, beside the label
            // for today that is set below.
            getXiaoWeather(todayData.get("type").toString(), 0);//获取到天气的小动画


            // Joins low and high with a tilde: lowtemp 12 and hightemp 20 become 12~20.
            tv_digao.setText(todayData.get("lowtemp").toString() + "~" + todayData.get("hightemp").toString());//获取最低温最高温

            tv_feng.setText(todayData.get("fengli").toString());//获取风力
            // Week and date are separated by two spaces, so a week value W and a date value D
            // display as W, two spaces, D.
            tv_data.setText(todayData.get("week").toString() + "  " + todayData.get("date").toString());//获取日期

            // The forecast list is indexed directly at 0, 1, 2 and 3 below, so it must hold at
            // least four day maps. With only three, get(3) would throw IndexOutOfBoundsException
            // after slots one to four were already filled.
            List<Map<String, Object>> forecast = JsonChangeTools.getList(retData.get("forecast").toString());//获取未来几天的天气状况

            // Slot one is today, so it takes a fixed label and today's own high and low rather
            // than a forecast entry. Its small image was already set by the num 0 call above.
            tv_week_one.setText("今天");//星期
            tv_high_one.setText(todayData.get("hightemp").toString());//最高温
            tv_low_one.setText(todayData.get("lowtemp").toString());//最低温


            // Forecast entries are shifted by one slot: entry 0 fills slot two with num 1, entry 1
            // fills slot three with num 2, entry 2 fills slot four with num 3, and entry 3 fills
            // slot five with num 4. Entries after index 3 are never shown.
            Map<String, Object> forecast_two = forecast.get(0);
            tv_week_two.setText(forecast_two.get("week").toString());//星期
            tv_high_two.setText(forecast_two.get("hightemp").toString());//最高温
            tv_low_two.setText(forecast_two.get("lowtemp").toString());//最低温
            getXiaoWeather(forecast_two.get("type").toString(), 1);//获取天气小动画

            Map<String, Object> forecast_three = forecast.get(1);
            tv_week_three.setText(forecast_three.get("week").toString());//星期

            tv_high_three.setText(forecast_three.get("hightemp").toString());//最高温
            tv_low_three.setText(forecast_three.get("lowtemp").toString());//最低温
            getXiaoWeather(forecast_three.get("type").toString(), 2);//获取天气小动画

            Map<String, Object> forecast_four = forecast.get(2);
            tv_week_four.setText(forecast_four.get("week").toString());//星期

            tv_high_four.setText(forecast_four.get("hightemp").toString());//最高温
            tv_low_four.setText(forecast_four.get("lowtemp").toString());//最低温
            getXiaoWeather(forecast_four.get("type").toString(), 3);//获取天气小动画

            // Fourth forecast entry, the deepest index the list must reach; it fills the last slot
            // with num 4.
            Map<String, Object> forecast_five = forecast.get(3);
            tv_week_five.setText(forecast_five.get("week").toString());//星期
            tv_high_five.setText(forecast_five.get("hightemp").toString());//最高温
            tv_low_five.setText(forecast_five.get("lowtemp").toString());//最低温
            getXiaoWeather(forecast_five.get("type").toString(), 4);//获取天气小动画


        } else {
            // Failure branch: only a short toast is shown. Every view except the city label keeps
            // what the layout defined, and no background or images are set.
            Toast.makeText(WeatherActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
        }


    }

    //天气序列
//    ["晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨", "暴雨", "大暴雨"
//    , "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴"
//    , "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨"
//    , "小到中雪", "中到大雪", "大到暴雪", "浮尘", "扬沙", "强沙尘暴", "霾"]
    //天气动画处理
    public void getXiaoWeather(String type, int num) {
        // Sets the small image for one strip slot. The outer chain picks a drawable by exact match
        // of the type text, testing the kinds in the order of the list above. The inner switch
        // picks which image view gets it: num 0 to 4 map to image_weather_one to
        // image_weather_five. An unmatched or null type, or a num outside 0 to 4, changes nothing,
        // so the view keeps its previous background. For example, type 小雨 with num 2 sets
        // xiao_xiaoyu on the third view.
        if ("晴".equals(type)) {//晴
            // Every branch repeats this five-case switch with its own drawable. A new weather kind
            // needs a new branch with all five cases, and a sixth slot would need a case added to
            // every branch.
            switch (num) {

                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_qing));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_qing));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_qing));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_qing));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_qing));
                    break;
            }

        } else if ("多云".equals(type)) {//多云
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_duoyun));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_duoyun));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_duoyun));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_duoyun));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_duoyun));
                    break;
            }

        } else if ("阴".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_yin));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_yin));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_yin));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_yin));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_yin));
                    break;
            }
        } else if ("阵雨".equals(type)) {
            // Showers reuse the small drawable of the thunder-shower branch below. In getDaWeather
            // the two kinds get different large images, and showers there also switch by hour.
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
            }
        } else if ("雷阵雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_leizhenyu));
                    break;
            }
        } else if ("雷阵雨伴有冰雹".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_bingbao));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_bingbao));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_bingbao));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_bingbao));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_bingbao));
                    break;
            }
        } else if ("雨夹雪".equals(type)) {
            // Sleet has its own small drawable here, although getBgWeather gives it the rain
            // background.
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_yujiaxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_yujiaxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_yujiaxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_yujiaxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_yujiaxue));
                    break;
            }

        } else if ("小雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoyu));
                    break;
            }
        } else if ("中雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_zhongyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_zhongyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_zhongyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_zhongyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_zhongyu));
                    break;
            }
        } else if ("大雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_dayu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_dayu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_dayu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_dayu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_dayu));
                    break;
            }
        } else if ("暴雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_baoyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_baoyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_baoyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_baoyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_baoyu));
                    break;
            }
        } else if ("大暴雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyu));
                    break;
            }
        } else if ("特大暴雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_tedabaoyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_tedabaoyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_tedabaoyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_tedabaoyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_tedabaoyu));
                    break;
            }
        } else if ("阵雪".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_zhenxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_zhenxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_zhenxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_zhenxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_zhenxue));
                    break;
            }
        } else if ("小雪".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
            }
        } else if ("中雪".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
            }
        } else if ("大雪".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
            }
        } else if ("暴雪".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_baoxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_baoxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_baoxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_baoxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_baoxue));
                    break;
            }
        } else if ("雾".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_wu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_wu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_wu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_wu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_wu));
                    break;
            }
        } else if ("冻雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_dongyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_dongyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_dongyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_dongyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_dongyu));
                    break;
            }
        } else if ("沙尘暴".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_shachenbao));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_shachenbao));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_shachenbao));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_shachenbao));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_shachenbao));
                    break;
            }
        } else if ("小到中雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_xiaodaozhongyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_xiaodaozhongyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_xiaodaozhongyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_xiaodaozhongyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_xiaodaozhongyu));
                    break;
            }
        } else if ("中到大雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_zhongdaodayu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_zhongdaodayu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_zhongdaodayu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_zhongdaodayu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_zhongdaodayu));
                    break;
            }
        } else if ("大到暴雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_dadaobaoyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_dadaobaoyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_dadaobaoyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_dadaobaoyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_dadaobaoyu));
                    break;
            }
        } else if ("暴雨到大暴雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_baoyudaodabaoyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_baoyudaodabaoyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_baoyudaodabaoyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_baoyudaodabaoyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_baoyudaodabaoyu));
                    break;
            }
        } else if ("大暴雨到特大暴雨".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyudaotedabaoyu));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyudaotedabaoyu));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyudaotedabaoyu));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyudaotedabaoyu));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_dabaoyudaotedabaoyu));
                    break;
            }
        } else if ("小到中雪".equals(type)) {
            // The three snow ranges reuse single-level small drawables from the lower end of each
            // range: 小到中雪 takes the 小雪 image, 中到大雪 the 中雪 image, and 大到暴雪 the 大雪 image. The rain
            // ranges above have drawables of their own instead.
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_xiaoxue));
                    break;
            }
        } else if ("中到大雪".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_zhongxue));
                    break;
            }
        } else if ("大到暴雪".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_daxue));
                    break;
            }
        } else if ("浮尘".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_fuchen));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_fuchen));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_fuchen));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_fuchen));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_fuchen));
                    break;
            }
        } else if ("扬沙".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_yangsha));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_yangsha));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_yangsha));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_yangsha));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_yangsha));
                    break;
            }
        } else if ("强沙尘暴".equals(type)) {
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_qiangshachenbao));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_qiangshachenbao));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_qiangshachenbao));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_qiangshachenbao));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_qiangshachenbao));
                    break;
            }
        } else if ("霾".equals(type)) {
            // Last kind in the chain, with no else branch after it, so an unknown type leaves all
            // five views untouched.
            switch (num) {
                case 0:
                    image_weather_one.setBackground(getResources().getDrawable(R.drawable.xiao_mai));
                    break;
                case 1:
                    image_weather_two.setBackground(getResources().getDrawable(R.drawable.xiao_mai));
                    break;
                case 2:
                    image_weather_three.setBackground(getResources().getDrawable(R.drawable.xiao_mai));
                    break;
                case 3:
                    image_weather_four.setBackground(getResources().getDrawable(R.drawable.xiao_mai));
                    break;
                case 4:
                    image_weather_five.setBackground(getResources().getDrawable(R.drawable.xiao_mai));
                    break;
            }
        }
    }


    //背景的处理
    public void getBgWeather(String type) {
        // Picks one background picture for today's type and hands its resource id to
        // setNewBackground, which blurs and applies it. Only sunny, cloudy and overcast switch by
        // hour, using the night picture when time is 18 or more. The other kinds map many types
        // onto a few shared pictures. An unlisted type matches no branch, so setNewBackground is
        // never called and the layout's own background stays.
        if ("晴".equals(type)) {//晴
            // time was set once in onCreate: 18 through 23 give night, and 0 through 17 give day.
            if (time >= 18) {
                setNewBackground(R.drawable.qing_night);
            } else {
                setNewBackground(R.drawable.qing_day);
            }

        } else if ("多云".equals(type)) {//多云
            if (time >= 18) {
                setNewBackground(R.drawable.duoyun_night);
            } else {
                setNewBackground(R.drawable.duoyun_day);
            }

        } else if ("阴".equals(type)) {
            if (time >= 18) {
                setNewBackground(R.drawable.yintian_night);
            } else {
                setNewBackground(R.drawable.yintian_day);
            }
        } else if ("阵雨".equals(type)) {
            // Showers and every rain kind through the heaviest storm share this single rain
            // background, and so do the five rain ranges further down.
            setNewBackground(R.drawable.xiaoyu);
        } else if ("雷阵雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("雷阵雨伴有冰雹".equals(type)) {
            // Thunder with hail and, in the next branch, sleet also fall into the rain group here,
            // unlike in the image lookups where each has its own drawable.
            setNewBackground(R.drawable.xiaoyu);
        } else if ("雨夹雪".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("小雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("中雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("大雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("暴雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("大暴雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("特大暴雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("阵雪".equals(type)) {
            // Snow showers, each single snow level and the three snow ranges further down share
            // one snow background.
            setNewBackground(R.drawable.xiaxue);
        } else if ("小雪".equals(type)) {
            setNewBackground(R.drawable.xiaxue);
        } else if ("中雪".equals(type)) {
            setNewBackground(R.drawable.xiaxue);
        } else if ("大雪".equals(type)) {
            setNewBackground(R.drawable.xiaxue);
        } else if ("暴雪".equals(type)) {
            setNewBackground(R.drawable.xiaxue);
        } else if ("雾".equals(type)) {
            // Fog, freezing rain and haze each get a background of their own. The four dust kinds
            // (sandstorm, floating dust, blowing sand and severe sandstorm) share one.
            setNewBackground(R.drawable.dawu);
        } else if ("冻雨".equals(type)) {
            setNewBackground(R.drawable.dongyu);
        } else if ("沙尘暴".equals(type)) {
            setNewBackground(R.drawable.shachen);
        } else if ("小到中雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("中到大雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("大到暴雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("暴雨到大暴雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("大暴雨到特大暴雨".equals(type)) {
            setNewBackground(R.drawable.xiaoyu);
        } else if ("小到中雪".equals(type)) {
            setNewBackground(R.drawable.xiaxue);
        } else if ("中到大雪".equals(type)) {
            setNewBackground(R.drawable.xiaxue);
        } else if ("大到暴雪".equals(type)) {
            setNewBackground(R.drawable.xiaxue);
        } else if ("浮尘".equals(type)) {
            setNewBackground(R.drawable.shachen);
        } else if ("扬沙".equals(type)) {
            setNewBackground(R.drawable.shachen);
        } else if ("强沙尘暴".equals(type)) {
            setNewBackground(R.drawable.shachen);
        } else if ("霾".equals(type)) {
            // Haze is the last kind tested. Nothing follows it, so any other text leaves the
            // background as it was.
            setNewBackground(R.drawable.wumai);
        }

    }

    /**
     * Sets the large current-weather image from today's type, writing only image_now. Sunny,
     * cloudy and showers choose a night or day image by the same time >= 18 rule as getBgWeather,
     * so at hour 20 sunny shows da_qing_night. Overcast has a single image here even though its
     * background switches by hour. Each kind maps to one drawable, some of them shared, and an
     * unmatched type sets nothing.
     */
    public void getDaWeather(String type) {
        if ("晴".equals(type)) {//晴
            if (time >= 18) {
                image_now.setBackground(getResources().getDrawable(R.drawable.da_qing_night));
            } else {
                image_now.setBackground(getResources().getDrawable(R.drawable.da_qing_day));
            }

        } else if ("多云".equals(type)) {//多云
            if (time >= 18) {
                image_now.setBackground(getResources().getDrawable(R.drawable.da_duoyun_night));
            } else {
                image_now.setBackground(getResources().getDrawable(R.drawable.da_duoyun_day));
            }

        } else if ("阴".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_yin));
        } else if ("阵雨".equals(type)) {
            // Showers switch by hour only in this method; getBgWeather gives showers the rain
            // background at any hour.
            if (time >= 18) {
                image_now.setBackground(getResources().getDrawable(R.drawable.da_zhenyu_night));
            } else {
                image_now.setBackground(getResources().getDrawable(R.drawable.da_zhenyu_day));
            }

        } else if ("雷阵雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_leizhenyu));
        } else if ("雷阵雨伴有冰雹".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_bingbao));
        } else if ("雨夹雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_yujiaxue));
        } else if ("小雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_xiaoyu));
        } else if ("中雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_zhongyu));
        } else if ("大雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_dayu));
        } else if ("暴雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_baoyu));
        } else if ("大暴雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_dabaoyu));
        } else if ("特大暴雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_tedabaoyu));
        } else if ("阵雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_zhenxue));
        } else if ("小雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_xiaoxue));
        } else if ("中雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_zhongxue));
        } else if ("大雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_daxue));
        } else if ("暴雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_baoxue));
        } else if ("雾".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_wu));
        } else if ("冻雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_dong_yu));
        } else if ("沙尘暴".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_shachenbao));
        } else if ("小到中雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_xiaodaozhongyu));
        } else if ("中到大雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_zhongdaodayu));
        } else if ("大到暴雨".equals(type)) {
            // Several ranges reuse the image of their lower end: 大到暴雨 shows the 大雨 image, 暴雨到大暴雨
            // the 暴雨 image, 大暴雨到特大暴雨 the 大暴雨 image, and further down 中到大雪 the 中雪 image. 小到中雨,
            // 中到大雨, 小到中雪 and 大到暴雪 have images of their own.
            image_now.setBackground(getResources().getDrawable(R.drawable.da_dayu));
        } else if ("暴雨到大暴雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_baoyu));
        } else if ("大暴雨到特大暴雨".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_dabaoyu));
        } else if ("小到中雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_xiaodaozhongxue));
        } else if ("中到大雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_zhongxue));
        } else if ("大到暴雪".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_dadaobaoxue));
        } else if ("浮尘".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_fuchen));
        } else if ("扬沙".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_yangsha));
        } else if ("强沙尘暴".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_qiangshachenbao));
        } else if ("霾".equals(type)) {
            image_now.setBackground(getResources().getDrawable(R.drawable.da_mai));
        }

    }

    /**
     * Decodes a drawable resource into a bitmap, blurs it, and queues it as the background of the
     * root layout. The int is a resource id from getBgWeather. Decoding and blurring happen on the
     * calling thread, which here is the main thread inside onCreate; only the final assignment is
     * deferred. Each call decodes a fresh bitmap, so calling it again replaces the background with
     * a new one.
     */
    public void setNewBackground(int i) {

//        进行bitmap的绘制

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), i);

        /**设置毛玻璃的程度,radius越大越模糊**/
        final int radius = 10;
        // The decoded bitmap and radius 10 go to BlurUtil.fastblur along with this Activity. The
        // bitmap it returns is the one displayed, and the unblurred bitmap is not used after this
        // call.
        Bitmap blurBmp = BlurUtil.fastblur(this, bmp, radius);

        // Wraps the blurred bitmap in a Drawable, the type that a view background accepts. The
        // local is assigned only once, which lets the Runnable below read it as an effectively
        // final variable.
        Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);


        // The assignment is posted to the message queue of ll_bg rather than done here. It
        // therefore runs later on the UI thread, after the current call has returned, instead of
        // inside onCreate itself.
        ll_bg.post(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole layout background with the blurred picture; a later post
                // would replace it again.
                ll_bg.setBackgroundDrawable(newBitmapDrawable);

            }
        });

    }


}
