package com.zl.game.fruitline;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
