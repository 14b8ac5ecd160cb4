package com.brireren.sdk;

/**
 * 插桩R文件，方便调用
 */

public final class  R {
    private R() {
    }
}
