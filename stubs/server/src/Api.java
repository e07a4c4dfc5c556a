// Stand-in for the app's backend: the API handlers (paths under App/V2/), in the order of the
// jobs, working on the stored state of Store.

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

class Api extends Store {

	static final String[] PLATFORMS = {"wxfriend", "weixin", "qq", "qqzone", "weibo"};

	@SuppressWarnings("unchecked")
	static void register() {
		// start-up advert
		StubServer.api("Ad/getStartAd", false, r -> map("data", listOf(r, ads, a -> a.s("ad_type").equals(r.p("ad_type")) && a.s("ad_group_id").equals(r.p("ad_group_id")), Api::advert)));
		// log in with phone + SMS code, bind WeChat
		StubServer.api("sms/getSms", false, r -> {
			if (!r.p("mobile").matches("1\\d{10}")) {
				throw new StubServer.Fail(1, "手机号码格式不正确");
			}
			String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
			outbox.put(r.p("mobile"), code);
			pending.put(r.p("mobile"), code);
			System.out.println("SMS to " + r.p("mobile") + ": 验证码 " + code);
			r.msg = "验证码已发送";
			return null;
		});
		StubServer.api("user/login", false, r -> {
			if (r.p("code").isEmpty() || !r.p("code").equals(pending.get(r.p("mobile")))) {
				throw new StubServer.Fail(1, "验证码错误");
			}
			pending.remove(r.p("mobile"));
			Rec u = byMobile(r.p("mobile"));
			if (u == null) {
				u = newUser(r.p("mobile"), "用户" + r.p("mobile").substring(7));
			}
			tokens.values().remove(u.s("uid"));
			String token = StubServer.md5(u.s("uid") + System.nanoTime());
			tokens.put(token, u.s("uid"));
			u.put("token", token);
			r.msg = "登录成功";
			return user(r, u);
		});
		StubServer.api("user/saveMediaAccount", true, r -> {
			if (!r.p("uid").equals(r.user.s("uid")) || r.p("openid").isEmpty()) {
				throw new StubServer.Fail(1, "绑定失败");
			}
			Rec account = rec("openid", r.p("openid"), "nickname", r.p("nickname"), "headimgurl", r.p("headimgurl"), "sex", r.p("sex"),
					"city", r.p("city"), "province", r.p("province"), "country", r.p("country"), "language", r.p("language"));
			((Map<String, Object>) r.user.get("mediaAccounts")).put(r.p("platform"), account);
			r.user.put("nickname", r.p("nickname"));
			r.user.put("headimgurl", r.p("headimgurl"));
			r.msg = "绑定成功";
			return user(r, r.user);
		});
		// update check
		StubServer.api("contact/newVersion", false, r -> {
			Rec v = rec();
			v.putAll(version);
			v.put("version_url", abs(r, version.s("version_url")));
			return v;
		});
		// home: today's counts, dynamics, notices flag, article feed
		StubServer.api("share/getCount", true, r -> {
			long today = startOfToday();
			Rec company = rec("articleShare", 0, "articleCount", 0, "adCount", 0);
			for (Rec u : users.values()) {
				if (r.user.n("companyStatus") == 1 && !r.user.s("company_name").isEmpty() && u.s("company_name").equals(r.user.s("company_name"))) {
					add(company, todayCounts(u.s("uid"), today));
				}
			}
			return map("companyCount", company, "userCount", todayCounts(r.user.s("uid"), today));
		});
		StubServer.api("User/getDynamicInformation", true, r -> {
			long since = r.p("timestamp").isEmpty() ? 0 : Long.parseLong(r.p("timestamp")) * 1000;
			List<Rec> mine = filter(shares, s -> s.s("uid").equals(r.user.s("uid")));
			mine.sort(Comparator.comparingLong((Rec s) -> (Long) s.get("time")).reversed());
			List<Object> lists = new ArrayList<>();
			List<String> seen = new ArrayList<>();
			for (Rec s : mine) {
				String aid = s.s("article_id");
				Rec a = find(articles, "id", aid);
				if (a == null || seen.contains(aid)) {
					continue;
				}
				seen.add(aid);
				String uid = r.user.s("uid");
				Predicate<Rec> v = x -> x.s("sharer").equals(uid) && x.s("article_id").equals(aid);
				Predicate<Rec> sh = x -> x.s("uid").equals(uid) && x.s("article_id").equals(aid);
				Rec ad = lastAdOf(uid, aid);
				List<Rec> users = new ArrayList<>();
				for (Rec reader : readers(r, filter(views, v))) {
					users.add(rec("headimgurl", reader.get("headimg"), "nickname", reader.get("nickname")));
				}
				lists.add(rec("id", aid, "title", a.s("title"), "cover", abs(r, a.s("cover")),
						"ad_img", ad == null ? "" : abs(r, ad.s("ad_img")), "ad_title", ad == null ? "" : ad.s("ad_title"),
						"articleShare", count(shares, sh), "articleCount", count(views, v.and(x -> !(Boolean) x.get("ad"))),
						"adCount", count(views, v.and(x -> (Boolean) x.get("ad"))),
						"newArticleShare", count(shares, sh.and(x -> (Long) x.get("time") > since)),
						"newArticleCount", count(views, v.and(x -> !(Boolean) x.get("ad") && (Long) x.get("time") > since)),
						"newAdCount", count(views, v.and(x -> (Boolean) x.get("ad") && (Long) x.get("time") > since)),
						"formatTime", fmt((Long) s.get("time"), "MM-dd HH:mm"), "users", users.subList(0, Math.min(5, users.size()))));
			}
			return map("lists", r.p("all").equals("1") ? page(r, lists, 12) : lists.subList(0, Math.min(2, lists.size())),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		});
		StubServer.api("User/noticeStatus", true, r -> map("status", notices.size() > r.user.n("noticesRead")));
		StubServer.api("Article/choice", true, r -> {
			List<Rec> list = new ArrayList<>(articles);
			if (r.p("type").equals("2")) {
				list.sort(Comparator.comparingInt((Rec a) -> clicks(a)).reversed());
			} else if (r.p("type").equals("3")) {
				List<String> liked = new ArrayList<>();
				for (Rec a : articles) {
					if (r.user.<String>l("favorites").contains(a.s("id")) || find(filter(shares, s -> s.s("uid").equals(r.user.s("uid"))), "article_id", a.s("id")) != null) {
						liked.addAll(a.l("groupIds"));
					}
				}
				list.sort(Comparator.comparingLong((Rec a) -> a.<String>l("groupIds").stream().filter(liked::contains).count()).reversed());
			} else {
				list.sort(Comparator.comparingLong((Rec a) -> (Long) a.get("ctime")).reversed());
			}
			return map("others", map("lists", mapAll(page(r, list, 8), a -> article(r, a))));
		});
		// categories, articles by category or keyword
		StubServer.api("article/getGroup", true, r -> mapAll(groups, g -> group(r, g)));
		StubServer.api("article/getArticles", true, r -> {
			String group = r.p("groupId"), keyword = r.p("keyword");
			List<Rec> list = filter(articles, a -> !group.isEmpty() ? a.<String>l("groupIds").contains(group)
					: !keyword.isEmpty() ? (a.s("title") + a.s("intro")).contains(keyword) : a.s("uid").equals(r.user.s("uid")));
			list.sort(Comparator.comparingLong((Rec a) -> (Long) a.get("ctime")).reversed());
			return mapAll(page(r, list, 12), a -> article(r, a));
		});
		// one item's statistics and reader radar
		StubServer.api("share/effectArticleData", true, r -> interaction(r, articleOf(r.p("article_id")), "article_id", r.p("article_id")));
		StubServer.api("share/effectTaskData", true, r -> interaction(r, taskAsArticle(taskOf(r, r.p("task_id"))), "task_id", r.p("task_id")));
		StubServer.api("share/newArticleRadar", true, r -> map("list", page(r, readers(r, filter(views, v -> v.s("sharer").equals(r.user.s("uid")) && v.s("article_id").equals(r.p("article_id")))), 10)));
		StubServer.api("share/newTaskRadar", true, r -> map("list", page(r, readers(r, filter(views, v -> v.s("sharer").equals(r.user.s("uid")) && v.s("task_id").equals(r.p("task_id")))), 10)));
		StubServer.api("share/toggleRadar", true, r -> {
			r.user.put("radarInuse", r.p("inuse").equals("1") ? "1" : "0");
			if (!r.p("inuse").equals("1")) {
				for (Rec v : views) {
					if (v.s("sharer").equals(r.user.s("uid"))) {
						v.put("viewer", "");
					}
				}
			}
			return map("radarInuse", r.user.s("radarInuse"));
		});
		// read, favourite and share an article
		StubServer.api("Share/setShareOpt", true, r -> {
			Rec a = articleOf(r.p("article_id"));
			String adId = r.p("ad_id").equals("0") ? "" : r.p("ad_id");
			Rec ad = adId.isEmpty() ? null : find(filter(ads, x -> x.s("uid").isEmpty() || x.s("uid").equals(r.user.s("uid"))), "id", adId);
			if (!adId.isEmpty() && ad == null) {
				throw new StubServer.Fail(1, "广告不存在");
			}
			Rec code = r.p("qrcode").isEmpty() ? null : find(filter(pictures, x -> x.s("uid").equals(r.user.s("uid"))), "id", r.p("qrcode"));
			String adUrl = ad != null && ad.s("is_edit").equals("1") && !r.p("ad_url").isEmpty() ? r.p("ad_url") : ad == null ? "" : ad.s("ad_url");
			String id = "o" + id();
			opts.put(id, rec("id", id, "uid", r.user.s("uid"), "article_id", a.s("id"), "task_id", "0", "ad_id", adId,
					"mobile", r.p("mobile"), "qrcode", code == null ? "" : code.s("url"), "ad_url", adUrl));
			if (ad != null || !r.p("mobile").isEmpty() || code != null) {
				r.user.put("lastOpt", rec("select_id", adId, "ad_img", ad == null ? "" : ad.s("ad_img"), "ad_url", adUrl,
						"mobile", r.p("mobile"), "qrcode", code == null ? "" : code.s("id"), "qrcodeUrl", code == null ? "" : code.s("url")));
			}
			return map("shareUrls", shareUrls(r, "/_stub/s/" + id), "cover", abs(r, a.s("cover")), "intro", a.s("intro"),
					"title", a.s("title"), "url", abs(r, "/_stub/s/" + id));
		});
		StubServer.api("article/getArticleViewed", true, r -> {
			List<Rec> readers = readers(r, filter(views, v -> v.s("article_id").equals(articleOf(r.p("article_id")).s("id"))));
			List<Object> viewers = new ArrayList<>();
			for (Rec reader : page(r, readers, 20)) {
				viewers.add(rec("headimgurl", reader.get("headimg"), "nickname", reader.get("nickname")));
			}
			return map("count", readers.size(), "viewers", viewers);
		});
		StubServer.api("article/addFavorites", true, r -> {
			Rec a = articleOf(r.p("article_id"));
			if (r.user.<String>l("favorites").contains(a.s("id"))) {
				throw new StubServer.Fail(1, "已经收藏过了");
			}
			r.user.<String>l("favorites").add(0, a.s("id"));
			a.put("collect", a.n("collect") + 1);
			r.msg = "收藏成功";
			return null;
		});
		StubServer.api("article/delFavorites", true, r -> {
			Rec a = articleOf(r.p("article_id"));
			if (!r.user.<String>l("favorites").remove(a.s("id"))) {
				throw new StubServer.Fail(1, "没有收藏这篇文章");
			}
			a.put("collect", a.n("collect") - 1);
			r.msg = "已取消收藏";
			return null;
		});
		StubServer.api("share/saveShare", true, r -> {
			Rec a = articleOf(r.p("news_id"));
			String task = r.p("task_id").isEmpty() ? "0" : r.p("task_id");
			shares.add(rec("uid", r.user.s("uid"), "article_id", a.s("id"), "task_id", task, "shareType", r.p("shareType"),
					"fromPlatform", r.p("fromPlatform"), "time", System.currentTimeMillis()));
			a.put("share", a.n("share") + 1);
			return null;
		});
		// contribute an article from a copied link
		StubServer.api("Article/getArticleInfoByUrl", true, r -> {
			String url = articleUrl(r.p("url"));
			if (find(articles, "url", url) != null) {
				throw new StubServer.Fail(2001, "这篇文章已经有人投稿了");
			}
			String title = titleOf(url);
			List<Object> suggested = mapAll(suggestedGroups(title), g -> group(r, g));
			return map("url", url, "title", title, "exist", 0, "groupId", suggested);
		});
		StubServer.api("article/addArticle", true, r -> {
			String url = articleUrl(r.p("url"));
			if (find(articles, "url", url) != null) {
				throw new StubServer.Fail(2001, "这篇文章已经有人投稿了");
			}
			List<String> groupIds = new ArrayList<>();
			for (Matcher m = Pattern.compile("\\d+").matcher(r.p("groupId")); m.find(); ) {
				if (find(groups, "groupId", m.group()) != null) {
					groupIds.add(m.group());
				}
			}
			String id = id(), title = titleOf(url);
			// Kept as suggested, the categories come empty: the article goes under those suggested for its link.
			if (r.p("groupId").isEmpty()) {
				for (Rec g : suggestedGroups(title)) {
					groupIds.add(g.s("groupId"));
				}
			}
			Rec a = rec("id", id, "title", title, "intro", title, "cover", image("cover" + id, 0x777777), "url", url, "groupIds", groupIds,
					"ctime", System.currentTimeMillis(), "click", 0, "collect", 0, "share", 0, "uid", r.user.s("uid"));
			articles.add(a);
			r.msg = "投稿成功";
			return article(r, a);
		});
		// my favourites
		StubServer.api("article/getFavorites", true, r -> {
			List<Rec> list = new ArrayList<>();
			for (String id : r.user.<String>l("favorites")) {
				list.add(find(articles, "id", id));
			}
			return mapAll(page(r, list, 15), a -> {
				Rec v = article(r, a);
				v.put("ctime", fmt((Long) a.get("ctime"), "yyyy-MM-dd HH:mm:ss"));
				return v;
			});
		});
		// adverts
		StubServer.api("Ad/getAdList", true, r -> {
			String uid = r.user.s("uid"), type = r.p("ad_type");
			Predicate<Rec> f = switch (type) {
				case "1" -> a -> a.s("ad_type").equals("1") && a.s("uid").equals(uid) && r.user.n("companyStatus") == 1;
				case "3" -> a -> a.s("ad_type").equals("3") && a.s("uid").equals(uid);
				case "0" -> a -> a.s("ad_type").equals("2") && !a.s("ad_group_id").equals("13") || a.s("uid").equals(uid);
				default -> a -> a.s("ad_type").equals("2") && !a.s("ad_group_id").equals("13");
			};
			return map("data", mapAll(page(r, filter(ads, f), 8), a -> advert(r, a)), "select_id", r.user.r("lastOpt").s("select_id"), "user_last_opt", lastOpt(r));
		});
		StubServer.api("Ad/addAd", true, r -> {
			if (!r.p("ad_url").isEmpty() && !r.p("ad_url").matches("(?s).*https?://.*")) {
				throw new StubServer.Fail(1, "链接格式不正确");
			}
			String id = id();
			ads.add(0, rec("id", id, "ad_type", "3", "ad_group_id", "", "ad_title", r.p("ad_title"), "ad_url", r.p("ad_url"),
					"ad_img", upload(r.p("image"), "ad" + id), "is_edit", "1", "uid", r.user.s("uid"),
					"headimg", r.p("headimg"), "ad_position", r.p("ad_position"), "top_ad_css", r.p("top_ad_css")));
			r.msg = "添加成功";
			return map("id", id);
		});
		StubServer.api("Ad/delAd", true, r -> {
			if (!ads.removeIf(a -> a.s("id").equals(r.p("id")) && a.s("uid").equals(r.user.s("uid")))) {
				throw new StubServer.Fail(1, "广告不存在");
			}
			r.msg = "删除成功";
			return null;
		});
		// picture library (QR codes, logos)
		StubServer.api("Upload/image", true, r -> {
			String id = id(), url = upload(r.p("image"), "img" + id);
			if (!r.p("type").isEmpty()) {
				pictures.add(0, rec("id", id, "title", r.p("title"), "url", url, "type", r.p("type"), "uid", r.user.s("uid")));
			}
			r.msg = "上传成功";
			return map("id", id, "url", abs(r, url));
		});
		StubServer.api("User/pictureList", true, r -> map("data",
				mapAll(page(r, filter(pictures, x -> x.s("uid").equals(r.user.s("uid")) && x.s("type").equals(r.p("type"))), 12),
						x -> rec("id", x.s("id"), "title", x.s("title"), "url", abs(r, x.s("url")))), "user_last_opt", lastOpt(r)));
		StubServer.api("User/pictureDel", true, r -> {
			if (!pictures.removeIf(x -> x.s("id").equals(r.p("id")) && x.s("uid").equals(r.user.s("uid")))) {
				throw new StubServer.Fail(1, "图片不存在");
			}
			r.msg = "删除成功";
			return null;
		});
		// enterprise tasks
		StubServer.api("message/informations", true, r -> {
			if (r.p("method").equals("task") && r.user.n("companyStatus") != 1) {
				throw new StubServer.Fail(1, "请先开通企业账号");
			}
			String method = r.p("method").equals("task") ? "task" : "qz_task";
			return map("lists", mapAll(page(r, filter(tasks, t -> t.s("method").equals(method)), 8), t -> rec("id", t.s("id"), "title", t.s("title"),
					"content", t.s("content"), "adImg", abs(r, t.s("adImg")), "task_time", t.s("task_time"),
					"isDone", find(filter(shares, s -> s.s("uid").equals(r.user.s("uid"))), "task_id", t.s("id")) != null ? "1" : "0")));
		});
		StubServer.api("message/taskDetail", true, r -> {
			Rec t = taskOf(r, r.p("id"));
			List<Rec> list = new ArrayList<>();
			for (String aid : t.<String>l("articleIds")) {
				Rec a = find(articles, "id", aid), v = article(r, a);
				v.put("shareUrls", shareUrls(r, "/_stub/s/d" + r.user.s("uid") + "_" + aid + "_" + t.s("id")));
				v.put("ad_img", abs(r, t.s("adImg")));
				v.put("ad_url", abs(r, t.s("ad_url")));
				list.add(v);
			}
			Map<String, Object> data = map("list", page(r, list, 15));
			if (r.i("p", 1) == 1) {
				data.put("info", rec("id", t.s("id"), "title", t.s("title"), "intro", t.s("content"), "cover", abs(r, t.s("adImg")),
						"ad_img", abs(r, t.s("adImg")), "ad_url", abs(r, t.s("ad_url"))));
			}
			return data;
		});
		// business cards
		StubServer.api("NameCard/lists", true, r -> {
			List<Rec> mine = filter(cards, c -> c.s("uid").equals(r.user.s("uid")));
			if (mine.isEmpty()) { // every account has a default card, made from the account until the user edits it
				Rec c = rec("id", id(), "uid", r.user.s("uid"), "name", r.user.s("nickname"), "post", "", "company_name", r.user.s("company_name"),
						"mobile", r.user.s("mobile"), "email", "", "service", "", "wxqrcode", null, "trade_ids", List.of(), "trade_info", "",
						"back_image_url", backImages.get(0), "thumb", "", "title", "这是我的名片", "intro", "让互联网营销更有效",
						"template_id", 1, "is_default", 1, "display", "1", "ctime", System.currentTimeMillis());
				cards.add(c);
				mine.add(c);
			}
			mine.sort(Comparator.comparingInt((Rec c) -> -c.n("is_default")).thenComparing(c -> -(Long) c.get("ctime")));
			return mapAll(page(r, mine, 10), c -> card(r, c));
		});
		StubServer.api("NameCard/delNameCard", true, r -> {
			Rec c = myCard(r);
			if (c.n("is_default") == 1) {
				throw new StubServer.Fail(1, "默认名片不能删除");
			}
			cards.remove(c);
			r.msg = "删除成功";
			return null;
		});
		StubServer.api("NameCard/setDefault", true, r -> {
			Rec c = myCard(r);
			for (Rec other : cards) {
				if (other.s("uid").equals(r.user.s("uid"))) {
					other.put("is_default", 0);
				}
			}
			c.put("is_default", 1);
			r.msg = "设置成功";
			return null;
		});
		StubServer.api("NameCard/getBackImages", true, r -> mapAll(backImages, b -> rec("cover", abs(r, b))));
		StubServer.api("User/tradeList", true, r -> trades);
		StubServer.api("NameCard/saveNameCard", true, r -> {
			if (r.p("name").isEmpty() || r.p("mobile").isEmpty()) {
				throw new StubServer.Fail(1, "请填写姓名和手机号");
			}
			Rec c;
			if (r.p("id").isEmpty()) {
				boolean first = filter(cards, x -> x.s("uid").equals(r.user.s("uid"))).isEmpty();
				c = rec("id", id(), "uid", r.user.s("uid"), "is_default", first ? 1 : 0, "thumb", "", "wxqrcode", null, "trade_ids", List.of(), "trade_info", "");
				cards.add(c);
			} else {
				c = myCard(r);
			}
			for (String k : new String[] {"name", "mobile", "company_name", "post", "email", "service", "title", "intro", "back_image_url", "display"}) {
				c.put(k, r.p(k));
			}
			c.put("template_id", r.i("template_id", 1));
			c.put("ctime", System.currentTimeMillis());
			if (!r.p("wxqrcode").isEmpty()) {
				c.put("wxqrcode", upload(r.p("wxqrcode"), "qr" + c.s("id")));
			}
			for (Rec t : trades) {
				Rec child = find(t.l("child"), "id", r.p("trade_id"));
				if (child != null) {
					c.put("trade_ids", List.of(Integer.valueOf(t.s("id")), Integer.valueOf(child.s("id"))));
					c.put("trade_info", t.s("title") + "-" + child.s("title"));
				}
			}
			r.msg = "保存成功";
			return card(r, c);
		});
		StubServer.api("NameCard/saveThumb", true, r -> {
			Rec c = myCard(r);
			c.put("thumb", upload(r.p("thumb"), "thumb" + c.s("id") + "_" + id()));
			return abs(r, c.s("thumb"));
		});
		StubServer.api("NameCard/addFollow", true, r -> {
			List<String> follows = r.user.l("follows");
			if (r.p("uid").equals(r.user.s("uid")) || find(cards, "uid", r.p("uid")) == null) {
				throw new StubServer.Fail(1, "不能收藏这张名片");
			}
			if (follows.contains(r.p("uid"))) {
				throw new StubServer.Fail(1, "已在名片夹中");
			}
			follows.add(0, r.p("uid"));
			r.msg = "已加入名片夹";
			return null;
		});
		StubServer.api("NameCard/delFollow", true, r -> {
			if (!r.user.<String>l("follows").remove(r.p("uid"))) {
				throw new StubServer.Fail(1, "名片夹中没有这张名片");
			}
			r.msg = "已移出名片夹";
			return null;
		});
		StubServer.api("NameCard/getFollow", true, r -> {
			List<Rec> list = new ArrayList<>();
			for (String uid : r.user.<String>l("follows")) {
				Rec c = defaultCard(uid);
				if (c != null) {
					list.add(c);
				}
			}
			return mapAll(page(r, list, 10), c -> card(r, c));
		});
		StubServer.api("NameCard/search", true, r -> mapAll(page(r, filter(cards, c -> c.s("display").equals("1") && !c.s("uid").equals(r.user.s("uid"))
				&& (c.s("name") + c.s("company_name") + c.s("trade_info")).contains(r.p("keyword"))), 10), c -> card(r, c)));
		// statistics, ranking, notices
		StubServer.api("share/effectArticle", true, r -> effect(r, false, 0));
		StubServer.api("share/getTodayCount", true, r -> effect(r, false, startOfToday()));
		StubServer.api("share/effectTask", true, r -> {
			Map<String, Object> data = effect(r, true, 0);
			if (((List<?>) data.get("taskList")).isEmpty() && r.i("p", 1) == 1) {
				throw new StubServer.Fail(1, "暂无数据");
			}
			return data;
		});
		StubServer.api("share/ranking", true, r -> {
			List<Rec> rank = new ArrayList<>();
			for (Rec u : users.values()) {
				rank.add(rec("uid", u.s("uid"), "headimg", abs(r, u.s("headimgurl")), "nickname", u.s("nickname"),
						"count", String.valueOf(count(shares, s -> s.s("uid").equals(u.s("uid"))))));
			}
			rank.sort(Comparator.comparingInt((Rec x) -> -x.n("count")));
			Rec self = find(rank, "uid", r.user.s("uid"));
			self.put("sort", String.valueOf(rank.indexOf(self) + 1));
			return map("self", self, "list", rank.subList(0, Math.min(20, rank.size())));
		});
		StubServer.api("User/noticeList", true, r -> {
			r.user.put("noticesRead", notices.size());
			List<Rec> list = new ArrayList<>(notices);
			list.sort(Comparator.comparingLong((Rec n) -> -(Long) n.get("time")));
			return mapAll(page(r, list, 10), n -> rec("content", n.s("content")));
		});
		// agent scheme
		StubServer.api("Agent/agentData", true, r -> {
			Rec agent = r.user.r("agent");
			return rec("agent_code", agent.s("code"), "interset", abs(r, "/_stub/page/agent-interest.html"),
					"preview", abs(r, "/_stub/page/agent-data.html?code=" + agent.s("code")), "protocol", abs(r, "/_stub/page/agent-protocol.html"),
					"share", abs(r, "/_stub/page/agent.html?code=" + agent.s("code")), "share_title", "开通企业账号",
					"share_content", "使用我的优惠码 " + agent.s("code") + " 开通企业账号更优惠", "share_cover", abs(r, goods.s("cover")));
		});
		StubServer.api("Agent/signupStatus", true, r -> map("status", r.user.r("agent").n("status")));
		StubServer.api("Agent/signup", true, r -> {
			Rec agent = r.user.r("agent");
			if (r.p("realname").isEmpty() || r.p("mobile").isEmpty() || r.p("company").isEmpty()) {
				throw new StubServer.Fail(1, "请填写完整资料");
			}
			if (agent.n("status") == 1 || agent.n("status") == 3) {
				throw new StubServer.Fail(1, agent.n("status") == 1 ? "申请正在审核中" : "您已经是代理");
			}
			agent.putAll(rec("status", 1, "realname", r.p("realname"), "mobile", r.p("mobile"), "company", r.p("company")));
			r.msg = "申请已提交，请等待审核";
			return null;
		});
		StubServer.api("Agent/income", true, r -> {
			Map<String, Double> byDate = new LinkedHashMap<>();
			for (Rec c : r.user.r("agent").<Rec>l("commissions")) {
				byDate.merge(c.s("date"), (Double) c.get("commission"), Double::sum);
			}
			List<Rec> list = new ArrayList<>();
			byDate.forEach((date, sum) -> list.add(0, rec("commission", String.format("%.2f", sum), "date", date)));
			return map("commission", page(r, list, 10), "balance", String.format("%.2f", (Double) r.user.r("agent").get("balance")));
		});
		StubServer.api("Agent/lastWithdrawInfo", true, r -> {
			Rec agent = r.user.r("agent");
			List<Rec> w = agent.l("withdraws");
			// No withdrawal yet: the name and phone of the agent application, paid to WeChat.
			return w.isEmpty() ? rec("realname", agent.s("realname"), "mobile", agent.s("mobile"), "idcard", "", "account", "", "method", "wechat") : w.get(0);
		});
		StubServer.api("Agent/withdraw", true, r -> {
			Rec agent = r.user.r("agent");
			double price;
			try {
				price = Double.parseDouble(r.p("price"));
			} catch (NumberFormatException e) {
				throw new StubServer.Fail(1, "请输入提现金额");
			}
			if (price <= 0 || price > (Double) agent.get("balance")) {
				throw new StubServer.Fail(1, "提现金额超过可提现余额");
			}
			agent.put("balance", (Double) agent.get("balance") - price);
			agent.<Rec>l("withdraws").add(0, rec("realname", r.p("realname"), "mobile", r.p("mobile"), "idcard", r.p("idcard"),
					"account", r.p("account"), "method", r.p("method"), "price", String.format("%.2f", price), "formatTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd")));
			r.msg = "提现申请已提交";
			return map("balance", String.format("%.2f", (Double) agent.get("balance")));
		});
		// enterprise account: goods, address, order, payment
		StubServer.api("Goods/getGoodsInfo", true, r -> {
			if (!r.p("goods_id").equals(goods.s("id"))) {
				throw new StubServer.Fail(1, "商品不存在");
			}
			Rec g = rec();
			g.putAll(goods);
			g.put("cover", abs(r, goods.s("cover")));
			g.put("content_url", abs(r, goods.s("content_url")));
			g.put("code_status", agentByCode(r.p("agent_code")) != null ? "1" : "0");
			return g;
		});
		StubServer.api("Other/getProvince", false, r -> regions.get("0"));
		StubServer.api("Other/getCity", false, r -> regions.getOrDefault(r.p("id"), List.of()));
		StubServer.api("Other/getDistrict", false, r -> regions.getOrDefault(r.p("id"), List.of()));
		StubServer.api("GoodsOrder/addOrder", true, r -> {
			Rec price = null;
			for (Rec v : goods.<Rec>l("volumePrice")) {
				if (v.s("num").equals(r.p("num").isEmpty() ? "1" : r.p("num"))) {
					price = find(v.l("data"), "duration", r.p("type").isEmpty() ? "1" : r.p("type"));
				}
			}
			if (price == null) {
				throw new StubServer.Fail(1, "没有这个套餐");
			}
			Rec agent = agentByCode(r.p("agent_code"));
			int total = agent != null ? price.n("agent_price") : price.n("total_price");
			String no = "T" + fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + id();
			orders.put(no, rec("out_trade_no", no, "uid", r.user.s("uid"), "num", r.p("num"), "type", r.p("type"), "total", total,
					"agent_code", agent == null ? "" : r.p("agent_code"), "paid", false, "bill", rec("content", r.p("content"), "bill_type", r.p("bill_type"), "title", r.p("title"), "name", r.p("name"),
							"phone", r.p("phone"), "province", r.p("province"), "city", r.p("city"), "district", r.p("district"), "address", r.p("address"), "discern", r.p("discern"))));
			// The order number itself serves as the prepay id here. With WeChat Pay, a merchant
			// server obtains the prepay id from WeChat's order API.
			Rec pay = rec("appid", "YOUR_WECHAT_APP_ID", "noncestr", StubServer.md5(no).substring(0, 16), "package", "Sign=WXPay",
					"partnerid", "1900000109", "prepayid", no, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder sb = new StringBuilder();
			pay.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
			pay.put("sign", StubServer.md5(sb + "key=stubmerchantkey").toUpperCase());
			pay.put("out_trade_no", no);
			pay.put("total_fee", total);
			return pay;
		});
		StubServer.api("GoodsOrder/queryOrder", true, r -> {
			Rec o = orders.get(r.p("out_trade_no"));
			if (o == null || !o.s("uid").equals(r.user.s("uid"))) {
				throw new StubServer.Fail(1, "订单不存在");
			}
			return map("out_trade_no", o.s("out_trade_no"), "trade_state", (Boolean) o.get("paid") ? "SUCCESS" : "NOTPAY");
		});
		// feedback
		StubServer.api("contact/advice", true, r -> {
			if (r.p("message").isEmpty()) {
				throw new StubServer.Fail(1, "请填写反馈内容");
			}
			advices.add(rec("uid", r.user.s("uid"), "mobile", r.p("mobile"), "message", r.p("message"), "time", System.currentTimeMillis()));
			r.msg = "感谢您的反馈";
			return null;
		});
		// Called only from screens nothing reaches, kept small.
		StubServer.api("user/getNameCard", true, r -> {
			Rec c = defaultCard(r.user.s("uid"));
			return c == null ? List.of() : card(r, c);
		});
		StubServer.api("user/saveBackgroundImage", true, r -> {
			r.user.put("background_image", upload(r.p("image"), "bg" + id()));
			return map("image", abs(r, r.user.s("background_image")));
		});
		StubServer.api("Poster/uploadPicture", true, r -> {
			String url = upload(r.p("image"), "poster" + id());
			return map("shareUrls", shareUrls(r, url), "url", abs(r, url), "title", r.p("title"), "intro", r.p("intro"));
		});
		StubServer.api("Poster/getTemplateList", true, r -> mapAll(backImages, b -> rec("cover", abs(r, b))));
	}

	// ---- replies built from stored records ----

	static String abs(StubServer.Req r, String path) {
		return path != null && path.startsWith("/") ? r.base + path : path;
	}

	static Map<String, Object> map(Object... kv) {
		return StubServer.m(kv);
	}

	static Rec user(StubServer.Req r, Rec u) {
		return rec("token", u.s("token"), "uid", u.s("uid"), "nickname", u.s("nickname"), "headimgurl", abs(r, u.s("headimgurl")),
				"companyStatus", u.n("companyStatus"), "company_name", u.s("company_name"), "truename", u.s("truename"),
				"background_image", abs(r, u.s("background_image")), "mobile", u.s("mobile"), "mediaAccounts", u.get("mediaAccounts"));
	}

	static Rec advert(StubServer.Req r, Rec a) {
		return rec("id", a.s("id"), "ad_img", abs(r, a.s("ad_img")), "ad_url", abs(r, a.s("ad_url")), "ad_title", a.s("ad_title"), "is_edit", a.s("is_edit"));
	}

	static Rec lastOpt(StubServer.Req r) {
		Rec o = rec();
		o.putAll(r.user.r("lastOpt"));
		o.put("ad_img", abs(r, o.s("ad_img")));
		o.put("ad_url", abs(r, o.s("ad_url")));
		o.put("qrcodeUrl", abs(r, o.s("qrcodeUrl")));
		return o;
	}

	static Map<String, Object> shareUrls(StubServer.Req r, String page) {
		Map<String, Object> urls = map();
		for (String p : PLATFORMS) {
			urls.put(p, abs(r, page) + (page.contains("?") ? "&" : "?") + "from=" + p);
		}
		return urls;
	}

	static Rec article(StubServer.Req r, Rec a) {
		List<Rec> readers = readers(r, filter(views, v -> v.s("article_id").equals(a.s("id"))));
		StringBuilder names = new StringBuilder();
		for (Rec reader : readers.subList(0, Math.min(3, readers.size()))) {
			names.append(names.length() > 0 ? "、" : "").append(reader.s("nickname"));
		}
		Rec author = users.get(a.s("uid"));
		List<Rec> groupsOf = filter(groups, g -> a.<String>l("groupIds").contains(g.s("groupId")));
		return rec("id", a.s("id"), "title", a.s("title"), "intro", a.s("intro"), "cover", abs(r, a.s("cover")), "url", abs(r, a.s("url")),
				"shareUrls", shareUrls(r, "/_stub/s/d" + r.user.s("uid") + "_" + a.s("id") + "_0"),
				"favorites", r.user.<String>l("favorites").contains(a.s("id")),
				"headimgurl", abs(r, author == null ? groups.get(0).s("imgurl") : author.s("headimgurl")),
				"click", String.valueOf(clicks(a)), "collect", String.valueOf(a.n("collect")), "share", String.valueOf(a.n("share")),
				"hot", String.valueOf(clicks(a) + a.n("share") * 5), "formatTime", fmt((Long) a.get("ctime"), "MM-dd HH:mm"),
				"users", names.toString(), "usersDesc", readers.isEmpty() ? "" : "等" + readers.size() + "人阅读过",
				"groups", mapAll(groupsOf, g -> group(r, g)));
	}

	static Rec group(StubServer.Req r, Rec g) {
		return rec("groupId", g.s("groupId"), "groupName", g.s("groupName"), "imgurl", abs(r, g.s("imgurl")));
	}

	static Rec card(StubServer.Req r, Rec c) {
		Rec v = rec();
		v.putAll(c);
		v.remove("ctime");
		Rec owner = users.get(c.s("uid"));
		v.put("headimgurl", abs(r, owner.s("headimgurl")));
		// A card without the owner's WeChat QR picture shows a blank one (the app fills a card only when it has one).
		v.put("wxqrcode", abs(r, c.get("wxqrcode") == null ? image("noqr", 0xeeeeee) : c.s("wxqrcode")));
		v.put("back_image_url", abs(r, c.s("back_image_url")));
		v.put("thumb", abs(r, c.s("thumb")));
		v.put("cover", c.s("thumb").isEmpty() ? abs(r, owner.s("headimgurl")) : abs(r, c.s("thumb")));
		v.put("shareUrls", shareUrls(r, "/_stub/card/" + c.s("id")));
		v.put("follow", r.user.<String>l("follows").contains(c.s("uid")) ? 1 : 0);
		v.put("formatTime", fmt((Long) c.get("ctime"), "yyyy-MM-dd"));
		return v;
	}

	/** Readers of the given page views, grouped by reader, with their reads and advert clicks (radar rows). */
	static List<Rec> readers(StubServer.Req r, List<Rec> seen) {
		Map<String, Rec> byName = new LinkedHashMap<>();
		for (int i = seen.size() - 1; i >= 0; i--) {
			Rec v = seen.get(i);
			if (!v.s("viewer").isEmpty()) {
				Rec row = byName.computeIfAbsent(v.s("viewer"), n -> rec("headimg", abs(r, v.s("head")), "nickname", n,
						"articleCount", "0", "articleShare", "0", "adCount", "0", "child", new ArrayList<>()));
				String key = (Boolean) v.get("ad") ? "adCount" : "articleCount";
				row.put(key, String.valueOf(row.n(key) + 1));
			}
		}
		return new ArrayList<>(byName.values());
	}

	static Rec interaction(StubServer.Req r, Rec a, String key, String id) {
		String uid = r.user.s("uid");
		Predicate<Rec> v = x -> x.s("sharer").equals(uid) && x.s(key).equals(id);
		Predicate<Rec> sh = x -> x.s("uid").equals(uid) && x.s(key).equals(id);
		int reads = count(views, v.and(x -> !(Boolean) x.get("ad"))), clicks = count(views, v.and(x -> (Boolean) x.get("ad")));
		return rec("cover", abs(r, a.s("cover")), "title", a.s("title"), "content", a.s("intro"), "articleCount", String.valueOf(reads),
				"adCount", String.valueOf(clicks), "clicksViews", String.valueOf(reads + clicks), "hot", String.valueOf(clicks(a)),
				"shareFriend", String.valueOf(count(shares, sh.and(x -> !x.s("shareType").equals("2")))),
				"shareTimeline", String.valueOf(count(shares, sh.and(x -> x.s("shareType").equals("2")))),
				"shareSum", String.valueOf(count(shares, sh)), "userCount", String.valueOf(readers(r, filter(views, v)).size()),
				"radarInuse", r.user.s("radarInuse"));
	}

	/** My share statistics per article (tasks=false) or per task, since the given time. */
	static Map<String, Object> effect(StubServer.Req r, boolean tasks, long since) {
		String uid = r.user.s("uid");
		List<Rec> rows = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		int[] totals = new int[6];
		for (int i = shares.size() - 1; i >= 0; i--) {
			Rec s = shares.get(i);
			String key = tasks ? "task_id" : "article_id", id = s.s(key);
			if (!s.s("uid").equals(uid) || (Long) s.get("time") < since || tasks == s.s("task_id").equals("0") || seen.contains(id)) {
				continue;
			}
			seen.add(id);
			Predicate<Rec> v = x -> x.s("sharer").equals(uid) && x.s(key).equals(id) && (tasks || x.s("task_id").equals("0")) && (Long) x.get("time") >= since;
			int reads = count(views, v.and(x -> !(Boolean) x.get("ad"))), clicks = count(views, v.and(x -> (Boolean) x.get("ad")));
			Rec a = tasks ? taskAsArticle(find(Store.tasks, "id", id)) : find(articles, "id", id);
			Rec row = rec(key, id, "cover", abs(r, a.s("cover")), "title", a.s("title"), "time", fmt((Long) s.get("time"), "yyyy-MM-dd HH:mm"),
					"articleCount", String.valueOf(reads), "adCount", String.valueOf(clicks), "clicksViews", String.valueOf(reads + clicks));
			row.put(tasks ? "done" : "type", tasks ? (Object) true : "1");
			rows.add(row);
			int o = tasks ? 3 : 0;
			totals[o] += reads;
			totals[o + 1] += clicks;
			totals[o + 2] += reads + clicks;
		}
		Map<String, Object> data = map(tasks ? "taskList" : "articleList", page(r, rows, 8));
		if (r.i("p", 1) == 1) {
			data.put("info", rec("uid", uid, "articleArticleCount", String.valueOf(totals[0]), "articleAdCount", String.valueOf(totals[1]),
					"articleClicksViews", String.valueOf(totals[2]), "taskArticleCount", String.valueOf(totals[3]),
					"taskAdCount", String.valueOf(totals[4]), "taskClicksViews", String.valueOf(totals[5])));
		}
		return data;
	}

	// ---- lookups and small helpers ----

	static Rec articleOf(String id) {
		Rec a = find(articles, "id", id);
		if (a == null) {
			throw new StubServer.Fail(1, "文章不存在");
		}
		return a;
	}

	static Rec taskOf(StubServer.Req r, String id) {
		Rec t = find(tasks, "id", id);
		if (t == null || t.s("method").equals("task") && r.user.n("companyStatus") != 1) {
			throw new StubServer.Fail(1, "任务不存在");
		}
		return t;
	}

	static Rec taskAsArticle(Rec t) {
		return rec("cover", t.s("adImg"), "title", t.s("title"), "intro", t.s("content"), "click", 0, "id", t.s("id"));
	}

	static Rec myCard(StubServer.Req r) {
		Rec c = find(cards, "id", r.p("id"));
		if (c == null || !c.s("uid").equals(r.user.s("uid"))) {
			throw new StubServer.Fail(1, "名片不存在");
		}
		return c;
	}

	static Rec defaultCard(String uid) {
		Rec first = null;
		for (Rec c : cards) {
			if (c.s("uid").equals(uid) && (first == null || c.n("is_default") == 1)) {
				first = c;
			}
		}
		return first;
	}

	static Rec agentByCode(String code) {
		for (Rec u : users.values()) {
			if (!code.isEmpty() && u.r("agent").s("code").equalsIgnoreCase(code) && u.r("agent").n("status") == 3) {
				return u;
			}
		}
		return null;
	}

	static Rec lastAdOf(String uid, String articleId) {
		Rec ad = null;
		for (Rec o : opts.values()) {
			if (o.s("uid").equals(uid) && o.s("article_id").equals(articleId) && !o.s("ad_id").isEmpty()) {
				ad = find(ads, "id", o.s("ad_id"));
			}
		}
		return ad;
	}

	static int clicks(Rec a) {
		return a.n("click") + count(views, v -> v.s("article_id").equals(a.s("id")) && !(Boolean) v.get("ad"));
	}

	static Rec todayCounts(String uid, long today) {
		return rec("articleShare", count(shares, s -> s.s("uid").equals(uid) && (Long) s.get("time") >= today),
				"articleCount", count(views, v -> v.s("sharer").equals(uid) && !(Boolean) v.get("ad") && (Long) v.get("time") >= today),
				"adCount", count(views, v -> v.s("sharer").equals(uid) && (Boolean) v.get("ad") && (Long) v.get("time") >= today));
	}

	static void add(Rec sum, Rec counts) {
		counts.forEach((k, v) -> sum.put(k, sum.n(k) + (Integer) v));
	}

	static long startOfToday() {
		return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static String upload(String base64, String name) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			throw new StubServer.Fail(1, "图片上传失败");
		}
		files.put(name + ".jpg", bytes);
		return "/_stub/files/" + name + ".jpg";
	}

	/** The article link in copied text; anything that is not an http(s) link to a page is no article (2000). */
	static String articleUrl(String text) {
		Matcher m = Pattern.compile("https?://[^\\s/]+/[^\\s]+").matcher(text);
		if (!m.find()) {
			throw new StubServer.Fail(2000, "没有识别到文章链接");
		}
		return m.group();
	}

	/** The categories whose name the article's title holds. */
	static List<Rec> suggestedGroups(String title) {
		return filter(groups, g -> title.contains(g.s("groupName")));
	}

	/** The page's own title when it can be fetched, else one made from the link. */
	static String titleOf(String url) {
		try {
			URLConnection c = new URL(url).openConnection();
			c.setConnectTimeout(1500);
			c.setReadTimeout(1500);
			try (InputStream in = c.getInputStream()) {
				Matcher m = Pattern.compile("(?is)<title[^>]*>\\s*([^<]+?)\\s*</title>").matcher(new String(in.readNBytes(65536), UTF_8));
				if (m.find()) {
					return m.group(1);
				}
			}
		} catch (Exception e) {
			System.out.println("title of " + url + " not fetched: " + e);
		}
		String[] parts = url.replaceFirst("[?#].*", "").split("/");
		return "投稿文章 " + parts[parts.length - 1];
	}

	static List<Rec> filter(List<Rec> list, Predicate<Rec> f) {
		List<Rec> out = new ArrayList<>();
		for (Rec x : list) {
			if (f.test(x)) {
				out.add(x);
			}
		}
		return out;
	}

	static int count(List<Rec> list, Predicate<Rec> f) {
		return filter(list, f).size();
	}

	static <T> List<Object> mapAll(List<T> list, java.util.function.Function<T, Object> f) {
		List<Object> out = new ArrayList<>();
		for (T x : list) {
			out.add(f.apply(x));
		}
		return out;
	}

	static List<Object> listOf(StubServer.Req r, List<Rec> list, Predicate<Rec> f, java.util.function.BiFunction<StubServer.Req, Rec, Object> view) {
		return mapAll(filter(list, f), x -> view.apply(r, x));
	}

	/** One page of a list by p (from 1) and pageSize or list_row. */
	static <T> List<T> page(StubServer.Req r, List<T> all, int size) {
		int p = Math.max(1, r.i("p", 1));
		size = r.i("pageSize", r.i("list_row", size));
		int from = Math.min(all.size(), (p - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
