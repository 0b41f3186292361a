package com.yk.imsdk_network;

public final class R {
    private R() {
    }
}
