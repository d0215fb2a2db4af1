package com.calvidex.cnframework.user;

/**
 * The signed-in user, as the login answer's "data" object gives it (read with Gson).
 */
public class UserInfo {
    /**
     * 1 permanent member, 2 member for a time; any other value is not a member.
     */
    public int memberType;

    /**
     * Gson calls this no-argument constructor, then fills the fields from the JSON.
     */
    public UserInfo() {
    }
}
