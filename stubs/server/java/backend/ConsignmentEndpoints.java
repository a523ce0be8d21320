package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The consignment part's paths: the consignment market, the members' own machines ("equipments": the
 * field names of "products", createUser = the owner), consigning them ("consignments", "consignaddresses"), daily-auction
 * entries ("dayauctionapplies"). An equipments row carries consignmentState (1 applied ... 8-12 on sale, 13-17 sold, 20 out) and applyAuctionId once
 * consigned, and applyAuctionStatus (0 not entered, 1 waiting ... see AUC_NAMES) once entered in the daily auction.
 */
public final class ConsignmentEndpoints {
	private static final String[] AUC_NAMES = {"未申请", "待审核", "已预约", "待送拍", "待交保证金", "竞拍中", "流拍待送拍", "竞拍中", "流拍",
			"待交保证金", "流拍", "已成交", "已成交"};
	/** applyAuctionStatus -> the daily-auction state tab (GetDayDayAucEquStateEnum) it falls under. */
	private static final String[] AUC_TABS = {"", "1", "2", "3", "3", "4", "3", "4", "6", "3", "6", "5", "5"};
	private static final String[] TYPES = {"27", "挖掘机", "28", "装载机", "34", "推土机", "29", "压路机", "38", "平地机", "35", "起重机", "39",
			"自卸车", "36", "泵车", "37", "搅拌运输车", "30", "破碎锤", "41", "摊铺机"};

	private ConsignmentEndpoints() {
	}

	public static void register() {
		// the consignment market
		Routes.add("/api/Business/GetAllProdutTypeForConsignSale", req -> {
			JSONArray types = new JSONArray();
			for (int i = 0; i < TYPES.length; i += 2)
				types.add(new JSONObject(true).fluentPut("Text", TYPES[i + 1]).fluentPut("Value", Integer.parseInt(TYPES[i])));
			return Json.ok(new JSONObject(true).fluentPut("ProductType", types));
		});
		Routes.add("/api/Business/GetSearchInfoForConsignSale", ConsignmentEndpoints::searchInfo);
		Routes.add("/api/Business/GetBusinessByPagerAllForConsignSale", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : Json.page(market(req::get), req.getInt("requestPage", 1), req.getInt("pageSize", 10))) rows.add(view(p));
			return Json.ok(JSONArray.toJSONString(rows));
		});
		Routes.add("/api/Business/GetPagerCountAllForConsignSale", req -> {
			int n = market(req::get).size(), size = Math.max(req.getInt("pageSize", 10), 1);
			return "\"" + n + "|" + (n + size - 1) / size + "\"";
		});

		// my machines, consigning them, following them
		Routes.add("/api/Business/GetConsignSalePagerInfo", req -> {
			if (store().byId("members", req.get("memberId")) == null) return Json.fail("请先登录");
			boolean consigned = "1".equals(req.get("isConsign"));
			return pageOf(req, mine(req.get("memberId"), p -> p.containsKey("consignmentState") == consigned && !auctioned(p)));
		});
		Routes.add("/Ashx/PutObjectBatchHandler.ashx", req -> {
			JSONObject answer = new JSONObject(true);
			byte[] image;
			try {
				image = Base64.getMimeDecoder().decode(req.get("fileSteamStr", ""));
			} catch (IllegalArgumentException e) {
				image = new byte[0];
			}
			answer.put("success", String.valueOf(image.length > 0));
			answer.put("message", image.length > 0 ? "上传成功" : "图片为空");
			if (image.length > 0) {
				JSONObject u = new JSONObject(true).fluentPut("id", store().nextId("uploads")).fluentPut("size", image.length)
						.fluentPut("userId", req.get("userId"));
				store().table("uploads").add(u);
				answer.put("data", "http://image.shop.example/equipment/" + req.get("productType", "0") + "/" + u.get("id") + ".jpg");
			}
			return answer;
		});
		Routes.add("/api/Business/AddOrUpdateEquipment", ConsignmentEndpoints::saveEquipment);
		Routes.add("/api/Business/AddBusApplySell", ConsignmentEndpoints::saveEquipment);
		Routes.add("/api/Business/GetConsignAddress", req -> Json.ok(store().table("consignaddresses")));
		Routes.add("/api/Business/AddConsignSaleProduct", req -> consign(req, null));
		Routes.add("/api/Business/UpdateConsignSaleProduct", req -> {
			JSONObject c = store().byId("consignments", req.get("AppAucId"));
			return c == null ? Json.fail("寄售申请不存在") : consign(req, c);
		});
		Routes.add("/api/Business/GetAgreementYear", req -> {
			List<String> urls = new ArrayList<>();
			for (Object o : store().table("consignments"))
				if (((JSONObject) o).getString("memberId").equals(req.get("memberId")))
					urls.add("http://image.shop.example/agreement/" + ((JSONObject) o).get("id") + ".jpg");
			return urls.isEmpty() ? Json.fail("暂无寄售凭证") : Json.ok(String.join(",", urls));
		});
		Routes.add("/api/Business/GetConsignSaleModelInfo", req -> {
			JSONObject c = store().byId("consignments", req.get("appAudId"));
			if (c == null || !c.getString("memberId").equals(req.get("memberId"))) return Json.fail("寄售申请不存在");
			for (JSONObject p : mine(req.get("memberId"), p -> c.get("id").toString().equals(p.getString("applyAuctionId")))) {
				JSONObject d = view(p);
				d.put("firstImageUrl", p.get("firstImageUrl"));
				d.put("warehousingUrl", "http://image.shop.example/consign/in/" + c.get("id") + ".jpg");
				d.put("outLibUrl", "http://image.shop.example/consign/out/" + c.get("id") + ".jpg");
				d.put("channelUserTel", "4006000000");
				d.put("consignDealPrice", p.getOrDefault("consignDealPrice", ""));
				JSONObject place = new JSONObject(true);
				place(place, c.getString("ApplyAreaPCC"));
				d.put("applyPlaces", place.get("places"));
				d.put("applyProvinceName", place.get("provinceName"));
				d.put("applyCityName", place.get("cityName"));
				d.put("applyCountyName", place.get("countyName"));
				d.put("applyAddress", c.get("ApplyAddress"));
				d.put("contactPer", c.get("ApplyContactPer"));
				d.put("contactTel", c.get("ApplyContactTel"));
				d.put("consignAddressId", c.get("ConsignAddress"));
				d.put("consignName", p.get("consignSaleAddress"));
				return Json.ok(d);
			}
			return Json.fail("寄售设备不存在");
		});
		Routes.add("/api/Business/GetConsignSaleBargainInfo", req -> {
			JSONObject p = product(req.get("proId"));
			if (p == null) return Json.fail("设备不存在");
			List<JSONObject> offers = bargains(req.get("proId"));
			double top = offers.isEmpty() ? 0 : offers.get(0).getDoubleValue("bargainPrice");
			return Json.ok(p.getIntValue("views") + "|" + offers.size() + "|" + top);
		});
		Routes.add("/api/Business/GetConsignSaleBargainListTop3", req -> {
			JSONArray rows = new JSONArray();
			for (JSONObject b : bargains(req.get("proId"))) {
				if (rows.size() == 3) break;
				String tel = b.getString("telephone");
				rows.add(new JSONObject(true).fluentPut("BargainPrice", b.get("bargainPrice")).fluentPut("CreateTime", b.get("createTime"))
						.fluentPut("PhoneAttribution", tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel));
			}
			return Json.ok(rows);
		});
		Routes.add("/api/Business/ApplyConsignRecall", req -> {
			JSONObject p = byEquipmentNo(req.get("equipmentNo"));
			if (p == null || !String.valueOf(req.get("appAucId")).equals(p.getString("applyAuctionId"))) return Json.fail("寄售设备不存在");
			if (!"10".equals(p.getString("consignmentState"))) return Json.fail("当前状态不能召回");
			p.put("consignmentState", "20");
			return ok("召回申请已提交");
		});
		Routes.add("/api/Business/CancelApplyConsignSale", req -> {
			JSONObject p = byEquipmentNo(req.get("equipmentNo"));
			if (p == null || !p.containsKey("consignmentState")) return Json.fail("寄售设备不存在");
			if (!"1".equals(p.getString("consignmentState"))) return Json.fail("当前状态不能取消寄售");
			p.remove("consignmentState");
			p.remove("applyAuctionId");
			return ok("已取消寄售");
		});

		// my listings and daily-auction entries
		Routes.add("/api/Business/GetBusinessPagerInfo", req -> {
			JSONObject m = member(req);
			if (m == null) return Json.fail("请先登录");
			String tab = req.get("dayDayAucState", "").trim();
			Predicate<JSONObject> which = "1".equals(req.get("isApplyAuction")) ? p -> !auctioned(p) && !p.containsKey("consignmentState")
					: "1".equals(req.get("isAppliedAuction")) ? p -> auctioned(p) && (tab.isEmpty() || tab.equals(AUC_TABS[status(p)]))
					: p -> !p.containsKey("consignmentState");
			return pageOf(req, mine(m.getString("id"), which));
		});
		Routes.add("/api/Business/GetDayDayAucEquStateEnum", req -> {
			JSONArray states = new JSONArray();
			String[] names = {"待审核", "已预约", "待送拍", "竞拍中", "已成交", "流拍"};
			for (int i = 0; i < names.length; i++) states.add(new JSONObject(true).fluentPut("Text", names[i]).fluentPut("Value", String.valueOf(i + 1)));
			return Json.ok(new JSONObject(true).fluentPut("State", states));
		});
		Routes.add("/api/Business/AddDayDayAucProduct", req -> {
			List<JSONObject> rows = owned(req.get("ProIds"), req.get("CreateUser"));
			if (rows == null) return Json.fail("请选择自己的设备");
			if (req.get("ApplyContactPer", "").trim().isEmpty() || req.get("ApplyContactTel", "").trim().isEmpty()) return Json.fail("请填写联系人和电话");
			for (JSONObject p : rows) if (auctioned(p) || p.containsKey("consignmentState")) return Json.fail(p.get("equipmentNo") + "已申请过");
			JSONObject a = application("dayauctionapplies", req);
			for (JSONObject p : rows) p.fluentPut("applyAuctionStatus", "1").fluentPut("dayAuctionApplyId", a.get("id"));
			return ok("申请成功，请等待审核");
		});
		Routes.add("/api/Business/ApplyDayAuction", req -> {
			JSONObject p = product(req.get("productId"));
			if (p == null || !p.getString("createUser").equals(req.get("memberId"))) return Json.fail("设备不存在");
			if (auctioned(p)) return Json.fail("已申请过天天拍");
			p.put("applyAuctionStatus", "1");
			return ok("申请成功");
		});
		Routes.add("/api/Business/CancelAppointment", req -> {
			JSONObject p = byEquipmentNo(req.get("equipmentNo"));
			if (p == null || status(p) != 2) return Json.fail("当前状态不能取消预约");
			p.put("applyAuctionStatus", "0");
			return ok("已取消预约");
		});
		Routes.add("/api/Business/GetUrgentSalePrice", req -> {
			JSONObject p = product(req.get("productId"));
			return p == null ? Json.fail("设备不存在") : Json.ok(String.valueOf(Math.round(p.getDoubleValue("price") * 90) / 100.0));
		});
		Routes.add("/api/Business/SureUrgentSale", req -> {
			JSONObject p = product(req.get("productId"));
			if (p == null) return Json.fail("设备不存在");
			p.put("price", Math.round(p.getDoubleValue("price") * 90) / 100.0);
			p.fluentPut("urgentSaleState", 5).fluentPut("isUrgentSale", "1");
			return ok("已设为急售");
		});
		Routes.add("/api/Business/SetBusApplySellState", req -> {
			JSONObject p = product(req.get("proId"));
			if (p == null) return Json.fail("设备不存在");
			if (!"ST002".equals(p.getString("nowState"))) return Json.fail("当前状态不能下架");
			p.put("nowState", req.get("stateType", "ST005"));
			return ok("下架成功");
		});
		Routes.add("/api/Business/GetAppAucIdAndMargin", req -> {
			JSONObject p = product(req.get("productId"));
			if (p == null || !auctioned(p)) return Json.fail("未申请天天拍");
			JSONObject day = store().table("accountsettings").getJSONObject(0); // the daily auction and its margin, as ConfirmDayAuction's path
			return Json.ok(new JSONObject(true).fluentPut("margin", day.get("dayAuctionMargin")).fluentPut("appAucId", day.get("dayAuctionId")));
		});
		Routes.add("/api/Business/NoBidAuctionIsRecharge", req -> {
			JSONObject p = product(req.get("proId"));
			if (p == null || !p.getString("createUser").equals(req.get("memberId"))) return Json.fail("设备不存在");
			int s = status(p);
			if (s != 3 && s != 6) return Json.fail("当前状态不能送拍");
			p.put("applyAuctionStatus", "4");
			boolean paid = false; // a deposit is due ("1") until the member has a paid recharge order
			for (Object o : store().table("rechargeorders"))
				paid |= req.get("memberId").equals(((JSONObject) o).getString("memberId")) && "2".equals(((JSONObject) o).getString("state"));
			return Json.ok(paid ? "0" : "1").fluentPut("message", "确认送拍成功");
		});
		Routes.add("/api/Pay/IsDoingRemittance", req -> {
			for (Object o : store().table("remittances"))
				if (((JSONObject) o).getString("memberId").equals(req.get("memberId")) && ((JSONObject) o).getBooleanValue("doing")) return Json.ok("true");
			return Json.ok("false");
		});
		Routes.add("/api/Member/GetBusApplySellInfo", req -> {
			JSONObject p = product(req.get("id"));
			if (p == null) return Json.fail("设备不存在");
			JSONObject d = view(p);
			d.put("productBrandName", p.get("brandName"));
			d.put("productModelName", p.get("modelName"));
			d.put("contactPerson", p.get("contactPerson"));
			d.put("contactTel", p.get("userTel"));
			d.put("dataType", p.get("isDetected"));
			d.put("serialNumber", p.get("serNum"));
			d.put("chargePrice", p.get("price"));
			return Json.ok(d);
		});
		Routes.add("/api/Member/GetMyProduct", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : mine(req.get("memberId"), p -> req.get("isDetected", "").isEmpty() || req.get("isDetected").equals(p.getString("isDetected")))) {
				JSONObject r = view(p);
				r.put("firstImageUrl", p.get("firstImageUrl"));
				rows.add(r);
			}
			return Json.ok(rows);
		});
		Routes.add("/api/Member/DeleteBusApplySell", req -> {
			List<String> ids = Arrays.asList(req.get("ids", "").split(","));
			return store().table("equipments").removeIf(o -> ids.contains(((JSONObject) o).getString("id")) && ((JSONObject) o).getString("nowState").equals("ST005"))
					? ok("删除成功") : Json.fail("设备不存在");
		});
	}

	/** A new machine of mine (id 0) or a change to one (isUpdate 1), stored as a products row. */
	private static Object saveEquipment(Req req) {
		JSONObject m = store().byId("members", req.get("createUser"));
		if (m == null) return Json.fail("请先登录");
		JSONObject p;
		if ("1".equals(req.get("isUpdate"))) {
			p = product(req.get("id"));
			if (p == null || !p.getString("createUser").equals(m.getString("id"))) return Json.fail("设备不存在");
		} else {
			int id = Math.max(store().nextId("products"), store().nextId("equipments"));
			p = new JSONObject(true).fluentPut("id", id).fluentPut("fkpro_productId", String.valueOf(id)).fluentPut("equipmentNo", "J" + id)
					.fluentPut("createTime", now()).fluentPut("createUser", m.getIntValue("id")).fluentPut("userTel", m.get("logName"))
					.fluentPut("contactPerson", m.get("name")).fluentPut("isDetected", "0").fluentPut("isCusUpload", "0")
					.fluentPut("machineGrade", "未检测").fluentPut("machineGradeClass", "check-grade-no").fluentPut("isQuality", "0")
					.fluentPut("isAcceptPrice", "1").fluentPut("urgentSaleState", 0).fluentPut("isUrgentSale", "0").fluentPut("stateOrder", "0")
					.fluentPut("nowState", "ST002").fluentPut("upPrice", "0").fluentPut("views", 0).fluentPut("ton", 0)
					.fluentPut("firstImageUrl", "http://image.shop.example/equipment/" + id + "-1.jpg").fluentPut("applyAuctionStatus", "0");
			store().table("equipments").add(p);
		}
		String type = req.get("productTypeId", "");
		for (int i = 0; i < TYPES.length; i += 2) if (TYPES[i].equals(type)) p.put("productTypeName", TYPES[i + 1]);
		p.put("fkpro_productTypeId", Integer.parseInt(type.isEmpty() ? "0" : type));
		p.put("brandId", req.get("productBrandId"));
		p.put("fKPro_BrandId", req.get("productBrandId"));
		p.put("fKPro_ModelId", req.get("productModelId"));
		p.put("brandName", name("brands", req.get("productBrandId"), "brandName"));
		p.put("modelName", name("models", req.get("productModelId"), "modelName"));
		p.put("year", req.get("outYear", ""));
		p.put("hours", req.getInt("hours", 0));
		p.put("kilometers", req.getInt("kilometers", 0));
		p.put("serNum", req.get("serNumber", ""));
		p.put("price", Double.parseDouble(req.get("chargePrice", "0").isEmpty() ? "0" : req.get("chargePrice")));
		p.put("chassisType", req.get("chassisType", ""));
		p.put("bullType", req.get("bulldozerType", ""));
		p.put("isHaveHammer", req.get("isHammer", ""));
		if (req.get("isOriginal") != null) p.put("isOriginal", req.get("isOriginal"));
		place(p, req.get("provinceCode", ""));
		if (!req.get("images", "").isEmpty()) p.put("firstImageUrl", req.get("images").split(",")[0]);
		if (!req.get("contactPerson", "").isEmpty()) p.put("contactPerson", req.get("contactPerson"));
		if (!req.get("contactTel", "").isEmpty()) p.put("userTel", req.get("contactTel"));
		return ok("保存成功");
	}

	/** Consigns the machines ProIds (a new application, or a change to application c). */
	private static Object consign(Req req, JSONObject c) {
		List<JSONObject> rows = owned(req.get("ProIds"), req.get("CreateUser"));
		if (rows == null) return Json.fail("请选择自己的设备");
		if (req.get("ApplyContactPer", "").trim().isEmpty() || req.get("ApplyContactTel", "").trim().isEmpty()) return Json.fail("请填写联系人和电话");
		JSONObject site = null;
		for (Object o : store().table("consignaddresses"))
			if (((JSONObject) o).getString("Id").equals(req.get("ConsignAddress"))) site = (JSONObject) o;
		if (site == null) return Json.fail("请选择寄售场地");
		for (JSONObject p : rows)
			if (c == null ? p.containsKey("consignmentState") || auctioned(p) : !c.get("id").toString().equals(p.getString("applyAuctionId")))
				return Json.fail(p.get("equipmentNo") + (c == null ? "已申请过" : "不属于该寄售申请"));
		if (c != null) for (String k : new String[] {"ApplyContactPer", "ApplyContactTel", "ApplyAreaPCC", "ApplyAddress"}) c.put(k, req.get(k));
		for (JSONObject p : rows) {
			// each machine gets an application (applyAuctionId) of its own: the app follows a machine by it
			JSONObject a = c != null ? c : application("consignments", req).fluentPut("ProIds", p.getString("id"));
			a.put("ConsignAddress", site.get("Id"));
			p.fluentPut("consignmentState", p.getOrDefault("consignmentState", "1")).fluentPut("applyAuctionId", a.get("id").toString())
					.fluentPut("consignSaleAddress", site.get("ConsignName"));
		}
		return ok(req.get("AppAucId") == null ? "寄售申请提交成功" : "寄售申请修改成功");
	}

	private static JSONObject application(String table, Req req) {
		JSONObject a = new JSONObject(true).fluentPut("id", store().nextId(table)).fluentPut("memberId", req.get("CreateUser"))
				.fluentPut("ProIds", req.get("ProIds")).fluentPut("createTime", now());
		for (String k : new String[] {"ApplyContactPer", "ApplyContactTel", "ApplyAreaPCC", "ApplyAddress"}) a.put(k, req.get(k));
		store().table(table).add(a);
		return a;
	}

	/** The products of ids, if each is the member's own; else null. */
	private static List<JSONObject> owned(String ids, String member) {
		List<JSONObject> rows = new ArrayList<>();
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			JSONObject p = product(id);
			if (p == null || !p.getString("createUser").equals(member)) return null;
			rows.add(p);
		}
		return rows.isEmpty() ? null : rows;
	}

	/** The consigned machines on sale (states 8-12) that match the market's filters, newest first. */
	private static List<JSONObject> market(Function<String, String> req) {
		String type = value(req, "productType"), key = value(req, "key").toLowerCase();
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store().table("equipments")) {
			JSONObject p = (JSONObject) o;
			int state = p.getIntValue("consignmentState");
			if (state < 8 || state > 12 || !type.isEmpty() && !type.equals(p.getString("fkpro_productTypeId"))) continue;
			if (!in(req.apply("brand"), p.getString("brandId")) || !in(req.apply("province"), p.getString("provinceCode"))) continue;
			if (!range(req.apply("price"), p.getDoubleValue("price")) || !range(req.apply("year"), p.getDoubleValue("year"))
					|| !range(req.apply("hour"), p.getDoubleValue("hours")) || !range(req.apply("ton"), p.getDoubleValue("ton"))) continue;
			if (!key.isEmpty() && !(p.getString("brandName") + p.getString("modelName")).toLowerCase().contains(key)) continue;
			rows.add(p);
		}
		rows.sort(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed());
		return rows;
	}

	private static Object searchInfo(Req req) {
		Map<String, String> provinces = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
		for (JSONObject p : market(name -> name.equals("productType") ? req.get("proTypeId") : null)) {
			provinces.put(p.getString("provinceCode"), p.getString("provinceName"));
			brands.put(p.getString("brandId"), p.getString("brandName"));
		}
		JSONObject d = new JSONObject(true);
		d.put("Province", options(provinces));
		d.put("Brand", options(brands));
		d.put("Year", options("2016;3000", "2016年以后", "2012;2015", "2012-2015年", "0;2011", "2011年以前"));
		d.put("Price", options("0;10", "10万以下", "10;30", "10-30万", "30;100000", "30万以上"));
		d.put("Hour", options("0;3000", "3000小时以下", "3000;8000", "3000-8000小时", "8000;1000000", "8000小时以上"));
		d.put("Ton", options("0;8", "8吨以下", "9;20", "9-20吨", "21;10000", "20吨以上"));
		for (String k : new String[] {"Kilometres", "Powers", "Booms", "Fills", "DiPan", "HammerModels", "pavingWidth", "WalkWay", "Fangsh", "Other"})
			d.put(k, new JSONArray());
		return Json.ok(d);
	}

	/** A list row as the app's adapters read it. */
	private static JSONObject view(JSONObject p) {
		JSONObject r = p.clone();
		int s = status(p);
		r.put("firstImgUrl", p.get("firstImageUrl"));
		r.put("nowStateName", "ST005".equals(p.getString("nowState")) ? "已下架" : "ST002".equals(p.getString("nowState")) ? "在售" : "已售");
		r.put("urgentSaleStateName", p.getIntValue("urgentSaleState") == 5 ? "急售" : "");
		r.put("applyAuctionStatus", String.valueOf(s));
		r.put("applyAuctionStatusName", AUC_NAMES[s]);
		r.put("dayDayAucState", AUC_TABS[s]);
		for (String k : new String[] {"isCusUpload", "isPayed", "ableReset"}) r.putIfAbsent(k, "0");
		boolean tendered = false; // a daily-auction lot of this machine has bids
		for (Object l : store().table("lots"))
			if (p.getString("id").equals(((JSONObject) l).getString("FKPro_ProductId")))
				for (Object b : store().table("bids")) tendered |= ((JSONObject) l).getString("id").equals(((JSONObject) b).getString("aucId"));
		r.put("isShowTenderRecords", tendered ? "1" : "0");
		r.putIfAbsent("keepPrice", "0"); // in 元, as AuctionDayRecordingActivity reads it
		for (String k : new String[] {"consignSaleAddress", "modelPrice", "manualPrice", "tenderEndTime", "applyAuctionId",
				"consignmentState", "places", "cityName", "countyName", "fKPro_ModelId", "chassisType", "chassisTypeName", "bullType",
				"working", "workingName", "rollerWalkWay", "rollerWalkWayName", "rollerDriveMode", "rollerDriveModeName", "breakerMode",
				"breakerModeName"}) r.putIfAbsent(k, "");
		r.putIfAbsent("isHaveHammer", "0");
		r.putIfAbsent("isWarranty", "0");
		r.putIfAbsent("isGoodEqu", "0");
		return r;
	}

	private static JSONObject pageOf(Req req, List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : Json.page(rows, req.getInt("pageIndex", 1), req.getInt("pageSize", 10))) out.add(view(p));
		return Json.ok(new JSONObject(true).fluentPut("recordCount", rows.size()).fluentPut("pageList", out));
	}

	private static List<JSONObject> mine(String member, Predicate<JSONObject> which) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store().table("equipments")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("createUser").equals(member) && which.test(p)) rows.add(p);
		}
		rows.sort(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed());
		return rows;
	}

	/** The member named by userNameLog, else by the phone cusTel. */
	private static JSONObject member(Req req) {
		String log = req.get("userNameLog", "").trim(), tel = req.get("cusTel", "").trim();
		for (Object o : store().table("members")) {
			JSONObject m = (JSONObject) o;
			if (!log.isEmpty() ? log.equals(m.getString("userNameLog")) : !tel.isEmpty() && tel.equals(m.getString("logName"))) return m;
		}
		return null;
	}

	private static int status(JSONObject p) {
		try {
			return Integer.parseInt(p.getString("applyAuctionStatus"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean auctioned(JSONObject p) {
		return status(p) != 0;
	}

	private static List<JSONObject> bargains(String product) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store().table("bargains")) if (((JSONObject) o).getString("productId").equals(product)) rows.add((JSONObject) o);
		rows.sort(Comparator.comparing((JSONObject b) -> b.getDoubleValue("bargainPrice")).reversed());
		return rows;
	}

	/** Sets the place fields from a district (or city, or province) code of the areas table. */
	private static void place(JSONObject p, String code) {
		p.put("places", code);
		List<JSONObject> chain = new ArrayList<>(); // the province first
		for (JSONObject a = store().byId("areas", code); a != null && chain.size() < 3; a = store().byId("areas", a.getString("parentId")))
			chain.add(0, a);
		String[] names = new String[3];
		for (int level = 0; level < chain.size(); level++) names[level] = chain.get(level).getString("cityname");
		if (!chain.isEmpty()) p.put("provinceCode", chain.get(0).getString("codeid"));
		p.put("provinceName", names[0] == null ? "" : names[0]);
		p.put("cityName", names[1] == null ? "" : names[1]);
		p.put("countyName", names[2] == null ? "" : names[2]);
		p.put("placeName", p.get("provinceName"));
	}

	private static String name(String table, String id, String field) {
		JSONObject r = store().byId(table, id);
		return r == null ? "" : r.getString(field);
	}

	private static JSONObject product(String id) {
		return id == null ? null : store().byId("equipments", id.trim());
	}

	private static JSONObject byEquipmentNo(String no) {
		for (Object o : store().table("equipments")) if (((JSONObject) o).getString("equipmentNo").equals(no)) return (JSONObject) o;
		return null;
	}

	private static String value(Function<String, String> req, String name) {
		String v = req.apply(name);
		return v == null ? "" : v.trim();
	}

	private static boolean in(String list, String value) {
		if (list == null || list.trim().isEmpty()) return true;
		for (String v : list.split(",")) if (v.trim().equals(value)) return true;
		return false;
	}

	private static boolean range(String list, double value) {
		if (list == null || list.trim().isEmpty()) return true;
		for (String r : list.split(",")) {
			String[] lh = r.trim().split(";");
			try {
				if (lh.length == 2 && Double.parseDouble(lh[0]) <= value && value <= Double.parseDouble(lh[1])) return true;
			} catch (NumberFormatException ignored) {
			}
		}
		return false;
	}

	private static JSONArray options(Map<String, String> values) {
		JSONArray a = new JSONArray();
		values.forEach((v, t) -> a.add(new JSONObject(true).fluentPut("Value", v).fluentPut("Text", t)));
		return a;
	}

	private static JSONArray options(String... valueText) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < valueText.length; i += 2) m.put(valueText[i], valueText[i + 1]);
		return options(m);
	}

	private static JSONObject ok(String message) {
		return Json.ok(null).fluentPut("message", message);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	private static Store store() {
		return Backend.store();
	}
}
