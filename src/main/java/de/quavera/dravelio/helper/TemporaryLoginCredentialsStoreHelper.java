/*
 * Keeps one username and password pair in memory only, until it is cleared or replaced by the next
 * setCredentials call.
 */
package de.quavera.dravelio.helper;

public class TemporaryLoginCredentialsStoreHelper {

    private String mUsername = null;
    private String mPassword = null;

    public void setCredentials(final String username, final String password) {
        mUsername = username;
        mPassword = password;
    }

    public void clearCredentials() {
        mUsername = null;
        mPassword = null;
    }

    public boolean hasCredentials() {
        // Both must be non-null; setting only one, or passing null for either, makes this return
        // false.
        return mUsername != null && mPassword != null;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }
}
