package com.belremex.speaking.utils;

import com.belremex.speaking.common.KunKunInfo;

import java.text.Normalizer;

public class StringUtil {

    /**
     * A string resource, read through the app context.
     */
    public static String getString(int resId) {
        return KunKunInfo.getInstance().getAppContext().getString(resId);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The text without its diacritics ("Tiếng Việt" gives "Tieng Viet"); null gives "".
     */
    public static String getEngStringFromUnicodeString(String str) {
        if (str == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(str, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace('\u0111', 'd').replace('\u0110', 'D');
    }

    /**
     * A phone number in one form for comparing: digits only, with a leading country code 84
     * written as the national 0.
     */
    public static String validateAndConverPhoneStringToHeader0109(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("84")) {
            digits = "0" + digits.substring(2);
        }
        return digits;
    }
}
