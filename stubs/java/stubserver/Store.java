/*
 * Stand-in for the app's backend: the in-memory data store of the stand-in server, seeded from
 * stubserver/data.json on the class path. Not the real backend.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables of JSON rows kept in memory. Every table is a JSON array in the seed file; the other
 * top-level objects (settings, update) are kept as they are. Dates in the seed are written relative
 * to the start day: "{d-3}" is the day three days ago (yyyy-MM-dd); a seeded time that would lie
 * later than the start is moved to the start. "{base}" stays in the data and
 * is replaced with the server's address when a reply is written.
 */
final class Store {

    private static final Pattern DAY = Pattern.compile("\\{d-(\\d+)\\}");

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, JsonObject> objects = new HashMap<>();
    /** Login token to agent id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** "phone|smsType" to {code, issued millis}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** Uploaded files by path (e.g. "/img/upload/3.jpg"). */
    final Map<String, byte[]> files = new HashMap<>();
    private int fileSeq;

    static Store load(String resource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed data not on the class path: " + resource);
        }
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Store store = new Store();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            JsonElement value = resolveDates(e.getValue());
            if (value.isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : value.getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                store.tables.put(e.getKey(), rows);
            } else if (value.isJsonObject()) {
                store.objects.put(e.getKey(), value.getAsJsonObject());
            }
        }
        return store;
    }

    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                out.add(m.getKey(), resolveDates(m.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(resolveDates(item));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{d-")) {
            Matcher m = DAY.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, day(-Integer.parseInt(m.group(1))));
            }
            m.appendTail(sb);
            String text = sb.toString();
            // a seeded time later today than the start is moved to the start
            if (text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") && text.compareTo(now()) > 0) {
                text = now();
            }
            return new JsonPrimitive(text);
        }
        return e;
    }

    // ---- tables ----

    List<JsonObject> all(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : all(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    JsonObject find(String table, String key, Object value) {
        String text = String.valueOf(value);
        for (JsonObject row : all(table)) {
            if (text.equals(s(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row with the next numeric id under idKey (largest id + 1) and returns it. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        long max = 0;
        for (JsonObject r : all(table)) {
            if (r.has(idKey)) {
                try {
                    max = Math.max(max, Long.parseLong(s(r, idKey)));
                } catch (NumberFormatException ignored) {
                    // a non-numeric id takes no part in numbering
                }
            }
        }
        row.addProperty(idKey, max + 1);
        all(table).add(row);
        return row;
    }

    JsonObject object(String name) {
        JsonObject o = objects.get(name);
        return o == null ? new JsonObject() : o;
    }

    JsonObject settings() {
        return object("settings");
    }

    synchronized String saveFile(byte[] bytes, String ext) {
        String path = "/img/upload/" + (++fileSeq) + ext;
        files.put(path, bytes);
        return path;
    }

    // ---- field access ----

    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static boolean b(JsonObject o, String key) {
        return "true".equals(s(o, key));
    }

    /** A new object holding only the named fields of the row that it has. */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (row != null && row.has(k)) {
                out.add(k, row.get(k));
            }
        }
        return out;
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ---- dates ----

    /** yyyy-MM-dd of today plus the given number of days. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** yyyy-MM of this month plus the given number of months. */
    static String month(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
