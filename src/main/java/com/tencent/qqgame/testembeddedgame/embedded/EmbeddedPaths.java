/*
 * Holds the path of an "embedded" folder beside the app's files directory, computed once when the
 * class loads.
 */
package com.tencent.qqgame.testembeddedgame.embedded;

import com.tencent.qqgame.QQGameApp;

import java.io.File;

/**
 * 小游戏相关路径
 */

public class EmbeddedPaths {
    public static final String embeddedDir = QQGameApp.getInstance().getFilesDir().getParentFile().getPath() + File.separator + "embedded";
}
