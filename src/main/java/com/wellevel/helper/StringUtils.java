package com.wellevel.helper;

import java.util.Vector;

/**
 * Utility class to encapsulate string manipulations.
 */
public class StringUtils {

    private StringUtils() {
    }



    /**
     * splits the data into string elements. The elements are trimmed.
     *
     * @param data The data to tokenise
     * @param ch   the char to tokenise on
     * @return String[] if ch not found String will contain only the Data
     */
    public static String[] split(String data, int ch) {
        Vector<String> v = new Vector<String>();
        int inxnew, inxold;
        inxold = -1;
        String value;
        while (true) {
            inxnew = data.indexOf(ch, inxold + 1);
            if (-1 == inxnew) {
                break;
            } else {
                value = data.substring(inxold + 1, inxnew).trim();
                v.addElement(value);
                inxold = inxnew;
            }
        }
        if (inxold < data.length()) {
            value = data.substring(inxold + 1).trim();
            v.addElement(value);
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }
    
    
    /**
     * this method removes the spaces between words.
     *
     * @param  data     words to join
     * @return String return jointed string
     */
    public static String JoinString(String data) {
    	String result = ""; 
    	String[] str = split(data, (int) ' ');
    	for (int i =0; i < str.length; i++) {
    		result += str[i];
    	}
    	return result.trim();
    }


    /**
     * Search and replace all occurrences of the keyString with replaceWithString in the
     * souceString.
     *
     * @param sourceString  the string to search in
     * @param keyString     the key to search for
     * @param replaceString the replacement for the key
     * @return String source string with changes
     */
    public static String replace(String sourceString, String keyString,
                                 String replaceString) {
        String source = "" + sourceString;
        int index = 0;
        while ((index = source.indexOf(keyString, index)) >= 0) {
            source = source.substring(0, index) + replaceString
                    + source.substring(index + keyString.length());
            index += replaceString.length();
        }
        return source;
    }

    /**
     * Removes all instances of the string trim at the start of line.
     *
     * @param line the line to trimLeft
     * @param trim the string to look for
     * @return String the trimmed string
     */
    public static String trimLeft(String line, String trim) {
        String source = line;
        int mu = trim.length();
        while (source.startsWith(trim)) {
            source = source.substring(mu);
        }
        return source;
    }

    /**
     * check the validity of the given url
     *
     * @param url the given url to check validation
     * @return boolean value
     */
    public static boolean IsValidURL(String url) {
        boolean result = false;
        int inx = -1;

        if (url.length() >= 6) {
            inx = url.indexOf('/');
            if (inx != -1) {
                if ((inx + 1 < url.length())
                        && isValidAddress(url.substring(0, inx))
                        && isValidName(url.substring(inx + 1))) {
                    result = true;
                }
            } else {
                result = isValidAddress(url);
            }
        }

        return result;
    }

    /**
     * Check validity of given Address
     *
     * @param address the address to check validation
     * @return boolean value
     */
    private static boolean isValidAddress(String address) {
        int inx;
        boolean result = false;

        inx = address.indexOf(':');
        if (inx != -1) {
            if ((inx + 1 < address.length())
                    && isValidName(address.substring(0, inx))
                    && isValidInt(address.substring(inx + 1))) {
                result = true;
            }
        } else {
            result = isValidName(address);
        }
        return result;
    }

    /**
     * Check validity of Integer
     *
     * @param val the integer value to check
     * @return boolean value
     */
    public static boolean isValidInt(String val) {
        boolean result = false;
        if (val.indexOf('-') < 0) {
            try {
                int i = Integer.parseInt(val);
                if (i != 0) {
                    result = true;
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Check validity of given Name
     *
     * @param name the name to check validation
     * @return boolean value
     */
    private static boolean isValidName(String name) {
        boolean result = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!((c == '.') || (c == '-') || (c == '_') || (c >= '0' && c <= '9')
                    || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                result = false;
                break;
            }
        }
        return result;
    }

}
