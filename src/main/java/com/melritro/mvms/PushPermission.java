/*
 * Keeps the push permission name as a shared public constant.
 */
package com.melritro.mvms;

public final class PushPermission {

    public static final String PUSH_PERMISSION = "com.melritro.mvms.permission.JPUSH_MESSAGE";
}
