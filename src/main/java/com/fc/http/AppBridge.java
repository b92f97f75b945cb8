/*
 * Gets a token from a bridge endpoint and opens the system browser on a target page with that
 * token added to its query string. The Builder checks both URLs and collects form parameters.
 * open() calls callBridge(), which POSTs those parameters and pulls the "token" string out of the
 * JSON reply, and then calls openBrowser() with the extended URL. Every failure surfaces as an
 * exception from open(), and the browser is never launched without a token.
 */
package com.fc.http;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AppBridge {

    private final String bridgeUrl;
    private final String targetUrl;
    /**
     * This is the Builder's own map, not a copy, so param() calls made on the same Builder after
     * build() also change what this instance posts.
     */
    private final Map<String, String> params;

    private AppBridge(Builder builder) {
        this.bridgeUrl = builder.bridgeUrl;
        this.targetUrl = builder.targetUrl;
        this.params = builder.params;
    }

    /**
     * The bridge call must succeed before the browser step runs, so an HTTP error or a missing
     * token stops here and no page is opened.
     */
    public void open() throws IOException {

        String token = callBridge();

        System.out.println("[AppBridge] Token ricevuto.");

        String finalUrl = targetUrl
                + (targetUrl.contains("?") ? "&" : "?")
                + "token=" + token;

        // Only targetUrl is printed, so the token in finalUrl does not reach the console.
        System.out.println("[AppBridge] Apertura browser: " + targetUrl);

        openBrowser(finalUrl);
    }

    /**
     * Returns the non-empty "token" value from a 200 reply. Any other status raises IOException
     * with the response body, and a missing or empty token raises IllegalStateException.
     */
    private String callBridge() throws IOException {

        // A fresh client is created for each call, and try-with-resources closes it together with
        // the response.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {

            HttpPost post = new HttpPost(bridgeUrl);

            List<NameValuePair> formParams = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }

            // The parameters are sent as application/x-www-form-urlencoded in UTF-8, in the map's
            // insertion order.
            post.setEntity(new UrlEncodedFormEntity(formParams, StandardCharsets.UTF_8));

            try (CloseableHttpResponse response = httpClient.execute(post)) {

                int status = response.getStatusLine().getStatusCode();
                String body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);

                // Only exactly 200 counts as success, so 201 or 204 is also reported as a failure.
                if (status != 200) {
                    throw new IOException(
                            "bridge.php ha risposto con status " + status + ": " + body
                    );
                }

                String token = extractJsonString(body, "token");

                // IllegalStateException is unchecked, so a caller that catches only IOException
                // will not catch this case.
                if (token == null || token.isEmpty()) {
                    throw new IllegalStateException(
                            "bridge.php non ha restituito un token. Risposta: " + body
                    );
                }

                return token;
            }
        }
    }

    /**
     * Chooses a launcher from os.name. Process-based launchers are started but not waited on, so
     * an error inside xdg-open or open after it starts is not reported back.
     */
    private static void openBrowser(String url) throws IOException {

        // The "" default turns a missing property into the Desktop or rundll32 branches.
        String os = System.getProperty("os.name", "").toLowerCase();

        try {

            // Linux and macOS are matched before the Desktop API, so on those systems
            // Desktop.browse is never tried.
            if (os.contains("linux")) {
                new ProcessBuilder("xdg-open", url).start();
            }

            else if (os.contains("mac")) {
                new ProcessBuilder("open", url).start();
            }

            else if (Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {

                Desktop.getDesktop().browse(URI.create(url));
            }

            else {
                // This is reached when the OS name matches neither linux nor mac and Desktop
                // BROWSE is unavailable.
                new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
            }

        } catch (IOException e) {
            // Only IOException is wrapped here; an IllegalArgumentException from URI.create on a
            // malformed URL propagates unchanged.
            throw new IOException("Impossibile aprire il browser per l'URL: " + url, e);
        }
    }

    /**
     * Simple text scan: for {"ok":true,"token":"ab12"} it finds "token" in quotes, the next colon,
     * then the next pair of double quotes, and returns ab12. It returns null when any of these
     * four markers is absent.
     */
    private static String extractJsonString(String json, String key) {

        String pattern = "\"" + key + "\"";

        int keyIdx = json.indexOf(pattern);
        if (keyIdx < 0) {
            return null;
        }

        int colonIdx = json.indexOf(':', keyIdx + pattern.length());
        if (colonIdx < 0) {
            return null;
        }

        // The value must be a JSON string; whatever lies between the colon and the next double
        // quote is skipped, so the method returns the next quoted text it finds.
        int openQuote = json.indexOf('"', colonIdx + 1);
        if (openQuote < 0) {
            return null;
        }

        int closeQuote = json.indexOf('"', openQuote + 1);
        if (closeQuote < 0) {
            return null;
        }

        return json.substring(openQuote + 1, closeQuote);
    }

    public static Builder builder(String bridgeUrl, String targetUrl) {
        return new Builder(bridgeUrl, targetUrl);
    }

    public static final class Builder {

        private final String bridgeUrl;
        private final String targetUrl;
        /**
         * LinkedHashMap keeps parameters in the order first added. Adding a name again replaces
         * its value but keeps its original position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        /**
         * Blank or null URLs are rejected here, so an AppBridge can never be built without both
         * URLs.
         */
        private Builder(String bridgeUrl, String targetUrl) {

            if (bridgeUrl == null || bridgeUrl.trim().isEmpty()) {
                throw new IllegalArgumentException("bridgeUrl non può essere vuoto.");
            }

            if (targetUrl == null || targetUrl.trim().isEmpty()) {
                throw new IllegalArgumentException("targetUrl non può essere vuoto.");
            }

            this.bridgeUrl = bridgeUrl;
            this.targetUrl = targetUrl;
        }

        public Builder param(String name, String value) {

            if (name == null || name.trim().isEmpty()) {
                throw new IllegalArgumentException("Nome parametro non valido.");
            }

            // A null value is posted as an empty field rather than dropped.
            params.put(name, value != null ? value : "");
            return this;
        }

        public Builder params(Map<String, String> all) {

            if (all != null) {
                // Each entry passes through param(), so a blank key throws part way through after
                // earlier entries have already been stored.
                all.forEach(this::param);
            }

            return this;
        }

        public AppBridge build() {
            return new AppBridge(this);
        }

        /**
         * Shortcut for build().open(); the built instance is not kept.
         */
        public void open() throws IOException {
            build().open();
        }
    }

    /**
     * Sample launch with placeholder endpoints and four form fields.
     */
    public static void main(String[] args) throws IOException {

        AppBridge.builder(
                        "https://bridge.example/token.php",
                        "https://webapp.example/dashboard.php"
                )
                .param("user_id", "42")
                .param("ruolo", "admin")
                .param("origine", "desktop")
                .param("modulo", "fatture")
                .open();
    }
}
