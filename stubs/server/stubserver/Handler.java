/*
 * 代替平台后台的测试桩：一个接口的处理者，返回应答里的 data。
 */
package stubserver;

import java.util.Map;

public interface Handler {

	/** 返回 "0000" 应答的 data（null、JSONObject、JSONArray、字符串或数字）；拒绝时抛出 Refusal。 */
	Object handle(Map<String, String> params) throws Refusal;
}
