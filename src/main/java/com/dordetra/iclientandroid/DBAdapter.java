/*
 * Stores string values in a local SQLite table under a text key, encrypting each value with a key
 * the caller supplies (via CryptoUtils) before writing and decrypting it on read. The constructor
 * only builds the open helper, which creates the table on first use and drops and recreates it
 * when the schema version changes. open() must run before getItem, setItem or close, because all
 * three use the database handle it stores. Rows are found by the clef column, and setItem updates
 * a matching row or inserts a new one.
 */
package com.dordetra.iclientandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dordetra.android.common.stdutils.Logger;
import com.dordetra.android.security.crypto.CryptoUtils;

/**
 * Adapteur de persistance local.
 * 
 */
public class DBAdapter {

	private static final Logger LOG = Logger.getLogger("IClient", DBAdapter.class.getSimpleName());
	
	// Un objet SQLiteOpenHelper
	private MaBaseOpenHelper baseHelper;
	
	private SQLiteDatabase maBaseDonnees = null;

	// La base de données

	private final static String BASE_NOM = "iclient.db";
	/**
	 * Raising this number makes the helper's onUpgrade drop the table and recreate it, so every
	 * stored value is lost.
	 */
	private final static int BASE_VERSION = 2;
	
	// Le nom de la table
	private static final String TABLE_ENCRYPTED = "table_cryptee";
	
	// Les colonnes
	public static final String COLONNE_ID = "id";
	/**
	 * These indexes follow the projection order {id, clef, valeur} used in both queries, so the
	 * value is read at index 2.
	 */
	public static final int COLONNE_ID_ID = 0;
	
	public static final String COLONNE_CLEF = "clef";
	public static final int COLONNE_CLEF_ID = 1;
	
	public static final String COLONNE_VALEUR = "valeur";
	public static final int COLONNE_VALEUR_ID = 2;
		
	/**
	 * clef is not declared unique; setItem keeps keys from repeating by updating instead of
	 * inserting once a row with that key exists.
	 */
	private static final String REQUETE_CREATION_BD = "create table "
			+ TABLE_ENCRYPTED + " (" + COLONNE_ID
			+ " integer primary key autoincrement, " + COLONNE_CLEF
			+ " text null, " + COLONNE_VALEUR
			+ " text null);";	

	public DBAdapter(Context context) {

		baseHelper = new MaBaseOpenHelper(context, BASE_NOM, null,
				BASE_VERSION);
	}

	/**
	 * Stores the writable handle that getItem, setItem and close all rely on, so this must be
	 * called first.
	 */
	public SQLiteDatabase open() {
		// Pas besoin de fermer la dernière base puisque getWritableDatabase s'en charge
		maBaseDonnees = baseHelper.getWritableDatabase();
		return maBaseDonnees;
	}

	public void close() {
		// On ferme l'accès à la BD
		maBaseDonnees.close();
	}

	/**
	 * Returns null when either key is null or empty (a warning is logged) or when no row matches.
	 * If several rows match, only the first is decrypted. The key argument comes first here but
	 * last in setItem.
	 */
	public String getItem(String dbKey, String strKey) {
		String retour = null;
		String valeur = null;
		if (dbKey != null && !dbKey.equals("")) {
			if (strKey != null && !strKey.equals("")) {
			    Cursor c = maBaseDonnees.query(TABLE_ENCRYPTED,
					    new String[] {COLONNE_ID, COLONNE_CLEF, COLONNE_VALEUR}, COLONNE_CLEF + "=?",
					    new String[] {strKey}, null, null, null);
				
				if (c.getCount() != 0){
					if (c.moveToFirst()){
						valeur = c.getString(COLONNE_VALEUR_ID);
					}
					valeur = CryptoUtils.decrypteString(valeur, dbKey);
				}
				c.close();
				retour = valeur;
				
			}else{
				 LOG.w("Missing parameter!");
			}
		}else{
			 LOG.w("Missing encryption key. No identifiant read.");
		}
		return retour;
	}

	/**
	 * Does nothing beyond logging a warning when dbKey or strKey is null or empty; otherwise it
	 * encrypts the value and then upserts the row.
	 */
	public void setItem(String strKey, String strValue, String dbKey) {

		if (dbKey != null && !dbKey.equals("")) {
			if (strKey != null && !strKey.equals("")) {
				// Cryptage de la valeur à stocker
				String valeurCryptee = CryptoUtils.encrypteString(strValue, dbKey);
				// A null encryption result counts as failure only when there was a value to
				// encrypt, so a null strValue goes on to store whatever encryption returned.
				if (valeurCryptee == null && strValue != null) {
					LOG.w("Encryption failed. Identifiant not saved.");
					return;
				}
				// Création d'un ContentValues (fonctionne comme une HashMap)
				ContentValues valeurs = new ContentValues();
				// On lui ajoute une valeur associée à une clé (qui est le nom
				// de la colonne dans laquelle se trouvera la valeur)
				valeurs.put(COLONNE_CLEF, strKey);
				valeurs.put(COLONNE_VALEUR, valeurCryptee);
				// On regarde si l'enregistrement existe déjà
			    Cursor c = maBaseDonnees.query(TABLE_ENCRYPTED,
					    new String[] {COLONNE_ID, COLONNE_CLEF, COLONNE_VALEUR}, COLONNE_CLEF + "=?",
					    new String[] {strKey}, null, null, null);
				
				// The cursor is used only for its row count; when rows exist, the update rewrites
				// every row whose clef equals strKey.
				if (c.getCount() == 0){
					// Nouvel enregistrement
					maBaseDonnees.insert(TABLE_ENCRYPTED, null, valeurs);
				}else{
					maBaseDonnees.update(TABLE_ENCRYPTED, valeurs, COLONNE_CLEF + "=?", new String[]{strKey});					
				}
				c.close();
				
			}else{
				 LOG.w("Missing parameter!");
			}
		}else{
			 LOG.w("Missing encryption key. Identifiant not saved.");
		}
	}

	private static class MaBaseOpenHelper extends SQLiteOpenHelper {

		public MaBaseOpenHelper(Context context, String nom,
				SQLiteDatabase.CursorFactory cursorFactory, int version) {
			super(context, nom, cursorFactory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(REQUETE_CREATION_BD);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int version1, int version2) {
			// Both version numbers are ignored, so any version change, up or down, wipes the
			// table.
			db.execSQL("drop table " + TABLE_ENCRYPTED + ";");
			onCreate(db);
		}

	}
}
