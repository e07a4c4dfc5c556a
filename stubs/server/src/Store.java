// Stand-in for the app's backend: its stored state (in memory) and the small seed data it starts
// with (articles, groups, adverts, tasks, goods, regions, trades, other users with cards).

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

	/** A stored record: an ordered map with typed reads. */
	static class Rec extends LinkedHashMap<String, Object> {
		String s(String k) {
			Object v = get(k);
			return v == null ? "" : v.toString();
		}

		int n(String k) {
			Object v = get(k);
			return v instanceof Number ? ((Number) v).intValue() : v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString());
		}

		@SuppressWarnings("unchecked")
		<T> List<T> l(String k) {
			return (List<T>) get(k);
		}

		Rec r(String k) {
			return (Rec) get(k);
		}
	}

	static Rec rec(Object... kv) {
		Rec r = new Rec();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	static int seq = 1000;

	static String id() {
		return String.valueOf(++seq);
	}

	static String fmt(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	static final Map<String, Rec> users = new LinkedHashMap<>(); // uid -> account
	static final Map<String, String> tokens = new HashMap<>(); // token -> uid
	static final Map<String, String> outbox = new HashMap<>(); // mobile -> last SMS code sent (read by tests)
	static final Map<String, String> pending = new HashMap<>(); // mobile -> code not yet used to log in
	static final List<Rec> groups = new ArrayList<>();
	static final List<Rec> articles = new ArrayList<>();
	static final List<Rec> ads = new ArrayList<>();
	static final List<Rec> pictures = new ArrayList<>(); // picture library, newest first
	static final List<Rec> cards = new ArrayList<>();
	static final List<Rec> tasks = new ArrayList<>();
	static final Map<String, Rec> opts = new HashMap<>(); // share options (advert/phone/QR) by id
	static final List<Rec> shares = new ArrayList<>(); // completed shares
	static final List<Rec> views = new ArrayList<>(); // reads and advert clicks on shared pages
	static final List<Rec> notices = new ArrayList<>();
	static final List<Rec> trades = new ArrayList<>();
	static final List<String> backImages = new ArrayList<>();
	static final Map<String, List<Rec>> regions = new HashMap<>(); // parent id ("0" = country) -> children
	static final Map<String, Rec> orders = new LinkedHashMap<>();
	static final List<Rec> advices = new ArrayList<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static Rec goods;
	static Rec version;
	// WeChat web sign-in: codes already used, access tokens -> openid, and the profile of the phone's WeChat user.
	static final Set<String> wxCodes = new HashSet<>();
	static final Map<String, String> wxTokens = new HashMap<>();
	static Rec wxProfile;

	static Rec byToken(String token) {
		String uid = tokens.get(token);
		return uid == null ? null : users.get(uid);
	}

	static Rec byMobile(String mobile) {
		for (Rec u : users.values()) {
			if (u.s("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	static Rec find(List<Rec> list, String key, String value) {
		for (Rec r : list) {
			if (r.s(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static Rec newUser(String mobile, String nickname) {
		String uid = id();
		Rec u = rec("uid", uid, "mobile", mobile, "nickname", nickname, "headimgurl", image("avatar" + uid, 0x5b8def),
				"companyStatus", 0, "company_name", "", "truename", "", "background_image", "",
				"mediaAccounts", new LinkedHashMap<String, Object>(), "radarInuse", "1", "noticesRead", 0,
				"favorites", new ArrayList<String>(), "follows", new ArrayList<String>(),
				"lastOpt", rec("select_id", "", "ad_img", "", "ad_url", "", "mobile", "", "qrcode", null, "qrcodeUrl", ""), // qrcode null until a choice was saved
				"agent", rec("status", 0, "code", StubServer.md5("agent" + uid).substring(0, 5).toUpperCase(),
						"commissions", new ArrayList<Rec>(), "balance", 0.0, "withdraws", new ArrayList<Rec>()));
		users.put(uid, u);
		return u;
	}

	/** Makes a small plain PNG, keeps it among the served files and answers its path. */
	static String image(String name, int rgb) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, (x + y) % 8 == 0 ? Color.WHITE.getRGB() : rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		files.put(name + ".png", out.toByteArray());
		return "/_stub/files/" + name + ".png";
	}

	static void seed() {
		System.setProperty("java.awt.headless", "true");
		long now = System.currentTimeMillis(), day = 86_400_000L;
		String[] groupNames = {"科技", "财经", "生活", "健康", "职场", "美食"};
		for (int i = 0; i < groupNames.length; i++) {
			groups.add(rec("groupId", String.valueOf(i + 1), "groupName", groupNames[i], "imgurl", image("group" + (i + 1), 0x3366cc + i * 0x1a2b)));
		}
		Object[][] seedArticles = {
				{"手机拍照的十个小技巧", "用好手机相机，随手拍出好照片。", "1,3", 320},
				{"年轻人如何开始理财", "从记账到基金定投的第一步。", "2", 540},
				{"上班族的午餐怎么吃更健康", "营养均衡又省时的午餐搭配。", "4,6", 210},
				{"如何写好一份工作周报", "结构清晰的周报让领导一眼看懂。", "5", 150},
				{"家常红烧肉的做法", "肥而不腻的红烧肉只需四步。", "6,3", 480},
				{"人工智能正在改变哪些行业", "从客服到医疗，AI 的落地场景。", "1,2", 760},
				{"每天十分钟拉伸缓解久坐疲劳", "办公室也能做的简单动作。", "4,5", 95},
				{"周末短途旅行去哪里", "适合两天往返的城市周边游。", "3", 130}};
		for (int i = 0; i < seedArticles.length; i++) {
			String id = String.valueOf(i + 1);
			articles.add(rec("id", id, "title", seedArticles[i][0], "intro", seedArticles[i][1], "cover", image("cover" + id, 0x44aa66 + i * 0x0f1f2f),
					"url", "/_stub/article/" + id, "groupIds", List.of(((String) seedArticles[i][2]).split(",")),
					"ctime", now - (i + 1) * day / 3, "click", seedArticles[i][3], "collect", 0, "share", 0, "uid", ""));
		}
		String[][] seedAds = { // ad_type, ad_group_id, title, url
				{"2", "13", "分享文章，带上你的广告", "/_stub/page/start1.html"},
				{"2", "13", "开通企业账号，团队一起推广", "/_stub/page/start2.html"},
				{"2", "1", "平台广告：名片一键分享", "/_stub/page/ad1.html"},
				{"2", "1", "平台广告：海报轻松做", "/_stub/page/ad2.html"},
				{"2", "1", "平台广告：邀请好友赚佣金", "/_stub/page/ad3.html"}};
		for (String[] a : seedAds) {
			String id = id();
			ads.add(rec("id", id, "ad_type", a[0], "ad_group_id", a[1], "ad_title", a[2], "ad_url", a[3],
					"ad_img", image("ad" + id, 0xee7733), "is_edit", "0", "uid", ""));
		}
		notices.add(rec("content", "欢迎使用，分享文章时可以插入你的广告。", "time", now - 2 * day));
		notices.add(rec("content", "名片功能上线：创建名片，一键分享给客户。", "time", now - day));
		Object[][] seedTrades = {{"1", "互联网", new String[][] {{"11", "软件开发"}, {"12", "电子商务"}}},
				{"2", "教育", new String[][] {{"21", "职业培训"}, {"22", "学校"}}},
				{"3", "金融", new String[][] {{"31", "银行"}, {"32", "保险"}}}};
		for (Object[] t : seedTrades) {
			List<Rec> child = new ArrayList<>();
			for (String[] c : (String[][]) t[2]) {
				child.add(rec("id", c[0], "title", c[1]));
			}
			trades.add(rec("id", t[0], "title", t[1], "child", child));
		}
		for (int i = 1; i <= 4; i++) {
			backImages.add(image("back" + i, 0x224488 + i * 0x101010));
		}
		regions.put("0", List.of(rec("id", "1", "name", "广东省"), rec("id", "2", "name", "浙江省")));
		regions.put("1", List.of(rec("id", "101", "name", "广州市"), rec("id", "102", "name", "深圳市")));
		regions.put("2", List.of(rec("id", "201", "name", "杭州市")));
		regions.put("101", List.of(rec("id", "10101", "name", "天河区"), rec("id", "10102", "name", "越秀区")));
		regions.put("102", List.of(rec("id", "10201", "name", "南山区"), rec("id", "10202", "name", "福田区")));
		regions.put("201", List.of(rec("id", "20101", "name", "西湖区")));
		List<Rec> volumes = new ArrayList<>();
		int[][] prices = {{1, 1, 99}, {1, 3, 268}, {1, 6, 498}, {1, 12, 888}, {5, 1, 450}, {5, 12, 3980}}; // num, months, price
		for (int[] p : prices) {
			Rec v = find(volumes, "num", String.valueOf(p[0]));
			if (v == null) {
				volumes.add(v = rec("num", p[0], "data", new ArrayList<Rec>()));
			}
			v.<Rec>l("data").add(rec("duration", p[1], "total_price", p[2], "offers", p[2] / 10, "agent_price", p[2] - p[2] / 10));
		}
		goods = rec("id", "1", "name", "企业账号", "cover", image("goods1", 0xcc3344), "content_url", "/_stub/page/goods.html", "volumePrice", volumes);
		files.put("app-1.1.apk", "PK\u0003\u0004 stub apk 1.1".getBytes());
		version = rec("version_code", 2, "version_name", "1.1", "version_desc", "1. 新增名片夹\n2. 修复已知问题", "version_url", "/_stub/files/app-1.1.apk");
		wxProfile = rec("openid", "oWx" + StubServer.md5("wechat-user").substring(0, 20), "nickname", "微信用户", "sex", 1,
				"language", "zh_CN", "city", "Shenzhen", "province", "Guangdong", "country", "CN",
				"headimgurl", image("wxhead", 0x22bb55), "privilege", List.of(), "unionid", "uWx" + StubServer.md5("wechat-union").substring(0, 20));
		// Two other users with cards (for card search and follow) and some share activity (ranking, radar).
		Rec zhang = newUser("13800000001", "张伟");
		zhang.put("company_name", "远航科技");
		zhang.put("companyStatus", 1);
		ads.add(rec("id", id(), "ad_type", "1", "ad_group_id", "", "ad_title", "远航科技：企业广告", "ad_url", "/_stub/page/company1.html",
				"ad_img", image("company1", 0x3377ee), "is_edit", "1", "uid", zhang.s("uid"))); // the company's own advert (ad_type 1)
		Rec li = newUser("13800000002", "李娜");
		li.put("company_name", "明德教育");
		Object[][] seedCards = {{zhang, "张伟", "销售经理", "远航科技", "1", "11", "互联网-软件开发", 1}, {li, "李娜", "课程顾问", "明德教育", "2", "21", "教育-职业培训", 2}};
		for (Object[] c : seedCards) {
			Rec u = (Rec) c[0];
			cards.add(rec("id", id(), "uid", u.s("uid"), "name", c[1], "post", c[2], "company_name", c[3], "mobile", u.s("mobile"),
					"email", u.s("mobile") + "@mail.example", "service", "欢迎咨询" + c[3] + "的产品与服务", "wxqrcode", null,
					"trade_ids", List.of(Integer.valueOf((String) c[4]), Integer.valueOf((String) c[5])), "trade_info", c[6],
					"back_image_url", backImages.get(0), "thumb", "", "title", "这是我的名片", "intro", c[1] + "的名片",
					"template_id", c[7], "is_default", 1, "display", "1", "ctime", now - day));
		}
		for (String[] s : new String[][] {{zhang.s("uid"), "1"}, {zhang.s("uid"), "6"}, {li.s("uid"), "2"}}) {
			shares.add(rec("uid", s[0], "article_id", s[1], "task_id", "0", "shareType", "1", "fromPlatform", "wxfriend", "time", now - day));
			views.add(rec("sharer", s[0], "article_id", s[1], "task_id", "0", "opt", "", "viewer", "读者" + s[1], "head", image("reader" + s[1], 0x9955cc), "ad", false, "time", now - day / 2));
		}
		tasks.add(rec("id", "1", "method", "task", "title", "本周产品推广", "content", "请把以下文章分享到朋友圈", "adImg", image("task1", 0x1188aa),
				"ad_url", "/_stub/page/task1.html", "task_time", fmt(now, "yyyy-MM-dd"), "articleIds", List.of("6", "1")));
		tasks.add(rec("id", "2", "method", "task", "title", "理财知识普及", "content", "转发理财文章给客户", "adImg", image("task2", 0x11aa88),
				"ad_url", "/_stub/page/task2.html", "task_time", fmt(now - day, "yyyy-MM-dd"), "articleIds", List.of("2")));
		tasks.add(rec("id", "3", "method", "qz_task", "title", "每日推荐", "content", "分享今日好文", "adImg", image("task3", 0xaa8811),
				"ad_url", "/_stub/page/task3.html", "task_time", fmt(now, "yyyy-MM-dd"), "articleIds", List.of("5", "3", "7")));
	}
}
