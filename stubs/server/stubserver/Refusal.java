/*
 * 代替平台后台的测试桩：拒绝一个请求，应答为 {"code":code,"msg":msg}。
 */
package stubserver;

public class Refusal extends RuntimeException {

	public final String code;

	public Refusal(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
