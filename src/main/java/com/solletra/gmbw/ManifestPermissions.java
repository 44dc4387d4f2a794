package com.solletra.gmbw;

/**
 * 记录推送权限
 */
public final class ManifestPermissions {

    /**
     * Every name here starts with the application id com.solletra.gmbw, so rename them together if
     * the id changes.
     */
    public static final class Permissions {
        public static final String C2D_MESSAGE_PERMISSION = "com.solletra.gmbw.permission.C2D_MESSAGE";
        public static final String PUSH_MESSAGE_PERMISSION = "com.solletra.gmbw.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.solletra.gmbw.permission.MIPUSH_RECEIVE";

    }
}
