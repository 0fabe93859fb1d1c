/*
 * Callback that carries the tapped archive's bare file name to the picker.
 */
package com.tencent.qqgame.testembeddedgame;

/**
 * 在列表中选中一个文件名后的回调，用于文件名上报并解压
 */
public interface SelectZipInterface {
    public void selectZipDone(String fileName);
}
