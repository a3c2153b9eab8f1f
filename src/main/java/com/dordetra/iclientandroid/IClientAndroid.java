/*
 * Adapts the IClient base to Android: it supplies the terminal id and user agent from the device
 * context and adds encrypted local storage through a DBAdapter that the constructor opens. Once
 * the base doInit succeeds, the database key from requestTokenTransport is kept, and
 * getItemEncrypted/setItemEncrypted pass it to the adapter. The ...WithLocalKey pair passes
 * localDbKey instead. close shuts the base client first and then the database.
 */
package com.dordetra.iclientandroid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dordetra.android.common.stdutils.Logger;
import com.dordetra.android.common.stdutils.TerminalInfo;
import com.dordetra.iserver.client.IClient;

import org.apache.thrift.transport.TTransportException;

/**
 * Implémentation spécialisée du client serveur pour android.
 * 
 * 
 */
public class IClientAndroid extends IClient {

	private static final Logger LOG = Logger.getLogger("IClientAndroid", IClientAndroid.class.getSimpleName());

	private Context ctx;
	
	/**
	 * Assigned only in doInit. Until then it is null, so getItemEncrypted returns null and
	 * setItemEncrypted stores nothing, and the adapter logs a missing-key warning.
	 */
	private String dbKey;
	
	/**
	 * A local key for encrypting locally sensible parameters.
	 * 
	 */
	private String localDbKey;
	
	private DBAdapter dbAdapter;
	
	/**
	 * Constructeur
	 * 
	 * @param ctx
	 *            Le contexte appelant.
	 * 
	 * @param keepSession
	 *            Indicateur demandant au client de garder une session de
	 *            communication ouverte entre les appels de methode.
	 */
	public IClientAndroid(Context ctx, boolean keepSession) {
		super(keepSession);
		this.ctx = ctx;	
		
		// The database is opened right away so that the storage accessors work as soon as the
		// object exists; close() releases it.
		setDbAdapter(new DBAdapter(ctx));
		getDbAdapter().open();
	}

	/**
	 * @return the dbAdapter
	 */
	public DBAdapter getDbAdapter() {
		return dbAdapter;
	}

	/**
	 * @param dbAdapter the dbAdapter to set
	 */
	public void setDbAdapter(DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	/**
	 * @return the dbKey
	 */
	public String getDbKey() {
		return dbKey;
	}



	@Override
	public void close() {
		super.close();
		getDbAdapter().close();
	}





	@Override
	protected boolean doInit() throws TTransportException {
		// Returns false when the base init succeeded but no non-empty database key came back. A
		// new key is only logged; stored values are not touched.
		boolean initOK = super.doInit();
		if (initOK) {
			dbKey = requestTokenTransport.getDbKey();
			if (dbKey == null || dbKey.length() < 1){
				return false;
			}
			if (requestTokenTransport.isNewDbKey()){
				LOG.d("Nouvelle keyDB");				
			}
		}			
		return initOK;
	}

	@Override
	public String getTerminalId() {
		// Uses the telephony-derived id. When that id is null or a string of fifteen zeros, it
		// falls back to a non-empty ANDROID_ID. Without a context it returns null.
		String localKey = null;
		if (ctx != null){
			localKey = TerminalInfo.getTerminalId((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
			if (localKey == null || "000000000000000".equals(localKey)){
				String androidId = Settings.Secure.getString(ctx.getContentResolver(),
			            Settings.Secure.ANDROID_ID);
				if (androidId != null && androidId.length() > 0){
					localKey = androidId;
				}
			}
		}
		return localKey;
	}
	
	@Override
	public String getUserAgent() {
		// Combines the app name, the package name and a version formed as versionName.versionCode;
		// for example, versionName 2.1 with code 7 gives "2.1.7". A failed package lookup gives
		// version "1.0", and a missing name becomes "IClient Plugin". Without a context the result
		// is null.
		String strResult = null;
		
		if (ctx != null){
			String strName = null;
			String strVersion = null;
			String strBundleId = null;

			PackageManager manager = ctx.getPackageManager();
			strBundleId = ctx.getPackageName();
			
			if (manager != null && strBundleId != null) {
			    try {
			    	PackageInfo info = manager.getPackageInfo(strBundleId, 0);
			    	strVersion = info.versionName + "." + info.versionCode;
			    	Resources applicationResources = ctx.getResources();
			    	strName = applicationResources.getString(applicationResources.getIdentifier("app_name", "string", ctx.getPackageName()));
			    } catch (PackageManager.NameNotFoundException e) {
			    	LOG.e("getPackageInfo failed e = %s", e);
					strVersion = "1.0";
			    }
			}
			if (strName == null) {
				strName = "IClient Plugin";
			}
			strResult = TerminalInfo.getUserAgent(strName, strBundleId, strVersion);
		}
		return strResult;
		
	}

	/**
	 * Uses the key from doInit; before a successful init the adapter logs a warning and returns
	 * null.
	 */
	public String getItemEncrypted(String strKey) {
		return getDbAdapter().getItem(dbKey, strKey);
	}

	public void setItemEncrypted(String strKey, String strValue) {
		getDbAdapter().setItem(strKey, strValue, dbKey);		
	}

	/**
	 * Same lookup as getItemEncrypted, but decrypts with localDbKey instead of the key from
	 * doInit.
	 */
	public String getItemEncryptedWithLocalKey(String strKey) {
		LOG.v("getItemEncryptedWithLocalKey key" + strKey);
		return getDbAdapter().getItem(localDbKey, strKey);
	}

	public void setItemEncryptedWithLocalKey(String strKey, String strValue) {
		LOG.v("setItemEncryptedWithLocalKey key" + strKey);
		getDbAdapter().setItem(strKey, strValue, localDbKey);		
	}

	/**
	 * Builds the same version string as getUserAgent, with "1.0" on a failed lookup, and returns
	 * null when the context, the package manager or the package name is missing.
	 */
	public String getApplicationVersion() {
		String strVersion = null;
			
		if (ctx != null){
			PackageManager manager = ctx.getPackageManager();
			String strBundleId = ctx.getPackageName();
			
			if (manager != null && strBundleId != null) {
			    try {
			    	PackageInfo info = manager.getPackageInfo(strBundleId, 0);
			    	strVersion = info.versionName + "." + info.versionCode;
			    } catch (PackageManager.NameNotFoundException e) {
			    	LOG.e("getPackageInfo failed e = %s", e);
					strVersion = "1.0";
			    }
			}
	    }
	    return strVersion;
	}

}
