/*
 * Walks the app's screen chain inside Robolectric. After StubServer.get(), the first activity is
 * built and set up. Each intent a screen starts is then turned back into an activity of the named
 * class, built with that same intent so its extras reach the next screen. The walk ends on the
 * first screen that starts nothing in time.
 */
package cn.fenlezo.shanjiuke.md;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beltara.md.activity.myinfo.Activity_flash;

import stubserver.StubServer;

/**
 * 启动命令（README 的“Start”）：启动桩服务器，像桌面那样打开 Activity_flash，
 * 再依次打开每个界面开启的下一个界面并打印其名字，直到不再有新界面。
 * 类名不合 surefire 默认的测试名，mvn test 不运行它。
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		StubServer.get();
		Activity screen = Robolectric.buildActivity(Activity_flash.class).setup().get();
		for (Intent next;;) {
			System.out.println("[launcher] 界面 " + screen.getClass().getSimpleName());
			if ((next = nextScreen(screen)) == null) {
				break;
			}
			// The class is loaded by the name in the intent's component, so an intent must name an
			// explicit component to be followed.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			screen = Robolectric.buildActivity(c, next).setup().get();
		}
		System.out.println("[launcher] 停在 " + screen.getClass().getSimpleName() + "，等待操作");
	}

	/** 让时间前进并等服务器应答，返回 screen 开启的界面；10 秒（实际约 3 秒）内没有时为 null。 */
	private static Intent nextScreen(Activity screen) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// The real sleep between idles lets replies from server threads post to the main
			// looper before the next idle.
			Thread.sleep(30);
		}
		return null;
	}
}
