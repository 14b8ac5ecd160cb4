package com.example.lechensdktest;

public final class R {
    private R() {}
}
