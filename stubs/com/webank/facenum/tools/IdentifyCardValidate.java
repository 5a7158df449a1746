// Stand-in for the WeBank face SDK's ID-number check (com.webank.facenum.tools.IdentifyCardValidate),
// written here for real: a Chinese resident identity number check (GB 11643): 15 or 18 characters,
// a province code, a real birth date, and for 18 characters the ISO 7064 mod 11-2 check digit.
package com.webank.facenum.tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class IdentifyCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /**
     * Returns the number itself when it is a valid resident identity number, otherwise the reason
     * it is not.
     */
    public static String validate_effective(String idNumber) {
        if (idNumber == null || (idNumber.length() != 15 && idNumber.length() != 18)) {
            return "身份证号码长度应为15位或18位";
        }
        boolean longForm = idNumber.length() == 18;
        if (!idNumber.substring(0, longForm ? 17 : 15).matches("[0-9]+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        if (!PROVINCES.contains(idNumber.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        String birth = longForm ? idNumber.substring(6, 14) : "19" + idNumber.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(birth, position);
        if (date == null || position.getIndex() != birth.length()
                || birth.compareTo("19000101") < 0 || date.after(new Date())) {
            return "身份证出生日期无效";
        }
        if (longForm) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(idNumber.charAt(17)) != CHECK_DIGITS.charAt(sum % 11)) {
                return "身份证校验码错误";
            }
        }
        return idNumber;
    }
}
