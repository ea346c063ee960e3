/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: one HTTP exchange
 * over HttpURLConnection. Parameters go in the query string, or in a form body for POST; any 2xx
 * answer is a success, and the body of an error answer stays readable.
 */
package com.snailbilling.net.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HttpSession {

    public enum HttpMethod {
        GET, POST, DELETE
    }

    private static final int TIMEOUT = 15000;

    private String address;
    private HttpMethod httpMethod = HttpMethod.GET;
    private final List<HttpPair> params = new ArrayList<HttpPair>();

    private int responseCode;
    private Object responseData;
    private byte[] errorData;
    private final List<HttpPair> responseHeaders = new ArrayList<HttpPair>();

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void addParam(String name, String value) {
        params.add(new HttpPair(name, value));
    }

    public Object getResponseData() {
        return responseData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The body of an error answer, or null when the answer was a success or had no body. */
    public InputStream getErrorInputStream() {
        return errorData == null ? null : new ByteArrayInputStream(errorData);
    }

    public List<HttpPair> getResponseHeaders() {
        return responseHeaders;
    }

    HttpResult execute() {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (HttpPair pair : params) {
                query.append(query.length() == 0 ? "" : "&").append(pair.getName()).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            String url = address;
            if (httpMethod != HttpMethod.POST && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(httpMethod.name());
            if (httpMethod == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            responseCode = connection.getResponseCode();
            // index 0 is the status line; the rest keep the order they came in
            for (int i = 1; connection.getHeaderField(i) != null; i++) {
                responseHeaders.add(new HttpPair(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));
            }
            if (responseCode / 100 == 2) {
                responseData = new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
                return new HttpResult(null, responseCode);
            }
            InputStream error = connection.getErrorStream();
            if (error != null) {
                errorData = read(error);
                responseData = new String(errorData, StandardCharsets.UTF_8);
            }
            return new HttpResult(HttpResult.HttpError.RESPONSE_ERROR, responseCode);
        } catch (SocketTimeoutException e) {
            return new HttpResult(HttpResult.HttpError.CONNECT_TIME_OUT, responseCode);
        } catch (ConnectException | UnknownHostException e) {
            return new HttpResult(HttpResult.HttpError.CONNECT_FAILED, responseCode);
        } catch (OutOfMemoryError e) {
            return new HttpResult(HttpResult.HttpError.OUT_OF_MEMORY, responseCode);
        } catch (Exception e) {
            return new HttpResult(HttpResult.HttpError.ERROR, responseCode);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int length; (length = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toByteArray();
    }
}
