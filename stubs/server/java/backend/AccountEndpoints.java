package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

/**
 * The account part's paths: registration and codes, profile, verification, security,
 * funds and recharge orders, refunds, money records, deal orders, points, messages, invitation codes.
 * SMS and e-mail codes are kept in the tables "smscodes" / "emailcodes" (nothing is sent); WeChat Pay orders are
 * created unpaid and nothing here ever marks one paid.
 */
public final class AccountEndpoints {
	private static final Random RANDOM = new Random();

	private AccountEndpoints() {
	}

	public static void register() {
		// registration, codes, passwords
		Routes.add("/api/Member/SendRegCode", req -> memberByTel(req.get("txtLog", "")) != null || !isMobile(req.get("txtLog")) ? "false" : newCode("smscodes", req.get("txtLog")));
		Routes.add("/api/Member/Register", AccountEndpoints::registerMember);
		Routes.add("/api/Pwd/SendCode", req -> memberByTel(req.get("txtLog", "")) == null ? "false" : newCode("smscodes", req.get("txtLog")));
		Routes.add("/api/Pwd/CheckCode", req -> String.valueOf(codeOk("smscodes", req.get("txtLog"), req.get("txtCodeNum"))));
		Routes.add("/api/Pwd/ResetPwd", req -> {
			JSONObject m = memberByTel(req.get("txtLog", ""));
			if (m == null) return Json.fail("登陆帐号不存在");
			if (!codeOk("smscodes", req.get("txtLog"), req.get("Code"))) return Json.fail("验证码错误");
			if (!goodPassword(req.get("txtPwd"))) return Json.fail("请输入6位及以上的数字、字母组合的密码");
			m.put("password", req.get("txtPwd"));
			return message(Json.ok(null), "密码重置成功");
		});
		Routes.add("/api/Member/ModifyPwd", req -> {
			JSONObject m = member(req);
			if (m == null) return Json.fail("会员不存在");
			if (!m.getString("password").equals(req.get("oldPwd"))) return Json.fail("旧密码错误");
			if (!codeOk("smscodes", m.getString("logName"), req.get("regCode"))) return Json.fail("验证码错误");
			if (!goodPassword(req.get("newPwd"))) return Json.fail("请输入6位及以上的数字、字母组合的密码");
			m.put("password", req.get("newPwd"));
			return message(Json.ok(null), "修改成功");
		});
		Routes.add("/api/Tools/SendEmailCode", req -> req.get("EmailLog", "").contains("@") ? Json.ok(newCode("emailcodes", req.get("EmailLog"))) : Json.fail("邮箱格式不正确"));
		Routes.add("/api/Tools/SendTelCode", req -> isMobile(req.get("TelLog")) ? Json.ok(newCode("smscodes", req.get("TelLog"))) : Json.fail("手机号格式不正确"));
		Routes.add("/api/Member/BindOrEditEmail_APP", AccountEndpoints::bindEmail);
		Routes.add("/api/Member/BindOrEditTel_APP", req -> {
			JSONObject m = member(req);
			if (m == null) return Json.fail("会员不存在");
			if (!codeOk("smscodes", req.get("tel"), req.get("code"))) return Json.fail("验证码错误");
			if ("1".equals(m.getString("comOrPerson"))) {
				m.put("comBindTel", req.get("tel"));
				m.put("verifyComBindTel", "1");
			} else m.put("telLog", req.get("tel"));
			return message(Json.ok(null), "绑定成功");
		});

		// profile and verification
		Routes.add("/api/Member/GetMemberById", req -> {
			JSONObject m = member(req);
			if (m == null || !m.getString("password").equals(req.get("pwd"))) return Json.fail("会员信息有误，请重新登录");
			JSONObject d = m.clone();
			d.remove("password");
			for (String k : new String[] {"headPic", "comFixedTel", "comAddress", "nickName", "busBrandName", "wechat", "telBak", "email", "qq",
					"areaDetail", "comEmailLog", "comBindTel"})
				if (d.get(k) == null) d.put(k, "");
			JSONObject s = settings();
			d.put("nowIntegral", nowIntegral(m.getString("id")));
			d.put("maxInteChange", s.getIntValue("maxInteChange"));
			d.put("inteChangeMult", s.getIntValue("inteChangeMult"));
			return Json.ok(d);
		});
		Routes.add("/api/Member/SaveMemberPerInfo", req -> saveInfo(req, new String[] {"headPic", "wechat", "telBak", "email", "qq", "areaDetail", "nickName"}));
		Routes.add("/api/Member/SaveMemberComInfo", req -> saveInfo(req, new String[] {"headPic", null, null, "comFixedTel", "comAddress", "nickName", "busBrandName"}));
		Routes.add("/api/Member/SaveAccountInfo", req -> {
			JSONObject m = member(req);
			if (m == null) return Json.fail("会员不存在");
			for (String k : new String[] {"telBak", "email", "qq", "wechat", "areaDetail", "headPic"})
				if (!req.get(k, "").isEmpty()) m.put(k, req.get(k));
			return message(Json.ok(null), "保存成功");
		});
		Routes.add("/Ashx/UPHeadPic.ashx", req -> upload(req, "head"));
		Routes.add("/Ashx/UPIdCard.ashx", req -> upload(req, "idcard"));
		Routes.add("/Ashx/UPCompanyImage.ashx", req -> upload(req, "company"));
		Routes.add("/api/Member/SavePersonIdcardInfo", req -> {
			JSONObject m = member(req);
			if (m == null) return Json.fail("会员不存在");
			for (String k : new String[] {"memberName", "memberIdcard", "idCardImgPositive", "idCardImgNegative", "areaPCC"})
				if (req.get(k, "").isEmpty()) return Json.fail("请完整填写实名信息");
			m.put("name", req.get("memberName"));
			m.put("idCard", req.get("memberIdcard"));
			m.put("idCardImgPositive", req.get("idCardImgPositive"));
			m.put("idCardImgNegative", req.get("idCardImgNegative"));
			m.put("verifyIdcard", "1");
			JSONObject d = new JSONObject(true);
			d.put("verifyIdcard", "1");
			d.put("name", m.get("name"));
			return message(Json.ok(d), "提交成功，等待审核");
		});
		Routes.add("/api/Member/SaveComLegalAgent", req -> {
			JSONObject m = member(req);
			if (m == null) return Json.fail("会员不存在");
			String who = "1".equals(req.get("ComVerifyAppler")) ? "ComLegal" : "ComAgent";
			for (String k : new String[] {"Name", "IdCard", "IdCardImgP", "IdCardImgN"}) {
				if (req.get(who + k, "").isEmpty()) return Json.fail("请完整填写认证信息");
				m.put(who + k, req.get(who + k));
			}
			m.put("comVerifyAppler", req.get("ComVerifyAppler"));
			m.put("verifyIdcard", "1");
			JSONObject d = new JSONObject(true);
			d.put("verifyIdcard", "1");
			return message(Json.ok(d), "提交成功，等待审核");
		});
		Routes.add("/api/Shops/GetIsExistShop", req -> String.valueOf(!rows("shops", req.get("memberId")).isEmpty()));

		// funds, recharge, refunds, records
		Routes.add("/api/Member/GetMoneyInfo", req -> {
			if (member(req) == null) return Json.fail("会员不存在");
			String id = req.get("memberId");
			double bail = 0, freeze = 0, pending = 0;
			for (JSONObject o : rows("rechargeorders", id))
				if ("2".equals(o.getString("state"))) bail += o.getDoubleValue("orderamount");
			for (JSONObject r : rows("refunds", id)) {
				if ("4".equals(r.getString("refundStatus"))) bail -= r.getDoubleValue("orderAmount");
				else if (!"3".equals(r.getString("refundStatus"))) pending += r.getDoubleValue("orderAmount");
			}
			for (JSONObject b : rows("bailrecords", id))
				freeze += ("7".equals(b.getString("type")) ? 1 : -1) * b.getDoubleValue("money");
			JSONObject d = new JSONObject(true);
			d.put("bailmoney", money(bail));
			d.put("bailmoneyfreeze", money(freeze));
			d.put("refundMoney", money(bail - freeze - pending));
			return Json.ok(d);
		});
		Routes.add("/api/SeeCarMargin/GetSeeCarMarginModel", req -> {
			for (Object o : store().table("seecarmargins"))
				if (((JSONObject) o).getString("tel").equals(req.get("strCusTel")) && !((JSONObject) o).getBooleanValue("paid")) return Json.ok(o);
			return Json.ok(null);
		});
		Routes.add("/api/Pay/WxPayOrder", AccountEndpoints::wxPayOrder);
		Routes.add("/api/Member/MyMoneyList", req -> pageList(req, rows("moneyrecords", req.get("memberId")), "date"));
		Routes.add("/api/Member/MyOrderList", req -> pageList(req, filter(rows("rechargeorders", req.get("memberId")), "state", req.get("state")), "createTime"));
		Routes.add("/api/Member/MyBailMoneyList", req -> pageList(req, filter(rows("bailrecords", req.get("memberId")), "type", req.get("type")), "date"));
		Routes.add("/api/Member/MyReturnOrderList", req -> pageList(req, filter(rows("refunds", req.get("memberId")), "refundStatus", req.get("state")), "applyReturnTime"));
		Routes.add("/api/Member/GetOrderStateEnum", req -> Json.ok(table("orderstates").getJSONObject(0)));
		Routes.add("/api/Member/MyReturnOrder", req -> {
			List<JSONObject> paid = new ArrayList<>();
			for (JSONObject o : rows("rechargeorders", req.get("memberId")))
				if ("2".equals(o.getString("state")) && o.get("refundId") == null) paid.add(o);
			JSONObject d = new JSONObject(true);
			d.put("pageList", sorted(paid, "createTime"));
			return Json.ok(d);
		});
		Routes.add("/api/Member/SubmitReturnOrder", AccountEndpoints::submitReturn);
		Routes.add("/api/Member/GetOrderList", req -> Json.ok(sorted(rows("orders", req.get("memberId")), "createtime")));
		Routes.add("/api/Pay/GetRemittanceAmount", req -> {
			double due = 0;
			for (JSONObject r : rows("remittances", req.get("memberId")))
				if (!r.getBooleanValue("paid")) due += r.getDoubleValue("amount");
			return Json.ok(money(due));
		});
		Routes.add("/api/Pay/SendRemittanceSMS", req -> {
			JSONObject answer = new JSONObject(true);
			boolean ok = member(req) != null && isMobile(req.get("telLog"));
			if (ok) {
				JSONObject sms = new JSONObject(true);
				sms.put("tel", req.get("telLog"));
				sms.put("memberId", req.get("memberId"));
				sms.put("content", "汇款金额" + money(dueOf(req.get("memberId"))) + "元");
				table("smslog").add(sms);
			}
			answer.put("success", String.valueOf(ok));
			answer.put("message", ok ? "汇款信息已发送至" + req.get("telLog") : "发送失败");
			return answer;
		});

		// daily auction deal: the member's entries are the consignment part's "equipments" rows
		Routes.add("/api/Business/GetReferPriceLadder", req -> {
			JSONObject p = store().byId("equipments", req.get("productId"));
			if (p == null || !String.valueOf(p.get("createUser")).equals(req.get("memberId"))) return Json.fail("设备不存在");
			JSONObject d = new JSONObject(true);
			d.put("manualPrice", p.get("price"));
			d.put("id", settings().get("dayAuctionId"));
			return Json.ok(d);
		});
		Routes.add("/api/Business/ConfirmDayAuction", req -> {
			JSONObject p = store().byId("equipments", req.get("ProductId"));
			if (p == null || !String.valueOf(p.get("createUser")).equals(req.get("CreateUser"))) return Json.fail("设备不存在");
			double start, keep;
			try {
				start = Double.parseDouble(req.get("StartPrice"));
				keep = Double.parseDouble(req.get("KeepPrice"));
			} catch (RuntimeException e) {
				return Json.fail("请确认起拍价和保留价");
			}
			if (start <= 0 || keep < start) return Json.fail("保留价不能低于起拍价");
			p.put("startPrice", start);
			p.put("keepPrice", Math.round(keep * 10000)); // sent in 万, read in 元 (AuctionDayRecordingActivity)
			p.put("aucManualPrice", req.get("AucManualPrice"));
			boolean deposit = "1".equals(req.get("NoBidAuctionIsRecharge"));
			p.put("applyAuctionStatus", deposit ? "4" : "3");
			return message(Json.ok(deposit ? settings().get("dayAuctionMargin") : null), "确认成功");
		});

		// points
		Routes.add("/api/Integral/GetDetailsByPager", req -> Json.ok(Json.page(sorted(rows("integrals", req.get("memberId")), "CreateTime"),
				req.getInt("requestPage", 1), req.getInt("pageSize", 20))));
		Routes.add("/api/Integral/GetChangeRecordsByPager", req -> Json.ok(Json.page(sorted(rows("integralchanges", req.get("memberId")), "CreateTime"),
				req.getInt("requestPage", 1), req.getInt("pageSize", 20))));
		Routes.add("/api/Integral/GetChangeRate", req -> {
			JSONObject d = new JSONObject(true);
			d.put("Money", settings().get("Money"));
			return Json.ok(d);
		});
		Routes.add("/api/Integral/GetThisMonthChange", req -> Json.ok(monthChanged(req.get("memberId"))));
		Routes.add("/api/Integral/SaveChange", AccountEndpoints::saveChange);
		Routes.add("/api/Integral/GetIntegralAccount", req -> {
			List<JSONObject> a = rows("integralaccounts", req.get("memberId"));
			JSONObject d = new JSONObject(true);
			for (String k : new String[] {"Account", "SubBranch", "DueBank"})
				d.put(k, a.isEmpty() ? "null" : a.get(0).getString(k));
			return Json.ok(d);
		});
		Routes.add("/api/Member/GetBankList", req -> Json.ok(table("banks")));
		Routes.add("/api/Integral/SaveAccount", AccountEndpoints::saveAccount);

		// messages
		Routes.add("/api/ChatRoom/PostMyMsgList", req -> {
			String id = req.get("memberId", "");
			String who = "SEND".equals(req.get("msgType")) ? "Sender" : "Recipient";
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : store().table("messages")) {
				JSONObject m = (JSONObject) o;
				if (id.equals(m.getString(who)) && (!"UNREAD".equals(req.get("unReadOrAll")) || "0".equals(m.getString("IsRead")))) rows.add(m);
			}
			JSONObject d = new JSONObject(true);
			d.put("pageList", Json.page(sorted(rows, "CreateTime"), req.getInt("pageIndex", 1), 5));
			return Json.ok(d);
		});
		Routes.add("/api/ChatRoom/GetMessageById", req -> {
			JSONObject m = row("messages", "Id", req.get("msgId"));
			if (m == null) return Json.fail("消息不存在");
			m.put("IsRead", "1");
			return Json.ok(m);
		});
		Routes.add("/api/ChatRoom/ReplayMsg", req -> {
			JSONObject from = store().byId("members", req.get("sender")), to = store().byId("members", req.get("recipient"));
			if (from == null || to == null) return Json.fail("会员不存在");
			if (req.get("msgContent", "").trim().isEmpty()) return Json.fail("回复内容不能为空");
			JSONObject m = new JSONObject(true);
			m.put("Id", nextKey("messages", "Id"));
			m.put("Sender", from.getString("id"));
			m.put("SenderName", displayName(from));
			m.put("SenderHeadPic", from.getString("headPic") == null ? "" : from.getString("headPic"));
			m.put("Recipient", to.getString("id"));
			m.put("RecipientName", displayName(to));
			m.put("RecipientHeadPic", to.getString("headPic") == null ? "" : to.getString("headPic"));
			m.put("MsgContent", req.get("msgContent"));
			m.put("IsRead", "0");
			m.put("CreateTime", now());
			table("messages").add(m);
			return message(Json.ok(null), "回复成功");
		});

		// invitation codes
		Routes.add("/api/AppSpread/isNewAppSpread", req -> {
			boolean known = row("appspreads", "cid", req.get("cid")) != null || row("appspreads", "cid", req.get("deviceId")) != null;
			return message(Json.ok(null), known ? "老用户" : "新用户");
		});
		Routes.add("/api/AppSpread/AddAppSpread", req -> {
			if (row("invitecodes", "code", req.get("invitationCode")) == null) return Json.fail("邀请码不存在");
			if (row("appspreads", "cid", req.get("cid", "")) != null) return Json.fail("您已填写过邀请码");
			JSONObject s = new JSONObject(true);
			s.put("cid", req.get("cid", ""));
			s.put("terminalType", req.get("terminalType"));
			s.put("invitationCode", req.get("invitationCode"));
			table("appspreads").add(s);
			return message(Json.ok(null), "提交成功");
		});
	}

	private static Object registerMember(Req req) {
		String tel = req.get("logName", "");
		if (!isMobile(tel)) return Json.fail("请输入正确的手机号");
		if (memberByTel(tel) != null) return Json.fail("该手机号已注册");
		if (!codeOk("smscodes", tel, req.get("code"))) return Json.fail("验证码错误");
		if (!goodPassword(req.get("password"))) return Json.fail("请输入6位及以上的数字、字母组合的密码");
		boolean company = "1".equals(req.get("comOrPerson"));
		if (company && req.get("comName", "").trim().isEmpty()) return Json.fail("请输入企业名称");
		JSONObject m = new JSONObject(true);
		m.put("id", store().nextId("members"));
		m.put("logName", tel);
		m.put("password", req.get("password"));
		m.put("name", "");
		m.put("userNameLog", tel);
		m.put("comName", company ? req.get("comName").trim() : "");
		m.put("comOrPerson", company ? "1" : "0");
		m.put("memberTypeId", "1");
		for (String k : new String[] {"verifyIdcard", "verifyEmail", "verifyComBindTel"}) m.put(k, "0");
		for (String k : new String[] {"busContactPer", "busContactTel", "accessKeySecret", "clientID", "areaProvinceName", "areaCityName", "areaContyName"})
			m.put(k, "");
		m.put("telLog", tel);
		for (String k : new String[] {"areaProvince", "areaCity", "areaConty"}) m.put(k, 0);
		m.put("createTime", now().replace('T', ' '));
		table("members").add(m);
		return message(Json.ok(null), "注册成功，请登录");
	}

	private static Object bindEmail(Req req) {
		JSONObject m = member(req);
		if (m == null) return Json.fail("会员不存在");
		if (!m.getString("password").equals(req.get("pwd"))) return Json.fail("密码错误");
		if (!codeOk("emailcodes", req.get("email"), req.get("code"))) return Json.fail("验证码错误");
		if ("editVerify".equals(req.get("type"))) return message(Json.ok(null), "验证成功");
		m.put("1".equals(m.getString("comOrPerson")) ? "comEmailLog" : "email", req.get("email"));
		m.put("verifyEmail", "1");
		return message(Json.ok(null), "绑定成功");
	}

	/** type is the 1-based index into fields (null: not editable for this kind of account). */
	private static Object saveInfo(Req req, String[] fields) {
		JSONObject m = member(req);
		int type = req.getInt("type", 0);
		if (m == null || type < 1 || type > fields.length || fields[type - 1] == null) return Json.fail("参数错误");
		m.put(fields[type - 1], req.get("updateInfo", ""));
		return message(Json.ok(null), "修改成功");
	}

	/** The app posts the picture as base64 text in "files"; the ashx answers success as the text "true". */
	private static Object upload(Req req, String kind) {
		JSONObject answer = new JSONObject(true);
		byte[] image = null;
		try {
			image = Base64.getMimeDecoder().decode(req.get("files", ""));
		} catch (IllegalArgumentException notBase64) {
		}
		if (member(req) == null || image == null || image.length == 0) {
			answer.put("success", "false");
			answer.put("message", "图片上传失败");
			return answer;
		}
		JSONObject f = new JSONObject(true);
		f.put("id", store().nextId("uploads"));
		f.put("memberId", req.get("memberId"));
		f.put("size", image.length);
		f.put("url", "https://image.machine-market.example/upload/" + kind + "/" + req.get("memberId") + "-" + req.get("type", "0") + "-" + f.get("id") + ".png");
		table("uploads").add(f);
		answer.put("success", "true");
		answer.put("message", "上传成功");
		answer.put("data", f.get("url"));
		return answer;
	}

	private static Object wxPayOrder(Req req) throws Exception {
		JSONObject m = member(req);
		double amount;
		try {
			amount = Double.parseDouble(req.get("money"));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (m == null || amount <= 0) return Json.fail("充值金额有误");
		JSONObject o = new JSONObject(true);
		o.put("id", store().nextId("rechargeorders"));
		o.put("memberId", m.get("id"));
		o.put("createTime", now());
		o.put("orderamount", money(amount));
		o.put("state", "1");
		o.put("stateName", "未支付");
		o.put("paySourceName", "微信支付");
		o.put("aucId", req.get("aucId", ""));
		o.put("appAucId", req.get("appAucId", ""));
		o.put("seeCarMarginId", req.get("seeCarMarginId", ""));
		table("rechargeorders").add(o);
		JSONObject d = new JSONObject(true);
		d.put("appid", "YOUR_WX_APP_ID");
		d.put("partnerid", "1900000109");
		// The prepay id is built locally from the order id and a clock value. Real WeChat Pay
		// issues the prepay id from its unified-order call.
		d.put("prepayid", "wx" + o.get("id") + Long.toHexString(System.nanoTime()));
		d.put("package", "Sign=WXPay");
		d.put("noncestr", Long.toHexString(RANDOM.nextLong()));
		d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		String plain = "appid=" + d.get("appid") + "&noncestr=" + d.get("noncestr") + "&package=Sign=WXPay&partnerid=" + d.get("partnerid")
				+ "&prepayid=" + d.get("prepayid") + "&timestamp=" + d.get("timestamp");
		// The sign is the uppercase MD5 of these six fields in ASCII key order, with nothing
		// added. WeChat Pay's own signing appends "&key=" and the merchant API key to this string
		// before hashing, and this stub leaves that step out.
		d.put("sign", String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)))));
		return Json.ok(d);
	}

	private static Object submitReturn(Req req) {
		String memberId = req.get("memberId", "");
		List<JSONObject> picked = new ArrayList<>();
		double asked = 0;
		for (String id : req.get("payIds", "").split(",")) {
			if ("0".equals(id.trim())) continue; // a row ticked, then unticked
			JSONObject o = store().byId("rechargeorders", id.trim());
			if (o == null || !memberId.equals(o.getString("memberId")) || !"2".equals(o.getString("state")) || o.get("refundId") != null)
				return Json.fail("请选择可退款的充值记录");
			picked.add(o);
			asked += o.getDoubleValue("orderamount");
		}
		if (picked.isEmpty()) return Json.fail("请选择可退款的充值记录");
		// refundable as GetMoneyInfo counts it: paid in, less refunded, frozen and pending refunds
		double refundable = 0;
		for (JSONObject o : rows("rechargeorders", memberId))
			if ("2".equals(o.getString("state"))) refundable += o.getDoubleValue("orderamount");
		for (JSONObject r : rows("refunds", memberId))
			if (!"3".equals(r.getString("refundStatus"))) refundable -= r.getDoubleValue("orderAmount");
		for (JSONObject b : rows("bailrecords", memberId))
			refundable -= ("7".equals(b.getString("type")) ? 1 : -1) * b.getDoubleValue("money");
		if (asked > refundable + 0.001) return Json.fail("申请金额超过可退款金额" + money(refundable) + "元");
		for (JSONObject o : picked) {
			JSONObject r = new JSONObject(true);
			r.put("id", store().nextId("refunds"));
			r.put("memberId", o.get("memberId"));
			r.put("payId", o.get("id"));
			r.put("applyReturnTime", now());
			r.put("paySourceName", o.get("paySourceName"));
			r.put("orderAmount", o.get("orderamount"));
			r.put("refundStatus", "1");
			r.put("refundStatusName", "待审核");
			r.put("sourceFrom", req.get("sourceFrom"));
			table("refunds").add(r);
			o.put("refundId", r.get("id"));
		}
		return message(Json.ok(null), "退款申请已提交");
	}

	/** The app reads "data" before "success", so a refusal carries an empty object. */
	private static Object saveChange(Req req) {
		JSONObject m = member(req), s = settings();
		int points = req.getInt("changeIntegral", 0), mult = s.getIntValue("inteChangeMult");
		String refusal = m == null ? "会员不存在" : points <= 0 || points % mult != 0 ? "请输入" + mult + "的整数倍"
				: points > nowIntegral(m.getString("id")) ? "当前积分小于兑换积分" : null;
		if (refusal != null) {
			JSONObject answer = Json.fail(refusal);
			answer.put("data", new JSONObject());
			return answer;
		}
		JSONObject c = new JSONObject(true);
		c.put("id", store().nextId("integralchanges"));
		c.put("memberId", m.get("id"));
		c.put("ChangeNo", "DH" + now().substring(0, 10).replace("-", "") + String.format("%04d", c.getIntValue("id")));
		c.put("ChangeIntegral", points);
		c.put("changeGoods", req.get("changeGoods"));
		c.put("changeNum", req.get("changeNum"));
		c.put("CreateTime", now());
		c.put("CheckState", "0");
		c.put("PayState", "0");
		table("integralchanges").add(c);
		JSONObject d = new JSONObject(true);
		d.put("ChangeNo", c.get("ChangeNo"));
		return Json.ok(d);
	}

	/** The app reads "data" as a list before it looks at "success", so every answer carries an empty list. */
	private static Object saveAccount(Req req) {
		JSONObject m = member(req);
		String payType = req.get("payType", "");
		String refusal = m == null ? "会员不存在"
				: "1".equals(payType) && (req.get("account", "").trim().isEmpty() || req.getInt("dueBank", 0) <= 0) ? "请选择收款银行并填写银行卡号"
				: "2".equals(payType) && req.get("alipayUser", "").isEmpty() ? "请输入支付宝账号"
				: "3".equals(payType) && req.get("weChatUser", "").isEmpty() ? "请输入微信账号"
				: !payType.matches("[123]") ? "参数错误" : null;
		JSONObject answer = refusal != null ? Json.fail(refusal) : message(Json.ok(null), "保存成功");
		answer.put("data", new JSONArray());
		if (refusal != null) return answer;
		List<JSONObject> old = rows("integralaccounts", req.get("memberId"));
		JSONObject a = old.isEmpty() ? new JSONObject(true) : old.get(0);
		if (old.isEmpty()) {
			a.put("memberId", m.get("id"));
			table("integralaccounts").add(a);
		}
		a.put("payType", payType);
		a.put("Account", "1".equals(payType) ? req.get("account").trim() : "null");
		a.put("SubBranch", "1".equals(payType) ? req.get("subBranch", "") : "null");
		a.put("DueBank", "1".equals(payType) ? req.get("dueBank") : "null");
		a.put("alipayUser", req.get("alipayUser", ""));
		a.put("weChatUser", req.get("weChatUser", ""));
		return answer;
	}

	private static int nowIntegral(String memberId) {
		int n = 0;
		for (JSONObject i : rows("integrals", memberId)) n += Integer.parseInt(i.getString("OpIntegral").replace("+", ""));
		for (JSONObject c : rows("integralchanges", memberId))
			if (!"2".equals(c.getString("CheckState"))) n -= c.getIntValue("ChangeIntegral");
		return n;
	}

	private static int monthChanged(String memberId) {
		int n = 0;
		String month = now().substring(0, 7);
		for (JSONObject c : rows("integralchanges", memberId))
			if (c.getString("CreateTime").startsWith(month) && !"2".equals(c.getString("CheckState"))) n += c.getIntValue("ChangeIntegral");
		return n;
	}

	private static double dueOf(String memberId) {
		double due = 0;
		for (JSONObject r : rows("remittances", memberId))
			if (!r.getBooleanValue("paid")) due += r.getDoubleValue("amount");
		return due;
	}

	private static JSONObject pageList(Req req, List<JSONObject> rows, String timeKey) {
		if (member(req) == null) return Json.fail("会员不存在");
		JSONObject d = new JSONObject(true);
		d.put("pageList", Json.page(sorted(rows, timeKey), req.getInt("pageIndex", 1), req.getInt("pageSize", 20)));
		d.put("total", rows.size());
		return Json.ok(d);
	}

	/** Rows whose key equals value; a blank value (the app's "all") keeps every row. */
	private static List<JSONObject> filter(List<JSONObject> rows, String key, String value) {
		if (value == null || value.trim().isEmpty()) return rows;
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows)
			if (value.trim().equals(r.getString(key))) out.add(r);
		return out;
	}

	/** Newest first. */
	private static List<JSONObject> sorted(List<JSONObject> rows, String timeKey) {
		List<JSONObject> out = new ArrayList<>(rows);
		out.sort((a, b) -> String.valueOf(b.get(timeKey)).compareTo(String.valueOf(a.get(timeKey))));
		return out;
	}

	private static List<JSONObject> rows(String table, String memberId) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : table(table))
			if (memberId != null && memberId.equals(((JSONObject) o).getString("memberId"))) out.add((JSONObject) o);
		return out;
	}

	private static JSONObject row(String table, String key, String value) {
		for (Object o : table(table))
			if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
		return null;
	}

	private static JSONObject member(Req req) {
		return store().byId("members", req.get("memberId"));
	}

	private static JSONObject memberByTel(String tel) {
		for (Object o : table("members")) {
			JSONObject m = (JSONObject) o;
			if (tel.equals(m.getString("logName")) || tel.equals(m.getString("telLog")) || tel.equals(m.getString("comBindTel"))) return m;
		}
		return null;
	}

	private static String displayName(JSONObject m) {
		return "1".equals(m.getString("comOrPerson")) ? m.getString("comName") : m.getString("name");
	}

	/** A fresh 6-digit code for key (a phone or an e-mail address), replacing an older one; answers "true". */
	private static String newCode(String table, String key) {
		JSONObject c = row(table, "key", key);
		if (c == null) {
			c = new JSONObject(true);
			c.put("key", key);
			table(table).add(c);
		}
		c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		return "true";
	}

	private static boolean codeOk(String table, String key, String code) {
		JSONObject c = row(table, "key", key);
		return c != null && code != null && c.getString("code").equals(code.trim());
	}

	private static boolean isMobile(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}

	private static boolean goodPassword(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.matches("[A-Za-z0-9]+");
	}

	private static int nextKey(String table, String key) {
		int max = 0;
		for (Object o : table(table)) max = Math.max(max, ((JSONObject) o).getIntValue(key));
		return max + 1;
	}

	private static JSONObject message(JSONObject answer, String msg) {
		answer.put("message", msg);
		return answer;
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static JSONObject settings() {
		return table("accountsettings").getJSONObject(0);
	}

	private static JSONArray table(String name) {
		return store().table(name);
	}

	private static Store store() {
		return Backend.store();
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}
}
