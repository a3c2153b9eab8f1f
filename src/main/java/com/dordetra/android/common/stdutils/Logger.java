package com.dordetra.android.common.stdutils;

import android.util.Log;

/**
 * Logger pour Android.
 * 
 * 
 */
public final class Logger {

    public static final int MIN_LOG_LEVEL = Log.VERBOSE;

    /**
     * Longer tags are cut to this length so isLoggable does not reject them; a 30-character tag
     * keeps its first 23.
     */
    private static final int MAX_TAG_LENGTH = 23;

    /**
     * Crée un logger dédié à une classe ou package par exemple. Le niveau de log est par défaut déterminé par la propriété <code>tag</code>.
     * 
     * @param tag
     *            le tag des messages, doit ne pas faire plus de 23 caractères. Si la chaîne en contient plus, alors elle est tronquée
     * @param prefix
     *            le préfixe ajouté aux messages, peut être null
     * @return le logger
     */
    public static Logger getLogger(final String tag, final String prefix) {
        // Each call returns a new logger that reads the tag's levels again.
        return new Logger(tag, prefix);
    }

    /**
     * Crée un logger dédié à un package par exemple. Le niveau de log est par défaut déterminé par la propriété <code>tag</code>.
     * 
     * @param tag
     *            le tag des messages, doit ne pas faire plus de 23 caractères. Si la chaîne en contient plus, alors elle est tronquée
     * @return le logger
     */
    public static Logger getLogger(final String tag) {
        return getLogger(tag, null);
    }

    /**
     * Crée un logger dédié à une classe par défaut.
     * 
     * @param clazz
     *            la classe pour le logger doit ne pas faire plus de 23 caractères, Le nom de la classe ne doit pas être trop long, dans le cas
     *            contraire il risque d'être tronqué
     * @return le logger
     */
    public static Logger getLogger(final Class<?> clazz) {
        // The simple class name becomes the tag with no prefix, cut to 23 characters if longer.
        return getLogger(clazz.getSimpleName());
    }

    private final String tag;
    private final String prefix;

    private final boolean verboseEnabled;
    private final boolean debugEnabled;
    private final boolean infoEnabled;
    private final boolean warnEnabled;
    private final boolean errorEnabled;

    /**
     * Constructeur. Le niveau de log est par défaut déterminé par la propriété <code>tag</code>.
     */
    private Logger(final String tag, final String prefix) {
        super();

        // A null tag throws here.
        if (tag.length() > MAX_TAG_LENGTH) {
            this.tag = tag.substring(0, MAX_TAG_LENGTH);
        } else {
            this.tag = tag;
        }

        this.prefix = prefix;
        // Levels are read once: changing a tag's level at runtime does not affect a logger already
        // built, including the static LOG fields. By default the platform enables INFO and above,
        // so v and d output is dropped unless the tag's level is lowered.
        this.verboseEnabled = Log.isLoggable(this.tag, Log.VERBOSE);
        this.debugEnabled = Log.isLoggable(this.tag, Log.DEBUG);
        this.infoEnabled = Log.isLoggable(this.tag, Log.INFO);
        this.warnEnabled = Log.isLoggable(this.tag, Log.WARN);
        this.errorEnabled = Log.isLoggable(this.tag, Log.ERROR);
    }

    /**
     * @return true si les messages de niveau VERBOSE seront pris en compte, false si ils seront ignorés
     */
    public boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    /**
     * @return true si les messages de niveau DEBUG seront pris en compte, false si ils seront ignorés
     */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * @return true si les messages de niveau INFO seront pris en compte, false si ils seront ignorés
     */
    public boolean isInfoEnabled() {
        return infoEnabled;
    }

    /**
     * @return true si les messages de niveau WARN seront pris en compte, false si ils seront ignorés
     */
    public boolean isWarnEnabled() {
        return warnEnabled;
    }

    /**
     * @return true si les messages de niveau ERROR seront pris en compte, false si ils seront ignorés
     */
    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    /**
     * Log au niveau "VERBOSE".
     * 
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void v(final String msg, final Object... params) {
        // The guard skips formatting when the level is off, but arguments are still evaluated by
        // the caller; check isVerboseEnabled first when building them is costly.
        if (verboseEnabled) {
            println(Log.VERBOSE, null, msg, params);
        }
    }

    /**
     * Log au niveau "VERBOSE".
     * 
     * @param t
     *            l'exception à logger
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void v(final Throwable t, final String msg, final Object... params) {
        if (verboseEnabled) {
            println(Log.VERBOSE, t, msg, params);
        }
    }

    /**
     * Log au niveau "DEBUG".
     * 
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void d(final String msg, final Object... params) {
        // Arguments are still built before this check; wrap costly ones in isDebugEnabled(), as
        // DecimalDigitsInputFilter does.
        if (debugEnabled) {
            println(Log.DEBUG, null, msg, params);
        }
    }

    /**
     * Log au niveau "DEBUG".
     * 
     * @param t
     *            l'exception à logger
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void d(final Throwable t, final String msg, final Object... params) {
        if (debugEnabled) {
            println(Log.DEBUG, t, msg, params);
        }
    }

    /**
     * Log au niveau "INFO".
     * 
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void i(final String msg, final Object... params) {
        if (infoEnabled) {
            println(Log.INFO, null, msg, params);
        }
    }

    /**
     * Log au niveau "INFO".
     * 
     * @param t
     *            l'exception à logger
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void i(final Throwable t, final String msg, final Object... params) {
        if (infoEnabled) {
            println(Log.INFO, t, msg, params);
        }
    }

    /**
     * Log au niveau "WARN".
     * 
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void w(final String msg, final Object... params) {
        if (warnEnabled) {
            println(Log.WARN, null, msg, params);
        }
    }

    /**
     * Log au niveau "WARN".
     * 
     * @param t
     *            l'exception à logger
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void w(final Throwable t, final String msg, final Object... params) {
        if (warnEnabled) {
            println(Log.WARN, t, msg, params);
        }
    }

    /**
     * Log au niveau "ERROR".
     * 
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void e(final String msg, final Object... params) {
        if (errorEnabled) {
            println(Log.ERROR, null, msg, params);
        }
    }

    /**
     * Log au niveau "ERROR".
     * 
     * @param t
     *            l'exception à logger
     * @param msg
     *            le message pouvant contenir des arguments de format fourni dans les paramètres suivants (cf. {@link String#format})
     * @param params
     *            les paramètres de formatage du message (facultatif)
     */
    public void e(final Throwable t, final String msg, final Object... params) {
        if (errorEnabled) {
            println(Log.ERROR, t, msg, params);
        }
    }

    /**
     * Logue le message.
     * 
     * @param level
     *            le niveau de log
     * @param t
     *            l'exception
     * @param msg
     *            le message
     * @param params
     *            les arguments du message
     */
    private void println(final int level, final Throwable t, final String msg, final Object... params) {
        // With prefix "DateUtils" the line reads "[DateUtils] message".
        String message = prefix != null ? "[" + prefix + "] " : "";
        // The message is formatted only when params are given, so a '%' in a message without
        // params is printed literally; with params it must be written as '%%'.
        message += params.length > 0 ? String.format(msg, params) : msg;
        // The stack trace follows on its own line.
        message += t != null ? "\n" + Log.getStackTraceString(t) : "";

        // Log.println takes no throwable, which is why the trace is embedded in the message.
        Log.println(level, tag, message);
    }

}
