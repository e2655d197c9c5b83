// Stand-in for com.applozic.mobicomkit.api.account.user.User (the Applozic chat SDK, not served by
// Maven Central): the app only passes it on, so it has no members.
package com.applozic.mobicomkit.api.account.user;

public class User {
}
