/*
 * Validates and transforms strings for accounts, passwords, phone numbers, emails and nicknames
 * with regular expressions, and builds MD5 hex strings, URL-encoded text and file-safe names. Each
 * method is static and independent; the only links between them are shared use of isEmpty, getMD5
 * using getHashString, and the one-argument phoneCheck delegating to the three-argument form.
 */
package com.quaviro.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 生成交易单号
     */
    public static String buildTransaction(String start, String userId, int randomLen) {
        // Empty start or userId gives the current time in milliseconds as text; otherwise the
        // three values are concatenated, e.g. "A", "42" and 6 give "A426".
        return isEmpty(start) || isEmpty(userId) ? String.valueOf(System.currentTimeMillis())
            : start + userId + randomLen;
    }

    public static boolean checkFull(String account) {
        // True if any character lies in the U+FF00 to U+FFFF block, which holds the fullwidth
        // forms.
        Pattern p = Pattern.compile("[\uff00-\uffff]");
        return p.matcher(account).find();
    }

    public static boolean emailCheck(String email) {
        // The local part is runs of letters, digits, underscore or hyphen joined by dots; the
        // domain must end in one or two dot-led labels of at least two letters or digits.
        String regExEmail = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@([A-Za-z0-9-])+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z0-9]{2,})"
             + "|(\\.[A-Za-z0-9]{2,}\\.[A-Za-z0-9]{2,}))$";
        return Pattern.compile(regExEmail).matcher(email).matches();
    }

    public static String encode(String path) {
        // Null becomes an empty string; each of / : < > ? & # and the double quote becomes a
        // hyphen, e.g. "a/b:c?" gives "a-b-c-".
        if (path == null) {
            path = "";
        } else {
            if (path.contains("/")) {
                path = path.replaceAll("/", "-");
            }
            if (path.contains(":")) {
                path = path.replaceAll(":", "-");
            }
            if (path.contains("<")) {
                path = path.replaceAll("<", "-");
            }
            if (path.contains(">")) {
                path = path.replaceAll(">", "-");
            }
            if (path.contains("?")) {
                // replace is used here because ? would be a regex metacharacter in replaceAll; the
                // four characters above have no special meaning in a regex.
                path = path.replace("?", "-");
            }
            if (path.contains("&")) {
                path = path.replace("&", "-");
            }
            if (path.contains("#")) {
                path = path.replace("#", "-");
            }
            if (path.contains("\"")) {
                path = path.replace("\"", "-");
            }

        }
        return path;
    }

    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder("");
        // Each byte becomes two lowercase hex digits, high nibble first, so 0x0A gives "0a" and an
        // MD5 digest gives 32 characters.
        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

    public static String getImageName(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String imageName = "";
        // Only the text after the last slash is kept, with any query cut at the first question
        // mark, e.g. "a/b/c.png?x=1" gives "c.png"; a URL without a slash gives an empty string.
        if (url.contains("/")) {
            String imageurls[] = url.split("/");
            imageName = imageurls[imageurls.length - 1];
        }
        if (imageName.contains("?")) {
            imageName = imageName.split("[?]")[0];
        }
        return imageName;
    }

    public static String getMD5(String preStr) {
        // Null or empty input gives an empty string; the bytes come from the platform default
        // charset.
        if (preStr == null || "".equals(preStr)) {
            return "";
        }
        String result = "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(preStr.getBytes());
            result = getHashString(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getStrLength(String preStr) {
        int valueLength = 0;
        int ENlength = 0;
        int CNlength = 0;
        for (int i = 0; i < preStr.length(); ++i) {
            // Both branches add one per char, so the result is always the char count of preStr.
            int t = (preStr.charAt(i) + "").getBytes().length;
            if (t == 3) {
                CNlength++;
            } else {
                ENlength++;
            }
        }
        valueLength = ENlength + CNlength;
        return valueLength;
    }

    public static int getStrLengthIndex(String text, int maxCharsLength) {
        int len = 0;
        int ENlength = 0;
        int CNlength = 0;
        // Returns the index of the char at which the count reaches maxCharsLength, e.g. "abcd"
        // with 3 gives 2; text that never reaches it gives -1.
        int lengthIndex = -1;
        for (int i = 0; i < text.length(); ++i) {
            int t = (text.charAt(i) + "").getBytes().length;
            if (t == 3) {
                CNlength++;
            } else {
                ENlength++;
            }
            len = ENlength + CNlength;
            if (len >= maxCharsLength) {
                lengthIndex = i;
                break;
            }
        }
        return lengthIndex;
    }
    public static String getUTF8(String str) {
        if (!isEmpty(str)) {
            try {
                // Form encoding with UTF-8, so a space becomes "+" and non-ASCII characters become
                // %XX escapes; null or empty input is returned unchanged.
                str = URLEncoder.encode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return str;
    }
    public static boolean isAccountReg(String account) {
        boolean isOk = false;
        // Allows only word characters, dots, at signs and hyphens; an empty string passes both
        // patterns.
        Pattern p = Pattern.compile("^[\\w.@-]*$");
        Pattern cc = Pattern.compile("^[^\\s]*$");
        Matcher m = p.matcher(account);
        Matcher ccm = cc.matcher(account);
        if (m.matches() && ccm.matches()) {
            isOk = true;
        }
        return isOk;
    }

    public static boolean isEmpty(String str) {
        return null == str || "".equals(str);
    }
    public static boolean isPasswordReg(String pwd) {
        // Word characters, comma, dot, question mark and curly quotes are allowed and CJK
        // ideographs are rejected; an empty string passes.
        Pattern PSWpattern = Pattern.compile("^[\\w,.?‘’“”]*$");
        boolean result = false;
        Pattern CCpattern = Pattern.compile("^[^\u4e00-\u9fa5]*$");
        Matcher m = PSWpattern.matcher(pwd);
        Matcher cc = CCpattern.matcher(pwd);
        if (m.matches() && cc.matches()) {
            result = true;
        }
        return result;
    }

    public static boolean isUTF8(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // True only for text made of ASCII letters, digits and percent signs, the characters of
        // already URL-encoded text.
        String regExp = "^[A-Za-z0-9%]+$";
        return java.util.regex.Pattern.compile(regExp).matcher(text).matches();
    }

    public static String markStr(String content) {
        // Null or empty content gives two quote characters.
        return "\"" + (isEmpty(content) ? "" : content) + "\"";
    }

    public static boolean nickNameCheck(String nickName) {
        // Requires at least one character from comma, hyphen, underscore, ASCII letters and
        // digits, and the CJK range U+4E00 to U+9FA5.
        String regExName = "^[,\\-_0-9a-zA-Z\u4e00-\u9fa5]+$";
        return Pattern.compile(regExName).matcher(nickName).matches();
    }
    public static boolean phoneCheck(String phone) {
        // Always uses the mainland pattern, so the empty country id is never read.
        return !isEmpty(phone) && phoneCheck(phone, "", true);
    }

    /** 是否含有中文 */
    public static boolean checkChinese(String str) {
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /** 密码不能为空且不能含中文 */
    public static boolean checkPsw(String psw) {
        return !isEmpty(psw) && !checkChinese(psw);
    }

    /** 是否全为数字 */
    public static boolean checkNumber(String str) {
        // String.matches anchors the whole string, so every character must be a digit.
        return !isEmpty(str) && str.matches("\\d+");
    }

    public static boolean phoneCheck(String phone, String countryId, boolean isCn) {
        String regExp = "";
        if (isCn) {
            // Eleven digits in all: a listed three-digit prefix such as 138 followed by eight
            // digits, e.g. 13800000000 passes.
            regExp = "^((13[0-9])|(15[0-35-9])|(16[0-9])|(18[0,1,2,3,4,5-9])|(19[0-9])|(17[0-8])|(147))\\d{8}$";
        } else {
            if (countryId.equals("86")) {
                regExp = "^((13[0-9])|(15[0-35-9])|(16[0-9])|(18[0,1,2,3,4,5-9])|(19[0-9])|(17[0-8])|(147))\\d{8}$";
            } else {
                // Other countries accept any run of 8 to 12 digits.
                regExp = "^\\d{8,12}$";
            }
        }
        return Pattern.compile(regExp).matcher(phone).matches();
    }

    /*
     * 验证手机号是否合规则
     */
    public static boolean phonesCheck(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        } else {
            // Only length 11 after trimming and a leading 1 are checked, not that the rest are
            // digits.
            if ((phoneNum.trim().length() == 11) && phoneNum.trim().startsWith("1")) {
                return true;
            } else {
                return false;
            }
        }
    }
    public static String splitStr(String source, String split) {
        // When source starts with split and is longer, the split and the char after it are
        // removed, e.g. "ab/c" with "ab" gives "c".
        if (source.startsWith(split) && source.length() > split.length()) {
            return source.substring(split.length() + 1);
        }
        return source;
    }
}
