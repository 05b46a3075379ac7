/*
 * Raw-typed envelope that adds nothing to the shared head, timing and data fields.
 */
package com.elnorex.phonelocation.net;

public class RegisterResponseBean extends ResponseBaseBean {

}
