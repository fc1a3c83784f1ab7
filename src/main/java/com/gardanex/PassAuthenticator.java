/*
 * Supplies one fixed username and password to javax.mail whenever a session requests
 * authentication, building a new PasswordAuthentication on each call.
 */
package com.gardanex;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class PassAuthenticator extends Authenticator {
    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        String username = "sender@mail.example";
        String pwd = "YOUR_MAIL_PASSWORD";
        return new PasswordAuthentication(username, pwd);
    }
}
