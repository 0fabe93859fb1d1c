package com.tencent.qqgame.decompressiongame.protocol.model;

/**
 * The base of every response (BaseResponse).
 */
public class ResponseModel {

}
