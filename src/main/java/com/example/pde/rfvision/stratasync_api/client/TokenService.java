/*
 * Keeps the OAuth token in the SharedPreferences file named by rest_api_preferences. storeToken
 * writes every field of an AccessToken, with the expiry stored as an absolute time in epoch
 * seconds. isTokenValid checks that the token is non-empty and not past that expiry, and deletes
 * the access token and expiry when either check fails. getToken runs that check first, so an
 * expired token is wiped and "" is returned. getRefreshToken reads its key with no check, and the
 * refresh token survives the wipe.
 */
package com.example.pde.rfvision.stratasync_api.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.pde.rfvision.R;

public class TokenService {


    public static boolean isTokenValid(Context context) {
        if (context == null)
            return false;

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
        String token = prefs.getString(context.getString(R.string.key_stratasync_access_token), "");
        long expiryTimeInSeconds = prefs.getLong(context.getString(R.string.key_token_expiry_date_utc), 0);

        boolean isValidToken = !token.isEmpty();
        // The comparison is in whole seconds: with an expiry of 1000 the token is still valid at
        // second 1000 and expired from 1001. A missing expiry reads as 0, so a token saved without
        // one always counts as expired.
        boolean isExpired = (System.currentTimeMillis() / 1000) > expiryTimeInSeconds;
        if (isExpired) {
            Log.d("TokenService", "Token Expired -> CurrentTime(s): " + System.currentTimeMillis() / 1000 + ", ExpiryTime(s): " + expiryTimeInSeconds);
            isValidToken = false;
        }

        // delete invalid/expired tokens
        if (!isValidToken) {
            // Only the access token and expiry are removed. The refresh token, type and scope
            // stay, so a refresh is still possible after expiry.
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(context.getString(R.string.key_stratasync_access_token));
            editor.remove(context.getString(R.string.key_token_expiry_date_utc));
            editor.apply();
        }

        return isValidToken;
    }

    public static void clearToken(Context context) {
        // The default AccessToken has empty strings and expiresIn "0", so the saved token becomes
        // empty and the next isTokenValid call fails and wipes it.
        storeToken(context, new AccessToken());
    }

    /**
     * Returns "" for a null context, or for a missing or expired token; otherwise returns the
     * saved access token.
     */
    public static String getToken(Context context) {
        if (context == null)
            return "";

        // check if valid otherwise wipe stored data
        if (!isTokenValid(context))
            return "";

        // get access token from preferences, if it exists
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
        String token = "";
        try {
            token = prefs.getString(context.getString(R.string.key_stratasync_access_token), "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return token;
    }
    /**
     * No validity or expiry check is made here; this returns "" only when nothing was ever saved
     * or the context is null.
     */
    public static String getRefreshToken(Context context) {
        if (context == null)
            return "";

        // get refresh token from preferences, if it exists
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
        String token = "";
        try {
            token = prefs.getString(context.getString(R.string.key_stratasync_refresh_token), "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return token;
    }

    public static void storeToken(Context context, AccessToken accessToken) {

        long expiryTimeSeconds = 0;
        // calculate expiry date
        // expire time = current time + expires_in
        if (!accessToken.getExpiresIn().isEmpty()) {
            // Parsing happens outside the try, so a non-numeric value throws NumberFormatException
            // before anything is written. For example, "3600" at current time 5000 s gives an
            // expiry of 8600.
            long expiresInSeconds = Long.parseLong(accessToken.getExpiresIn());
            // convert ms to s
            expiryTimeSeconds = System.currentTimeMillis() / 1000 + expiresInSeconds;
        }

        // write access token to preferences
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getString(R.string.rest_api_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(context.getString(R.string.key_stratasync_access_token), accessToken.getAccessToken());
            editor.putString(context.getString(R.string.key_stratasync_refresh_token), accessToken.getRefreshToken());
            editor.putLong(context.getString(R.string.key_token_expiry_date_utc), expiryTimeSeconds);
            editor.putString(context.getString(R.string.key_token_type), accessToken.getTokenType());
            editor.putString(context.getString(R.string.key_token_scope), accessToken.getScope());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later getToken sees the new values straight away.
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
