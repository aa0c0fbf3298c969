// Stand-in for the app's backend (stubs/, not the real server): request parsing and response
// writing for BackendServer. Reads parameters the way the app's RequestParams sends them: GET
// query strings (values percent-encoded by the app) and POST
// multipart/form-data bodies (text fields plus file parts), and writes JSON / bytes back.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Http {

    /** One uploaded file part. */
    static final class FilePart {
        final String fileName;
        final byte[] bytes;

        FilePart(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A parsed request: normalised path, text parameters (query + form) and file parts. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, FilePart> files = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String key) {
            return params.get(key);
        }

        /** The parameter, or null when it is missing or empty. */
        String opt(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        int intParam(String key, int def) {
            String v = opt(key);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double doubleParam(String key) {
            String v = opt(key);
            if (v == null) return null;
            try {
                return Double.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private Http() {
    }

    /** Collapses repeated slashes ("//api/open//x" -> "/api/open/x"). */
    static String normalise(String rawPath) {
        String p = rawPath == null || rawPath.isEmpty() ? "/" : rawPath;
        p = p.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    static Request parse(HttpExchange ex) throws IOException {
        // The raw target, not URI.getRawPath(): "//api/open/x" would parse as authority "api".
        String target = ex.getRequestURI().toString();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("://") + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String query = q < 0 ? null : target.substring(q + 1);
        int hash = target.indexOf('#');
        String rawPath = q >= 0 ? target.substring(0, q) : hash >= 0 ? target.substring(0, hash) : target;
        Request r = new Request(ex.getRequestMethod().toUpperCase(), normalise(percentDecode(rawPath, false)));
        if (query != null) parseQuery(query, r.params, false);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            String lower = type.toLowerCase();
            if (lower.startsWith("multipart/")) {
                String boundary = headerAttr(type, "boundary");
                if (boundary != null) parseMultipart(body, boundary, r);
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), r.params, true);
            }
        }
        return r;
    }

    /**
     * The app percent-encodes each query value ('+' as %2B), so a '+' in a query string is not a
     * space (plusIsSpace false for query strings).
     */
    static void parseQuery(String raw, Map<String, String> out, boolean plusIsSpace) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(percentDecode(k, plusIsSpace), percentDecode(v, plusIsSpace));
        }
    }

    static String percentDecode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** Value of attribute {@code name} in a header such as Content-Type or Content-Disposition. */
    static String headerAttr(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    /**
     * multipart/form-data: parts separated by "--boundary"; each part has headers, a blank line,
     * then its content up to CRLF before the next delimiter. OkHttp escapes '"' in names as %22.
     */
    static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            byte[] content = new byte[Math.max(0, end - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = headerAttr(line.substring(line.indexOf(':') + 1), "name");
                    fileName = headerAttr(line.substring(line.indexOf(':') + 1), "filename");
                }
            }
            if (name != null) {
                name = name.replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
                if (fileName != null) {
                    r.files.put(name, new FilePart(fileName, content));
                } else if (!name.isEmpty()) {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void sendHtml(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
