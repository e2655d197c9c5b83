/*
 * Collects checks over user input and the stored session: password rules, email format, chat-group
 * membership, and whether a project, contract and contract info are all stored. It also reads the
 * logged-in user id and the device id, and decrypts text through CryptoHelper. The session checks
 * read AppStorage.instance on every call, so their results follow whatever was stored last.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import app.model.auth.TokenResponse;
import app.storage.AppStorage;

import com.blankj.utilcode.util.DeviceUtils;

import com.hms.constructionsitemng.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ValidationUtils {
    public static final ValidationUtils instance = new ValidationUtils();
    private static final String TAG;

    static {
        String simpleName = ValidationUtils.class.getSimpleName();
        TAG = simpleName;
    }

    private ValidationUtils() {
    }

    private final String getIv() {
        return "0000000000000000";
    }

    /**
     * Returns an empty string when no login result is stored or the stored result has no user id.
     */
    public final String getCurrentUserId() {
        TokenResponse resultDataLogin = AppStorage.instance.getResultDataLogin();
        if (resultDataLogin != null) {
            String userId = resultDataLogin.getUserId();
            if (userId != null) {
                return userId;
            }
        }
        return "";
    }

    /**
     * Returns null when the password passes and otherwise the message for the first rule it
     * breaks, in this order: at least 8 characters, a digit, a lowercase letter, an uppercase
     * letter. A string that equals its own uppercase form has no lowercase letter, and the reverse
     * holds for lowercase. For example, "abcdefg1" passes the first three rules and gets the
     * uppercase message.
     */
    public final String validatePassword(Context context, String str) {
        int i2;
        if (str.length() < 8) {
            i2 = R.string.pw_must_length_more_8_character;
        } else if (!Pattern.compile("(.)*(\\d)(.)*").matcher(str).matches()) {
            i2 = R.string.pw_must_contain_number;
        } else {
            Locale locale = Locale.getDefault();
            String upperCase = str.toUpperCase(locale);
            if (str.equals(upperCase)) {
                i2 = R.string.pw_must_have_lower_case;
            } else {
                Locale locale2 = Locale.getDefault();
                String lowerCase = str.toLowerCase(locale2);
                if (!str.equals(lowerCase)) {
                    return null;
                }
                i2 = R.string.pw_must_have_upper_case;
            }
        }
        return context.getString(i2);
    }

    /**
     * The key argument is the MD5 of str2 from CryptoHelper.md5. Any exception during decryption
     * is printed and turned into a null return.
     */
    public final String decryptText(String str, String str2) {
        String str3 = null;
        try {
            String decrypt = new CryptoHelper().decrypt(str, CryptoHelper.md5(str2), getIv());
            return decrypt;
        } catch (Exception e2) {
            e2.printStackTrace();
            return str3;
        }
    }

    public final boolean isValidEmail(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence) || !Patterns.EMAIL_ADDRESS.matcher(charSequence).matches()) {
            return false;
        }
        return true;
    }

    /**
     * A linear search of the stored chat group ids. It returns false for a null id, a null list or
     * no exact match.
     */
    public final boolean isInPermittedList(String str) {
        boolean z = false;
        if (str == null) {
            return false;
        }
        List<String> chatGroupIds = AppStorage.instance.getChatGroupIds();
        if (chatGroupIds != null) {
            Iterator<String> it = chatGroupIds.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (str.equals(it.next())) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    public final String getAndroidId() {
        String androidId = DeviceUtils.getAndroidID();
        return androidId;
    }

    /**
     * True as soon as any one of the selected project, the selected contract or the contract info
     * is missing from storage.
     */
    public final boolean isSessionIncomplete() {
        if (AppStorage.instance.getHomeSelectedProject() == null) {
            return true;
        }
        if (AppStorage.instance.getHomeSelectedContract() == null) {
            return true;
        }
        if (AppStorage.instance.getResultContractInfo() == null) {
            return true;
        }
        return false;
    }
}
