package app.util;

/**
 * One HTTP answer of the update check.
 */
public final class HttpResult {
    private final String contentType;
    private final int code;
    private final String headers;
    private final String body;

    public HttpResult(String contentType, int code, String headers, String body) {
        this.contentType = contentType;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public int getCode() {
        return code;
    }

    public String getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
