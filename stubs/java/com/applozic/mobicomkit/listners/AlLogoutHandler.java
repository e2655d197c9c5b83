// Stand-in for com.applozic.mobicomkit.listners.AlLogoutHandler (the Applozic chat SDK, not served
// by Maven Central): the app only passes it on, so it has no members.
package com.applozic.mobicomkit.listners;

public interface AlLogoutHandler {
}
