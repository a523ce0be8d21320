package com.evtanor.secondhandsinks.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Routes;
import backend.WeatherEndpoints;

/** The main screen's location fix names the city on tab 4 and fetches its weather for WeatherActivity. */
public class WeatherTest extends AppTest {

	/** The host's part, as the device and AMap's service: once the app's location client is started, hands a fix for
	 *  this city to the listeners set on it (AMap's manager keeps them in a list, its started state in its one volatile
	 *  flag); waits for the weather reply, then opens tab 4. */
	private SecondHandSinksActivity launchWithFix(String city) {
		SecondHandSinksActivity main = launch();
		fix(main, city);
		click(main.findViewById(R.id.radio_more));
		return main;
	}

	private void fix(SecondHandSinksActivity main, String city) {
		locate(main, city);
		waitFor(() -> String.valueOf(ReflectionHelpers.<String>getField(main, "reback")).contains(city));
	}

	/** Hands the fix to the app's location listeners, without waiting for the weather reply it asks. */
	private void locate(SecondHandSinksActivity main, String city) {
		Object manager = ReflectionHelpers.getField(main.mLocationClient, "b");
		String started = null, listeners = null;
		for (Field f : manager.getClass().getDeclaredFields()) {
			if (Modifier.isVolatile(f.getModifiers()) && f.getType() == boolean.class) started = f.getName();
			if (f.getGenericType().getTypeName().equals(ArrayList.class.getName() + "<" + AMapLocationListener.class.getName() + ">")) listeners = f.getName();
		}
		String startedFlag = started, listenerList = listeners;
		waitFor(() -> ReflectionHelpers.<Boolean>getField(manager, startedFlag)
				&& !ReflectionHelpers.<List<AMapLocationListener>>getField(manager, listenerList).isEmpty());
		AMapLocation fix = new AMapLocation("");
		fix.setCity(city);
		fix.setErrorCode(0);
		for (AMapLocationListener l : new ArrayList<>(ReflectionHelpers.<List<AMapLocationListener>>getField(manager, listenerList)))
			l.onLocationChanged(fix);
	}

	private static String text(WeatherActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aFixShowsTheCityAndOpensItsWeather() {
		SecondHandSinksActivity main = launchWithFix("北京市");
		TextView locate = (TextView) main.findViewById(R.id.tv_locate);
		assertTrue(locate.isShown());
		assertEquals("北京市", locate.getText().toString());
		click(locate);
		WeatherActivity weather = (WeatherActivity) next(main);
		assertEquals("北京市", text(weather, R.id.tv_city));
		assertEquals("6℃", text(weather, R.id.tv_celsius));
		assertEquals("晴", text(weather, R.id.tv_air));
		assertEquals("-3℃~9℃", text(weather, R.id.tv_digao));
		int[] highs = {R.id.tv_high_two, R.id.tv_high_three, R.id.tv_high_four, R.id.tv_high_five};
		int[] lows = {R.id.tv_low_two, R.id.tv_low_three, R.id.tv_low_four, R.id.tv_low_five};
		int[] weeks = {R.id.tv_week_two, R.id.tv_week_three, R.id.tv_week_four, R.id.tv_week_five};
		int[] icons = {R.id.image_weather_two, R.id.image_weather_three, R.id.image_weather_four, R.id.image_weather_five};
		String[][] days = {{"7℃", "-4℃"}, {"5℃", "-2℃"}, {"1℃", "-6℃"}, {"4℃", "-5℃"}};
		for (int i = 0; i < 4; i++) {
			assertEquals(days[i][0], text(weather, highs[i]));
			assertEquals(days[i][1], text(weather, lows[i]));
			assertTrue(text(weather, weeks[i]).startsWith("星期"));
			assertNotNull("no icon for day " + (i + 2), weather.findViewById(icons[i]).getBackground());
		}
		// today's big icon and the five days' icons stand out from the backdrop of today's weather: a sunny, a rainy,
		// a cloudy and a snowy city
		for (String city : new String[] {"北京市", "郑州市", "太原市", "哈尔滨市"}) {
			if (!city.equals("北京市")) {
				fix(main, city);
				tap(locate);
				weather = (WeatherActivity) next(main);
			}
			int backdrop = color(weather.findViewById(R.id.ll_bg));
			for (int icon : new int[] {R.id.image_now, R.id.image_weather_one, R.id.image_weather_two, R.id.image_weather_three,
					R.id.image_weather_four, R.id.image_weather_five})
				assertTrue(city + " " + weather.getResources().getResourceEntryName(icon) + " not seen on its backdrop",
						ColorUtils.calculateContrast(color(weather.findViewById(icon)), backdrop) >= 3);
		}
	}

	/** The colour at the middle of the view's background picture. */
	private static int color(View view) {
		Bitmap picture = ((BitmapDrawable) view.getBackground()).getBitmap();
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	@Test
	public void anUnknownCityOpensTheFailureToast() {
		SecondHandSinksActivity main = launchWithFix("拉萨市");
		click(main.findViewById(R.id.tv_locate));
		WeatherActivity weather = (WeatherActivity) next(main);
		assertEquals("网络异常...", ShadowToast.getTextOfLatestToast());
		assertEquals("拉萨市", text(weather, R.id.tv_city));
	}

	@Test
	public void aFailedWeatherReplyOpensTheFailureToast() {
		String path = "/apistore/weatherservice/recentweathers";
		Routes.add(path, req -> {
			throw new IOException("weather service down");
		});
		try {
			SecondHandSinksActivity main = launch();
			locate(main, "北京市");
			waitAnswered(path, 1);
			click(main.findViewById(R.id.radio_more));
			click(main.findViewById(R.id.tv_locate));
			WeatherActivity weather = (WeatherActivity) next(main);
			assertEquals("网络异常...", ShadowToast.getTextOfLatestToast());
			assertEquals("北京市", text(weather, R.id.tv_city));
		} finally {
			WeatherEndpoints.register();
		}
	}
}
