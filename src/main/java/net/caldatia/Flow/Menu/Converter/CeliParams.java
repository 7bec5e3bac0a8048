/*
 * Rewrites outbound links: the scheme, authority and path of the parsed url are copied, and the
 * query is rebuilt with the three utm fields first. The user's ids come next, only when someone is
 * logged in and isOwnHost accepts the host. Every other original parameter follows. The fragment
 * (the #anchor) is kept too.
 */
package net.caldatia.Flow.Menu.Converter;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import net.caldatia.SQLClient.controlBD;

public class CeliParams {
    private static final String SLUG="to";
    private static final String BASE64_UNIQUE_ID="e";
    private static final String UNIQUE_ID="ui";
    private static String UTM_CAMPAIGN_FIELD="utm_campaign";
    private static String UTM_CAMPAIGN_DEFAULT="regular";
    private static String UTM_MEDIUM_FIELD="utm_medium";
    private static String UTM_MEDIUM_DEFAULT="regularWeb";
    private static String UTM_SOURCE_FIELD="utm_source";
    private static String UTM_SOURCE_DEFAULT="celiApp";

    //Rebuilds the url with the utm params (keeping the existing ones) and, for own urls, the user's ids
    public static String addToURL(String url) {

        Uri original=Uri.parse(url);
        Uri.Builder uri=new Uri.Builder();
        uri.scheme(original.getScheme())
                .authority(original.getAuthority())
                .path(original.getPath())
                .fragment(original.getFragment());
        // Each utm field keeps the url's own value or falls back to its default; for example
        // ?utm_source=mail&a=1 becomes
        // utm_campaign=regular&utm_medium=regularWeb&utm_source=mail&a=1.
        uri.appendQueryParameter(UTM_CAMPAIGN_FIELD,original.getQueryParameter(UTM_CAMPAIGN_FIELD)==null
                                ?UTM_CAMPAIGN_DEFAULT:original.getQueryParameter(UTM_CAMPAIGN_FIELD));
        uri.appendQueryParameter(UTM_MEDIUM_FIELD,original.getQueryParameter(UTM_MEDIUM_FIELD)==null
                                ?UTM_MEDIUM_DEFAULT:original.getQueryParameter(UTM_MEDIUM_FIELD));
        uri.appendQueryParameter(UTM_SOURCE_FIELD,original.getQueryParameter(UTM_SOURCE_FIELD)==null
                                ?UTM_SOURCE_DEFAULT:original.getQueryParameter(UTM_SOURCE_FIELD));


        if (controlBD.isUserLogged() && isOwnHost(original)) {
            // NO_WRAP keeps the encoded email on one line, and appendQueryParameter
            // percent-encodes any + / = it contains.
            String base64=Base64.encodeToString(controlBD.getUser().getEmail().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            uri.appendQueryParameter(UNIQUE_ID,controlBD.getUserUniqueId())
                    .appendQueryParameter(BASE64_UNIQUE_ID,base64);
        }

        //Campos adicionales.
        for(String key: original.getQueryParameterNames()) {
            // The utm keys were appended above, so they are skipped here; a key repeated in the
            // original keeps only its first value, because getQueryParameter returns that one.
            if (key.equals(UTM_CAMPAIGN_FIELD) || key.equals(UTM_MEDIUM_FIELD) || key.equals(UTM_SOURCE_FIELD)) {
                continue;
            }
            uri.appendQueryParameter(key,original.getQueryParameter(key));
        }
        return uri.build().toString();
    }

    private static boolean isOwnHost(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language; the suffix must
        // start with a dot, so a host such as xportal.example does not match.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }
}
