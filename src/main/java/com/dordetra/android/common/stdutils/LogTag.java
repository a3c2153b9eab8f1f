package com.dordetra.android.common.stdutils;

/**
 * Constantes publiques permettant de définir le LogTag par défaut. <br/>
 * La méthode isLoggable de la classe android.util.Log lève une exception si le Tag dépasse les 23 caractères. <br/>
 * Pour cette raison le TAG doit être inférieur ou égal à 23 caractères.
 */
public final class LogTag {

    /**
     * Constructeur privé car cette classe ne fournit que des constantes.
     */
    private LogTag() {
        // Only the constants are used. TAG has 8 characters, within the 23-character limit.
        super();
    }

    /**
     * Tag de log par défaut.
     */
    public static final String TAG = "StdUtils";

}
