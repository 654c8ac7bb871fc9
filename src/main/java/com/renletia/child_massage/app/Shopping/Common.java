package com.renletia.child_massage.app.Shopping;

/**
 * 服务器端使用数据接口，变量统一
 */
public class Common {
	/**
	 * 新消息校验接口
	 */
	public static final String PUSH_CHECK_URL = "http://joke.example/Joke/PushDeliever";
}
