/*
 * A request object that NetUtils.post serializes and sends to SERVER_URL plus suburl.
 */
package com.me.piggy.net;

public interface JsonPost {
    public String suburl();
}
