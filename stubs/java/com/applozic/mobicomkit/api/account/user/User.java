// Stand-in for com.applozic.mobicomkit.api.account.user.User (the Applozic chat SDK, not served by
// Maven Central): the chat user the app signs in, with only the members the app and the Applozic
// stand-in call.
package com.applozic.mobicomkit.api.account.user;

public class User {
    private String userId;
    private String displayName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
