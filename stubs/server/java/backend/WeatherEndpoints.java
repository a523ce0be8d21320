package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

/** Weather: the weather service's recent-weathers path, answering a seeded city (table weathers) with today
 *  and the next four days, dated from today; an unknown city gets an errMsg other than "success". */
public final class WeatherEndpoints {
	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	private WeatherEndpoints() {
	}

	public static void register() {
		Routes.add("/apistore/weatherservice/recentweathers", req -> {
			JSONObject answer = new JSONObject(true);
			for (Object row : Backend.store().table("weathers")) {
				JSONObject w = (JSONObject) row;
				if (!w.getString("city").equals(req.get("cityname"))) continue;
				JSONArray forecast = new JSONArray();
				LocalDate date = LocalDate.now();
				for (Object d : w.getJSONArray("days")) {
					JSONObject day = ((JSONObject) d).clone();
					day.put("date", date.toString());
					day.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
					forecast.add(day);
					date = date.plusDays(1);
				}
				JSONObject today = (JSONObject) forecast.remove(0);
				today.put("curTemp", w.getString("curTemp"));
				JSONObject data = new JSONObject(true);
				data.put("city", w.getString("city"));
				data.put("today", today);
				data.put("forecast", forecast);
				answer.put("errNum", 0);
				answer.put("errMsg", "success");
				answer.put("retData", data);
				return answer;
			}
			answer.put("errNum", -1);
			answer.put("errMsg", "city not found: " + req.get("cityname"));
			answer.put("retData", new JSONObject());
			return answer;
		});
	}
}
