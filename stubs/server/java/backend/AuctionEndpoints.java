package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Auctions: sessions (table auctions), their lots and daily tenders (lots), bids and follows; and the live
 * auction hub ("auctionHub") that the SignalA stand-in talks to: POST /signalr/hubs/invoke (connectionId, hub,
 * method, args as a JSON array) and GET /signalr/hubs/poll?connectionId= (the queued broadcasts, each
 * {hub, method, args}; waits up to two seconds for one). A Backend.reset() closes every connection opened before
 * it, as a restart of the server would: their waiting polls answer at once and they get no more broadcasts.
 */
public final class AuctionEndpoints {
	private static final String[] LOT_KEYS = {"TimeDiff", "Maxbprice", "AucName", "NowPrice", "HavaKeepPrice", "AddPrice",
			"UserTenderPrice", "SerNum", "AucNo", "Pro_productName", "IsKeepPrice", "TKeepPrice", "OrderRemark", "FKAuc_FieldId",
			"AddType", "AddLadder", "MachineType", "BidList", "SortNo", "Deferred", "FKPro_ProductId", "StartTimeDiff", "TempNowPrice",
			"BeginTime", "UserTel", "OrderCreateUser", "Price", "BidCount", "Maxtprice", "Id", "IsTenderPrice", "TimeDifference",
			"TenderPrice", "OrderLosTime", "UserCount", "Year", "IsDel", "CreateUser", "AttenType", "Image", "TenderUser", "BidingCount",
			"FinalTime", "TurnoverTime", "MachineGrade", "AuctionNo", "Place", "TenderCount", "TurnoverUser", "Hours", "Auc_fieldName",
			"HavaStartPrice", "MaxBidPrice", "MaxBidUser", "StateName", "StepTime", "State", "ModelName", "CreateTime", "AucType",
			"EndTime", "SessionUserId", "StartPrice", "KeepPrice", "UpdatedNum", "Tendered", "BailMoney", "Kilometer", "OnlookersNum",
			"AttentionNum", "HaveBailMoney", "IsWarranty", "FinalTimeText", "EndtimeText", "FirstImgUrl", "IsDetected", "IsNewAdd",
			"MachineTypeName"};
	private static final String[] FIELD_KEYS = {"IsShow", "FieldType", "SortNo", "ExplainUrl", "AuctionIds", "IsEnd", "FieldPro", "Name",
			"IsDel", "TenderEndTime", "CreateUser", "FiledTypeEnum", "MaxPrice", "BeginTime", "TenderBeginTime", "Image", "CreateTime",
			"AucCount", "EndTime", "Id"};
	/** Each connection's queue of broadcasts; a connection opened before the last Backend.reset() is closed. */
	private static final Map<String, BlockingQueue<JSONObject>> connections = new ConcurrentHashMap<>();
	private static final Map<String, Object> openedWith = new ConcurrentHashMap<>();

	private AuctionEndpoints() {
	}

	public static void register() {
		Routes.add("/api/Auction/FindAuctionField", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject f : rows("auctions", a -> a.getString("FieldType").equals(r.get("aucType", "FT0001")))) out.add(field(f, true));
			return Json.ok(out);
		});
		Routes.add("/api/Auction/FindAuctionList", r -> {
			if (field(r.get("fieldId")) == null) return Json.fail("拍卖会不存在");
			String uid = r.get("userId", "");
			boolean attent = "true".equals(r.get("isAttent"));
			return Json.ok(lots(l -> l.getString("FKAuc_FieldId").equals(r.get("fieldId")) && (!attent || follows(uid, l)), uid, false));
		});
		Routes.add("/api/Auction/GetAttAuctionCount", r -> Json.ok(rows("lots",
				l -> l.getString("FKAuc_FieldId").equals(r.get("fieldId")) && follows(r.get("userId", ""), l)).size()));
		Routes.add("/api/Auction/IsDefinite", r -> {
			JSONObject f = field(r.get("fieldId"));
			return f == null ? Json.fail("拍卖会不存在") : Json.ok(f.getString("IsDefinite"));
		});
		Routes.add("/api/Auction/GetAuctionById", r -> {
			JSONObject lot = Backend.store().byId("lots", r.get("aucId"));
			return lot == null ? Json.fail("拍品不存在") : Json.ok(lot(lot, r.get("userId", ""), true));
		});
		Routes.add("/api/Auction/AttentionProduct", AuctionEndpoints::attention);
		Routes.add("/api/Auction/FindAuctionBid", r -> {
			List<JSONObject> bids = bids(r.get("aucId"));
			return Json.ok(bids.isEmpty() ? null : bids);
		});
		Routes.add("/api/Auction/GetAuctionTenderList", r -> {
			List<JSONObject> bids = bids(r.get("aucId"));
			for (JSONObject b : bids) b.putIfAbsent("OutstripKeepPrice", "0");
			return Json.ok(bids.isEmpty() ? null : bids);
		});
		Routes.add("/api/Auction/AucBid", r -> {
			String error = bid(r.get("userId", ""), r.get("aucId"), r.get("bidPirce"), true);
			return error == null ? Json.ok(null) : Json.fail(error);
		});
		Routes.add("/api/Auction/FindTenderList", r -> {
			String type = r.get("proTypeId", ""), brand = r.get("brandId", ""), uid = r.get("memberId", "");
			boolean traded = "1".equals(r.get("isTraded")), unAtt = "1".equals(r.get("isUnAtt"));
			List<JSONObject> found = lots(l -> isTender(l) && !"AS0001".equals(l.getString("State"))
					&& traded == "AS0006".equals(l.getString("State")) && (!unAtt || !follows(uid, l))
					&& ofType(l, type) && (brand.isEmpty() || java.util.Arrays.asList(brand.split(",\\s*")).contains(product(l).getString("brandId"))), uid, false);
			JSONObject page = new JSONObject();
			page.put("RecordCount", found.size());
			page.put("PageList", Json.page(found, r.getInt("pageIndex", 1), 20));
			return Json.ok(page);
		});
		Routes.add("/api/Auction/GetTenderTradedCount", r -> Json.ok(rows("lots", l -> isTender(l) && "AS0006".equals(l.getString("State"))).size()));
		Routes.add("/api/Auction/FindAttTenderList", r -> {
			List<JSONObject> followed = lots(l -> isTender(l) && follows(r.get("userId", ""), l), r.get("userId", ""), false);
			return Json.ok(followed.isEmpty() ? null : followed);
		});
		Routes.add("/api/Auction/FindAttTenderListCount", r -> Json.ok(rows("lots", l -> isTender(l) && follows(r.get("userId", ""), l)).size()));
		Routes.add("/api/Auction/GetTenderAuctionBrand", r -> {
			JSONArray out = new JSONArray();
			List<String> seen = new ArrayList<>();
			for (JSONObject l : rows("lots", l -> isTender(l) && ofType(l, r.get("proTypeId", "")))) {
				JSONObject p = product(l);
				if (seen.contains(p.getString("brandId"))) continue;
				seen.add(p.getString("brandId"));
				JSONObject b = new JSONObject();
				b.put("Value", p.getString("brandId"));
				b.put("Text", p.getString("brandName"));
				out.add(b);
			}
			return Json.ok(out);
		});
		Routes.add("/api/Auction/AuctionDayListHistory", r -> {
			String fieldType = "FT0005".equals(r.get("fieldType")) ? "FT0002" : "FT0001";
			List<JSONObject> found = lots(l -> fieldType.equals(field(l.getString("FKAuc_FieldId")).getString("FieldType"))
					&& ("AS0006".equals(l.getString("State")) || "AS0007".equals(l.getString("State"))), r.get("userId", ""), false);
			JSONObject page = new JSONObject();
			page.put("RecordCount", found.size());
			page.put("PageList", Json.page(found, r.getInt("pageIndex", 1), 20));
			return Json.ok(page);
		});
		Routes.add("/api/Auction/FindToStartAuctionList", r -> {
			JSONObject page = new JSONObject();
			page.put("PageList", Json.page(lots(l -> "AS0001".equals(l.getString("State")), r.get("userId", ""), false), r.getInt("pageIndex", 1), 30));
			return Json.ok(page);
		});
		Routes.add("/api/Auction/GetAuctionDayNum", r -> {
			List<JSONObject> coming = rows("lots", l -> "AS0001".equals(l.getString("State")) && ofField(l, r.get("fieldType")));
			JSONObject num = new JSONObject();
			num.put("date", coming.isEmpty() ? "" : day(coming.get(0)));
			num.put("afterCount", coming.size());
			num.put("newCount", rows("lots", l -> "1".equals(l.getString("IsNewAdd")) && ofField(l, r.get("fieldType"))).size());
			return Json.ok(num);
		});
		Routes.add("/api/Auction/FindAuctionDayList", r -> {
			boolean will = "1".equals(r.get("isWill"));
			String date = r.get("startDate", "");
			return Json.ok(lots(l -> ofField(l, r.get("fieldType")) && (date.isEmpty() || day(l).equals(date.replace("/", "-")))
					&& (!will || "AS0001".equals(l.getString("State"))), r.get("userId", ""), false));
		});
		Routes.add("/api/Auction/GetAuctionForecast", r -> {
			Map<String, JSONObject> days = new java.util.TreeMap<>();
			for (JSONObject l : rows("lots", l -> ofField(l, r.get("fieldType")))) {
				JSONObject d = days.computeIfAbsent(day(l), k -> {
					JSONObject n = new JSONObject();
					n.put("StartDate", k);
					n.put("StartDateText", Integer.parseInt(k.substring(5, 7)) + "月" + Integer.parseInt(k.substring(8)) + "日");
					n.put("EndDateText", n.getString("StartDateText") + " 20:00");
					n.put("EquNum", 0);
					n.put("IsDoing", "0");
					n.put("IsNowadays", k.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) ? "1" : "0");
					return n;
				});
				d.put("EquNum", d.getIntValue("EquNum") + 1);
				if ("AS0004".equals(l.getString("State"))) d.put("IsDoing", "1");
			}
			return Json.ok(new ArrayList<>(days.values()));
		});
		Routes.add("/api/Auction/GetManualPriceByProductId", r -> {
			JSONObject p = Backend.store().byId("products", r.get("productId"));
			return p == null ? Json.fail("设备不存在") : Json.ok(p.getString("price"));
		});
		Routes.add("/api/Auction/FindDetailInfo", r -> {
			if (machine(r.get("id")) == null) return Json.fail("设备不存在");
			// the machine's inspection report: each part's rows, the part ending with its 备注 row
			return Json.ok(rows("reports", o -> o.getString("productId").equals(r.get("id"))));
		});
		Routes.add("/api/Auction/FindProductInfo", r -> {
			if (machine(r.get("id")) == null) return Json.fail("设备不存在");
			JSONObject out = new JSONObject();
			for (String k : new String[] {"Wthumb", "WharmA", "WharmB", "WharmC", "FharmA", "FharmB", "FharmC", "YharmA", "YharmB", "YharmC", "DharmA", "DharmB", "DharmC"})
				out.put(k, images(r.get("id"), k.substring(0, 1), k.endsWith("A") || k.endsWith("thumb") ? 2 : 0, true));
			return Json.ok(out);
		});
		Routes.add("/api/Auction/FindImageInfo", r -> Json.ok(images(r.get("proid"), r.get("preFix", "W/W").substring(0, 1), 3, false)));
		Routes.add("/api/Auction/FindProMacImageInfo", r -> Json.ok(images(r.get("proId"), "M", 4, false)));
		Routes.add("/api/Auction/FindProModel", r -> {
			JSONObject p = machine(r.get("id"));
			if (p == null) return Json.fail("设备不存在");
			JSONObject m = new JSONObject();
			for (String k : ("ArmType BrakeType TranType WorkType BullType StructureType WorkWay Working IsHeaRepair IsEntered IsExpired IsRefunds "
					+ "IsVideo IsWarranty Accumulator").split(" ")) m.put(k, "0");
			for (JSONObject l : rows("lots", l -> p.getString("id").equals(l.getString("FKPro_ProductId")) && l.containsKey("IsVideo")))
				m.put("IsVideo", l.getString("IsVideo"));
			for (String k : "IsCert IsInvoice CanTransfer".split(" ")) m.put(k, "1");
			m.put("BrandName", p.getString("brandName"));
			m.put("ModelName", p.getString("modelName"));
			m.put("SerNum", p.getString("serNum"));
			m.put("Year", p.getString("year"));
			m.put("Hours", p.getString("hours"));
			m.put("Kilometer", p.getString("kilometers"));
			m.put("Ton", p.getString("ton"));
			m.put("ProvinceName", p.getString("provinceName"));
			m.put("ProdPlace", p.getString("prodPlace"));
			m.put("MachineType", p.getString("productTypeName"));
			m.put("FKPro_ProductId", p.getString("id"));
			m.put("PayWay", "全款");
			m.put("Desc", "设备手续齐全，可现场看车");
			for (String k : "BucketVolume LoadingHeight WorkWeight MatchingTon OpeningSize RodDiameter CylindersNum Displacement".split(" ")) m.put(k, "3");
			for (String k : "ApplicableModels InjectionMode PowerSpeed WarrantyCoverage PressureRange".split(" ")) m.put(k, "");
			JSONObject out = new JSONObject();
			out.put(p.getString("fkpro_productTypeId"), m);
			return Json.ok(out);
		});
		Routes.add("/api/Auction/GetProductTenderListByPager", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject l : rows("lots", l -> r.get("equipmentNo", "").equals(product(l).getString("equipmentNo"))))
				for (JSONObject b : bids(l.getString("id"))) {
					JSONObject o = new JSONObject();
					o.put("nowprice", b.getString("NowPrice"));
					o.put("createtime", b.getString("CreateTime"));
					o.put("auctionno", b.getString("AuctionNo"));
					o.put("outstripKeepPrice", b.getString("OutstripKeepPrice") == null ? "0" : b.getString("OutstripKeepPrice"));
					rows.add(o);
				}
			JSONObject page = new JSONObject();
			page.put("pageList", Json.page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
			return Json.ok(page);
		});
		Routes.add("/signalr/hubs/poll", AuctionEndpoints::poll);
		Routes.add("/signalr/hubs/invoke", r -> {
			JSONObject answer = new JSONObject();
			if (!"auctionHub".equalsIgnoreCase(r.get("hub")) || !"requestBid".equalsIgnoreCase(r.get("method"))) {
				answer.put("ok", false);
				answer.put("result", "unknown hub method");
				return answer;
			}
			open(r.get("connectionId", ""));
			JSONArray args = JSON.parseArray(r.get("args", "[]"));
			String uid = args.getString(0);
			String error = bid(uid, args.getString(1), args.getString(2), args.size() > 6 && "TENDER".equals(args.getString(6)));
			send(uid, "MSG", error == null ? "出价成功" : error);
			answer.put("ok", error == null);
			answer.put("result", error == null ? "出价成功" : error);
			return answer;
		});
	}

	/** Checks and records a bid of uid on a lot; broadcasts the lot's new state. Returns why it was refused, or null. */
	private static synchronized String bid(String uid, String aucId, String price, boolean tender) {
		if (Backend.store().byId("members", uid) == null) return "请先登录";
		JSONObject lot = Backend.store().byId("lots", aucId);
		if (lot == null) return "拍品不存在";
		String state = lot.getString("State");
		if (!"AS0004".equals(state) && !(tender && "AS0002".equals(state))) return "AS0003".equals(state) || "AS0001".equals(state) ? "竞价未开始" : "竞价已结束";
		double offer;
		try {
			offer = Double.parseDouble(price);
		} catch (RuntimeException e) {
			return "出价金额有误";
		}
		double now = lot.getDoubleValue("NowPrice"), step = lot.getDoubleValue("AddPrice");
		if (offer < now + step) return "出价须高于当前价至少" + (long) step + "元";
		price = offer == Math.floor(offer) ? String.valueOf((long) offer) : price;
		lot.put("NowPrice", price);
		lot.put("CreateUser", uid);
		lot.put("TurnoverUser", uid);
		if (lot.getDoubleValue("KeepPrice") > 0 && offer >= lot.getDoubleValue("KeepPrice")) lot.put("IsKeepPrice", "true");
		JSONObject b = new JSONObject();
		b.put("id", Backend.store().nextId("bids"));
		b.put("aucId", lot.get("id"));
		b.put("NowPrice", price);
		b.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		b.put("AuctionNo", String.format("P%04d", Integer.parseInt(uid)));
		b.put("CreateUser", uid);
		b.put("OutstripKeepPrice", "true".equals(lot.getString("IsKeepPrice")) ? "1" : "0");
		Backend.store().table("bids").add(b);
		JSONArray data = new JSONArray();
		data.add(lot(lot, uid, false));
		send(uid, "DATA", data);
		return null;
	}

	private static void send(String from, String type, Object data) {
		JSONObject msg = new JSONObject();
		msg.put("Type", type);
		msg.put("MsgFrom", from);
		msg.put("Data", data);
		JSONObject call = new JSONObject();
		call.put("hub", "auctionHub");
		call.put("method", "addNewMessageToPage");
		JSONArray args = new JSONArray();
		args.add(msg);
		call.put("args", args);
		for (String id : connections.keySet()) if (current(id)) connections.get(id).add(call);
	}

	private static void open(String id) {
		if (connections.putIfAbsent(id, new LinkedBlockingQueue<>()) == null) openedWith.put(id, Backend.store().table("lots"));
	}

	/** False (and the connection closed for good) once the store has been reset since the connection was opened. */
	private static boolean current(String id) {
		if (openedWith.get(id) == Backend.store().table("lots")) return true;
		connections.remove(id);
		return false;
	}

	private static Object poll(Req r) throws InterruptedException {
		String id = r.get("connectionId", "");
		JSONArray out = new JSONArray();
		if (!openedWith.containsKey(id)) {
			open(id);
			return out;
		}
		BlockingQueue<JSONObject> q = connections.get(id);
		JSONObject first = null;
		// waits up to two seconds for a broadcast, and looks every tenth of a second whether a reset closed the connection
		for (int i = 0; i < 20 && first == null && current(id); i++) first = q.poll(100, TimeUnit.MILLISECONDS);
		if (!current(id)) return Json.fail("hub connection closed by a reset");
		if (first != null) out.add(first);
		q.drainTo(out);
		return out;
	}

	private static Object attention(Req r) {
		String uid = r.get("userId", "");
		if (Backend.store().byId("members", uid) == null) return Json.fail("请先登录");
		JSONObject lot = Backend.store().byId("lots", r.get("aucId"));
		if (lot == null) return Json.fail("拍品不存在");
		JSONArray follows = Backend.store().table("follows");
		boolean on = follows(uid, lot);
		if ("1".equals(r.get("attenType"))) {
			if (on) return Json.fail("已关注");
			JSONObject f = new JSONObject();
			f.put("id", Backend.store().nextId("follows"));
			f.put("userId", uid);
			f.put("aucId", lot.getString("id"));
			follows.add(f);
			lot.put("AttentionNum", lot.getIntValue("AttentionNum") + 1);
		} else {
			if (!on) return Json.fail("未关注");
			follows.removeIf(f -> uid.equals(((JSONObject) f).getString("userId")) && lot.getString("id").equals(((JSONObject) f).getString("aucId")));
			lot.put("AttentionNum", Math.max(0, lot.getIntValue("AttentionNum") - 1));
		}
		JSONObject done = Json.ok(null);
		done.put("message", "1".equals(r.get("attenType")) ? "ATT" : "CANCEL");
		return done;
	}

	/** Photo keys of a machine under a letter (W exterior, F engine, Y hydraulics, D chassis, M all); full URLs when asked. */
	private static JSONArray images(String productId, String letter, int count, boolean url) {
		JSONArray out = new JSONArray();
		for (int i = 1; i <= count; i++) {
			JSONObject o = new JSONObject();
			String key = "productlist/" + productId + "/" + letter + "/" + letter + "/" + i + ".jpg";
			o.put("Key", url ? "http://image.auction-host.example/" + key : key);
			out.add(o);
		}
		return out;
	}

	private static List<JSONObject> rows(String table, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : Backend.store().table(table)) if (keep.test((JSONObject) o)) out.add((JSONObject) o);
		return out;
	}

	private static List<JSONObject> lots(Predicate<JSONObject> keep, String uid, boolean detail) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject l : rows("lots", keep)) out.add(lot(l, uid, detail));
		return out;
	}

	private static List<JSONObject> bids(String aucId) {
		List<JSONObject> out = rows("bids", b -> b.getString("aucId").equals(aucId));
		out.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
		List<JSONObject> copies = new ArrayList<>();
		for (JSONObject b : out) copies.add(b.clone());
		return copies;
	}

	private static boolean follows(String uid, JSONObject lot) {
		return !rows("follows", f -> f.getString("userId").equals(uid) && f.getString("aucId").equals(lot.getString("id"))).isEmpty();
	}

	private static JSONObject field(String id) {
		return Backend.store().byId("auctions", id);
	}

	private static boolean isTender(JSONObject lot) {
		return "FT0002".equals(field(lot.getString("FKAuc_FieldId")).getString("FieldType"));
	}

	private static boolean ofField(JSONObject lot, String fieldType) {
		return fieldType == null || fieldType.isEmpty() || fieldType.equals(field(lot.getString("FKAuc_FieldId")).getString("FieldType"));
	}

	/** proTypeId "" or "0": every type; "1": the types without a tab of their own (not 27 excavators, 28 loaders). */
	private static boolean ofType(JSONObject lot, String type) {
		String t = product(lot).getString("fkpro_productTypeId");
		if (type.isEmpty() || "0".equals(type)) return true;
		if ("1".equals(type)) return !"27".equals(t) && !"28".equals(t);
		return type.equals(t);
	}

	private static JSONObject product(JSONObject lot) {
		JSONObject p = machine(lot.getString("FKPro_ProductId"));
		return p == null ? new JSONObject() : p;
	}

	/** A machine of the market (products) or a member's own (the consignment part's equipments), or null. */
	private static JSONObject machine(String id) {
		JSONObject p = Backend.store().byId("products", id);
		return p != null ? p : Backend.store().byId("equipments", id);
	}

	private static String day(JSONObject lot) {
		return lot.getString("BeginTime").substring(0, 10);
	}

	/** Seconds until the lot ends. The seed's TimeDifference is the time left when the store is loaded; the end time
	 *  (endsAt, on the stand-in's clock) is fixed on the lot's first read after that. */
	private static long timeLeft(JSONObject l) {
		long now = System.currentTimeMillis();
		if (!l.containsKey("endsAt")) l.put("endsAt", now + 1000 * l.getLongValue("TimeDifference"));
		return Math.max(0, (l.getLongValue("endsAt") - now) / 1000);
	}

	/** A session as the app reads it: IsEnd "1" ended, "2" coming later, else running. */
	private static JSONObject field(JSONObject f, boolean counts) {
		JSONObject out = new JSONObject();
		for (String k : FIELD_KEYS) out.put(k, "");
		out.putAll(f);
		out.put("Id", f.getString("id"));
		out.put("IsShow", "true");
		out.put("TenderBeginTime", f.getString("BeginTime"));
		out.put("TenderEndTime", f.getString("EndTime"));
		if (counts) {
			out.put("EquipmentCount", rows("lots", l -> l.getString("FKAuc_FieldId").equals(f.getString("id"))).size());
			out.put("NewAddCount", rows("lots", l -> l.getString("FKAuc_FieldId").equals(f.getString("id")) && "1".equals(l.getString("IsNewAdd"))).size());
		}
		return out;
	}

	/** A lot with every key AuctionInfo reads: the machine's data from products, the follow state for uid. */
	private static JSONObject lot(JSONObject l, String uid, boolean detail) {
		JSONObject p = product(l);
		JSONObject f = field(l.getString("FKAuc_FieldId"));
		JSONObject out = new JSONObject();
		for (String k : LOT_KEYS) out.put(k, "");
		for (String k : new String[] {"TimeDiff", "Maxbprice", "UserTenderPrice", "TKeepPrice", "TempNowPrice", "Price", "BidCount", "Maxtprice",
				"TenderPrice", "UserCount", "BidingCount", "TenderCount", "MaxBidPrice", "UpdatedNum", "Tendered", "Kilometer", "StartTimeDiff"})
			out.put(k, "0");
		out.putAll(l);
		out.remove("id");
		out.put("Id", l.getString("id"));
		out.put("AucName", p.getString("brandName") + p.getString("modelName"));
		out.put("Pro_productName", out.getString("AucName"));
		out.put("ModelName", p.getString("modelName"));
		out.put("SerNum", p.getString("serNum"));
		out.put("Year", p.getString("year"));
		out.put("Hours", p.getString("hours"));
		out.put("Kilometer", p.getString("kilometers"));
		out.put("Place", p.getString("placeName"));
		out.put("MachineType", p.getString("fkpro_productTypeId"));
		out.put("Fkpro_producttypeid", p.getString("fkpro_productTypeId"));
		out.put("MachineTypeName", p.getString("productTypeName"));
		out.put("MachineGrade", p.getString("machineGrade"));
		out.put("FirstImgUrl", p.getString("firstImageUrl"));
		out.put("Image", p.getString("firstImageUrl"));
		out.put("UserTel", p.getString("userTel"));
		if (l.getString("IsDetected") == null) out.put("IsDetected", p.getString("isDetected"));
		out.put("AddLadder", l.getString("AddPrice"));
		long s = l.getLongValue("AddPrice");
		// a list row's bidding view (AuctionViewManage) labels a button with a segment's "+label" and adds the increment
		// after the "|" of the segment before it (the first button: the first segment)
		out.put("ShortcutAdd", detail ? s + "/" + 2 * s + "/" + 5 * s
				: s + "/+" + s + "|" + 2 * s + "/+" + 2 * s + "|" + 5 * s + "/+" + 5 * s + "|" + 10 * s + "/+" + 10 * s + "|" + 20 * s
				+ "/+" + 20 * s + "|" + 50 * s + "/+" + 50 * s + "|" + 100 * s);
		out.put("TimeDifference", String.valueOf(timeLeft(l)));
		out.put("Auc_Field", field(f, false));
		out.put("Auc_fieldName", f.getString("Name"));
		out.put("AucType", f.getString("FieldType"));
		out.put("EndTime", f.getString("EndTime"));
		if (l.getString("FinalTime") == null) out.put("FinalTime", f.getString("EndTime") + ".000");
		out.put("AttenType", follows(uid, l) ? "1" : "2");
		out.put("BailMoney", "5000");
		out.put("IsTenderPrice", "false");
		out.put("HavaStartPrice", "true");
		out.put("IsDel", "false");
		out.put("MaxBidUser", out.getString("CreateUser"));
		out.put("MaxBidPrice", out.getString("NowPrice"));
		List<JSONObject> bids = bids(l.getString("id"));
		out.put("BidCount", bids.size());
		out.put("CreateTime", (bids.isEmpty() ? l.getString("BeginTime") : bids.get(0).getString("CreateTime")) + ".000");
		if (!bids.isEmpty()) out.put("AuctionNo", bids.get(0).getString("AuctionNo"));
		out.put("TenderCount", out.getString("BidCount"));
		return out;
	}
}
