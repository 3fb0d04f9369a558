/*
 * Holds a member's profile as fifteen string fields, each with a plain getter and setter; no field
 * is derived, converted or checked against another.
 */
package com.zenrodex.fccx.bean;

public class User {
    /**
     * member_id is a String, so identity checks need equals rather than ==, and an unset id is
     * null.
     */
    private String member_id;
    /**
     * member_name, member_true_name and member_nickname are three separate fields; setting one
     * leaves the others unchanged.
     */
    private String member_name;
    private String member_mobile;
    private String member_true_name;
    private String member_cardnum;
    private String member_license_fee;
    /**
     * The two approval flags are Strings rather than booleans, so a caller must compare their
     * text, and null means the setter never ran.
     */
    private String if_card_approve;
    private String if_driving_approve;

    private String member_nickname;
    /**
     * Integral, violation and discount values are strings too, so any arithmetic on them needs
     * parsing first, and a non-numeric value passes through as is.
     */
    private String member_integral;
    private String member_violation;
    private String member_discount;
    private String member_comment;
    /**
     * us_telephone sits among the member fields and is stored the same way, as plain text with no
     * format check.
     */
    private String us_telephone;
    private String member_avatar;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_license_fee() {
        return member_license_fee;
    }

    public void setMember_license_fee(String member_license_fee) {
        this.member_license_fee = member_license_fee;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_integral() {
        return member_integral;
    }

    public void setMember_integral(String member_integral) {
        this.member_integral = member_integral;
    }

    public String getMember_violation() {
        return member_violation;
    }

    public void setMember_violation(String member_violation) {
        this.member_violation = member_violation;
    }

    public String getMember_discount() {
        return member_discount;
    }

    public void setMember_discount(String member_discount) {
        this.member_discount = member_discount;
    }

    public String getMember_comment() {
        return member_comment;
    }

    public void setMember_comment(String member_comment) {
        this.member_comment = member_comment;
    }

    public String getUs_telephone() {
        return us_telephone;
    }

    public void setUs_telephone(String us_telephone) {
        this.us_telephone = us_telephone;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    /**
     * Returns the raw flag text; no mapping to true or false is done here.
     */
    public String getIf_card_approve() {
        return if_card_approve;
    }

    public void setIf_card_approve(String if_card_approve) {
        this.if_card_approve = if_card_approve;
    }

    public String getIf_driving_approve() {
        return if_driving_approve;
    }

    public void setIf_driving_approve(String if_driving_approve) {
        this.if_driving_approve = if_driving_approve;
    }

    public String getMember_true_name() {
        return member_true_name;
    }

    public void setMember_true_name(String member_true_name) {
        this.member_true_name = member_true_name;
    }

    public String getMember_cardnum() {
        return member_cardnum;
    }

    public void setMember_cardnum(String member_cardnum) {
        this.member_cardnum = member_cardnum;
    }
}
