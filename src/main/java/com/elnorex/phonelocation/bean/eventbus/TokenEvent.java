/*
 * An event with no fields, so only its type tells a receiver what happened.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class TokenEvent {
}
