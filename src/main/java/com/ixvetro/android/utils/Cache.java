/*
 * Stores serializable objects as private files in the app's internal storage, one file per pair of
 * class and key, and reads or deletes them again. All three operations get the file name from
 * getObjectName. save names the file from the object's runtime class, while load and delete name
 * it from the class they are given. Failures are printed and returned as false or null instead of
 * being thrown.
 */
package com.ixvetro.android.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class Cache {
    private Cache() {
    }

    /**
     * Returns true only when the object is non-null and both serialization and the file write
     * finish. An object that can't be serialized makes writeObject throw, which is caught and
     * leaves the result false.
     */
    public static <T> boolean save(Context context, T object, String key) {
        boolean result = false;
        if (object != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = null;
            try {
                out = new ObjectOutputStream(bos);
                out.writeObject(object);
                byte[] yourBytes = bos.toByteArray();
                // The name uses the runtime class, so load must get that exact class, not a
                // supertype, to find the file. For example, class com.a.User with key "me" gives
                // "com.a.User_me".
                String fileName = getObjectName(object.getClass(), key);
                FileOutputStream outputStream = context.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                outputStream.write(yourBytes);
                outputStream.close();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    // ignore close exception
                }
                try {
                    bos.close();
                } catch (IOException ex) {
                    // ignore close exception
                }
            }
        } else {
            Log.w("Ixvetro.Cache", "Cannot save NULL Object");
        }
        return result;
    }

    /**
     * Returns null when the file is missing, because openFileInput throws and the exception is
     * caught, or when deserialization fails.
     */
    public static <T> T load(Context context, Class<T> clz, String key) {
        T result = null;
        ObjectInputStream ois = null;
        try {
            String fileName = getObjectName(clz, key);
            FileInputStream fis = context.getApplicationContext().openFileInput(fileName);
            if (fis != null) {
                ois = new ObjectInputStream(fis);
                // This cast is unchecked at runtime, so the type match depends on the file name
                // being built from clz.
                result = (T)ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                // ignore close exception
            }
        }
        return result;
    }

    /**
     * Returns the result of deleteFile, which is false when no such file exists.
     */
    public static <T> boolean delete(Context context, Class<?> clz, String key) {
        boolean result = false;
        try {
            String fileName = getObjectName(clz, key);
            result = context.getApplicationContext().deleteFile(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getObjectName(Class<?> clz, String key) {
        return new StringBuilder(clz.getName()).append("_").append(key).toString();
    }
}
