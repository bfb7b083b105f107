/*
 * Stand-in for the app's backend: the web pages, images, update file and invite-template lists
 * that the stand-in server serves besides the API. Not the real backend.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.s;

final class Pages {

    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.[a-z]+$");
    private static final Pattern QR_CODE = Pattern.compile("^/qrCode/(reg|card)_(\\d+)\\.png$");
    /** Distinct, mid-tone fills, so neighbouring placeholders tell apart and text on them stays readable. */
    private static final int[] COLORS = {0x4A90D9, 0xE2734A, 0x5BB36A, 0x9B6FCF, 0xD9A441, 0x3FB5B0, 0xD9587A,
            0x7D8A99};

    private final Store db;
    private final Api api;

    Pages(Store db, Api api) {
        this.db = db;
        this.api = api;
    }

    // ---- update file and its apk ----

    String updateJson() {
        synchronized (db) {
            return Api.GSON.toJson(db.object("update"));
        }
    }

    /** A small zip under the apk's name; it is no installable app. */
    static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write("Stand-in update package of the stand-in server.\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- invite templates: POST /index.php?s=/Home/templateapi/index/s/<n> ----

    String templates(String s) {
        Matcher m = Pattern.compile("/s/(\\d+)").matcher(s == null ? "" : s);
        String set = m.find() ? m.group(1) : "";
        JsonArray data = new JsonArray();
        synchronized (db) {
            for (JsonObject t : db.where("inviteTemplates", t -> set.equals(s(t, "s")))) {
                data.add(Store.pick(t, "img", "sltimg", "color", "sctype"));
            }
        }
        return Api.GSON.toJson(Api.obj("urlqz", "{base}/img/", "data", data));
    }

    // ---- images ----

    /** A solid PNG; its size comes from a "_WxH" suffix of the name, its colour from the name. */
    static byte[] png(String name) {
        Matcher m = SIZE.matcher(name);
        int w = 240;
        int h = 160;
        if (m.find()) {
            w = Math.max(1, Integer.parseInt(m.group(1)));
            h = Math.max(1, Integer.parseInt(m.group(2)));
        }
        int rgb = COLORS[(name.hashCode() & 0x7fffffff) % COLORS.length];
        return png(w, h, (x, y) -> rgb);
    }

    /**
     * /qrCode/reg_&lt;id&gt;.png and card_&lt;id&gt;.png: a QR code of the address that the app shares for
     * that agent (the settings registerQrUrl and creditCardQrUrl), or null for another path.
     */
    byte[] qrCode(String path) {
        Matcher m = QR_CODE.matcher(path);
        if (!m.find()) {
            return null;
        }
        String url;
        synchronized (db) {
            url = s(db.settings(), m.group(1).equals("reg") ? "registerQrUrl" : "creditCardQrUrl");
        }
        try {
            BitMatrix bits = new QRCodeWriter().encode(url + m.group(2), BarcodeFormat.QR_CODE, 240, 240);
            return png(240, 240, (x, y) -> bits.get(x, y) ? 0x000000 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of w x h pixels, each of the colour that the function gives for (x, y). */
    private static byte[] png(int w, int h, IntBinaryOperator rgbAt) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    int rgb = rgbAt.applyAsInt(x, y);
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                raw.write(row);
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                packed.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    // ---- web pages under /index.php/<Module>/<Controller>/<action>/<key>/<value>... ----

    /** The page for the path after /index.php, or null when there is none. */
    String page(String path, String method, Map<String, String> params) {
        String[] parts = path.replaceAll("^/+", "").split("/");
        if (parts.length < 3) {
            return null;
        }
        String route = parts[0] + "/" + parts[1] + "/" + parts[2];
        Map<String, String> args = new java.util.HashMap<>();
        for (int k = 3; k + 1 < parts.length; k += 2) {
            args.put(parts[k], parts[k + 1]);
        }
        synchronized (db) {
            switch (route) {
                case "Order/Index/lists":
                    return cardList(args.get("uid"));
                case "Order/Index/info":
                    return cardInfo(args.get("uid"), args.get("id"));
                case "Order/Index/apply":
                    return cardApply(args.get("uid"), args.get("id"), method, params);
                case "Article/Content/index":
                    JsonObject article = db.find("articles", "contentId", args.get("content_id"));
                    return article == null ? null : html(s(article, "title"), s(article, "body"));
                case "Home/Notice/detail":
                    JsonObject n = api.readNotice(args.get("sessionid"), args.get("content_id"));
                    return n == null ? null : html(s(n, "titles"), "<p>" + esc(s(n, "createDate")) + "</p>"
                            + "<img src=\"" + esc(s(n, "coverImg")) + "\" width=\"100%\">" + s(n, "content"));
                case "Home/Banner/index":
                case "Home/Lession/index":
                    JsonObject b = db.find("headBanners", "bannerId", args.get("cid"));
                    b = b != null ? b : db.find("lessions", "bannerId", args.get("cid"));
                    return b == null ? null : html(s(b, "title"), "<img src=\"" + esc(s(b, "imgUrl"))
                            + "\" width=\"100%\"><p>" + esc(s(b, "content")) + "</p>");
                case "Home/Activity/index":
                    StringBuilder sb = new StringBuilder();
                    for (JsonObject a : db.all("activityBanners")) {
                        sb.append("<h3>").append(esc(s(a, "title"))).append("</h3><img src=\"")
                                .append(esc(s(a, "imgUrl"))).append("\" width=\"100%\"><p>")
                                .append(esc(s(a, "content"))).append("</p>");
                    }
                    return html("活动中心", sb.toString());
                case "Home/Promo/index":
                    JsonObject promo = db.find("bottomBanners", "bannerId", args.get("id"));
                    return promo == null ? null : html(s(promo, "title"), "<img src=\"" + esc(s(promo, "imgUrl"))
                            + "\" width=\"100%\"><p>推荐码：" + esc(args.get("uid")) + "</p>");
                case "Home/Indexx/reg":
                    JsonObject inviter = db.find("agents", "agentId", args.get("u"));
                    return inviter == null ? null : html("注册邀请", "<p>" + esc(s(inviter, "name"))
                            + " 邀请您加入，注册时请填写推荐码：" + esc(s(inviter, "agentId")) + "</p>");
                default:
                    return null;
            }
        }
    }

    /** Card list: links to each card page; no element "sqqd" here, so the app shows no apply button. */
    private String cardList(String uid) {
        if (db.find("agents", "agentId", uid) == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<p><a href=\"javascript:android.appfc(1,'','')\">奖励查询</a> | ")
                .append("<a href=\"javascript:android.appfc(2,'','')\">办卡进度</a></p><ul>");
        for (JsonObject card : db.all("cards")) {
            sb.append("<li><a href=\"{base}/index.php/Order/Index/info/uid/").append(esc(uid)).append("/id/")
                    .append(s(card, "cardId")).append("\"><img src=\"").append(esc(s(card, "img")))
                    .append("\" width=\"120\"> ").append(esc(s(card, "bankName") + s(card, "cardName")))
                    .append("</a> 奖励").append(d(card, "reward")).append("元</li>");
        }
        sb.append("</ul>").append(hidden("cjdurls", "{base}/index.php/Order/Index/lists/uid/" + uid + "/t/2"));
        return html("推荐办卡", sb.toString());
    }

    /** One card: "sqqd" holds "applyUrl,applyTitle", "cjdurls" the share links (read by the app with jsoup). */
    private String cardInfo(String uid, String id) {
        JsonObject card = db.find("cards", "cardId", id);
        if (card == null || db.find("agents", "agentId", uid) == null) {
            return null;
        }
        String title = s(card, "bankName") + s(card, "cardName");
        String share = "{base}/index.php/Order/Index/info/uid/" + uid + "/id/" + id + "/t/2";
        return html(title, "<img src=\"" + esc(s(card, "img")) + "\" width=\"100%\"><p>" + esc(s(card, "intro"))
                + "</p><p>推荐成功奖励" + d(card, "reward") + "元</p>"
                + "<p><a href=\"javascript:android.appfc(3,'" + share + "','" + esc(title) + "')\">分享链接</a> | "
                + "<a href=\"javascript:android.appfc(4,'" + esc(s(card, "img")) + "','')\">分享图片</a></p>"
                + hidden("sqqd", "{base}/index.php/Order/Index/apply/uid/" + uid + "/id/" + id + "," + title)
                + hidden("cjdurls", share));
    }

    /** Application form; a submitted form adds a new card application of the referring agent. */
    private String cardApply(String uid, String id, String method, Map<String, String> params) {
        JsonObject card = db.find("cards", "cardId", id);
        if (card == null || db.find("agents", "agentId", uid) == null) {
            return null;
        }
        String title = s(card, "bankName") + s(card, "cardName");
        if ("POST".equals(method)) {
            String name = params.getOrDefault("name", "").trim();
            String phone = params.getOrDefault("phone", "").trim();
            String idCard = params.getOrDefault("idCard", "").trim();
            if (name.isEmpty() || !phone.matches("1\\d{10}") || !idCard.matches("\\d{17}[\\dXx]")) {
                return html(title, "<p>请填写正确的姓名、手机号和身份证号。</p>" + applyForm());
            }
            JsonObject application = Api.obj("agentId", Integer.parseInt(uid), "cardId", i(card, "cardId"),
                    "name", name, "phone", phone, "sfzId", idCard.substring(0, 4) + "**********"
                            + idCard.substring(14), "cardState", "NEW", "createDate", Store.now());
            db.insert("cardApplications", "applyId", application);
            return html(title, "<p>申请已提交，银行将尽快审核。</p>");
        }
        return html(title, applyForm());
    }

    private static String applyForm() {
        return "<form method=\"post\"><p>姓名 <input name=\"name\"></p><p>手机号 <input name=\"phone\"></p>"
                + "<p>身份证号 <input name=\"idCard\"></p><p><button type=\"submit\">提交申请</button></p></form>";
    }

    private static String hidden(String id, String value) {
        return "<textarea id=\"" + id + "\" style=\"display:none\">" + esc(value) + "</textarea>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
