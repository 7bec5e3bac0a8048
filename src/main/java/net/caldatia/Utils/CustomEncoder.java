/*
 * Static helpers shared across the app for strings, numbers, location and dates: charset
 * re-decoding, accent handling, rounding, great-circle distance, reverse map lookup, and
 * conversions between Date, epoch values, text and SQLite cursor columns. getLatLong reads last
 * known fixes through ManageInitLoad's getLm() and stores the best one back in ManageInitLoad.
 * isLocationGot checks those same stored coordinates, so once one is stored, later lookups are
 * skipped. getDateDiffFromNowString builds on getDateDiffFromNow and getDateDiff to turn an age
 * into text from string resources.
 */
package net.caldatia.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.caldatia.Common.Listeners.PermissionListener;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.MyApplication;

import ww.corp.caldatia.R;

public class CustomEncoder {
    String unreadable = "\u00c3\u00a4\u00c3\u00b6\u00c3\u00bc\u00c3\u00c3\u00c3\u00c3\u00c3\u00a1\u00c3\u00a9\u00c3\u00ad\u00c3\u00b3\u00c3\u00ba\u00c3\u00c3\u00c3\u00c3\u00c3\u00c3 \u00c3\u00a8\u00c3\u00ac\u00c3\u00b2\u00c3\u00b9\u00c3\u00c3\u00c3\u00c3\u00c3\u00c3\u00b1\u00c3";
    public CustomEncoder() {

    }

    /**
     * Each character becomes its single ISO-8859-15 byte, and the bytes are decoded again as
     * UTF-8. A two-byte UTF-8 sequence that had been shown as two Latin-9 characters therefore
     * becomes one character again. Characters outside Latin-9 turn into '?' first. The input is
     * returned unchanged only if a charset is unsupported.
     */
    public static String encodeString(String text) {
        try {
            return new String(text.getBytes("ISO-8859-15"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Roughly the reverse of encodeString: getBytes() uses the platform default charset, UTF-8 on
     * Android, and every byte is read back as one ISO-8859-15 character, so each non-ASCII
     * character grows into two or more.
     */
    public static String encodeToWS(String text) {
        try {
            return new String(text.getBytes(), "ISO-8859-15");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }


    /**
     * Every lowercase vowel is replaced, so "casa" becomes "cásá"; uppercase vowels stay as they
     * are.
     */
    public static String putAccent(String text) {
        return text.replace("a", "á")
                .replace("e", "é")
                .replace("i", "í")
                .replace("o", "ó")
                .replace("u", "ú");
    }

    /**
     * NFD splits an accented letter into a base letter plus combining marks, and the loop keeps
     * only chars up to U+007F, so "ñ" becomes "n". Unlike stripAccents, other non-ASCII characters
     * such as "ß" are dropped too.
     */
    public static String flattenToAscii(String string) {
        StringBuilder sb = new StringBuilder(string.length());
        string = Normalizer.normalize(string, Normalizer.Form.NFD);
        for (char c : string.toCharArray()) {
            if (c <= '\u007F')
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Removes only combining marks, so "é" becomes "e" but "ß" stays; the rest is returned in NFD
     * form.
     */
    public static String stripAccents(String s)
    {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so HALF_UP acts on that value: 2.675 is
     * stored just below 2.675 and rounds to 2.67 at two places. Negative places are rejected.
     */
    public static Double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * The "0.00" pattern always prints two decimals, rounding again with DecimalFormat's default
     * HALF_EVEN and the default locale's separator. For example, round(3.14159, 3) gives 3.142,
     * which is shown as "3.14".
     */
    public static String roundStr(double value, int places) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(round(value, places));
    }

    public static boolean isLocationGot() {
        return ManageInitLoad.getInstance().getLat() != null ||
                ManageInitLoad.getInstance().getLongi() != null;
    }

    /**
     * Runs only when no coordinate is stored. It keeps the last known fix with the latest
     * timestamp among enabled providers and stores it, or stores nothing if no provider has a fix.
     * The listener is cast to Activity, so it must be one.
     */
    public static void getLatLong(PermissionListener permissionListener) {
        if (!isLocationGot()) {

            Location bestLocation = null;
            List<String> providers = ManageInitLoad.getInstance().getLm().getAllProviders();
            if (providers != null && !providers.isEmpty()) {
                for (String provider : providers) {
                    if (ManageInitLoad.getInstance().getLm().isProviderEnabled(provider)) {
                        // Without fine or coarse permission, the method returns at the first
                        // enabled provider, before any fix is read.
                        if (ActivityCompat.checkSelfPermission((Activity) permissionListener, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission((Activity) permissionListener, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Let the listener request the location permission
                            permissionListener.getPermission(Constants.REQUEST_GPS_LATLONG);
                            return;
                        }
                        Location l = ManageInitLoad.getInstance().getLm().getLastKnownLocation(provider);

                        if (l == null) {
                            continue;
                        }
                        if (bestLocation == null || l.getTime() > bestLocation.getTime()) {
                            bestLocation = l;
                        }
                    }
                }
            }
            if (bestLocation != null) {
                ManageInitLoad.getInstance().setCoordenadas(bestLocation.getLatitude(), bestLocation.getLongitude());
            }
        }
    }

    public static double distance(double lat1, double lat2, double lon1, double lon2, char unit) {
        double theta = lon1 - lon2;
        // Spherical law of cosines. Parameter order is lat1, lat2, lon1, lon2, not pairs per
        // point. Rounding can push dist slightly above 1 for identical points, so it is capped at
        // 1 before acos, which would return NaN.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // Degrees times 60 give nautical miles, and times 1.1515 give statute miles. One degree is
        // therefore about 69.09 miles, 111.2 km with 'K', or 60.0 with 'N'; any other unit letter
        // returns miles.
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Returns the key of the first match in the map's iteration order, with null matching null; a
     * null result can mean either no match or a null key.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public String getElapsedTime(String timeDate) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
        String sTime = simpleDateFormat.format(Calendar.getInstance().getTime());

        Date d1 = simpleDateFormat.parse(timeDate);
        Date d2 = simpleDateFormat.parse(sTime);
        return "";
    }

    public static String secondsToDateString(int secondsTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // Widening to long before multiplying avoids int overflow past 2,147,483 seconds; the date
        // is shown in the default time zone.
        Date then = new Date(((long) secondsTime) * 1000);
        return formatter.format(then);
    }

    /**
     * Positive when date2 is later; TimeUnit.convert truncates toward zero, so 36 hours gives 1
     * day.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    public static long getDateDiffFromNow(Date date1, TimeUnit timeUnit) {
        Date now = new Date(System.currentTimeMillis());
        return getDateDiff(date1, now, timeUnit);
    }

    public static String getDateDiffFromNowString(Date secondsDateTime) {
        return getDateDiffFromNowString(secondsDateTime, false);
    }

    /**
     * Without showDays, 0 to 6 days gives the less-than-a-week text, and 7 to 29 gives whole
     * weeks, so 13 days is 1 week and 14 is 2. With showDays, 0 to 29 days prints the count plus
     * one, so today is 1. From 30 days both modes count 30-day months (59 is 1, 60 is 2), and from
     * 360 days they count 360-day years. Future dates give negative counts and land in each mode's
     * first bucket.
     */
    public static String getDateDiffFromNowString(Date secondsDateTime, boolean showDays) {
        long timeDiff = getDateDiffFromNow(secondsDateTime, TimeUnit.DAYS);
        if (!showDays) {
            if (timeDiff < 7) {
                return MyApplication.getResourceString(R.string.lessThanAWeek);
            }
            if (timeDiff < 30) {
                if ((timeDiff / 7) > 1) {
                    return (timeDiff / 7) + " " + MyApplication.getResourceString(R.string.weeks);
                }
                return (timeDiff / 7) + " " + MyApplication.getResourceString(R.string.week);
            }
        } else if (timeDiff < 30) {
            return (timeDiff + 1) + " " + MyApplication.getResourceString(R.string.days);
        }
        if (timeDiff < 360) {
            if ((timeDiff / 30) > 1) {
                return (timeDiff / 30) + " " + MyApplication.getResourceString(R.string.months);
            } else {
                return (timeDiff / 30) + " " + MyApplication.getResourceString(R.string.month);
            }
        } else if ((timeDiff / 360) > 1) {
            return (timeDiff / 360) + " " + MyApplication.getResourceString(R.string.years);
        } else {
            return (timeDiff / 360) + " " + MyApplication.getResourceString(R.string.year);
        }
    }

    /**
     * Epoch milliseconds, with null kept as null, is the column form that loadDate reads back.
     */
    public static Long persistDate(Date date) {
        if (date != null) {
            return date.getTime();
        }
        return null;
    }

    public static Date loadDate(Cursor cursor, int index) {
        // Checked first so a NULL column gives null instead of being read as a number.
        if (cursor.isNull(index)) {
            return null;
        }
        return new Date(cursor.getLong(index));
    }

    /**
     * Parses with the default locale and time zone; a mismatch prints the stack trace and returns
     * null.
     */
    public static Date getDateFromString(String format, String value) {
        DateFormat formatter = new SimpleDateFormat(format);
        try {
            return formatter.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
