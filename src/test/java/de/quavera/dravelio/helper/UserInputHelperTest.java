/*
 * Checks UserInputHelper's e-mail check, its password score, and how a score maps to a strength
 * level.
 */
package de.quavera.dravelio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInputHelperTest {

    private final UserInputHelper helper = new UserInputHelper();

    @Test
    public void acceptsAnAddressAndRejectsOneWithoutDomain() {
        // Spaces around an otherwise valid address do not make it fail.
        assertTrue(helper.isValidEmail(" jane.doe@example.com "));
        assertFalse(helper.isValidEmail("jane.doe@"));
    }

    @Test
    public void scoresLengthCaseDigitsAndSymbolsIntoStrength() {
        // Below the minimum length and letters of one case only: nothing scores.
        assertEquals(0, helper.getPasswordScore("abc"));
        // getPasswordStrength takes only the number, so these checks fix the score bands: 0 is
        // unsafe, 2 weak and 5 strong.
        assertEquals(UserInputHelper.PasswordStrength.PASSWORD_UNSAFE,
                helper.getPasswordStrength(helper.getPasswordScore("abc")));
        // Minimum length and a digit.
        assertEquals(2, helper.getPasswordScore("abcde1"));
        assertEquals(UserInputHelper.PasswordStrength.PASSWORD_WEAK, helper.getPasswordStrength(2));
        // Long, both cases, a digit and a symbol.
        assertEquals(5, helper.getPasswordScore("Correct-Horse-7"));
        assertEquals(UserInputHelper.PasswordStrength.PASSWORD_STRONG, helper.getPasswordStrength(5));
    }
}
