package backend;

import com.alibaba.fastjson.JSONObject;

/** The start's paths: version file, login, invitation code, 400 number, enrolment switch, push client id. */
public final class StartEndpoints {
	private StartEndpoints() {
	}

	public static void register() {
		Routes.add("/App/update.xml", req -> {
			JSONObject s = settings();
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
			for (String tag : new String[] {"versionName", "downurl", "explain", "runpageurl1"})
				xml.append('<').append(tag).append('>').append(s.getString(tag)).append("</").append(tag).append(">\n");
			return xml.append("</update>\n").toString();
		});
		Routes.add("/api/Member/Login", req -> {
			for (Object row : Backend.store().table("members")) {
				JSONObject m = (JSONObject) row;
				if (m.getString("logName").equals(req.get("logName"))) {
					if (!m.getString("password").equals(req.get("password"))) return loginFailed("密码错误");
					JSONObject data = m.clone();
					data.remove("password");
					JSONObject answer = Json.ok(data);
					answer.put("message", "登录成功");
					return answer;
				}
			}
			return loginFailed("用户名不存在");
		});
		Routes.add("/api/AppSpread/GetInviCodeByCid", req -> {
			for (Object row : Backend.store().table("appspreads"))
				if (((JSONObject) row).getString("cid").equals(req.get("cid"))) return Json.ok(((JSONObject) row).getString("invitationCode"));
			return Json.fail("无邀请码");
		});
		Routes.add("/api/System/GetTel400", req -> Json.ok(settings().getString("tel400")));
		Routes.add("/api/MemberEnter/GetMemberEnterSet", req -> {
			JSONObject data = new JSONObject(true);
			data.put("State", settings().getString("enterState"));
			data.put("BigImgUrlApp", settings().getString("bigImgUrlApp"));
			return Json.ok(data);
		});
		Routes.prefix("/api/Member/UpdateClientID/", req -> {
			JSONObject m = Backend.store().byId("members", req.rest());
			if (m == null) return Json.fail("会员不存在");
			String cid = req.get("clientID", "");
			if (!"0".equals(req.get("operater"))) m.put("clientID", cid);
			else if (cid.equals(m.getString("clientID"))) m.put("clientID", "");
			return Json.ok(null);
		});
	}

	/** The app reads "data" before "success" here, so a failed login still carries a (blank) data. */
	private static JSONObject loginFailed(String msg) {
		JSONObject answer = Json.fail(msg);
		answer.put("data", "");
		return answer;
	}

	private static JSONObject settings() {
		return Backend.store().table("settings").getJSONObject(0);
	}
}
