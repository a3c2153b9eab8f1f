/*
 * Reads the SDK level by reflection on Build.VERSION. getSDKVersion tries the field named by
 * API_LEVEL1 first, then API_LEVEL2, and falls back to 3 when neither yields an integer.
 * getIntegerField turns each caught reflection or parsing failure into a null result after a debug
 * log, so its caller only sees null or a number.
 */
package com.dordetra.android.common.stdutils;

import android.os.Build;

import java.lang.reflect.Field;

/**
 * Outils permettant la récupération de certaines informations du contexte Android.
 * 
 */
public final class AndroidContext {

    /** Logger. */
    private static final Logger LOG = Logger.getLogger(LogTag.TAG, AndroidContext.class.getSimpleName());

    /** Nom de l'attribut contenant la version SDK (essayé en premier) */
    private static final String API_LEVEL1 = "SDK";

    /** Nom de l'attribut contenant la version SDK sous forme d'entier */
    private static final String API_LEVEL2 = "SDK_INT";

    /**
     * API_LEVEL3 is the value getSDKVersion returns when no field can be read.
     */
    public static final int API_LEVEL3 = 3;
    public static final int API_LEVEL4 = 4;
    public static final int API_LEVEL5 = 5;
    public static final int API_LEVEL6 = 6;
    public static final int API_LEVEL7 = 7;
    public static final int API_LEVEL8 = 8;

    /**
     * Constructeur.
     */
    private AndroidContext() {
        super();
    }

    /**
     * @return le numéro de version de l'API
     */
    public static int getSDKVersion() {
        final Class<Build.VERSION> c = Build.VERSION.class;
        // A string field value such as "8" becomes 8 through toString and Integer.valueOf.
        Integer res = getIntegerField(c, API_LEVEL1);
        if (res == null) {
            res = getIntegerField(c, API_LEVEL2);
        }

        if (res == null) {
            // A warning, not a debug line, marks that the default was used.
            res = API_LEVEL3; // API Level par défaut
            LOG.w("apiLevel=3 par defaut");
        } else {
            LOG.d("apiLevel=%d", res);
        }

        return res;
    }

    private static Integer getIntegerField(Class<?> c, String fieldName) {
        Field f = null;
        Integer res = null;
        try {
            f = c.getDeclaredField(fieldName);
            // For a static field the object passed to get is ignored, and going through toString
            // lets both String and int fields parse.
            res = Integer.valueOf(f.get(c).toString());
        } catch (SecurityException e) {
            logExceptionInGettingField(e, fieldName);
        } catch (NoSuchFieldException e) {
            logExceptionInGettingField(e, fieldName);
        } catch (NumberFormatException e) {
            // f is set here because these exceptions only arise after getDeclaredField has
            // succeeded.
            logExceptionInParsing(e, fieldName, f);
        } catch (IllegalArgumentException e) {
            logExceptionInParsing(e, fieldName, f);
        } catch (IllegalAccessException e) {
            logExceptionInParsing(e, fieldName, f);
        }
        return res;
    }

    private static void logExceptionInGettingField(Exception e, String fieldName) {
        LOG.d("Error retrieving field %s : %s", fieldName, e);
    }

    private static void logExceptionInParsing(Exception e, String fieldName, Field f) {
        LOG.d("Error parsing field %s [%s] : %s", fieldName, f, e);
    }
}
