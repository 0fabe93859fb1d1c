package com.tencent.qqgame.decompressiongame.protocol.model;

/**
 * Empty placeholder class.
 */
public class PlaceholderModelB {

}
