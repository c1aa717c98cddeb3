/*
 * Part of the school server's stand-in (see SchoolServer): the school's data in memory, seeded from
 * school-data.json on the class path, and the work of each call. It checks passwords and sessions (hvLogin),
 * stores what the app sends (weekly plans and recipes, sign-ins, photos, messages with their recipients) and
 * returns it on later loads.
 */
package schoolserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class School {
	private static final String HOST = "http://www.kindergarten.example";
	private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");
	private static final int PAGE = 5;

	private final JSONObject seed;
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<JSONObject> plans = new ArrayList<JSONObject>();
	private final List<JSONObject> signIns = new ArrayList<JSONObject>();
	private final List<JSONObject> photos = new ArrayList<JSONObject>();
	private final Map<String, byte[]> photoBytes = new HashMap<String, byte[]>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private int nextId = 1000;

	/** A refusal: the caller gets success "0" (or status "false") with this errorMsg. */
	private static class Refused extends JSONException {
		Refused(String msg) {
			super(msg);
		}
	}

	School() {
		try (InputStream in = School.class.getResourceAsStream("school-data.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (JSONObject s : list("signIns")) {
				LocalDate date = LocalDate.now().minusDays(s.getInt("daysAgo"));
				signIns.add(new JSONObject().put("id", id()).put("uid", s.getString("uid"))
						.put("date", date.toString()).put("time", s.getString("time")).put("is_mac", s.getInt("is_mac")));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("school-data.json", e);
		}
	}

	synchronized JSONObject answer(String call, JSONObject p) {
		boolean attend = call.startsWith("getAttend") || call.equals("setStudentAttend.php");
		String msg;
		try {
			return work(call, p, attend);
		} catch (Refused e) {
			msg = e.getMessage();
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			msg = "请求数据有误";
		}
		try {
			JSONObject r = new JSONObject().put("errorMsg", msg).put("hvLogin", p.optString("hvLogin"));
			if (attend) {
				r.put("status", "false").put("result", new JSONObject().put("errorMsg", msg));
			} else {
				r.put("success", "0");
			}
			if (call.equals("addPicture.php")) {
				r.put("aid", p.optString("aid"));
			}
			return r;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject work(String call, JSONObject p, boolean attend) throws JSONException {
		if (call.equals("login.php")) {
			return login(p);
		}
		JSONObject teacher = find("teachers", "uid", sessions.get(p.optString("hvLogin")));
		if (teacher == null || !teacher.getString("uid").equals(p.optString("uid"))) {
			throw new Refused("登录已过期，请重新登录");
		}
		JSONObject r;
		switch (call) {
		case "school.php": r = schools(teacher); break;
		case "cclass.php": r = classes(teacher, p); break;
		case "members.php": r = members(teacher, p); break;
		case "config.php": r = config(teacher, p); break;
		case "commonLanguage.php": r = new JSONObject().put("commonLanguage", seed.getJSONArray("phrases")); break;
		case "sendSms.php":
		case "mature.php":
		case "sendMsgPractice.php":
		case "sendMsgScientificChild.php": r = message(call, teacher, p, recipients(teacher, p)); break;
		case "announce.php": r = announce(teacher, p); break;
		case "weekTeachPlan.php": r = week("teach", "teachPlanData", teacher, p); break;
		case "weekRecipe.php": r = week("recipe", "recipeData", teacher, p); break;
		case "teachPlan.php": r = storeWeek("teach", 2, teacher, p); break;
		case "recipe.php": r = storeWeek("recipe", 6, teacher, p); break;
		case "getAttendList.php": r = attendList(teacher, p); break;
		case "setStudentAttend.php": r = setAttend(teacher, p); break;
		case "getAttendCountList.php": r = attendCount(teacher, p); break;
		case "getAttendCountDetail.php": r = attendDetail(teacher, p); break;
		case "addPicture.php": r = addPicture(teacher, p); break;
		case "commitPicture.php": r = commitPicture(teacher, p); break;
		case "picture.php": r = picture(teacher, p); break;
		case "scientificChildCategory.php": r = new JSONObject().put("data", seed.getJSONArray("categories")); break;
		case "scientificChildList.php": r = articles(p); break;
		case "teacherRemind.php": r = remind(teacher, p); break;
		default: throw new Refused("未知接口");
		}
		if (attend) {
			return new JSONObject().put("status", "true").put("result", r).put("hvLogin", p.optString("hvLogin"));
		}
		return r.put("success", "1").put("hvLogin", p.optString("hvLogin"));
	}

	/** The bytes of an uploaded photo at /home/upload/photo/<id>.jpg, or null. */
	synchronized byte[] photo(String path) {
		String prefix = "/home/upload/photo/";
		return path.startsWith(prefix) ? photoBytes.get(path.substring(prefix.length()).replace(".jpg", "")) : null;
	}

	// ---- login, schools, classes, members, settings

	private JSONObject login(JSONObject p) throws JSONException {
		JSONObject t = find("teachers", "username", p.optString("username"));
		if (t == null || !t.getString("password").equals(p.optString("password"))) {
			throw new Refused("用户名或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, t.getString("uid"));
		return new JSONObject().put("success", "1").put("uid", t.getString("uid")).put("name", t.getString("name"))
				.put("hvLogin", token);
	}

	private JSONObject schools(JSONObject teacher) throws JSONException {
		JSONObject data = new JSONObject();
		for (JSONObject s : list("schools")) {
			if (teaches(teacher, s.getString("id"))) {
				data.put(s.getString("id"), new JSONObject().put("id", s.getString("id")).put("name", s.getString("name")));
			}
		}
		if (data.length() == 0) {
			throw new Refused("此账号没有所属学校");
		}
		return new JSONObject().put("userInfo", new JSONObject().put("uid", teacher.getString("uid"))
				.put("name", teacher.getString("name"))).put("schoolData", data);
	}

	private JSONObject classes(JSONObject teacher, JSONObject p) throws JSONException {
		String sid = p.optString("sid");
		if (!teaches(teacher, sid)) {
			throw new Refused("无权查看该学校");
		}
		int count = Integer.parseInt(p.optString("count", "100"));
		int from = (Math.max(Integer.parseInt(p.optString("page", "1")), 1) - 1) * count;
		JSONObject data = new JSONObject();
		int n = 0;
		for (JSONObject c : list("classes")) {
			if (c.getString("sid").equals(sid) && n++ >= from && data.length() < count) {
				data.put(c.getString("id"), new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
						.put("headteacher", c.getString("headteacher")).put("number", children(c.getString("id")).size()));
			}
		}
		return new JSONObject().put("classData", data);
	}

	private JSONObject members(JSONObject teacher, JSONObject p) throws JSONException {
		JSONObject data = new JSONObject();
		for (JSONObject child : children(cls(teacher, p).getString("id"))) {
			data.put(child.getString("uid"), new JSONObject().put("uid", child.getString("uid")).put("name", child.getString("name")));
		}
		return new JSONObject().put("members", data);
	}

	private JSONObject config(JSONObject teacher, JSONObject p) throws JSONException {
		JSONObject c = cls(teacher, p);
		if ("calbum".equals(p.optString("type"))) {
			JSONArray albums = new JSONArray();
			for (JSONObject a : list("albums")) {
				if (a.getString("cid").equals(c.getString("id"))) {
					albums.put(new JSONObject().put("id", a.getString("id")).put("name", a.getString("name")));
				}
			}
			return new JSONObject().put("calbum", albums);
		}
		if ("smsLength".equals(p.optString("type"))) {
			return new JSONObject().put("smsLength", find("schools", "id", c.getString("sid")).getInt("smsLength"));
		}
		throw new Refused("未知配置项");
	}

	// ---- messages

	/** The children a message goes to: the whole class for type "all" or no members, else the listed ones. */
	private List<JSONObject> recipients(JSONObject teacher, JSONObject p) throws JSONException {
		List<JSONObject> all = children(cls(teacher, p).getString("id"));
		String members = p.optString("members").trim();
		if ("all".equals(p.optString("type")) || members.equals("")) {
			return all;
		}
		List<JSONObject> to = new ArrayList<JSONObject>();
		for (String uid : members.split(",")) {
			JSONObject child = find("children", "uid", uid.trim());
			if (child == null || !all.contains(child)) {
				throw new Refused("接收人不在本班");
			}
			to.add(child);
		}
		return to;
	}

	private JSONObject message(String call, JSONObject teacher, JSONObject p, List<JSONObject> to) throws JSONException {
		if (p.optString("content").trim().equals("")) {
			throw new Refused("内容不能为空");
		}
		JSONArray uids = new JSONArray();
		for (JSONObject child : to) {
			uids.put(child.getString("uid"));
		}
		JSONObject m = new JSONObject().put("id", id()).put("call", call).put("from", teacher.getString("uid"))
				.put("cid", p.optString("cid")).put("title", p.optString("title")).put("content", p.optString("content"))
				.put("recipients", uids);
		if (p.has("id")) {
			m.put("article", p.optString("id"));
		}
		messages.add(m);
		return new JSONObject();
	}

	private JSONObject announce(JSONObject teacher, JSONObject p) throws JSONException {
		JSONObject c = cls(teacher, p);
		if (p.optString("title").trim().equals("")) {
			throw new Refused("标题不能为空");
		}
		List<JSONObject> to = new ArrayList<JSONObject>();
		for (JSONObject k : list("classes")) {
			if ("school".equals(p.optString("type")) ? k.getString("sid").equals(c.getString("sid")) : k == c) {
				to.addAll(children(k.getString("id")));
			}
		}
		return message("announce.php", teacher, p, to);
	}

	// ---- weekly plans and recipes

	private JSONObject week(String kind, String key, JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
				.plusWeeks(Integer.parseInt(p.optString("step", "0")));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject e : plans) {
			LocalDate d = LocalDate.parse(e.getString("datetime"));
			if (e.getString("kind").equals(kind) && e.getString("cid").equals(cid) && !d.isBefore(monday)
					&& d.isBefore(monday.plusDays(7))) {
				found.add(e);
			}
		}
		found.sort((a, b) -> (a.optString("datetime") + a.optString("timegroup"))
				.compareTo(b.optString("datetime") + b.optString("timegroup")));
		JSONArray data = new JSONArray();
		for (JSONObject e : found) {
			data.put(new JSONObject().put("aid", e.getString("aid")).put("content", e.getString("content"))
					.put("datetime", e.getString("datetime")).put("timegroup", e.getString("timegroup")));
		}
		return new JSONObject().put(key, data);
	}

	private JSONObject storeWeek(String kind, int groups, JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		JSONArray data = p.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject e = data.getJSONObject(i);
			LocalDate.parse(e.getString("datetime"));
			int group = Integer.parseInt(e.getString("timegroup"));
			if (group < 1 || group > groups) {
				throw new Refused("时段有误");
			}
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject e = data.getJSONObject(i);
			String aid = null;
			for (JSONObject old : new ArrayList<JSONObject>(plans)) {
				if (old.getString("kind").equals(kind) && old.getString("cid").equals(cid)
						&& old.getString("datetime").equals(e.getString("datetime"))
						&& old.getString("timegroup").equals(e.getString("timegroup"))) {
					aid = old.getString("aid");
					plans.remove(old);
				}
			}
			plans.add(new JSONObject().put("kind", kind).put("cid", cid).put("aid", aid != null ? aid : id())
					.put("content", e.optString("content")).put("datetime", e.getString("datetime"))
					.put("timegroup", e.getString("timegroup")));
		}
		return new JSONObject();
	}

	// ---- attendance

	private JSONObject attendList(JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		JSONObject q = p.optJSONObject("query");
		String date = LocalDate.parse(q != null && q.has("date") ? q.getString("date") : LocalDate.now().toString()).toString();
		JSONArray users = new JSONArray();
		for (JSONObject child : children(cid)) {
			JSONObject s = signIn(child.getString("uid"), date);
			users.put(new JSONObject().put("name", child.getString("name")).put("uid", child.getString("uid"))
					.put("is_mac", s != null ? String.valueOf(s.getInt("is_mac")) : "0")
					.put("aid", s != null ? s.getString("id") : "null").put("time", s != null ? s.getString("time") : "null"));
		}
		return new JSONObject().put("date", date).put("serverTime", System.currentTimeMillis() / 1000).put("userList", users);
	}

	private JSONObject setAttend(JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		JSONObject q = p.getJSONObject("query");
		String uid = q.optString("uid");
		if (!children(cid).contains(find("children", "uid", uid))) {
			throw new Refused("该学生不在本班");
		}
		LocalDate date = LocalDate.parse(q.has("date") ? q.getString("date") : LocalDate.now().toString());
		JSONObject s = q.has("aid") ? find(signIns, "id", q.getString("aid")) : signIn(uid, date.toString());
		if ("set".equals(q.optString("type"))) {
			if (date.isAfter(LocalDate.now())) {
				throw new Refused("不能为以后的日期签到");
			}
			if (signIn(uid, date.toString()) != null) {
				throw new Refused("该学生当天已签到");
			}
			long sec = q.has("time") ? q.getLong("time") : System.currentTimeMillis() / 1000;
			String time = LocalDateTime.ofInstant(Instant.ofEpochSecond(sec), ZoneId.systemDefault()).format(HHMM);
			s = new JSONObject().put("id", id()).put("uid", uid).put("date", date.toString()).put("time", time).put("is_mac", 0);
			signIns.add(s);
			return new JSONObject().put("id", s.getString("id")).put("time", time).put("date", date.toString());
		}
		if ("del".equals(q.optString("type"))) {
			if (s == null || !s.getString("uid").equals(uid)) {
				throw new Refused("没有该签到记录");
			}
			if (s.getInt("is_mac") != 0) {
				throw new Refused("刷卡签到不能取消");
			}
			signIns.remove(s);
			return new JSONObject().put("id", s.getString("id")).put("time", "").put("date", s.getString("date"));
		}
		throw new Refused("未知操作");
	}

	private JSONObject attendCount(JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		JSONObject q = p.optJSONObject("query");
		String month = q != null && q.has("date") ? q.getString("date") : LocalDate.now().toString().substring(0, 7);
		JSONArray users = new JSONArray();
		for (JSONObject child : children(cid)) {
			int total = 0;
			for (JSONObject s : signIns) {
				if (s.getString("uid").equals(child.getString("uid")) && s.getString("date").startsWith(month)) {
					total++;
				}
			}
			users.put(new JSONObject().put("name", child.getString("name")).put("uid", child.getString("uid")).put("total", total));
		}
		return new JSONObject().put("date", month).put("userList", users);
	}

	private JSONObject attendDetail(JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		JSONObject q = p.getJSONObject("query");
		if (!children(cid).contains(find("children", "uid", q.optString("uid")))) {
			throw new Refused("该学生不在本班");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject s : signIns) {
			if (s.getString("uid").equals(q.getString("uid")) && s.getString("date").startsWith(q.getString("date"))) {
				found.add(s);
			}
		}
		found.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
		JSONArray records = new JSONArray();
		for (JSONObject s : found) {
			records.put(new JSONObject().put("date", s.getString("date")).put("time", s.getString("time")).put("is_mac", s.getInt("is_mac")));
		}
		return new JSONObject().put("date", q.getString("date")).put("records", records);
	}

	private JSONObject signIn(String uid, String date) throws JSONException {
		for (JSONObject s : signIns) {
			if (s.getString("uid").equals(uid) && s.getString("date").equals(date)) {
				return s;
			}
		}
		return null;
	}

	// ---- photos

	private JSONObject addPicture(JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		JSONObject album = find("albums", "id", p.optString("aid"));
		if (album == null || !album.getString("cid").equals(cid)) {
			throw new Refused("相册不存在");
		}
		if (p.optString("flag").equals("")) {
			throw new Refused("缺少上传批次");
		}
		storePhoto(teacher, p, album.getString("id"), false);
		return new JSONObject().put("aid", album.getString("id"));
	}

	private JSONObject commitPicture(JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		JSONArray ids = new JSONArray();
		for (JSONObject ph : photos) {
			if (ph.getString("cid").equals(cid) && ph.getString("flag").equals(p.optString("flag"))
					&& ph.getString("aid").equals(p.optString("aid")) && !ph.getBoolean("published")) {
				ph.put("published", true);
				ids.put(ph.getString("id"));
			}
		}
		if (ids.length() == 0) {
			throw new Refused("没有待发布的照片");
		}
		return photoMessage("commitPicture.php", teacher, p, ids);
	}

	private JSONObject picture(JSONObject teacher, JSONObject p) throws JSONException {
		cls(teacher, p);
		return photoMessage("picture.php", teacher, p, new JSONArray().put(storePhoto(teacher, p, p.optString("aid"), true)));
	}

	private String storePhoto(JSONObject teacher, JSONObject p, String aid, boolean published) throws JSONException {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(p.optString("picture"));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			throw new Refused("图片数据有误");
		}
		String id = id();
		photos.add(new JSONObject().put("id", id).put("aid", aid).put("cid", p.optString("cid")).put("flag", p.optString("flag"))
				.put("from", teacher.getString("uid")).put("published", published));
		photoBytes.put(id, bytes);
		return id;
	}

	/** Publishing photos tells the chosen members, with the text, by SMS when sms is "1". */
	private JSONObject photoMessage(String call, JSONObject teacher, JSONObject p, JSONArray photoIds) throws JSONException {
		List<JSONObject> to = recipients(teacher, p);
		JSONArray uids = new JSONArray();
		for (JSONObject child : to) {
			uids.put(child.getString("uid"));
		}
		messages.add(new JSONObject().put("id", id()).put("call", call).put("from", teacher.getString("uid"))
				.put("cid", p.optString("cid")).put("content", p.optString("content")).put("sms", p.optString("sms"))
				.put("photos", photoIds).put("recipients", uids));
		return new JSONObject();
	}

	// ---- articles and parents' interactions

	private JSONObject articles(JSONObject p) throws JSONException {
		String typeid = p.optString("typeid");
		List<String> types = new ArrayList<String>();
		types.add(typeid);
		for (JSONObject c : list("categories")) {
			if (c.getString("id").equals(typeid)) {
				JSONArray child = c.getJSONArray("child");
				for (int i = 0; i < child.length(); i++) {
					types.add(child.getJSONObject(i).getString("id"));
				}
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject a : list("articles")) {
			if (typeid.equals("-2") || typeid.equals("0") || typeid.equals("") || types.contains(a.getString("typeid"))) {
				found.add(new JSONObject().put("id", a.getString("id")).put("title", a.getString("title"))
						.put("m_uid", a.getString("m_uid")).put("message", a.getString("message"))
						.put("description", a.getString("description")));
			}
		}
		return page(found, p).put("number", String.valueOf(pages(found)));
	}

	private JSONObject remind(JSONObject teacher, JSONObject p) throws JSONException {
		String cid = cls(teacher, p).getString("id");
		String date = p.optString("date");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject it : list("interactions")) {
			long ctime = System.currentTimeMillis() / 1000 - it.getInt("hoursAgo") * 3600L;
			LocalDate day = Instant.ofEpochSecond(ctime).atZone(ZoneId.systemDefault()).toLocalDate();
			JSONObject child = find("children", "uid", it.getString("child"));
			if (!child.getString("cid").equals(cid) || !(date.equals("") || date.equals(day.toString()))) {
				continue;
			}
			JSONObject parent = child.getJSONObject("parent");
			String title = it.getString("title");
			found.add(new JSONObject().put("commentid", it.getString("commentid")).put("contentid", it.getString("contentid"))
					.put("type", it.getString("type")).put("typeName", it.getString("typeName"))
					.put("avatar", HOST + "/home/upload/avatar/" + parent.getString("uid") + ".png").put("name", parent.getString("name"))
					.put("contentInfo", new JSONObject().put("ctime", String.valueOf(ctime - 3600))
							.put("title", title.startsWith("/") ? HOST + title : title).put("url", HOST + it.getString("url")))
					.put("commentInfo", new JSONObject().put("ctime", String.valueOf(ctime)).put("title", it.getString("comment"))));
		}
		found.sort((a, b) -> b.optJSONObject("commentInfo").optString("ctime").compareTo(a.optJSONObject("commentInfo").optString("ctime")));
		JSONObject r = page(found, p);
		return r.put("number", String.valueOf(pages(found))).put("page", String.valueOf(pageNo(p)));
	}

	private static int pageNo(JSONObject p) {
		try {
			return Math.max(Integer.parseInt(p.optString("page", "1")), 1);
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static int pages(List<JSONObject> all) {
		return (all.size() + PAGE - 1) / PAGE;
	}

	private static JSONObject page(List<JSONObject> all, JSONObject p) throws JSONException {
		JSONArray data = new JSONArray();
		for (int i = (pageNo(p) - 1) * PAGE; i < all.size() && data.length() < PAGE; i++) {
			data.put(all.get(i));
		}
		return new JSONObject().put("data", data);
	}

	// ---- lookups

	/** The class cid of the request, in one of the teacher's schools. */
	private JSONObject cls(JSONObject teacher, JSONObject p) throws JSONException {
		JSONObject c = find("classes", "id", p.optString("cid"));
		if (c == null || !teaches(teacher, c.getString("sid"))) {
			throw new Refused("请先选择班级");
		}
		return c;
	}

	private static boolean teaches(JSONObject teacher, String sid) throws JSONException {
		JSONArray ids = teacher.getJSONArray("schools");
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getString(i).equals(sid)) {
				return true;
			}
		}
		return false;
	}

	private List<JSONObject> children(String cid) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject child : list("children")) {
			if (child.getString("cid").equals(cid)) {
				found.add(child);
			}
		}
		return found;
	}

	private List<JSONObject> list(String key) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = seed.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	private JSONObject find(String key, String field, String value) throws JSONException {
		return find(list(key), field, value);
	}

	private static JSONObject find(List<JSONObject> list, String field, String value) {
		for (JSONObject o : list) {
			if (o.optString(field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private String id() {
		return String.valueOf(nextId++);
	}
}
