package com.dordetra.iserver.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.thrift.TConfiguration;
import org.apache.thrift.transport.TEndpointTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Thrift transport that sends each flushed message as one HTTP POST and keeps the token, URL and
 * database key headers the server returns for the next request.
 */
public class TTokenHttpClient extends TEndpointTransport {
    /**
     * Default HTTP Response Code for method expectation failed.
     */
    private static final int HTTP_EXPECTATION_FAILED = 417;

    /**
     * Global Request Id, shared by all instances.
     */
    private static AtomicLong GLOBAL_REQUESTID = new AtomicLong();

    //
    // Member fields
    //

    /**
     * Post-Method URL.
     */
    private URL url_ = null;

    /**
     * Initial Post-Method URL.
     */
    private URL initUrl_ = null;

    /**
     * Thrift transport request buffer.
     */
    private final ByteArrayOutputStream requestBuffer_ = new ByteArrayOutputStream();

    /**
     * Thrift transport response stream.
     */
    private InputStream inputStream_ = null;

    /**
     * The connect timeout in milliseconds See: URLConnection.setConnectTimeout
     */
    private int connectTimeout_ = 0;

    /**
     * The read timeout in milliseconds See: URLConnection.setReadTimeout
     */
    private int readTimeout_ = 0;

    /**
     * The custom HTTP headers to be sent with every Thrift request.
     */
    private Map<String, String> customHeaders_ = null;

    /**
     * HTTP Content-Type header
     */
    private String contentType = "application/x-thrift";

    /**
     * Request ID of the last request, taken from the global sequence.
     */
    private long requestId = 0L;

    /**
     * Request ID usage.
     */
    private boolean useRequestId = false;

    /**
     * HTTP User-Agent header
     */
    private String userAgent = null;

    /**
     * HTTP profileid header. Mobile application profile I.e.
     */
    private String profile = null;

    /**
     * HTTP terminalid header. Unique Terminal ID I.e.
     */
    private String terminalId = null;

    /**
     * HTTP appcode header. Application code I.e.
     */
    private String appCode = null;

    /**
     * HTTP appversion header.
     */
    private String appCodeVersion = null;

    /**
     * HTTP internal-appcode header.
     */
    private String internalAppCode = null;

    /**
     * HTTP next-token.
     */
    private String nextToken = null;

    /**
     * HTTP session-token.
     */
    private String sessionToken = null;

    /**
     * iServer DbKey Changed
     */
    private boolean newDbKey = false;

    /**
     * iServer Database Key
     */
    private String dbKey = null;

    /**
     * iServer Application URL
     */
    private String appUrl = null;

    /**
     * HTTP user header.
     */
    private String user = null;

    /**
     * HTTP password header.
     */
    private String password = null;

    /**
     * HTTP one-time-password header.
     */
    private String otp = null;

    /**
     * Session token usage.
     */
    private boolean useSessionToken = false;

    /**
     * Network proxy host address.
     */
    private String proxyHost = null;

    /**
     * Network proxy port number.
     */
    private String proxyPort = null;

    /**
     * Make a new HTTP client.
     *
     * @param url The URL to connect initially.
     * @throws TTransportException If the URL is malformed.
     */
    public TTokenHttpClient(String url) throws TTransportException {
        super(new TConfiguration());
        // Only the initial URL is set here; url_ stays null until setUrl or startSession, so one
        // of them must run before flush.
        setInitUrl(url);
    }

    @Override
    public void close() {
        // Only the response stream is released; nulling it makes a later read fail with "no
        // request".
        if (inputStream_ != null) {
            try {
                inputStream_.close();
            } catch (IOException ioe) {
                // Ignore.
            }
            inputStream_ = null;
        }
    }

    /**
     * Sends the current request and prepares the input stream for reading the response.
     *
     * @throws TTransportException If the request could not be sent
     */
    @Override
    public void flush() throws TTransportException {
        resetConsumedMessageSize(-1);
        // Extract request and reset buffer
        byte[] data = requestBuffer_.toByteArray();
        // The buffer is cleared before sending, so a failed send does not resend the same bytes on
        // the next flush.
        requestBuffer_.reset();

        try {
            // Proxy settings are applied system-wide
            if (proxyHost != null) {
                // These are JVM-wide properties, so they affect every connection in the process
                // and stay set after this call. proxyPort must be set whenever proxyHost is,
                // because Properties rejects null values.
                Properties sysProperties = System.getProperties();
                sysProperties.setProperty("http.proxyHost", proxyHost);
                sysProperties.setProperty("http.proxyPort", proxyPort);
            }

            // Create connection object
            HttpURLConnection connection = (HttpURLConnection) url_.openConnection();

            // Timeouts, only if explicitly set
            if (connectTimeout_ > 0) {
                // Zero or negative values keep the connection's own default.
                connection.setConnectTimeout(connectTimeout_);
            }
            if (readTimeout_ > 0) {
                connection.setReadTimeout(readTimeout_);
            }

            // Make the request
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);

            connection.setRequestProperty("Accept", "application/x-thrift");

            String userAgentValue = getUserAgent();
            if (userAgentValue == null) {
                userAgentValue = "Java/THttpClient";
            }
            connection.setRequestProperty("User-Agent", userAgentValue);

            if (getTerminalId() != null) {
                connection.setRequestProperty("x-iserver-terminalid", getTerminalId());
            }

            // Only the token selected by useSessionToken is sent; if that one is null, no token
            // header goes out even when the other token is set.
            if (!isUseSessionToken() && getNextToken() != null) {
                connection.setRequestProperty("x-iserver-token", getNextToken());
            } else if (isUseSessionToken() && getSessionToken() != null) {
                connection.setRequestProperty("x-iserver-token", getSessionToken());
            }

            if (getAppCode() != null) {
                connection.setRequestProperty("x-iserver-appcode", getAppCode());
            }

            if (getInternalAppCode() != null) {
                connection.setRequestProperty("x-iserver-internal-appcode", getInternalAppCode());
            }

            if (getAppCodeVersion() != null) {
                connection.setRequestProperty("x-iserver-appversion", getAppCodeVersion());
            }

            if (getUser() != null) {
                connection.setRequestProperty("x-iserver-user", getUser());
            }

            if (getPassword() != null) {
                connection.setRequestProperty("x-iserver-password", getPassword());
            }

            if (getOtp() != null) {
                connection.setRequestProperty("x-iserver-otp", getOtp());
            }

            if (isUseRequestId()) {
                // The counter is shared by all instances, so ids are unique across clients in the
                // JVM; the first id is 0.
                requestId = GLOBAL_REQUESTID.getAndIncrement();
                connection.setRequestProperty("x-iserver-requestid", "" + getRequestId());
            }

            if (profile != null) {
                connection.setRequestProperty("x-iserver-profileid", getProfile());
            }

            // Custom headers are applied last, so one with the same name replaces a built-in
            // header, as the Content-Type override in ThriftStringTokenRequestRunnable does.
            if (customHeaders_ != null) {
                for (Map.Entry<String, String> header : customHeaders_.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            connection.setDoOutput(true);
            connection.connect();
            connection.getOutputStream().write(data);

            // Blocks until the status line arrives; the response headers read below are only
            // available after this.
            int responseCode = connection.getResponseCode();

            // A token is replaced only when the header is present; otherwise the previous token is
            // kept.
            if (connection.getHeaderField("x-iserver-nexttoken") != null) {
                this.setNextToken(connection.getHeaderField("x-iserver-nexttoken"));
            }

            if (connection.getHeaderField("x-iserver-sessiontoken") != null) {
                this.setSessionToken(connection.getHeaderField("x-iserver-sessiontoken"));
            }

            String appUrlHeader = connection.getHeaderField("x-iserver-appurl");
            if (appUrlHeader != null) {
                URI baseUri = url_.toURI();
                URI parsedUri = baseUri.resolve(appUrlHeader);
                this.setAppUrl(parsedUri.toString());
                this.setUrl(getAppUrl());
            }

            // Overwritten on every response, so it becomes null when the header is absent.
            setDbKey(connection.getHeaderField("x-iserver-dbkey"));

            // True only for the value "true" in any case; anything else, including no header,
            // gives false.
            setNewDbKey("true".equalsIgnoreCase(connection.getHeaderField("x-iserver-newdbkey")));

            // Headers are processed before this check, so tokens, URL and database key update even
            // on an error response.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String exceptionMessage = "{\"errmsg\" : \"HTTP Response code: " + responseCode
                        + "\", \"type\":\"transport error\", \"code\" : \"" + responseCode + "\"}";
                TTransportException e;

                // 417 gets its own exception type so callers can catch it apart from other
                // transport errors.
                if (responseCode == HTTP_EXPECTATION_FAILED) {
                    e = new TTokenException(exceptionMessage);
                } else {
                    e = new TTransportException(exceptionMessage);
                }

                throw e;

            }

            // Read the responses
            inputStream_ = connection.getInputStream();

        } catch (IOException iox) {
            throw new TTransportException(iox);
        } catch (URISyntaxException e) {
            throw new TTransportException(e);
        }
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppCodeVersion() {
        return appCodeVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDbKey() {
        return dbKey;
    }

    public String getInitUrl() {
        return initUrl_.toString();
    }

    public InputStream getInputStream() {
        return inputStream_;
    }

    public String getInternalAppCode() {
        return internalAppCode;
    }

    public String getNextToken() {
        return nextToken;
    }

    public String getOtp() {
        return otp;
    }

    public String getPassword() {
        return password;
    }

    public String getProfile() {
        return profile;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Gets the URL to which requests are currently being sent.
     *
     * @return The URL to which requests are currently being sent.
     */
    public String getUrl() {
        return url_.toString();
    }

    public String getUser() {
        return user;
    }

    /**
     * Gets the user agent header value currently set.
     *
     * @return The user agent header value currently set.
     */
    public String getUserAgent() {
        return userAgent;
    }

    public boolean isNewDbKey() {
        return newDbKey;
    }

    /**
     * Always returns true.
     *
     * @return Always returns true.
     */
    @Override
    public boolean isOpen() {
        // Each flush opens its own connection, so there is no open or closed state to report.
        return true;
    }

    public boolean isUseRequestId() {
        return useRequestId;
    }

    /**
     * Does nothing; the connection is opened on flush.
     */
    @Override
    public void open() {
        // Nothing to do here.
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        // Throws an exception at end of stream.
        return read(buf, off, len, false);
    }

    /**
     * Read up to len bytes into buffer buf, starting at offset off.
     * 
     * @param buf the buffer to read into.
     * @param off offset offset in buf read at
     * @param len max number of bytes to read into buf.
     * @param dontThrowExceptionOnEOF if true, -1 is returned at end of stream instead of throwing.
     * @return The number of bytes actually read.
     * @throws TTransportException if there was an error reading data
     */
    public int read(byte[] buf, int off, int len, boolean dontThrowExceptionOnEOF) throws TTransportException {

        // Reading is only possible after a successful flush and before close.
        if (inputStream_ == null) {
            throw new TTransportException("Response buffer is empty, no request.");
        }

        try {
            int ret = inputStream_.read(buf, off, len);
            // -1 reaches the caller only when dontThrowExceptionOnEOF is true.
            if (ret == -1 && !dontThrowExceptionOnEOF) {
                throw new TTransportException("No more data available.");
            }

            return ret;
        } catch (IOException iox) {
            throw new TTransportException(iox);
        }
    }

    public void removeCustomHeader(String key) {
        if (customHeaders_ != null) {
            customHeaders_.remove(key);
        }
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppCodeVersion(String appCodeVersion) {
        this.appCodeVersion = appCodeVersion;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * Setter for the timeout for connecting to the URL.
     *
     * @param timeout timeout in milliseconds; values <= 0 leave the connection default.
     */
    public void setConnectTimeout(int timeout) {
        connectTimeout_ = timeout;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Add custom HTTP header
     *
     * @param key header name
     * @param value header value
     */
    public void setCustomHeader(String key, String value) {
        // The map is created on first use.
        if (customHeaders_ == null) {
            customHeaders_ = new HashMap<String, String>();
        }
        customHeaders_.put(key, value);

    }

    /**
     * Set custom HTTP headers. Here you give directly a table with all headers.
     *
     * @param headers all custom headers
     */
    public void setCustomHeaders(Map<String, String> headers) {
        // The given map is stored as is, so setCustomHeader and removeCustomHeader change the
        // caller's map, and null clears all custom headers.
        customHeaders_ = headers;
    }

    public void setDbKey(String dbKey) {
        this.dbKey = dbKey;
    }

    public void setInitUrl(String url) throws TTransportException {
        // The URL must be well-formed
        try {
            initUrl_ = new URL(url);
        } catch (IOException iox) {
            throw new TTransportException(iox);
        }
    }

    public void setInternalAppCode(String internalAppCode) {
        this.internalAppCode = internalAppCode;
    }

    public void setNewDbKey(boolean newDbKey) {
        this.newDbKey = newDbKey;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setProxyHost(String host) {
        this.proxyHost = host;
    }

    public void setProxyPort(String port) {
        this.proxyPort = port;
    }

    /**
     * Setter for the timeout for waiting for content.
     *
     * @param timeout timeout in milliseconds; values <= 0 leave the connection default.
     */
    public void setReadTimeout(int timeout) {
        readTimeout_ = timeout;
    }

    public void setTerminalId(String imei) {
        this.terminalId = imei;
    }

    public void setUrl(String url) throws TTransportException {
        // The URL must be well-formed
        try {
            // Changes only the current URL; initUrl_ is kept for startSession.
            url_ = new URL(url);
        } catch (IOException iox) {
            throw new TTransportException(iox);
        }
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Sets the new user agent HTTP Header.
     *
     * @param userAgent The new user agent HTTP Header to be set for new connections.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUseRequestId(boolean useRequestId) {
        this.useRequestId = useRequestId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isUseSessionToken() {
        return useSessionToken;
    }

    public void setUseSessionToken(boolean useSessionToken) {
        this.useSessionToken = useSessionToken;
    }

    /**
     * Clears the state learned from earlier responses, returns to the initial URL and sends
     * whatever is buffered.
     */
    public void startSession() throws TTransportException {
        this.reset();
        this.url_ = this.initUrl_;
        this.flush();
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        // Nothing is sent until flush.
        requestBuffer_.write(buf, off, len);
    }

    private void reset() {
        // When an internal app code is set, the next token survives the reset and is still sent.
        if (internalAppCode == null) {
            this.setNextToken(null);
        }
        this.setAppUrl(null);
        this.setDbKey(null);
        this.setNewDbKey(false);
    }
}
