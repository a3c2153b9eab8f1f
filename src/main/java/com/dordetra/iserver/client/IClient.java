/*
 * Runs iserver requests on worker threads over a token-based HTTP transport and keeps the session
 * alive. initialize stores the connection settings and opens a session on one request-token
 * transport, through doInit and sendInit. sendRequestRunnable then gives each request either that
 * single transport or one from a small pool of session-token transports, and queues the request
 * when no slot is free. When a request thread ends, the next queued request of the same kind is
 * sent. With keepSession, a TTokenException makes onTTokenExceptionReceived re-run initialize with
 * the stored settings, hold new requests in the queue, and flush the queue once running requests
 * have drained.
 */
package com.dordetra.iserver.client;

import com.dordetra.android.common.stdutils.Logger;
import com.dordetra.iserver.security.totp.impl.TOtpGeneratorImpl;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.transport.TTransportException;

/**
 * Manage common processes to call iserver services
 */
public class IClient implements RequestRunnable.RequestRunnableStateListener {
	
	protected static final String APPLICATION_NAME = "IClient Plugin";
	
	/**
	 * Default cap on pooled session-token transports, and so on concurrent session-token requests.
	 */
	private static final int DEFAULT_MAX_SESSION_TOKEN_TRANSPORT_INSTANCES = 3;
	private final static Logger LOG = Logger.getLogger("IClient", IClient.class.getSimpleName());
	private String initUrl = null;
	private String applicationCode = null;
	private String appCodeVersion = null;
	private String userId = null;
	private String userPwd = null;
	private String otp = null;
	private String appliName = null;
	private String appliVersion = null;
	private String addressIP = null;
	private String profile = null;
	/**
	 * Defaults kept unless initialize is given a positive value; passed to the request-token
	 * transport on every sendInit.
	 */
	private int connectTimeout = 60000;
	private int readTimeout = 30000;

	/**
	 * Null until initialize completes and again after deconnexion; sendRequestRunnable only
	 * accepts requests while this is TRUE.
	 */
	private Boolean isAvailable = null;
	/**
	 * Guards doInit so concurrent initialize calls open at most one session at a time;
	 * sendRequestRunnable also refuses requests while it is set.
	 */
	private AtomicBoolean isInitSessionInProgress = new AtomicBoolean(false);

	/**
	 * Optional request sent on the fresh transport after a session re-init; when it is set, the
	 * session counts as retrieved only once it ends. Requests only get this client as listener
	 * when keepSession is true, so recovery, and with it this request, is otherwise never reached.
	 */
	private RequestRunnable<?> requestRunnableForTTokenExceptionCaught;

	protected TTokenHttpClient requestTokenTransport;
	/**
	 * Thread of the last request sent on requestTokenTransport; a new non-session request is
	 * queued until this one has ended, so that transport carries one request at a time.
	 */
	protected RequestThread requestTokenTransportThread;
	/**
	 * Pool of session-token transports, keyed by the thread currently or last using each; its size
	 * never exceeds maxSessionTokenTransportInstance, because a full pool swaps keys instead of
	 * adding.
	 */
	protected HashMap<RequestThread, TTokenHttpClient> sessionTokenTransportThreads = new HashMap<>();

	/**
	 * Requests waiting for a free transport or for the session to be retrieved; read from the
	 * front, and a request that hit a TTokenException is put at index 0 so it is retried first.
	 */
	private ArrayList<RequestRunnable<?>> requestRunnableQueue = new ArrayList<>();
	private int maxSessionTokenTransportInstance;
	/**
	 * When false, requests get no state listener, so there is no running count, no queueing during
	 * retrieval and no TTokenException recovery.
	 */
	private boolean keepSession;

	/**
	 * True from the start of a re-init until the session is considered retrieved; while set, new
	 * requests are queued and sendNextRequestRunnable sends nothing.
	 */
	private boolean retrievingSession = false;
	/**
	 * Set when the session is back but other requests are still running; the last one to end
	 * flushes the queue.
	 */
	private boolean waitingForAllRequestsToFinishBeforeRestart = false;

	/**
	 * Number of listened requests that have started and not yet ended.
	 */
	private Integer runningRequestNb = 0;

	public IClient() {
		this(DEFAULT_MAX_SESSION_TOKEN_TRANSPORT_INSTANCES, false);
	}

	public IClient(boolean keepSession) {
		this(DEFAULT_MAX_SESSION_TOKEN_TRANSPORT_INSTANCES, keepSession);
	}

	public IClient(int maxSessionTokenTransportInstance, boolean keepSession) {
		this.maxSessionTokenTransportInstance = maxSessionTokenTransportInstance;
		this.keepSession = keepSession;
		LOG.d("KeepSession : " + keepSession);
	}

	public TTokenHttpClient getRequestTokenTransport() {
		return requestTokenTransport;
	}

	public void setRequestTokenTransport(TTokenHttpClient requestTokenTransport) {
		this.requestTokenTransport = requestTokenTransport;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getProfile() {
		return this.profile;
	}
	public RequestRunnable<?> getRequestRunnableForTTokenExceptionCaught() {
		return requestRunnableForTTokenExceptionCaught;
	}

	public void setRequestRunnableForTTokenExceptionCaught(
			RequestRunnable<?> requestRunnableForTTokenExceptionCaught) {
		// Only warns when keepSession is false; the request is stored either way.
		if(requestRunnableForTTokenExceptionCaught != null){
			if(!keepSession){
				LOG.w("KeepSession has been set to false, so this request will be ignored if TTokenException is caught");
			}
		}
		this.requestRunnableForTTokenExceptionCaught = requestRunnableForTTokenExceptionCaught;
	}

	public Boolean isAvailable() {
		return isAvailable;
	}

	@Override
	public synchronized void onRequestStarted(RequestRunnable<?> requestRunnable) {
		synchronized (runningRequestNb) {
			runningRequestNb++;
		}
	}
	@Override
	public synchronized void onRequestEnded(RequestRunnable<?> requestRunnable) {
		synchronized (runningRequestNb) {
			if(waitingForAllRequestsToFinishBeforeRestart) {
				LOG.d("We are waiting for all requests to be finished");
				// The count still includes the ending request here, so 1 means it is the last; the
				// decrement follows below.
				if (runningRequestNb == 1) {
					LOG.d("I am the last request");
					waitingForAllRequestsToFinishBeforeRestart = false;
					trySendingAllPendingRequests();
				}
			}
			runningRequestNb--;
		}
	}

	/**
	 * TTokenExceptionReceived by request
	 * @param requestRunnable The request
	 * @return true if IClient will try to retrieve session, false if IClient will consider as a standard while receiving this kind of exception
	 */
	@Override
	public synchronized boolean onTTokenExceptionReceived(RequestRunnable<?> requestRunnable) {
		LOG.d("TTokenExceptionReceived by request : " + (requestRunnable != null ? requestRunnable.getClass().getSimpleName() : " unknown"));
		if(requestRunnable != null){
			synchronized (requestRunnableQueue) {
				// Put at the front so the failed request is the first one resent once the session
				// is back.
				requestRunnableQueue.add(0, requestRunnable);
			}
		}
		// If a re-init is already under way, the request just stays queued and true is returned.
		if(!retrievingSession) {
			if(!waitingForAllRequestsToFinishBeforeRestart) {
				LOG.d("Start retrieving session");
				retrievingSession = true;
				try {
					// The re-init runs on the calling request's thread with the settings stored by
					// the previous initialize; the method lock holds back the client's other
					// synchronized calls meanwhile.
					initialize(initUrl, applicationCode, appCodeVersion,
							userId, userPwd, otp, appliName, appliVersion,
							addressIP, profile, connectTimeout, readTimeout);
				} catch (TTransportException e) {
					e.printStackTrace();
					retrievingSession = false;
					waitingForAllRequestsToFinishBeforeRestart = false;
					// False makes the request report the failure itself, so it leaves the queue.
					if(requestRunnable != null){
						synchronized (requestRunnableQueue) {
							requestRunnableQueue.remove(requestRunnable);
						}
					}
					return false;
				}
				LOG.d(("IClient has been re-inited"));
				// With a re-init request set, it is sent on its own thread with the new transport,
				// and retrieval ends only when that thread finishes.
				if(requestRunnableForTTokenExceptionCaught != null) {
					LOG.d(("Send request for TTokenExceptionCaught"));
					requestRunnableForTTokenExceptionCaught.setTransport(requestTokenTransport);
					new RequestThread(requestRunnableForTTokenExceptionCaught) {
						@Override
						public void onRequestEnded() {
							LOG.d(("Session retrieved !!"));
							// The client's lock first, as everywhere else: taking the count's
							// lock before it deadlocked with a request starting meanwhile.
							synchronized (IClient.this) {
								retrievingSession = false;
								// With no listened request running, the queue is flushed now;
								// otherwise the flag hands the flush to the last onRequestEnded.
								if (runningRequestNb == 0) {
									LOG.d(("1) I am the last request"));
									waitingForAllRequestsToFinishBeforeRestart = false;
									trySendingAllPendingRequests();
								} else {
									LOG.d(("1) Still running request : " + String.valueOf(runningRequestNb) + " - waiting for them"));
									waitingForAllRequestsToFinishBeforeRestart = true;
								}
							}
						}
					}.start();
				}
				else {
					LOG.d(("Session retrieved !!"));
					synchronized (runningRequestNb) {
						retrievingSession = false;
						// The count still includes the request that caught the exception, so 1
						// means no other request is running; with 3, the flag is set and whichever
						// of the three ends last flushes the queue.
						if (runningRequestNb == 1) {
							LOG.d(("2) I am the last request"));
							waitingForAllRequestsToFinishBeforeRestart = false;
							trySendingAllPendingRequests();
						} else {
							LOG.d(("2) Still running request : " + runningRequestNb + " - waiting for them"));
							waitingForAllRequestsToFinishBeforeRestart = true;
						}
					}
				}
			}
			else{
				// Another request failed while the others drain; if it is the only one still
				// counted, it flushes the queue itself.
				LOG.d("We are waiting for all requests to be finished");
				if (runningRequestNb == 1) {
					LOG.d(("I am the last request"));
					waitingForAllRequestsToFinishBeforeRestart = false;
					trySendingAllPendingRequests();
				}
			}
		}
		// True tells the request not to report this failure, as it is queued for resending.
		return true;
	}

	/**
	 * Intialize the iserver session by opening a new session. you can override
	 * to open a customized session.
	 * @param initUrl
	 *            An iserver URL
	 * @param appCode
	 *            Apllication code
	 * @param appCodeVersion
	 *            Application code verison
	 * @param userId
	 *            the user identifier
	 * @param userPwd
	 *            the user password
	 * @param otp one-time password
	 * @param appliName application name appended to the user string
	 * @param appliVersion application version appended to the user string
	 * @param addressIP IP address appended to the user string
	 * @param profile profile identifier
	 * @param connectTimeout connect timeout, ignored if not positive
	 * @param readTimeout read timeout, ignored if not positive
	 *
	 * @throws TTransportException
	 */

	public void initialize(final String initUrl, final String appCode,
						   final String appCodeVersion, final String userId, final String userPwd,
						   final String otp, final String appliName, final String appliVersion,
						   final String addressIP, final String profile, final int connectTimeout, final int readTimeout)
			throws TTransportException {

		// initUrl and the app code are always overwritten, while each other value is kept when
		// null (or, for timeouts, when not positive), so onTTokenExceptionReceived can replay the
		// stored set unchanged.
		this.initUrl = initUrl;
		this.applicationCode = appCode;

		if(appCodeVersion!=null){
			this.appCodeVersion = appCodeVersion;
		}

		if(userId!=null){
			this.userId = userId;
		}

		if(userPwd!=null){
			this.userPwd = userPwd;
		}

		if(otp!=null){
			this.otp = otp;
		}

		if(appliName!=null){
			this.appliName = appliName;
		}

		if(appliVersion!=null){
			this.appliVersion = appliVersion;
		}

		if(addressIP!=null){
			this.addressIP = addressIP;
		}

		if(profile!=null){
			this.profile = profile;
		}

		if(connectTimeout > 0) {
			this.connectTimeout = connectTimeout;
		}

		if(readTimeout > 0) {
			this.readTimeout = readTimeout;
		}

		// If another thread is already initializing, this call skips doInit and only does the
		// token copy below.
		if(isInitSessionInProgress.compareAndSet(false, true)) {
			try {
				// isAvailable changes only when doInit returns; if it throws, the flag is cleared
				// in finally and the exception propagates, leaving isAvailable as it was.
				isAvailable = doInit();

				LOG.d("isAvailable : %b", isAvailable);
			} finally {
				isInitSessionInProgress.set(false);
			}
		}

		// Copies the renewed next token and session token into every pooled session-token
		// transport, so requests that reuse them carry the new session.
		for(TTokenHttpClient sessionTokenHttpClient : sessionTokenTransportThreads.values()){
			sessionTokenHttpClient.setNextToken(requestTokenTransport.getNextToken());
			sessionTokenHttpClient.setSessionToken(requestTokenTransport.getSessionToken());
		}
	}

	public boolean isInitSessionInProgress() {
		return isInitSessionInProgress.get();
	}

	/**
	 * Initialize iserver
	 *
	 * @throws TTransportException
	 */
	protected boolean doInit() throws TTransportException {
		return sendInit();
	}

	private boolean sendInit() throws TTransportException {
		LOG.d("sendInit");

		// The request-token transport is built once and reused across re-inits; only its settings
		// are refreshed below.
		if(requestTokenTransport == null)
			requestTokenTransport = new TTokenHttpClient(initUrl);

		requestTokenTransport.setInitUrl(initUrl);
		requestTokenTransport.setTerminalId(getTerminalId());
		requestTokenTransport.setUserAgent(getUserAgent());
		requestTokenTransport.setAppCode(applicationCode);
		requestTokenTransport.setAppCodeVersion(appCodeVersion);
		requestTokenTransport.setConnectTimeout(connectTimeout);
		requestTokenTransport.setReadTimeout(readTimeout);

		// The user value joins extra parts with '&': userId u, appliName A, appliVersion 1 and
		// addressIP ip give u&A&1&ip; without addressIP it is u&A&1, and if the name or the
		// version is null it is just u.
		if(userId!=null){

			String userString = userId;
			if(appliName != null && appliVersion != null){
				if(addressIP != null){
					userString = userId + "&" + appliName + "&" + appliVersion + "&" + addressIP;

				}
				else{
					userString = userId + "&" + appliName + "&" + appliVersion;
				}
			}
			LOG.v("userString:" + userString);
			requestTokenTransport.setUser(userString);
		}
		if(userPwd!=null){
			requestTokenTransport.setPassword(userPwd);
		}
		if(otp!=null){
			requestTokenTransport.setOtp(otp);
		}
		if(profile!=null){
			requestTokenTransport.setProfile(profile);
		}

		// Returns true only after startSession; a failure there propagates as TTransportException
		// rather than returning false.
		requestTokenTransport.startSession();

		return true;
	}

	public synchronized void sendRequestRunnable(RequestRunnable<?> requestRunnable){
		RequestThread newRequestThread = null;
		TTokenHttpClient transport = null;
		// A request arriving before initialize, during an init or after deconnexion fails at once
		// with IllegalStateException instead of being queued.
		if(isAvailable != null && isAvailable && !isInitSessionInProgress.get()) {
			if(keepSession) {
				// Registering this client as listener is what gives the request a running count
				// and TTokenException recovery.
				requestRunnable.setRequestRunnableStateListener(this);
				if (retrievingSession) {
					LOG.d("Retrieving the session, add the request to the queue : " + requestRunnable.getClass().getSimpleName());
					synchronized (requestRunnableQueue) {
						requestRunnableQueue.add(requestRunnable);
					}
					return;
				}
			}

			if(requestRunnable.isUseSessionToken()) {
				// With a full pool, the first thread found ended hands its transport to a new
				// thread with the same name, and the map key is swapped; the loop breaks right
				// after changing the map. If none has ended, newRequestThread stays null and the
				// request is queued.
				if(sessionTokenTransportThreads.size() >= maxSessionTokenTransportInstance){

					for(RequestThread sessionTokenRequestThread : sessionTokenTransportThreads.keySet()){
						if(sessionTokenRequestThread.isRequestEnded()){
							newRequestThread = buildRequestRunnableThread(requestRunnable, true, sessionTokenRequestThread.getName());
							transport = sessionTokenTransportThreads.get(sessionTokenRequestThread);
							sessionTokenTransportThreads.put(newRequestThread, transport);
							sessionTokenTransportThreads.remove(sessionTokenRequestThread);
							break;
						}
					}
				}
				else{
					// Below the cap, a new transport copies the request-token transport's URL,
					// identity and tokens; with the default cap of 3, the threads are named N 0, N
					// 1 and N 2. If the constructor throws, the request is queued instead.
					try {
						transport = new TTokenHttpClient(requestTokenTransport.getAppUrl());
						transport.setTerminalId(requestTokenTransport.getTerminalId());
						transport.setAppCode(requestTokenTransport.getAppCode());
						transport.setUserAgent(requestTokenTransport.getUserAgent());
						transport.setAppCodeVersion(requestTokenTransport.getAppCodeVersion());
						transport.setNextToken(requestTokenTransport.getNextToken());
						transport.setSessionToken(requestTokenTransport.getSessionToken());
						transport.setUrl(requestTokenTransport.getAppUrl());
						transport.setUseSessionToken(true);
						newRequestThread = buildRequestRunnableThread(requestRunnable, true,"sessionTokenTransportThread N " + sessionTokenTransportThreads.size());
						sessionTokenTransportThreads.put(newRequestThread, transport);
					} catch (TTransportException e) {
						e.printStackTrace();
					}
				}
			}
			else{
				if(requestTokenTransportThread == null || requestTokenTransportThread.isRequestEnded()){
					newRequestThread = buildRequestRunnableThread(requestRunnable, false, "requestTokenTransportThread");
					requestTokenTransportThread = newRequestThread;
					transport = requestTokenTransport;
				}
			}
			if(newRequestThread != null) {
				requestRunnable.setTransport(transport);
				newRequestThread.start();
			}
			else {
				// With no free slot the request is appended; an ending thread of the same kind
				// picks it up through sendNextRequestRunnable.
				synchronized (requestRunnableQueue) {
					requestRunnableQueue.add(requestRunnable);
				}
			}
		}
		else{
			LOG.d("IClient is not ready");
			requestRunnable.onRequestDidFailure(requestRunnable.getRequestId(), new IllegalStateException("IClient is not ready"));
		}
	}

	public String generateTOTP(String secret, String pinCode){
		LOG.v("generateTOTP");
		String otp = null;
		TOtpGeneratorImpl generator = new TOtpGeneratorImpl();
		byte[] seed = generator.getSeedKeyAsBytes(secret, generator.hashPinCode(pinCode));
		try {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

			int tOffSet = 0; // in seconds
			// Whole seconds since the epoch, shifted by tOffSet, which is 0 here.
			long genTime = cal.getTimeInMillis() / 1000L + tOffSet;

			otp = generator.generateTOTP(seed, genTime);

			// Logs the 30-second step number, e.g. genTime 95 gives 3; the generator itself
			// receives the seconds.
			LOG.d("generateTOTP genTime=" + genTime / 30L);
		} catch (GeneralSecurityException e) {
			// On GeneralSecurityException the error is logged and null is returned.
			LOG.e("GeneralSecurityException " + e.toString());
		}
		return otp;
	}

	public String getAddressIP(){
		LOG.v("getAddressIP");
		String addressIP = null;

		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order; null if
			// there is none or the interfaces cannot be listed.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {

						addressIP = inetAddress.getHostAddress().toString();

						LOG.d("IP address", "" + addressIP);
						return addressIP;
					}
				}
			}

		} catch (SocketException ex) {
			LOG.e("Socket exception in GetIP Address of Utilities", ex.toString());
		}
		return addressIP;
	}

	/**
	 * Marks the client as no longer available.
	 */
	public void deconnexion() {
		// Only clears the flag: sendRequestRunnable then fails new requests, but running threads
		// and queued requests are left as they are.
		isAvailable = null;
	}

	/**
	 * Closes the client; nothing to release by default.
	 */
	public void close() {
	}

	public String getTerminalId() {
		// This and getUserAgent return an empty string here and are read on every sendInit, so a
		// subclass can supply real values.
		return "";
	}

	public String getUserAgent() {
		return "";
	}

	private RequestThread buildRequestRunnableThread(final RequestRunnable<?> requestRunnable, final boolean useSessionToken, String threadName){
		RequestThread newRequestThread;
		// Once its request ends, the thread pulls the next queued request of the same kind, which
		// keeps each slot busy while the queue holds matching entries.
		newRequestThread = new RequestThread(requestRunnable) {
			@Override
			public void onRequestEnded() {
				sendNextRequestRunnable(useSessionToken);
			}
		};
		newRequestThread.setName(threadName);
		return newRequestThread;
	}

	private synchronized void sendNextRequestRunnable(boolean useSessionToken){
		LOG.d("sendNextRequestRunnable, retrievingSession = " + retrievingSession);
		RequestRunnable<?> nextRequestRunnable = null;
		// Sends nothing during a re-init; trySendingAllPendingRequests flushes the queue once the
		// session is back.
		if(!retrievingSession) {
			synchronized (requestRunnableQueue) {
				// Takes the first queued request of the wanted kind; sendRequestRunnable may
				// append it back at the end if no slot is free.
				for (RequestRunnable<?> requestRunnable : requestRunnableQueue) {
					if (requestRunnable.isUseSessionToken() == useSessionToken) {
						nextRequestRunnable = requestRunnable;
						break;
					}
				}
				if (nextRequestRunnable != null) {
					requestRunnableQueue.remove(nextRequestRunnable);
					sendRequestRunnable(nextRequestRunnable);
				}
			}
		}
	}

	public synchronized void cancelRequestRunnable(int requestId){
		LOG.d("cancelRequestRunnable avec requestId : " +requestId);
		synchronized (requestRunnableQueue) {
			Iterator<RequestRunnable<?>> iterator = requestRunnableQueue.iterator();
			while (iterator.hasNext()) {
				// Removes every queued request with this id; a request already running is not
				// stopped.
				if (iterator.next().getRequestId() == requestId) {
					iterator.remove();
				}
			}
		}
	}

	public synchronized void cancelAllRequestRunnables(){
		LOG.d("cancelAllRequestRunnables");
		synchronized (requestRunnableQueue) {
			// Clears only the queue; running requests carry on.
			requestRunnableQueue.clear();
		}
	}

	private void trySendingAllPendingRequests(){
		LOG.d("End retrieving session -> trySendingAllPendingRequests");
		// One call for the single request-token slot and one per pool slot: with the default cap
		// of 3, that is up to 1 + 3 sends.
		sendNextRequestRunnable(false);
		for (int i = 0; i < maxSessionTokenTransportInstance; i++){
			sendNextRequestRunnable(true);
		}
	}
}
