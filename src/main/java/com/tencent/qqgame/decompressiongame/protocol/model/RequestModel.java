package com.tencent.qqgame.decompressiongame.protocol.model;

/**
 * The base of every request (BaseRequest).
 */
public class RequestModel {

}
