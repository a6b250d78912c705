package de.quavera.dravelio.helper

import android.util.Patterns

import de.quavera.dravelio.R

/**
 * Checks what the user types into the account forms: the e-mail address and the password's
 * length and strength.
 */
class UserInputHelper {

    /**
     * The strength levels of the password meter; score drives the bar (0 to 5).
     */
    enum class PasswordStrength(val score: Int, val progressDrawableRes: Int) {
        /**
         * Scores 4 and 5 both map to PASSWORD_STRONG, even though its score is 5.
         */
        PASSWORD_UNSAFE(1, R.drawable.password_strength_unsafe),
        PASSWORD_WEAK(2, R.drawable.password_strength_weak),
        PASSWORD_MEDIUM(3, R.drawable.password_strength_medium),
        PASSWORD_STRONG(5, R.drawable.password_strength_strong)
    }

    val minPasswordLength = 6

    /**
     * None of the checks in this class uses the maximum.
     */
    val maxPasswordLength = 50

    fun isValidEmail(email: String?): Boolean {
        // Spaces around the address are trimmed before matching. Null is invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }

    /**
     * One point each for the minimum length, a length of 12 or more, both lower and upper case
     * letters, a digit, and a character that is neither letter nor digit.
     */
    fun getPasswordScore(password: String?): Int {
        if (password == null) {
            return 0
        }
        var score = 0
        // The maximum is 5. "Passw0rd!" (9 characters) scores 4: minimum length, mixed case, digit
        // and symbol, but not 12 characters.
        if (password.length >= minPasswordLength) score++
        if (password.length >= 12) score++
        if (password.any { it.isLowerCase() } && password.any { it.isUpperCase() }) score++
        if (password.any { it.isDigit() }) score++
        if (password.any { !it.isLetterOrDigit() }) score++
        return score
    }

    fun getPasswordStrength(score: Int): PasswordStrength {
        return when {
            // 0 and 1 both count as unsafe, and anything above 3 counts as strong.
            score <= 1 -> PasswordStrength.PASSWORD_UNSAFE
            score == 2 -> PasswordStrength.PASSWORD_WEAK
            score == 3 -> PasswordStrength.PASSWORD_MEDIUM
            else -> PasswordStrength.PASSWORD_STRONG
        }
    }
}
