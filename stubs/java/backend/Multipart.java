// Stand-in for the app's REST backend (app/api/SiteApi.java): parser of the multipart/form-data bodies Retrofit's @Multipart calls send.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The parts of one multipart/form-data body, in the order they were sent. */
public final class Multipart {

    /** One part: its form name, file name (null for a plain field), content type and bytes. */
    public static final class Part {
        private final String name;
        private final String fileName;
        private final String contentType;
        private final byte[] content;

        Part(String name, String fileName, String contentType, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public String getContentType() {
            return contentType;
        }

        public byte[] getContent() {
            return content;
        }

        public String getText() {
            return new String(content, StandardCharsets.UTF_8);
        }

        public boolean isFile() {
            return fileName != null;
        }
    }

    private final List<Part> parts;

    private Multipart(List<Part> parts) {
        this.parts = Collections.unmodifiableList(parts);
    }

    public List<Part> getParts() {
        return parts;
    }

    /** Every part sent under this form name (the name is matched exactly, casing included). */
    public List<Part> parts(String name) {
        List<Part> found = new ArrayList<>();
        for (Part part : parts) {
            if (name.equals(part.getName())) {
                found.add(part);
            }
        }
        return found;
    }

    /** The first part with this form name, or null. */
    public Part part(String name) {
        for (Part part : parts) {
            if (name.equals(part.getName())) {
                return part;
            }
        }
        return null;
    }

    /** The text of the first part with this form name, or null when it was not sent. */
    public String field(String name) {
        Part part = part(name);
        return part == null ? null : part.getText();
    }

    /** Parses a body whose Content-Type header names the boundary. */
    static Multipart parse(String contentTypeHeader, byte[] body) throws ApiException {
        String boundary = parameter(contentTypeHeader, "boundary");
        if (boundary == null || boundary.isEmpty()) {
            throw ApiException.badRequest("multipart body without boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int position = indexOf(body, delimiter, 0);
        if (position < 0) {
            throw ApiException.badRequest("multipart body without its boundary");
        }
        while (true) {
            position += delimiter.length;
            // "--" after a delimiter closes the body.
            if (position + 1 < body.length && body[position] == '-' && body[position + 1] == '-') {
                break;
            }
            position = skipLineEnd(body, position);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), position);
            if (headersEnd < 0) {
                throw ApiException.badRequest("multipart part without headers end");
            }
            Map<String, String> headers = headers(new String(body, position, headersEnd - position,
                    StandardCharsets.UTF_8));
            int contentStart = headersEnd + 4;
            byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) {
                throw ApiException.badRequest("multipart part is not closed");
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String disposition = headers.get("content-disposition");
            parts.add(new Part(parameter(disposition, "name"), parameter(disposition, "filename"),
                    headers.get("content-type"), content));
            position = contentEnd + 2;
        }
        return new Multipart(parts);
    }

    private static Map<String, String> headers(String block) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line : block.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** A parameter of a header value such as {@code form-data; name="a"; filename="b.jpg"}. */
    static String parameter(String headerValue, String key) {
        if (headerValue == null) {
            return null;
        }
        for (String piece : headerValue.split(";")) {
            String item = piece.trim();
            int equals = item.indexOf('=');
            if (equals > 0 && item.substring(0, equals).trim().equalsIgnoreCase(key)) {
                String value = item.substring(equals + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int position) {
        if (position < body.length && body[position] == '\r') {
            position++;
        }
        if (position < body.length && body[position] == '\n') {
            position++;
        }
        return position;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
