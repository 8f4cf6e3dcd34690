/*
 * Sends a POST to one url through a single OkHttpClient shared by the whole process, either
 * blocking (post, execute) or queued with an HttpCallback (enqueue, enqueueForm). A caller chains
 * Builder.url, tag and client, then calls request(). client() must come before request(), since
 * every send and cancel goes through the client it sets. Bodies are JSON text or url-encoded
 * forms, and each call builds its own Request carrying this request's tag. Both paths share
 * read(), so an I/O error or a non-2xx status reaches the caller as a NetException, thrown or
 * passed to onFailure.
 */
package unnamed;

import com.eldavik.gmp.yueryuan.commonlib.http.exception.NetException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One POST to one url over the app's shared OkHttpClient, marked with the builder's tag so that
 * {@link #cancel(Object)} can find it. Any non-2xx answer counts as a failure.
 */
public class HttpRequest {
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Created once by Builder.client() under the class lock and reused by every later builder.
     */
    private static OkHttpClient sharedClient;

    private final OkHttpClient client;
    private final String url;
    private final Object tag;
    /**
     * Only form() sets this and only execute() reads it, so form() must be called first.
     */
    private RequestBody formBody;

    private HttpRequest(Builder builder) {
        this.client = builder.client;
        this.url = builder.url;
        this.tag = builder.tag;
    }

    /**
     * Posts json and waits for the answer.
     */
    public HttpResponse post(String json) throws NetException {
        // send() closes the response before the body string is wrapped, so HttpResponse holds
        // plain text only.
        return new HttpResponse(send(RequestBody.create(JSON_TYPE, json)));
    }

    public void enqueue(String json, HttpCallback callback) {
        // The callback runs on the client's dispatcher thread, not the main thread.
        send(RequestBody.create(JSON_TYPE, json), callback);
    }

    /**
     * Sets the form fields that {@link #execute()} posts; null values are left out.
     */
    public HttpRequest form(Map<String, Object> params) {
        formBody = formBody(params);
        return this;
    }

    public String execute() throws NetException {
        return send(formBody);
    }

    public void enqueueForm(Map<String, Object> params, HttpCallback callback) {
        send(formBody(params), callback);
    }

    /**
     * Cancels the queued and running requests marked with tag; a null tag matches none.
     */
    public void cancel(Object tag) {
        // tag.equals below needs a non-null receiver.
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // Matches on the argument, not this request's own tag, so any call on the shared
            // client with an equal tag is cancelled.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private Request build(RequestBody body) {
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }

    private String send(RequestBody body) throws NetException {
        // try-with-resources closes the response even when read() throws for a non-2xx status.
        try (Response response = client.newCall(build(body)).execute()) {
            return read(response);
        } catch (IOException e) {
            // String.valueOf turns a missing message into the text "null".
            throw new NetException(String.valueOf(e.getMessage()), e);
        }
    }

    private void send(RequestBody body, final HttpCallback callback) {
        client.newCall(build(body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new NetException(String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (Response r = response) {
                    body = read(r);
                } catch (IOException e) {
                    callback.onFailure(new NetException(String.valueOf(e.getMessage()), e));
                    return;
                } catch (NetException e) {
                    callback.onFailure(e);
                    return;
                }
                // Outside the try: an exception thrown by onSuccess is not turned into onFailure.
                callback.onSuccess(new HttpResponse(body));
            }
        });
    }

    private static String read(Response response) throws IOException, NetException {
        // The body is read before the status check, so the response is drained either way. A 404
        // with reason Not Found becomes NetException "HTTP 404 Not Found", and its body is
        // dropped.
        String body = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            throw new NetException("HTTP " + response.code() + " " + response.message());
        }
        return body;
    }

    /**
     * A null map gives an empty form. Entries with null values are skipped, and the rest are sent
     * through String.valueOf, so 3 becomes "3".
     */
    private static RequestBody formBody(Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return form.build();
    }

    public static class Builder {
        private OkHttpClient client;
        private String url;
        private Object tag;

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Takes the app's one OkHttpClient, so every request shares its connections and can be
         * cancelled from any builder.
         */
        public Builder client() {
            // The lock keeps two first calls on different threads from building two clients.
            synchronized (HttpRequest.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
                client = sharedClient;
            }
            return this;
        }

        public HttpRequest request() {
            return new HttpRequest(this);
        }
    }
}
