/*
 * Static helpers used across the share code. Resource lookups use reflection on the host app's
 * generated R classes, so names resolve at run time and a missing one becomes id 0 plus a toast.
 * decodeText cleans server text by stripping markup, decoding numeric character references and
 * swapping face images through replaceImages. countUrlLength builds on decodeText to measure a
 * status with each link counted as 10 characters. fillTemplate expands {key} placeholders, and
 * parseUrlParams merges query and fragment parameters into one Bundle.
 */
package com.umeng.api.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.umeng.api.share.SnsShare.ShareResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class ShareUtils {

	private static final String TAG = ShareUtils.class.getName();

	/**
	 * Reads the static int field <package>.R$<type>.<name>; for example, type "id" and name
	 * "btnToSina" read R.id.btnToSina. Any failure is logged and shown as a centered toast, and
	 * the method returns 0 instead of throwing.
	 */
	public static int getResourceId(Context context, String type, String name) {
		int value = 0;
		try {
			value = Class.forName(new StringBuilder(String.valueOf(context
					.getPackageName())).append(".R$").append(type).toString())
					.getField(name).getInt(name);
		} catch (Exception e) {
			Log.e("UMengShare Error", e.getMessage());
			Toast toast = Toast.makeText(context, "resource not found, "
					+ e.getMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 150);
			toast.show();
		}
		return value;
	}

	public static ShareResult toUpdateResult(String result) {
		// Matching ignores case; any other reply, including an empty one, maps to
		// NETWORK_UNAVAILABLE, and a null reply throws NullPointerException.
		if (result.equalsIgnoreCase("updated") || result.equalsIgnoreCase("1")) {
			return ShareResult.UPDATED;
		} else if (result.equalsIgnoreCase("repeated")) {
			return ShareResult.REPEATED;
		} else if (result.equalsIgnoreCase("to_large")) {
			return ShareResult.FILE_TO_LARGE;
		} else if (result.equalsIgnoreCase("extends_limit")){
			return ShareResult.SEND_TIME_EXTENDS_LIMIT;
		}
		return ShareResult.NETWORK_UNAVAILABLE;
	}

	public static String getResourceString(Context context, String name){
		String resourceString = "";
		int resourceId;
		try{
			// When the lookup fails the id is 0, getString throws, and the catch returns the
			// not-found text instead.
			resourceId = getResourceId(context, "string", name);
			resourceString = context.getResources().getString(resourceId);
		} catch (Exception e){
			e.printStackTrace();
			resourceString = "resource not found, " + e.getMessage();
		}
		return resourceString;
	}
	
	// Replaces each {key} with its value from params; unknown keys are kept as they are.
	public static String fillTemplate(Map<String, String> params, String origin) {
	    int start = 0;
	    int end = origin.indexOf("{", start);
	    if (end == -1) {
	        return origin;
	    }
	    String result = "";
	    String rest = origin;
	    // end always indexes into rest, which is cut down past each handled placeholder. With
	    // params {name=Ann}, "Hi {name}, {x}!" appends "Hi " and "Ann" and leaves ", {x}!". It
	    // then appends ", " and "{x}" unchanged because x has no value, and the final rest "!"
	    // gives "Hi Ann, {x}!".
	    while (end != -1) {
	        result += rest.substring(0, end);
	        int start2 = rest.indexOf("}", end);
	        // A '{' with no '}' after it stops the scan; that brace and everything after it are
	        // appended as they are.
	        if (start2 == -1) {
	            rest = rest.substring(end);
	            break;
	        }
	        String key = rest.substring(end + 1, start2);
	        String value = params.get(key);
	        if (value != null) {
	            result += value;
	        } else {
	            result += '{' + key + '}';
	        }
	        if (start2 >= rest.length() - 1) {
	            rest = "";
	            break;
	        }
	        rest = rest.substring(start2 + 1);
	        end =  rest.indexOf("{");
	    }
	    return result + rest;
	}

	// Strips tags other than br and img and decodes numeric character references.
	public static String decodeText(String origin){
	    // The lookahead keeps tags that start with "<br" or "<img"; every other tag, closing tags
	    // included, is removed.
	    String filtered = origin.replaceAll("<(?!br|img)[^>]+>", "");
		// Limit -1 keeps trailing empty pieces, so each piece except the last was followed by a
		// ';', which tail puts back. For "x&#65;y" the pieces are "x&#65" and "y": "x" is copied,
		// "&#65" parses to 65 and becomes 'A', and its ';' is consumed, giving "xAy".
		String[] backs = filtered.trim().split(";", -1);
		String result = "";
		for(int i=0; i < backs.length; i++){
			int pre = backs[i].indexOf("&#");
			String temp = backs[i];
			String tail = i < backs.length - 1 ? ";" : "";
			if(pre >= 0){
				if(pre > 0){
					result += temp.substring(0, pre);
					temp = temp.substring(pre);
				}
				try {
					char character = (char)Integer.parseInt(temp.replace("&#", ""));
					result += character;
				} catch (NumberFormatException e) {
					// Text after "&#" that is not a decimal number is kept together with its ';'.
					result += temp + tail;
				}
			} else {
				result += backs[i] + tail;
			}
		}
		result = replaceImages(result);
		return result.trim();
	}
	
	// Replaces each <img src=...> tag with the entry mapped to its source name.
	private static String replaceImages(String origin) {
		int pre = origin.indexOf("<img src=", 0);
		String result = "";
		if(pre != -1){
			while(pre != -1){
				result += origin.substring(0, pre);
				int lastPos = origin.indexOf(">", pre + "<img src=".length());
				// Skips "<img src=" and one more character, and drops the character before '>', so
				// <img src="smile"> yields smile; one delimiter on each side of the name is
				// assumed.
				String face = origin.substring(pre + 9 + 1, lastPos - 1);
				result += com.umeng.api.a.FaceAdapter.faceLabels.get(face);
				origin = origin.substring(lastPos + 1);
				pre = origin.indexOf("<img src=");
			}
			result += origin;
		} else {
			result = origin;
		}
		return result;
	}

	public static boolean hasPermission(Context context, String permission){
		PackageManager pManager = context.getPackageManager();
		return pManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	// Length of the decoded status, with each "http://" link counted as a fixed length.
	public static int countUrlLength(String status) {
		String origin = decodeText(status);
		String urlPrefix = "http://";
		int preLength = 0;
		int pre = origin.indexOf(urlPrefix, 0);
		if(pre != -1){
			while(pre != -1){
				preLength += pre;
				if((pre + urlPrefix.length()) == origin.length()){
					origin = origin.substring(pre);
					break;
				} else {
					int last = pre + urlPrefix.length();
					char lastChar = origin.charAt(last);
					while(isBetween(lastChar, 'A', 'Z') || isBetween(lastChar, 'a', 'z') 
							|| isBetween(lastChar, '0', '9') || lastChar == '_' || lastChar == '.'
							|| lastChar == '?' || lastChar == '/' || lastChar == '%' || lastChar == '&'
							|| lastChar == ':' || lastChar == '=' || lastChar == '-'){
						last++;
						// For a link that runs to the end, last steps back onto its final
						// character, which the closing origin.length() counts again; the decrement
						// cancels this so the link still totals 10.
						if(last >= origin.length()){
							last--;
							preLength--;
							break;
						}
						lastChar = origin.charAt(last);
					}
					preLength += 10;
					origin = origin.substring(last);
					pre = origin.indexOf(urlPrefix, 0);
				}
			}
			preLength += origin.length();
		} else {
			preLength = origin.length();
		}
		return preLength;
	}
	
    /**
     * Fragment parameters overwrite query parameters of the same name, so "?a=1#a=2&b" gives a="2"
     * and b="". A malformed URL yields an empty Bundle.
     */
    public static Bundle parseUrlParams(String urlString) {
        Bundle bundle = null;
    	try {
    		URL url = new URL(urlString);
            Bundle b1 = parseQuery(url.getQuery());
            Bundle b2 = parseQuery(url.getRef());
            bundle = b1;
            bundle.putAll(b2);

        } catch (MalformedURLException e) {
        	bundle = new Bundle();
        }
        return bundle;
    }
    
	private static boolean isBetween(char character, char a, char b) {
		if(character >= a && character <=b){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Splits on '&' and then '=', URL-decoding key and value; a pair without '=' maps to "", and
	 * any text after a second '=' is dropped.
	 */
	private static Bundle parseQuery(String query) {
		Bundle b = new Bundle();
	    if (query != null) {
            String[] params = query.split("&");
            for (String param : params) {
                String[] v = param.split("=");
                b.putString(URLDecoder.decode(v[0]), v.length > 1 ? URLDecoder.decode(v[1]) : "");
            }
	    }
	    return b;
	}

}
