// Stand-in for the app's backend outside the API: served files (uploads, seed pictures, the APK),
// shared article/card pages that count readers, plain web pages, and the outside services the
// app or its stand-ins talk to: the SMS outbox (GET /_stub/sms?phone=), WeChat web sign-in
// (/sns/oauth2/access_token, /sns/userinfo), the WeChat Pay notify (POST /_stub/paynotify) and
// the agent review (POST /_stub/agent?mobile=&status=) and the feedback inbox (GET /_stub/advice?mobile=).

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

class Pages extends Store {

	static void serve(HttpExchange x, String path, Map<String, String> p, String base) throws IOException {
		String[] parts = path.split("/");
		String arg = parts[parts.length - 1];
		String reply;
		if (path.equals("/_stub/sms")) {
			String code = outbox.get(p.getOrDefault("phone", ""));
			StubServer.send(x, code == null ? 404 : 200, "text/plain; charset=UTF-8", (code == null ? "" : code).getBytes(UTF_8));
			return;
		} else if (path.equals("/_stub/advice")) {
			StringBuilder messages = new StringBuilder();
			for (Rec a : advices) {
				if (a.s("mobile").equals(p.getOrDefault("mobile", ""))) {
					messages.append(a.s("message")).append('\n');
				}
			}
			StubServer.send(x, 200, "text/plain; charset=UTF-8", messages.toString().getBytes(UTF_8));
			return;
		} else if (path.startsWith("/_stub/files/")) {
			byte[] body = files.get(arg);
			String type = arg.endsWith(".png") ? "image/png" : arg.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
			StubServer.send(x, body == null ? 404 : 200, type, body == null ? new byte[0] : body);
			return;
		} else if (path.equals("/_stub/paynotify")) {
			Rec order = orders.get(p.getOrDefault("out_trade_no", ""));
			if (order == null) {
				StubServer.send(x, 404, "text/plain", "FAIL".getBytes(UTF_8));
				return;
			}
			if (!(Boolean) order.get("paid")) {
				order.put("paid", true);
				users.get(order.s("uid")).put("companyStatus", 1);
				Rec agent = Api.agentByCode(order.s("agent_code"));
				if (agent != null) {
					double commission = order.n("total") * 0.1;
					agent.r("agent").<Rec>l("commissions").add(rec("commission", commission, "date", fmt(System.currentTimeMillis(), "yyyy-MM-dd")));
					agent.r("agent").put("balance", (Double) agent.r("agent").get("balance") + commission);
				}
			}
			reply = "SUCCESS";
		} else if (path.equals("/_stub/agent")) {
			Rec u = byMobile(p.getOrDefault("mobile", ""));
			if (u == null || u.r("agent").n("status") == 0) {
				StubServer.send(x, 404, "text/plain", "no application".getBytes(UTF_8));
				return;
			}
			u.r("agent").put("status", Integer.parseInt(p.getOrDefault("status", "3")));
			reply = "status " + u.r("agent").n("status");
		} else if (path.equals("/sns/oauth2/access_token")) {
			String code = p.getOrDefault("code", "");
			// Only the code is checked here: appid, secret and grant_type, which WeChat's real
			// endpoint requires, are ignored. As in WeChat, a code works once, because the set add
			// fails on a repeat.
			if (code.isEmpty() || !wxCodes.add(code)) {
				reply = StubServer.json(StubServer.m("errcode", 40029, "errmsg", "invalid code"));
			} else {
				String token = StubServer.md5("wx" + code + System.nanoTime());
				// Nothing in this method ever removes the token. WeChat's access token lapses
				// after expires_in seconds, so unlike WeChat, this one stays valid for userinfo
				// however long ago it was issued.
				wxTokens.put(token, wxProfile.s("openid"));
				reply = StubServer.json(StubServer.m("access_token", token, "expires_in", 7200, "refresh_token", StubServer.md5(token),
						"openid", wxProfile.s("openid"), "scope", "snsapi_userinfo", "unionid", wxProfile.s("unionid")));
			}
		} else if (path.equals("/sns/userinfo")) {
			String openid = wxTokens.get(p.getOrDefault("access_token", ""));
			if (openid == null || !openid.equals(p.get("openid"))) {
				reply = StubServer.json(StubServer.m("errcode", 40001, "errmsg", "invalid access_token"));
			} else {
				Rec profile = rec();
				profile.putAll(wxProfile);
				profile.put("headimgurl", base + wxProfile.s("headimgurl"));
				reply = StubServer.json(profile);
			}
		} else if (path.startsWith("/_stub/s/")) {
			reply = sharedPage(path, parts, p, base);
			if (reply == null) {
				return404(x);
				return;
			}
			if (reply.startsWith("http")) {
				x.getResponseHeaders().set("Location", reply);
				StubServer.send(x, 302, "text/plain", new byte[0]);
				return;
			}
		} else if (path.startsWith("/_stub/article/")) {
			Rec a = find(articles, "id", arg);
			if (a == null) {
				return404(x);
				return;
			}
			reply = html(a.s("title"), "<p>" + a.s("intro") + "</p>");
		} else if (path.startsWith("/_stub/card/")) {
			Rec c = find(cards, "id", arg);
			if (c == null) {
				return404(x);
				return;
			}
			reply = html(c.s("name"), "<p>" + c.s("post") + " " + c.s("company_name") + "</p><p>" + c.s("mobile") + " " + c.s("email") + "</p>");
		} else if (path.endsWith(".html")) {
			reply = html(arg.replace(".html", ""), "<p>" + path + "</p>");
		} else {
			return404(x);
			return;
		}
		StubServer.send(x, 200, (reply.startsWith("{") ? "application/json" : reply.startsWith("<") ? "text/html" : "text/plain") + "; charset=UTF-8", reply.getBytes(UTF_8));
	}

	/**
	 * A shared article page: /_stub/s/<option id> for a share with advert/phone/QR, or
	 * /_stub/s/d<uid>_<article>_<task> for a plain share. Each visit counts a read by the reader
	 * named in "viewer" (or an anonymous one); /ad after it counts an advert click and redirects.
	 */
	static String sharedPage(String path, String[] parts, Map<String, String> p, String base) {
		boolean ad = path.endsWith("/ad");
		String id = parts[3];
		Rec opt = opts.get(id);
		if (opt == null && id.matches("d\\d+_\\d+_\\d+")) {
			String[] f = id.substring(1).split("_");
			Rec task = find(tasks, "id", f[2]);
			opt = rec("uid", f[0], "article_id", f[1], "task_id", f[2], "ad_id", "", "mobile", "", "qrcode", "",
					"ad_url", task == null ? "" : task.s("ad_url"), "ad_img", task == null ? "" : task.s("adImg"));
		}
		Rec sharer = opt == null ? null : users.get(opt.s("uid"));
		Rec a = opt == null ? null : find(articles, "id", opt.s("article_id"));
		if (sharer == null || a == null) {
			return null;
		}
		Rec advert = find(ads, "id", opt.s("ad_id"));
		String adImg = advert != null ? advert.s("ad_img") : opt.s("ad_img");
		String viewer = p.getOrDefault("viewer", "访客" + (views.size() + 1));
		views.add(rec("sharer", sharer.s("uid"), "article_id", a.s("id"), "task_id", opt.s("task_id"), "opt", id,
				"viewer", sharer.s("radarInuse").equals("1") ? viewer : "", "head", image("reader" + Math.abs(viewer.hashCode()), 0x9955cc), "ad", ad,
				"time", System.currentTimeMillis()));
		if (ad) {
			String url = opt.s("ad_url");
			return url.startsWith("/") ? base + url : url.isEmpty() ? base + "/_stub/article/" + a.s("id") : url;
		}
		// An uploaded advert keeps its place (1 top, 2 bottom, 3 both), style (1 banner) and the sharer's avatar (headimg 1).
		String place = advert == null ? "" : advert.s("ad_position");
		String adHtml = adImg.isEmpty() ? "" : "<a href=\"" + base + "/_stub/s/" + id + "/ad\"><img class=\"" + (advert != null && advert.s("top_ad_css").equals("1") ? "banner" : "ad")
				+ "\" src=\"" + base + adImg + "\"></a>" + (advert != null && advert.s("headimg").equals("1") ? "<img class=\"head\" src=\"" + (sharer.s("headimgurl").startsWith("/") ? base : "") + sharer.s("headimgurl") + "\">" : "");
		StringBuilder body = new StringBuilder((place.equals("1") || place.equals("3") ? adHtml : "") + "<p>" + a.s("intro") + "</p>" + (place.equals("1") ? "" : adHtml));
		if (!opt.s("mobile").isEmpty()) {
			body.append("<p>电话 ").append(opt.s("mobile")).append("</p>");
		}
		if (!opt.s("qrcode").isEmpty()) {
			body.append("<img src=\"").append(base).append(opt.s("qrcode")).append("\">");
		}
		return html(a.s("title"), body.toString());
	}

	static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	static void return404(HttpExchange x) throws IOException {
		StubServer.send(x, 404, "text/plain", "not found".getBytes(UTF_8));
	}
}
