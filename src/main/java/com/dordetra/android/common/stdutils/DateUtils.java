package com.dordetra.android.common.stdutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * classe utilitaire de conversion de date.
 */
public abstract class DateUtils {

    /** Logger. */
    private static final Logger LOG = Logger.getLogger(LogTag.TAG, DateUtils.class.getSimpleName());

    /** formateur de date format "MM/yy" */
    private static SimpleDateFormat formatDateMMyy = new SimpleDateFormat("MM/yy");

    /** formateur de date format "dd/MM/yyyy" */
    private static SimpleDateFormat formatDateddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");

    /** formateur de date format "MM / yyyy" */
    private static SimpleDateFormat formatDateMMSpaceyyyy = new SimpleDateFormat("MM / yyyy");

    /** formateur de date format "MM/yyyy" */
    private static SimpleDateFormat formatDateMMyyyy = new SimpleDateFormat("MM/yyyy");

    /** formateur de date format "HH:mm" */
    private static SimpleDateFormat formatDateHHmm = new SimpleDateFormat("HH:mm");

    /** formateur de date format "yyyy-MM-dd'T'HH:mm:ss" */
    private static SimpleDateFormat formatDateyyyyMMDDhhmm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Constructeur privé car cette classe ne fournit que des méthodes statiques.
     */
    private DateUtils() {
    }

    /**
     * retourne sous forme de milliseconde depuis 1970 à partir d'une String le format doit être dd/MM/yyyy
     * 
     * @param stringToConvertToLong
     *            la date à convertir en long
     * @return date sous forme de milliseconde depuis 1970
     */
    public static long toLong(final String stringToConvertToLong) {
        // On initialise dateMax au cas ou une exception pourrait survenir
        long dateMax = 0;
        // Only ParseException is caught; a null string throws instead of returning 0.
        try {
            // The formatters are shared static instances using the default locale and time zone,
            // so the same text maps to different milliseconds in different zones. The result is
            // midnight local time of the parsed day.
            dateMax = (formatDateddMMyyyy.parse(stringToConvertToLong)).getTime();
        } catch (ParseException e) {
            LOG.e(e, "formatDateddMMyyyy : %s", e);
        }
        // Returns 0 when parsing fails, which is the same value as the epoch instant itself.
        return dateMax;
    }

    /**
     * Parse une date au format yyyy-MM-dd'T'HH:mm:ss.
     * 
     * @param string
     *            la date à parser
     * @return la date sous forme d'objet date
     */
    public static Date parseyyyyMMDDhhmm(String string) {
        Date date = null;
        try {
            // The pattern has no zone field, so the text is read as local time; the seconds part
            // is required.
            date = formatDateyyyyMMDDhhmm.parse(string);
        } catch (ParseException e) {
            LOG.e(e, "formatDateyyyyMMDDHHmmZ : %s", e);
        }
        // Returns null when parsing fails; callers must check for it.
        return date;
    }

    /**
     * Parse une date au format "dd/MM/yyyy".
     * 
     * @param string
     *            la date à parser
     * @return la date sous forme d'objet date
     */
    public static Date parseddMMyyyy(String string) {
        Date date = null;
        try {
            // Parsing is lenient by default and ignores text after the pattern: day 32 of month 01
            // rolls over to day 1 of month 02.
            date = formatDateddMMyyyy.parse(string);
        } catch (ParseException e) {
            LOG.e(e, "parseddMMyyyy : %s", e);
        }
        return date;
    }

    /**
     * Parse une date au format "MM/yy".
     * 
     * @param string
     *            la date à parser
     * @return la date sous forme d'objet date
     */
    public static Date parseMMyy(String string) {
        Date date = null;
        try {
            // The day defaults to the 1st at midnight. The two-digit year is placed within the 80
            // years before and 20 years after the formatter's creation.
            date = formatDateMMyy.parse(string);
        } catch (ParseException e) {
            LOG.e(e, "formatDateMMyy : %s", e);
        }
        return date;
    }

    /**
     * retourne sous forme de String la date au format "dd/MM/yyyy".
     * 
     * @param date
     *            la date sous forme de nombre de milliseconde depuis 1970
     * @return la date sous forme de String de format "dd/MM/yyyy"
     */
    public static String toStringddMMyyyy(final long date) {
        // The long is read as epoch milliseconds and shown in the default time zone.
        return toStringddMMyyyy(new Date(date));
    }

    /**
     * retourne sous forme de String la date au format "dd/MM/yyyy".
     * 
     * @param date
     *            la date à convertir au format objet date
     * @return la date sous forme de String de format "dd/MM/yyyy"
     */
    public static String toStringddMMyyyy(final Date date) {
        // A null date throws; there is no fallback text.
        return formatDateddMMyyyy.format(date);
    }

    /**
     * retourne sous forme de String la date au format "MM / yyyy".
     * 
     * @param date
     *            la date sous forme de nombre de milliseconde depuis 1970
     * @return la date sous forme de String de format "MM / yyyy"
     */
    public static String toStringMMSpaceyyyy(final long date) {
        return toStringMMSpaceyyyy(new Date(date));
    }

    /**
     * retourne sous forme de String la date au format "MM / yyyy".
     * 
     * @param date
     *            la date à convertir
     * @return la date sous forme de String de format "MM / yyyy"
     */
    public static String toStringMMSpaceyyyy(final Date date) {
        // The spaces around the slash are literal: two-digit month, space, slash, space,
        // four-digit year.
        return formatDateMMSpaceyyyy.format(date);
    }

    /**
     * retourne sous forme de String la date au format "MM/yyyy"
     * 
     * @param date
     *            la date sous forme de nombre de milliseconde depuis 1970
     * @return la date sous forme de String de format "MM/yyyy"
     */
    public static String toStringMMyyyy(final long date) {
        return toStringMMyyyy(new Date(date));
    }

    /**
     * retourne sous forme de String la date au format "MM/yyyy"
     * 
     * @param date
     *            la date à convertir
     * @return la date sous forme de String de format "MM/yyyy"
     */
    public static String toStringMMyyyy(final Date date) {
        return formatDateMMyyyy.format(date);
    }

    /**
     * retourne sous forme de String la date au format "HH:mm".
     * 
     * @param date
     *            la date sous forme de nombre de milliseconde depuis 1970
     * @return la date sous forme de String de format "HH:mm"
     */
    public static String toStringHHmm(final long date) {
        return toStringHHmm(new Date(date));
    }

    /**
     * retourne sous forme de String la date au format "HH:mm"
     * 
     * @param date
     *            la date à formater
     * @return la date sous forme de String de format "HH:mm"
     */
    public static String toStringHHmm(final Date date) {
        // HH is the 24-hour clock, so 1:05 pm gives "13:05".
        return formatDateHHmm.format(date);
    }

    /**
     * Formate une date au format yyyy-MM-dd'T'HH:mm:ss.
     * 
     * @param date
     *            la date à formater
     * @return la date au format String
     */
    public static String toStringyyyyMMDDhhmm(final Date date) {
        return formatDateyyyyMMDDhhmm.format(date);
    }
}
