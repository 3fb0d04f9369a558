/*
 * Immutable pair of an image string and a token, both set once by the constructor.
 */
package com.zenrodex.fccx.bean;

public  class Avatar{

    public final String img;
    public final String token;

    public Avatar(String img, String token) {
        this.img = img;
        this.token = token;
    }
}
