/*
 * Carries a member login result with plain accessors: member id, registration city, token and the
 * token's add time.
 */
package com.zenrodex.fccx.bean;

public class LoginBean {
    private String member_id;
    private String member_register_city;
    private String member_token;
    /**
     * A long, so it reads 0 when never set; this class does not fix its unit.
     */
    private long member_token_addtime;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_register_city() {
        return member_register_city;
    }

    public void setMember_register_city(String member_register_city) {
        this.member_register_city = member_register_city;
    }

    public long getMember_token_addtime() {
        return member_token_addtime;
    }

    public void setMember_token_addtime(long member_token_addtime) {
        this.member_token_addtime = member_token_addtime;
    }

    public String getMember_token() {
        return member_token;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }
}
