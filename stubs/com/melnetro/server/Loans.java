package com.melnetro.server;

import static com.melnetro.server.ShebaoServer.app;
import static com.melnetro.server.ShebaoServer.fail;
import static com.melnetro.server.ShebaoServer.money;
import static com.melnetro.server.ShebaoServer.obj;
import static com.melnetro.server.ShebaoServer.ok;
import static com.melnetro.server.ShebaoServer.profile;
import static com.melnetro.server.ShebaoServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnetro.server.ShebaoServer.Ctx;
import com.melnetro.server.ShebaoServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own server (see ShebaoServer): loan products, applications,
 * borrowings and repayments, and the lender's operator steps. Record statuses: "0" open (applied,
 * not yet submitted), "1" in approval, "2" refused, "10" approved (to sign), "11" signing cancelled,
 * "20" signed (to pay out), "21" paid out.
 */
final class Loans {

	static final long DAY = 86400000L;
	static final Map<String, Record> records = new LinkedHashMap<String, Record>();
	static int nextId;

	/** The application data that getallinfo answers, every key present. */
	static final String[] PROFILE = { "realName", "idNum", "education", "maritalStatus", "childTotal", "nativeCity", "nativePlace",
			"graduateYear", "currentCity", "currentAdd", "companyName", "companyCellNum", "companyAddress", "companyDetailedAddress",
			"entryTime", "industry", "companyType", "occupation", "position", "familymonthIncome", "income", "debitCard",
			"reservedPhoneNum", "cardIssuingBank", "loanTimes", "kinshipName", "lastloanDate", "kinshipTel", "spouseName", "spouseTel",
			"emergencyContact", "emergencyContactPhone" };

	static class Record {
		String id, status = "0", applyAmount, loanAmount = "", reason = "";
		User user;
		JSONObject product;
		int term;
		long applyTime, approvalTime, signTime, payoutTime;
		final List<String> files = new ArrayList<String>();
		final List<byte[]> data = new ArrayList<byte[]>();
		final List<Instalment> plan = new ArrayList<Instalment>();
	}

	static class Instalment {
		int seq;
		long due;
		boolean paid;
		BigDecimal principal, interest, manage, service, late = BigDecimal.ZERO;
	}

	static void reset() {
		records.clear();
		nextId = 1001;
	}

	static JSONObject product(String id) {
		for (Object o : app.getJSONArray("products")) {
			if (((JSONObject) o).getString("loanProductId").equals(id)) return (JSONObject) o;
		}
		return null;
	}

	/** loanProducts at the top level: those of the type (1-6), or all for 0. */
	static Object products(String type, String address) {
		int t;
		try {
			t = Integer.parseInt(type == null ? "0" : type.trim());
		} catch (NumberFormatException e) {
			t = 0;
		}
		JSONArray list = new JSONArray();
		for (Object o : app.getJSONArray("products")) {
			JSONObject p = (JSONObject) o;
			if (t != 0 && !p.getJSONArray("types").contains(t)) continue;
			int applied = Integer.parseInt(p.getString("applied"));
			for (Record r : records.values()) {
				applied += r.product == p ? 1 : 0;
			}
			String id = p.getString("loanProductId");
			list.add(obj("loanProductId", id, "loanProductName", p.getString("loanProductName"), "loanProductDesc", p.getString("loanProductDesc"),
					"loanProductLink", p.getString("loanProductLink"), "loanProductIcon", address + "/loan/icon/" + id + ".png",
					"loanProductApply", String.valueOf(applied), "loanProductRate", p.getString("loanProductRate"),
					"loanProductLimit", p.getString("loanProductLimit")));
		}
		return obj("result", "0", "message", "", "loanProducts", list);
	}

	static Object route(Ctx c, User u, String path) {
		switch (path) {
		case "/loan/apply":
			return apply(c.b, u);
		case "/loan/allinfo": {
			JSONObject m = obj();
			for (String k : PROFILE) {
				m.put(k, profile(u, k));
			}
			return ok(m);
		}
		case "/loan/realname":
		case "/loan/work":
		case "/loan/related":
			for (String k : c.b.keySet()) {
				u.profile.put(k, c.b.getString(k) == null ? "" : c.b.getString(k));
			}
			return ok("保存成功");
		case "/loan/upload":
			return upload(c, u);
		case "/loan/submit":
			return submit(c.b, u);
		case "/borrow/list": {
			JSONArray list = new JSONArray();
			for (Record r : records.values()) {
				if (r.user == u && !r.status.equals("0")) {
					list.add(0, obj("loanRecordId", r.id, "name", r.product.getString("loanProductName"), "applyTime", String.valueOf(r.applyTime),
							"approvalResult", r.status, "applyAmount", r.applyAmount, "loanTimeLimit", String.valueOf(r.term)));
				}
			}
			return ok(list);
		}
		case "/borrow/sign":
			return sign(c.b, u);
		case "/repay/list":
			return repayList(u);
		case "/repay/detail":
			return repayDetail(u, c.q.get("loanRecordId"));
		case "/repay/account": {
			JSONObject l = app.getJSONObject("lender");
			return ok(obj("lendersName", l.getString("lendersName"), "collectionAccount", l.getString("collectionAccount"),
					"openingBank", l.getString("openingBank"), "openingName", l.getString("openingName")));
		}
		default:
		}
		if (path.startsWith("/borrow/process/")) {
			Record r = mine(u, path.substring(16));
			return r == null ? fail("13002", "借款记录不存在")
					: ok(obj("loanRecordId", r.id, "name", profile(u, "realName"), "debitCard", profile(u, "debitCard"), "applyAmount",
							r.applyAmount, "applyTime", String.valueOf(r.applyTime), "loanTimeLimit", String.valueOf(r.term), "loanAmount",
							r.loanAmount, "approvalResult", r.status, "reason", r.reason, "productName", r.product.getString("loanProductName")));
		}
		if (path.startsWith("/borrow/contract/")) {
			Record r = mine(u, path.substring(17));
			return r == null ? fail("13002", "借款记录不存在") : ok(contract(r));
		}
		return null;
	}

	static Record mine(User u, String id) {
		Record r = id == null ? null : records.get(id.trim());
		return r != null && r.user == u ? r : null;
	}

	/** The user's open (not yet submitted) record, if any. */
	static Record open(User u) {
		for (Record r : records.values()) {
			if (r.user == u && r.status.equals("0")) return r;
		}
		return null;
	}

	/** Opens a record for the product and term (amount from the product); it replaces an earlier open one. */
	static Object apply(JSONObject b, User u) {
		JSONObject p = product(text(b, "loanProductId"));
		if (p == null) return fail("1", "产品不存在");
		String digits = text(b, "loanTerm").replaceAll("\\D", "");
		int term = digits.length() == 0 || digits.length() > 3 ? 0 : Integer.parseInt(digits);
		if (term < 1 || term > 36) return fail("1", "借款期限不正确");
		for (Iterator<Record> it = records.values().iterator(); it.hasNext();) {
			Record r = it.next();
			if (r.user == u && r.status.equals("0")) {
				it.remove();
			}
		}
		Record r = new Record();
		r.id = String.valueOf(nextId++);
		r.user = u;
		r.product = p;
		r.term = term;
		r.applyAmount = p.getString("loanProductLimit");
		r.applyTime = System.currentTimeMillis();
		records.put(r.id, r);
		return ok(obj("loanRecordId", r.id));
	}

	/** Keeps the multipart files (part "files") with the user's open record. */
	static Object upload(Ctx c, User u) {
		Record r = open(u);
		if (r == null) return fail("13002", "没有待提交的申请");
		String type = c.ex.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) return fail("1", "请用 multipart/form-data 上传");
		byte[] delim = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = c.raw;
		r.files.clear();
		r.data.clear();
		for (int pos = find(body, delim, 0); pos >= 0;) {
			int start = pos + delim.length + 2;
			int next = find(body, delim, start);
			int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			int f = headers.indexOf("filename=\"");
			if (f >= 0) {
				r.files.add(headers.substring(f + 10, headers.indexOf('"', f + 10)));
				r.data.add(Arrays.copyOfRange(body, head + 4, next - 2));
			}
			pos = next;
		}
		System.out.println("Upload for record " + r.id + ": " + r.files);
		return ok(obj("loanRecordId", r.id, "count", String.valueOf(r.files.size())));
	}

	static int find(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int k = 0; k < needle.length; k++) {
				if (hay[i + k] != needle[k]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** Moves the named record (or else the user's open one) to approval ("1"). */
	static Object submit(JSONObject b, User u) {
		String id = text(b, "loanRecordId");
		Record r = id.length() > 0 ? mine(u, id) : open(u);
		if (r == null) return fail("13002", "提交的申请单号不存在");
		if (!r.status.equals("0")) return fail("12001", "该申请已经提交");
		for (Record x : records.values()) {
			if (x.user == u && (x.status.equals("1") || x.status.equals("10") || x.status.equals("20"))) return fail("13001", "您已经提交过其他申请，请耐心等待流程完成");
		}
		r.status = "1";
		r.applyTime = System.currentTimeMillis();
		System.out.println("Loan record " + r.id + " submitted for approval (user " + u.id + ", " + r.applyAmount + " over " + r.term + " months)");
		return ok(obj("loanRecordId", r.id));
	}

	/** Type 1 signs a record at "10" ("20"); type 2 cancels one at "10" ("11"). */
	static Object sign(JSONObject b, User u) {
		Record r = mine(u, text(b, "loanRecordId"));
		if (r == null) return fail("13002", "借款记录不存在");
		String type = text(b, "type");
		if (type.equals("1")) {
			if (!r.status.equals("10")) return fail("12001", "未到签约流程");
			r.status = "20";
			r.signTime = System.currentTimeMillis();
			return ok("签约成功");
		}
		if (type.equals("2")) {
			if (r.status.equals("11")) return fail("12001", "请勿重复提交");
			if (!r.status.equals("10")) return fail("12002", "未到签约流程");
			r.status = "11";
			return ok("已取消签约");
		}
		return fail("1", "type 须为 1（签约）或 2（取消）");
	}

	static String principal(Record r) {
		return r.loanAmount.length() > 0 ? r.loanAmount : r.applyAmount;
	}

	static String monthlyInterest(Record r) {
		return new BigDecimal(r.product.getString("loanProductRate")).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	static int dayOfMonth(long t) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(t);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/** The contract: the record and applicant, the product's rates, the lender's data. */
	static JSONObject contract(Record r) {
		long lending = r.payoutTime > 0 ? r.payoutTime : r.signTime > 0 ? r.signTime : r.approvalTime > 0 ? r.approvalTime : r.applyTime;
		JSONObject l = app.getJSONObject("lender");
		return obj("id", r.id, "loanPrincipal", principal(r), "loanName", profile(r.user, "realName"), "loanIdnum", profile(r.user, "idNum"),
				"loanLimit", String.valueOf(r.term), "lendingDate", String.valueOf(lending), "paymentDate", String.valueOf(dayOfMonth(lending)),
				"carryInterestDate", r.payoutTime > 0 ? String.valueOf(r.payoutTime) : "", "monthlyInterest", monthlyInterest(r),
				"monthlyManage", r.product.getString("monthlyManage"), "monthlyIService", r.product.getString("monthlyIService"),
				"lendersName", l.getString("lendersName"), "lendersId", l.getString("lendersId"), "collectionAccount",
				l.getString("collectionAccount"), "openingBank", l.getString("openingBank"), "openingName", l.getString("openingName"));
	}

	/** Late fee of an unpaid instalment past its day: principal and interest times the daily rate times days late. */
	static BigDecimal late(Instalment i, long now) {
		if (i.paid || now <= i.due) return i.paid ? i.late : BigDecimal.ZERO;
		BigDecimal daily = new BigDecimal(app.getJSONObject("lender").getString("lateFeeDaily"));
		return i.principal.add(i.interest).multiply(daily).multiply(BigDecimal.valueOf((now - i.due) / DAY));
	}

	static BigDecimal due(Instalment i, long now) {
		return i.principal.add(i.interest).add(i.manage).add(i.service).add(late(i, now));
	}

	static Object repayList(User u) {
		long now = System.currentTimeMillis();
		JSONArray list = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		for (Record r : records.values()) {
			if (r.user != u || !r.status.equals("21")) continue;
			BigDecimal next = null;
			for (Instalment i : r.plan) {
				if (!i.paid) {
					total = total.add(due(i, now));
					next = next == null ? due(i, now) : next;
				}
			}
			list.add(0, obj("paymentDay", String.valueOf(dayOfMonth(r.payoutTime)), "productName", r.product.getString("loanProductName"),
					"paymentTotal", money(next == null ? BigDecimal.ZERO : next), "loanRecordId", r.id, "loanAmount", r.loanAmount));
		}
		return ok(obj("list", list, "totalPayment", money(total)));
	}

	/** The schedule; totalPayment is what is still owed on it. */
	static Object repayDetail(User u, String id) {
		Record r = mine(u, id);
		if (r == null || r.plan.isEmpty()) return fail("13002", "没有该借款的还款计划");
		long now = System.currentTimeMillis();
		JSONArray list = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		for (Instalment i : r.plan) {
			total = total.add(i.paid ? BigDecimal.ZERO : due(i, now));
			list.add(obj("seq", String.valueOf(i.seq), "paymentDate", String.valueOf(i.due), "stuta", i.paid ? "1" : "0", "money1",
					money(i.principal), "money2", money(i.manage), "money3", money(late(i, now)), "interest", money(i.interest),
					"serviceFee", money(i.service), "paymentTotal", money(due(i, now))));
		}
		return ok(obj("loanRecordId", r.id, "totalPayment", money(total), "list", list));
	}

	// ---------------------------------------------------------------- operator (the lender)

	static String approve(String id, String amount) {
		Record r = records.get(id);
		if (r == null) return "13002";
		if (!r.status.equals("1")) return "12002";
		try {
			BigDecimal a = new BigDecimal(amount == null || amount.trim().length() == 0 ? r.applyAmount : amount.trim());
			if (a.signum() <= 0) return "1";
			r.loanAmount = a.stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return "1";
		}
		r.status = "10";
		r.approvalTime = System.currentTimeMillis();
		return "0";
	}

	static String refuse(String id, String reason) {
		Record r = records.get(id);
		if (r == null) return "13002";
		if (!r.status.equals("1")) return "12002";
		r.status = "2";
		r.reason = reason == null || reason.trim().length() == 0 ? "综合评分不足" : reason.trim();
		r.approvalTime = System.currentTimeMillis();
		return "0";
	}

	static String payOut(String id) {
		Record r = records.get(id);
		if (r == null) return "13002";
		if (!r.status.equals("20")) return "12002";
		r.status = "21";
		r.payoutTime = System.currentTimeMillis();
		BigDecimal amount = new BigDecimal(r.loanAmount);
		BigDecimal each = amount.divide(BigDecimal.valueOf(r.term), 2, RoundingMode.DOWN);
		for (int k = 1; k <= r.term; k++) {
			Instalment i = new Instalment();
			i.seq = k;
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(r.payoutTime);
			cal.add(Calendar.MONTH, k);
			i.due = cal.getTimeInMillis();
			i.principal = k < r.term ? each : amount.subtract(each.multiply(BigDecimal.valueOf(r.term - 1)));
			i.interest = amount.multiply(new BigDecimal(monthlyInterest(r)));
			i.manage = amount.multiply(new BigDecimal(r.product.getString("monthlyManage")));
			i.service = amount.multiply(new BigDecimal(r.product.getString("monthlyIService")));
			r.plan.add(i);
		}
		return "0";
	}

	static String markPaid(String id, int period) {
		Record r = records.get(id);
		if (r == null) return "13002";
		if (!r.status.equals("21")) return "12002";
		if (period < 1 || period > r.plan.size()) return "1";
		Instalment i = r.plan.get(period - 1);
		if (i.paid) return "12001";
		i.late = late(i, System.currentTimeMillis());
		i.paid = true;
		return "0";
	}

	/** /operator/approve?id=&amount=, /operator/refuse?id=&reason=, /operator/payout?id=, /operator/paid?id=&period= */
	static Object operator(String op, Map<String, String> q) {
		String id = q.get("id") == null ? "" : q.get("id");
		String code;
		if (op.equals("approve")) {
			code = approve(id, q.get("amount"));
		} else if (op.equals("refuse")) {
			code = refuse(id, q.get("reason"));
		} else if (op.equals("payout")) {
			code = payOut(id);
		} else if (op.equals("paid")) {
			try {
				code = markPaid(id, Integer.parseInt(q.get("period")));
			} catch (NumberFormatException e) {
				code = "1";
			}
		} else {
			return null;
		}
		Record r = records.get(id);
		String why = code.equals("0") ? "完成" : code.equals("13002") ? "没有这条借款记录" : code.equals("12002") ? "该状态下不能这样做"
				: code.equals("12001") ? "该期已还" : "参数不正确";
		return obj("result", code, "message", why, "approvalResult", r == null ? "" : r.status);
	}
}
