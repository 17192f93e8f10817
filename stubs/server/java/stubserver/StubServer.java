/*
 * Stand-in server for every outside host the app names (stubs/hosts maps them all to this machine).
 * It stands in for: the app's backend (see Backend), the image CDN img.cdn.example and the upload
 * endpoint the Qiniu stand-in posts to (upload.stub.example), the font host download.example, the
 * picture lists of pic.sogou.com, the Baidu and Google translation APIs (word by word from
 * stubs/server/words.txt), and the plain pages of share.example and the other hosts.
 * Plain JDK (com.sun.net.httpserver). Listens on the loopback address, port 80 (HTTP only: an
 * https:// host finds no server and the app takes its error path). Not part of the app.
 *
 * Use from a test: StubServer.start() (once per JVM); StubServer.lastSmsCode(mobile);
 * StubServer.behaviorLog(); StubServer.setUpdate(flag, url); StubServer.storedImage(key);
 * StubServer.reset(). A copy of these classes loaded by another class loader (Robolectric's
 * sandbox) hands every call to the copy in the system class loader, so one server and one set of
 * data serve the whole JVM. Run alone: java -cp <classes> stubserver.StubServer
 * Properties: stubserver.port (80),
 * stubserver.dir (stubs/server: words.txt, wordref.txt, chatref.txt), stubserver.store (target/stub-store).
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.Json.obj;

public final class StubServer {
    /** Response: status, content type, body. */
    static final class Resp {
        final int status; final String type; final byte[] body;
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final Backend backend = new Backend();
    static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> generated = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>(64, 0.75f, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) { return size() > 200; }
    });
    private static StubServer instance;
    private static Map<String, String> zhEn, enZh;
    private static byte[] font;

    private final HttpServer http;
    private final int port;

    private StubServer(int port, boolean listen) throws IOException {
        this.port = port;
        if (!listen) { http = null; return; }
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 64);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
        startOnDaemon(http);
        log("listening on http://" + http.getAddress().getAddress().getHostAddress() + ":" + port);
    }

    /** The dispatcher thread takes the daemon flag of the thread that starts it: a daemon, so the server never keeps a JVM alive. */
    private static void startOnDaemon(HttpServer s) {
        Thread t = new Thread(s::start, "stubserver-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The copy of this class that holds the JVM's one server: the one in the system class loader
     * when this copy was loaded by another loader (Robolectric's sandbox), otherwise null (this one).
     */
    private static Class<?> home() {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == sys) return null;
        try {
            Class<?> c = Class.forName(StubServer.class.getName(), true, sys);
            return c == StubServer.class ? null : c;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static Object call(Class<?> home, String name, Class<?>[] types, Object... args) {
        try {
            return home.getMethod(name, types).invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server once per JVM and returns it (later calls return the same instance). */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                Class<?> h = home();
                if (h != null) {
                    Object real = call(h, "start", new Class<?>[0]);
                    instance = new StubServer((Integer) real.getClass().getMethod("port").invoke(real), false);
                } else instance = new StubServer(Integer.getInteger("stubserver.port", 80), true);
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("stub server could not listen: " + e, e);
            }
        }
        return instance;
    }

    /** The port the HTTP side listens on. */
    public int port() { return port; }

    public static synchronized void stop() {
        Class<?> h = home();
        if (h != null) call(h, "stop", new Class<?>[0]);
        if (instance == null) return;
        if (instance.http != null) instance.http.stop(0);
        instance = null;
    }

    /** The last SMS code issued for this mobile number (registration or password reset), or null. */
    public static String lastSmsCode(String mobile) {
        Class<?> h = home();
        if (h != null) return (String) call(h, "lastSmsCode", new Class<?>[]{String.class}, mobile);
        synchronized (backend) { return mobile == null ? null : backend.smsCodes.get(mobile.trim()); }
    }

    /** Copies of the behaviour entries /behavior/add received, oldest first (plus receivedFrom/receivedAt). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> behaviorLog() {
        Class<?> h = home();
        if (h != null) return (List<Map<String, Object>>) call(h, "behaviorLog", new Class<?>[0]);
        return backend.behaviorLog();
    }

    /** What /service/active answers: data.update and data.update_url. */
    public static void setUpdate(boolean update, String url) {
        Class<?> h = home();
        if (h != null) { call(h, "setUpdate", new Class<?>[]{boolean.class, String.class}, update, url); return; }
        synchronized (backend) { backend.update = update; backend.updateUrl = url == null ? "" : url; }
    }

    /** Bytes stored under an upload key, or null. */
    public static byte[] storedImage(String key) {
        Class<?> h = home();
        if (h != null) return (byte[]) call(h, "storedImage", new Class<?>[]{String.class}, key);
        return load(key);
    }

    /** Forgets all backend data (users, posts, codes, behaviour log, update flag). Stored images stay. */
    public static void reset() {
        Class<?> h = home();
        if (h != null) { call(h, "reset", new Class<?>[0]); return; }
        backend.reset();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static void log(String s) { System.out.println("[stubserver] " + s); }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) {
        Resp r;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("").toLowerCase(Locale.ROOT);
        host = host.replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            switch (host) {
                case "img.cdn.example": r = image(path.substring(1)); break;
                case "upload.stub.example": r = upload(method, urlDecode(path.substring(1)), body); break;
                case "download.example": r = font(path); break;
                case "pic.sogou.com": r = Sogou.answer(path, q); break;
                case "api.fanyi.baidu.com": q.putAll(bodyForm(ex, body)); r = baidu(q); break;
                case "www.googleapis.com": q.putAll(bodyForm(ex, body)); r = google(path, q); break;
                case "share.example": r = share(path); break;
                case "www.umeng.com": case "graph.facebook.com": r = misc(host, path); break;
                default: r = backend.handle(method, path, headers(ex.getRequestHeaders()), body(ex, body, q));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            r = json(500, obj("code", Backend.E_SYSTEM, "msg", "server error: " + t, "view", ""));
        }
        try {
            send(ex, r);
        } catch (IOException e) {
            log("send failed: " + e);
        }
        log(method + " " + host + path + " -> " + r.status);
    }

    private static void send(HttpExchange ex, Resp r) throws IOException {
        byte[] b = r.body;
        int status = r.status;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", r.type);
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        // Range is honoured only for 200 answers that are neither JSON nor HTML, and only in the
        // forms bytes=a-b and bytes=a-. Suffix ranges (bytes=-n) and lists of ranges fail the
        // match and get the full 200 reply. For example, bytes=10- on a 100-byte image gives 206
        // with bytes 10-99/100.
        if (status == 200 && m != null && m.matches() && !r.type.startsWith("application/json") && !r.type.startsWith("text/html")) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(m.group(2)));
            if (from >= b.length || from > to) {
                h.set("Content-Range", "bytes */" + b.length);
                status = 416;
                b = new byte[0];
            } else {
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
                b = Arrays.copyOfRange(b, from, to + 1);
                status = 206;
            }
        }
        h.set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (!head) o.write(b);
        }
    }

    private static Map<String, String> headers(Headers h) {
        Map<String, String> m = new HashMap<>();
        for (Map.Entry<String, List<String>> e : h.entrySet())
            if (!e.getValue().isEmpty()) m.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(HttpExchange ex, byte[] body, Map<String, String> query) {
        Map<String, Object> m = new LinkedHashMap<>(query);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                Object o = Json.parse(text);
                if (o instanceof Map) m.putAll((Map<String, Object>) o);
            } catch (IllegalArgumentException e) {
                log("unreadable JSON body: " + e.getMessage());
            }
        } else m.putAll(bodyForm(ex, body));
        return m;
    }

    private static Map<String, String> bodyForm(HttpExchange ex, byte[] body) {
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || text.startsWith("{") || !(ct.contains("urlencoded") || ct.isEmpty())) return new HashMap<>();
        return form(text);
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            m.put(formDecode(eq < 0 ? p : p.substring(0, eq)), eq < 0 ? "" : formDecode(p.substring(eq + 1)));
        }
        return m;
    }

    private static String formDecode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Percent-decoding of a path segment ('+' also read as a space, as URLEncoder writes it). */
    static String urlDecode(String s) { return formDecode(s); }

    static Resp json(int status, Object o) {
        return new Resp(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    static Resp html(int status, String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body>" + bodyHtml + "</body></html>";
        return new Resp(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    // ------------------------------------------------------------------ image store and generated images

    private static Path store() { return Paths.get(System.getProperty("stubserver.store", "target/stub-store")); }

    private static Path file(String key) { return store().resolve("images").resolve(key.replaceAll("[^A-Za-z0-9._-]", "_")); }

    private static byte[] load(String key) {
        if (key == null) return null;
        byte[] b = images.get(key);
        if (b == null) {
            try {
                Path f = file(key);
                if (Files.isRegularFile(f)) images.put(key, b = Files.readAllBytes(f));
            } catch (IOException ignored) {
            }
        }
        return b;
    }

    private static Resp upload(String method, String key, byte[] body) {
        if (!"POST".equals(method) && !"PUT".equals(method)) return json(405, obj("error", "POST the file bytes to /<key>"));
        if (key.isEmpty()) return json(400, obj("error", "key missing"));
        if (body.length == 0) return json(400, obj("error", "empty body"));
        // No upload token is checked, unlike Qiniu. The hash answered is a plain hex SHA-1 of the
        // body, whereas Qiniu's reply carries its own etag form (URL-safe Base64 with a prefix
        // byte); 614 is the status Qiniu uses when the key already exists.
        String hash = sha1(body);
        byte[] old = load(key);
        if (old != null && !Arrays.equals(old, body)) return json(614, obj("error", "file exists", "key", key));
        images.put(key, body);
        try {
            Files.createDirectories(file(key).getParent());
            Files.write(file(key), body);
        } catch (IOException e) {
            log("could not write " + file(key) + ": " + e);
        }
        log("stored " + key + " (" + body.length + " bytes)");
        return json(200, obj("key", key, "hash", hash, "fsize", body.length));
    }

    private static Resp image(String rawKey) {
        String key = urlDecode(rawKey);
        if (key.startsWith("gen/")) {
            Matcher m = Pattern.compile("gen/(\\d{1,4})x(\\d{1,4})/([0-9a-fA-F]{6})(/.*)?").matcher(key);
            if (!m.matches()) return new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            int w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1)))), h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
            return new Resp(200, "image/png", png(w, h, Integer.parseInt(m.group(3), 16)));
        }
        byte[] b = load(key);
        if (b == null) return new Resp(404, "text/plain", ("no image " + key).getBytes(StandardCharsets.UTF_8));
        return new Resp(200, sniff(key, b), b);
    }

    /** A solid-colour PNG of the given size. */
    static byte[] png(int w, int h, int rgb) {
        return generated.computeIfAbsent(w + "x" + h + "/" + rgb, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", o);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return o.toByteArray();
        });
    }

    /** Width and height of an image this server holds or makes, or null. */
    static int[] imageSize(String url) {
        String prefix = Backend.CDN;
        if (url == null || !url.startsWith(prefix)) return null;
        String key = url.substring(prefix.length());
        Matcher m = Pattern.compile("gen/(\\d+)x(\\d+)/.*").matcher(key);
        if (m.matches()) return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        byte[] b = load(key);
        if (b == null) return null;
        try {
            BufferedImage i = ImageIO.read(new ByteArrayInputStream(b));
            return i == null ? null : new int[]{i.getWidth(), i.getHeight()};
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores the top w x h of a picture this server holds or makes and answers its URL (null if none). */
    static String cut(String url, int w, int h) {
        String key = url.substring(Backend.CDN.length());
        try {
            BufferedImage i = ImageIO.read(new ByteArrayInputStream(image(key).body));
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(i.getSubimage(0, 0, w, h), "png", o);
            images.put("cut/" + key, o.toByteArray());
            return Backend.CDN + "cut/" + key;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String sniff(String key, byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[0] == 'R' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".txt") || k.endsWith(".log")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static String sha1(byte[] b) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ fonts

    private static synchronized Resp font(String path) {
        // Every name on the font host gets the same system TrueType file (DejaVu Sans if present,
        // else the first .ttf found under /usr/share/fonts), only padded to the size fonts.txt
        // lists, not the font that the name stands for.
        if (font == null) {
            Path f = Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
            try {
                if (!Files.isRegularFile(f)) {
                    try (Stream<Path> s = Files.walk(Paths.get("/usr/share/fonts"))) {
                        f = s.filter(p -> p.toString().toLowerCase(Locale.ROOT).endsWith(".ttf")).sorted().findFirst().orElse(null);
                    }
                }
                if (f != null) font = Files.readAllBytes(f);
            } catch (IOException e) {
                log("no font: " + e);
            }
        }
        if (font == null || path.length() <= 1) return new Resp(404, "text/plain", "no font here".getBytes(StandardCharsets.UTF_8));
        // The font host's files have their own sizes (stubs/server/fonts.txt, "name size"), which the
        // app checks: the copy is padded to that size (a font's tables are found by offset).
        for (String line : dataLines("fonts.txt")) {
            String[] f = line.split("\\s+");
            if (f.length == 2 && path.substring(1).equals(f[0]) && Integer.parseInt(f[1]) > font.length)
                return new Resp(200, "application/octet-stream", Arrays.copyOf(font, Integer.parseInt(f[1])));
        }
        return new Resp(200, "application/octet-stream", font);
    }

    // ------------------------------------------------------------------ word and chat references

    private static List<String> dataLines(String name) {
        Path f = Paths.get(System.getProperty("stubserver.dir", "stubs/server"), name);
        try {
            return Files.readAllLines(f, StandardCharsets.UTF_8).stream().map(String::trim)
                    .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
        } catch (IOException e) {
            log("missing data file " + f.toAbsolutePath());
            return new ArrayList<>();
        }
    }

    /** Up to 10 phrases picked at random from wordref.txt (title, desc1, desc2). */
    static List<Object> wordRef(Random random) {
        List<String> l = new ArrayList<>(dataLines("wordref.txt"));
        Collections.shuffle(l, random);
        List<Object> out = new ArrayList<>();
        for (String line : l.subList(0, Math.min(10, l.size()))) {
            String[] p = line.split("\t");
            if (p.length >= 3) out.add(obj("titile", p[0], "desc1", p[1], "desc2", p[2]));
        }
        return out;
    }

    /** All barrage suggestions in chatref.txt. */
    static List<Object> chatRef() {
        return dataLines("chatref.txt").stream().map(s -> (Object) obj("desc", s)).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ translation

    private static synchronized void loadWords() {
        if (zhEn != null) return;
        zhEn = new HashMap<>();
        enZh = new HashMap<>();
        for (String line : dataLines("words.txt")) {
            String[] p = line.split("\t");
            if (p.length < 2) continue;
            zhEn.putIfAbsent(p[0].trim(), p[1].trim());
            enZh.putIfAbsent(p[1].trim().toLowerCase(Locale.ROOT), p[0].trim());
        }
    }

    private static boolean cjk(int c) { return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN; }

    /** Normalised language: "zh", "en" or the code itself. */
    private static String lang(String code, String text) {
        String c = code == null ? "" : code.toLowerCase(Locale.ROOT);
        // Detection knows only two answers: any Han character makes the text Chinese and
        // everything else counts as English, so French, or Japanese written only in kana, is
        // reported as en.
        if (c.isEmpty() || c.equals("auto")) return text.codePoints().anyMatch(StubServer::cjk) ? "zh" : "en";
        if (c.startsWith("zh") || c.equals("cht") || c.equals("yue") || c.equals("wyw")) return "zh";
        return c;
    }

    /** Word-by-word translation between Chinese and English; anything unknown is left as it is. */
    static String translate(String text, String from, String to) {
        loadWords();
        if (from.equals(to)) return text;
        StringBuilder out = new StringBuilder();
        if (from.equals("zh") && to.equals("en")) {
            // Chinese to English is a greedy longest-match lookup: at each position the longest
            // listed word starting there wins, and unlisted characters pass through with
            // full-width punctuation mapped to ASCII; the real services translate whole sentences.
            int max = zhEn.keySet().stream().mapToInt(String::length).max().orElse(1);
            Map<Character, String> punct = Map.of('，', ",", '。', ".", '！', "!", '？', "?", '：', ":", '；', ";", '、', ",");
            for (int i = 0; i < text.length(); ) {
                String hit = null;
                int len = 0;
                for (int l = Math.min(max, text.length() - i); l > 0 && hit == null; l--)
                    if ((hit = zhEn.get(text.substring(i, i + l))) != null) len = l;
                if (hit != null) {
                    if (out.length() > 0 && !Character.isWhitespace(out.charAt(out.length() - 1)) && "([".indexOf(out.charAt(out.length() - 1)) < 0) out.append(' ');
                    out.append(hit);
                    i += len;
                } else {
                    char c = text.charAt(i++);
                    if (cjk(c) && out.length() > 0 && Character.isLetterOrDigit(out.charAt(out.length() - 1))
                            && !cjk(out.charAt(out.length() - 1))) out.append(' ');
                    out.append(punct.getOrDefault(c, String.valueOf(c)));
                }
            }
            return out.toString();
        }
        if (from.equals("en") && to.equals("zh")) {
            Matcher m = Pattern.compile("[A-Za-z']+").matcher(text);
            int last = 0;
            while (m.find()) {
                out.append(text, last, m.start());
                String zh = enZh.get(m.group().toLowerCase(Locale.ROOT));
                out.append(zh == null ? m.group() : zh);
                last = m.end();
            }
            out.append(text.substring(last));
            // Spaces left between two Han characters are dropped, so listed English words that sit
            // next to each other come out as joined Chinese text.
            return out.toString().replaceAll("(?<=\\p{IsHan}) +(?=\\p{IsHan})", "");
        }
        // Any other pair, such as en to ja, comes back untranslated, unlike the real APIs.
        return text; // no word list for this pair
    }

    private static Resp baidu(Map<String, String> p) {
        String q = p.get("q"), from = p.get("from"), to = p.get("to");
        // Only q, from and to are checked. The appid, salt and sign that the Baidu API requires
        // are ignored, so any credentials pass.
        if (q == null || q.isEmpty() || to == null || to.isEmpty() || from == null || from.isEmpty())
            return json(200, obj("error_code", "54000", "error_msg", "PARAM_FROM_TO_OR_Q_EMPTY"));
        String f = lang(from, q), t = lang(to, q);
        String fromCode = from.equalsIgnoreCase("auto") ? f : from;
        List<Object> res = new ArrayList<>();
        for (String line : q.split("\n")) res.add(obj("src", line, "dst", translate(line, f, t)));
        return json(200, obj("from", fromCode, "to", to, "trans_result", res));
    }

    private static Resp google(String path, Map<String, String> p) {
        if (path.endsWith("/languages")) {
            List<Object> l = new ArrayList<>();
            // A fixed list of twelve codes without names, whereas the Google API lists many more
            // languages and adds names when a target is given.
            for (String c : new String[]{"en", "zh-CN", "zh-TW", "ja", "ko", "fr", "de", "es", "ru", "it", "pt", "th"})
                l.add(obj("language", c));
            return json(200, obj("data", obj("languages", l)));
        }
        // No API key is checked, unlike the Google endpoint.
        String q = p.get("q"), target = p.get("target"), source = p.get("source");
        if (q == null || target == null || target.isEmpty())
            return json(400, obj("error", obj("code", 400, "message", "Required parameter: " + (q == null ? "q" : "target"))));
        String f = lang(source, q);
        Map<String, Object> tr = obj("translatedText", translate(q, f, lang(target, q)),
                "detectedSourceLanguage", source == null || source.isEmpty() ? (f.equals("zh") ? "zh-CN" : f) : null);
        return json(200, obj("data", obj("translations", List.of(tr))));
    }

    // ------------------------------------------------------------------ pages of other hosts

    private static Resp share(String path) {
        Matcher m = Pattern.compile("/article/(\\d+)/?").matcher(path);
        if (m.matches()) return backend.sharePage(Integer.parseInt(m.group(1)));
        m = Pattern.compile("/unlock/(\\d+)\\.html").matcher(path);
        if (m.matches()) return html(200, "Unlock", "<h1>Filter pack " + m.group(1) + "</h1><p>Shared to unlock this filter pack.</p>");
        return html(404, "Not found", "<p>No page at " + esc(path) + ".</p>");
    }

    private static Resp misc(String host, String path) {
        // Any picture path on these hosts, including Facebook's /picture, answers a 200x200
        // solid-colour PNG seeded by the hash of host and path instead of a real photo or
        // redirect. Other paths get a 200 HTML page echoing host and path.
        if (path.matches(".*\\.(png|jpg|jpeg)$") || path.endsWith("/picture"))
            return new Resp(200, "image/png", png(200, 200, (host + path).hashCode() & 0xffffff));
        return html(200, host, "<p>" + esc(host + path) + "</p>");
    }
}
