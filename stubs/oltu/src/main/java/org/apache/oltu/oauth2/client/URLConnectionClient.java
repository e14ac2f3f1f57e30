package org.apache.oltu.oauth2.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthClientResponse;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;

/**
 * Stand-in for Oltu's URLConnectionClient (stubs/oltu): sends a request with
 * HttpURLConnection and hands the answer to a response of the asked type.
 */
public class URLConnectionClient {

    public <T extends OAuthClientResponse> T execute(OAuthClientRequest request, String requestMethod, Class<T> responseClass) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getLocationUri()).openConnection();
            connection.setRequestMethod(requestMethod);
            connection.setRequestProperty("Accept", "application/json");
            connection.setInstanceFollowRedirects(false);
            if ("POST".equals(requestMethod) || "PUT".equals(requestMethod)) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                // This stub always sends an empty body for POST and PUT, so the parameters travel
                // only in the query string, unlike Oltu, which writes the request's body when it
                // has one.
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in);
            T response = responseClass.newInstance();
            response.init(body, status);
            return response;
        } catch (IOException | ReflectiveOperationException e) {
            throw new OAuthSystemException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public void shutdown() {
        // connections are closed after each request
    }
}
