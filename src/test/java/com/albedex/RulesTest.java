/*
 * Unit checks of AccountCheck and CommonUtil that need no server. AccountCheck returns an empty
 * string for a valid input, otherwise a JSON object with errorcode and errormsg; the code helper
 * reduces either to just the code. Each assertion ties one input to one code, so a change in the
 * order the rules run shows up as a different code.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albedex.utils.AccountCheck;
import com.albedex.utils.CommonUtil;

import org.json.JSONObject;
import org.junit.Test;

/** The local rules every request checks before it is sent: AccountCheck and CommonUtil's checks. */
public class RulesTest extends SdkTestBase {

    /**
     * An empty result means the input passed, e.g. player_01 gives "" while abc12 gives -10103.
     */
    private static String code(String checkResult) throws Exception {
        return checkResult.isEmpty() ? "" : new JSONObject(checkResult).getString("errorcode");
    }

    @Test
    public void accountNameRules() throws Exception {
        assertEquals("", code(AccountCheck.invalidAccount("player_01")));
        assertEquals("-10103", code(AccountCheck.invalidAccount("abc12")));
        // A null account is refused with the same code as a too-short one.
        assertEquals("-10103", code(AccountCheck.invalidAccount(null)));
        assertEquals("-10101", code(AccountCheck.invalidAccount("player-01")));
        assertEquals("-10102", code(AccountCheck.invalidAccount("1player")));
        // Each row maps a name with one of these prefixes to its own code; the name doubles as the
        // assertion message.
        String[][] prefixes = {{"woniu1", "-10104"}, {"SNAIL12", "-10105"}, {"wnabc1", "-10109"}, {"gmabc1", "-10106"},
                {"dyxn12", "-10108"}, {"d1xn12", "-10111"}, {"dixn12", "-10110"}, {"dlxn12", "-10107"}};
        for (String[] prefix : prefixes) {
            assertEquals(prefix[0], prefix[1], code(AccountCheck.invalidAccount(prefix[0])));
        }
    }

    @Test
    public void passwordRules() throws Exception {
        // Four characters give -10202 with a message mentioning 6; a space gives -10201; six
        // digits or letters in an ascending or descending run give -10204; the account in any case
        // gives -10205; six of one character give -10203.
        assertEquals("", code(AccountCheck.invalidPwd("player01", "abc135")));
        assertEquals("-10202", code(AccountCheck.invalidPwd("player01", "ab13")));
        assertEquals("-10201", code(AccountCheck.invalidPwd("player01", "abc 135")));
        assertEquals("-10204", code(AccountCheck.invalidPwd("player01", "345678")));
        assertEquals("-10204", code(AccountCheck.invalidPwd("player01", "fedcba")));
        assertEquals("-10205", code(AccountCheck.invalidPwd("Player01", "player01")));
        assertEquals("-10203", code(AccountCheck.invalidPwd("player01", "777777")));
        // The three-argument form takes the old password second: a new one equal to it ignoring
        // case gives -10206, and the new one is still run through the run check.
        assertEquals("-10206", code(AccountCheck.invalidPwd("player01", "Abc135", "abc135")));
        assertEquals("-10204", code(AccountCheck.invalidPwd("player01", "abc135", "123456")));
        assertTrue(new JSONObject(AccountCheck.invalidPwd("player01", "ab13")).getString("errormsg").contains("6"));
    }

    @Test
    public void commonChecks() {
        // Whitespace alone counts as null.
        assertTrue(CommonUtil.isStringNull(" "));
        assertFalse(CommonUtil.isStringNull("a"));
        // A mobile needs 11 digits and an accepted prefix: 128 is rejected, as are 10 digits and
        // null.
        assertTrue(CommonUtil.isValidMobile("13812345678"));
        assertFalse(CommonUtil.isValidMobile("12812345678"));
        assertFalse(CommonUtil.isValidMobile("1381234567"));
        assertFalse(CommonUtil.isValidMobile(null));
        // An e-mail needs a dotted domain after the @.
        assertTrue(CommonUtil.isValidEmail("a.b@mail.example.com"));
        assertFalse(CommonUtil.isValidEmail("a.b@example"));
        // isChinese holds only when every character is Chinese.
        assertTrue(CommonUtil.isChinese("张三"));
        assertFalse(CommonUtil.isChinese("张三a"));
        // An 18-digit id may end in X in either case and fails when its last character does not
        // match; 15 digits pass and 14 fail.
        assertTrue(CommonUtil.isValidIdentity("11010519491231002X"));
        assertTrue(CommonUtil.isValidIdentity("11010519491231002x"));
        assertFalse(CommonUtil.isValidIdentity("110105194912310021"));
        assertTrue(CommonUtil.isValidIdentity("110105491231002"));
        assertFalse(CommonUtil.isValidIdentity("11010549123100"));
    }
}
