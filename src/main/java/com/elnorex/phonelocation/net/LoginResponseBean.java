/*
 * Login reply with only the fields inherited from ResponseBaseBean.
 */
package com.elnorex.phonelocation.net;

public class LoginResponseBean extends ResponseBaseBean {

}
