package unnamed;

/**
 * A 2xx answer, its body read in full.
 */
public class HttpResponse {
    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String body() {
        return body;
    }
}
