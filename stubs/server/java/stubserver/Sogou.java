/*
 * Stand-in for the picture lists of pic.sogou.com that netimage/ reads (through the API client in api/):
 * getAllRecomPicByTag.jsp (key all_items), getNewsPic.jsp (key newsResult, groups of pictures) and
 * the search (key items). Each category/tag has a finite list of pictures that this server makes
 * itself (solid-colour PNGs under http://img.cdn.example/gen/...). Part of the stand-in server.
 */
package stubserver;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class Sogou {
    static final int PER_TAG = 120, NEWS_GROUPS = 40, GROUP = 3, SEARCH = 48;

    private Sogou() { }

    static StubServer.Resp answer(String path, Map<String, String> q) {
        int start = Math.max(0, Backend.num(q.get("start"))), len = Backend.num(q.get("len"));
        if (path.endsWith("/getAllRecomPicByTag.jsp")) {
            String cat = q.getOrDefault("category", ""), tag = q.getOrDefault("tag", "");
            List<Object> items = new ArrayList<>();
            // Each category/tag list holds only PER_TAG pictures: with start=100 and no len, n
            // runs from 100 to 119, and a start of 120 or more gives an empty all_items.
            for (int n = start; n < Math.min(PER_TAG, start + (len > 0 ? len : 30)); n++) items.add(detail(cat + "/" + tag, label(cat, tag), n));
            return StubServer.json(200, obj("all_items", items, "totalNum", PER_TAG));
        }
        if (path.endsWith("/getNewsPic.jsp")) {
            String cat = q.getOrDefault("category", "");
            List<Object> groups = new ArrayList<>();
            for (int g = start; g < Math.min(NEWS_GROUPS, start + (len > 0 ? len : 5)); g++) {
                List<Object> group = new ArrayList<>();
                for (int k = 0; k < GROUP; k++) group.add(detail("news/" + cat, label(cat, ""), g * GROUP + k));
                groups.add(group);
            }
            return StubServer.json(200, obj("newsResult", groups, "totalNum", NEWS_GROUPS));
        }
        if (path.equals("/pics")) {
            String query = q.getOrDefault("query", "");
            List<Object> items = new ArrayList<>();
            // The search ignores start and len and always answers the same 48 items for a given
            // query.
            for (int n = 0; n < SEARCH; n++) {
                String[] u = urls("search/" + query, n);
                items.add(obj("title", label(query, "") + " " + (n + 1), "thumbUrl", u[1], "pic_url", u[0]));
            }
            return StubServer.json(200, obj("items", items, "totalNum", SEARCH));
        }
        return StubServer.json(404, obj("error", "no such list"));
    }

    private static String label(String cat, String tag) {
        String t = tag.isEmpty() ? cat : tag;
        return t.isEmpty() ? "picture" : t;
    }

    private static Map<String, Object> detail(String list, String label, int n) {
        String[] u = urls(list, n);
        return obj("title", label + " " + (n + 1), "ori_pic_url", u[0], "pic_url", u[0], "bthumbUrl", u[1],
                "thumbUrl", u[1], "sthumbUrl", u[2]);
    }

    /** Original, thumbnail and small thumbnail URL of picture n of a list; size and colour follow from both. */
    private static String[] urls(String list, int n) {
        int h = (list + "#" + n).hashCode();
        int w = 400 + Math.floorMod(h, 5) * 100, ht = 300 + Math.floorMod(h >> 4, 7) * 100;
        int rgb = Color.HSBtoRGB(Math.floorMod(h >> 8, 360) / 360f, 0.45f, 0.85f) & 0xffffff;
        String c = String.format("%06x", rgb), name = String.format("net_%08x_%d.png", h, n);
        String base = "http://img.cdn.example/gen/";
        return new String[]{base + w + "x" + ht + "/" + c + "/" + name, base + (w / 2) + "x" + (ht / 2) + "/" + c + "/" + name,
                base + (w / 4) + "x" + (ht / 4) + "/" + c + "/" + name};
    }
}
