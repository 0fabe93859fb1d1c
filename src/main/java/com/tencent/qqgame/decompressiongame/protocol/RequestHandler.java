package com.tencent.qqgame.decompressiongame.protocol;

import com.tencent.qqgame.decompressiongame.protocol.model.RequestModel;

import java.util.List;

/**
 * 请求处理类 开发用于接收游戏 调用游戏 消息 Request
 */
public abstract class RequestHandler {

	/**
	 *
	 * @return 返回默认支持的 request类型
	 */
	abstract public List<Class> getSupportedTypes();

	/**
	 * 每个继承至 RequestHandler 的实现类 需要实现此方法用于响应游戏发起的request请求
	 * @param request
	 */
	
	public abstract void handle(RequestModel request);
}
