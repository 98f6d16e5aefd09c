package com.quavoto.plugins;

public final class R {
    private R() {
    }
}
