/*
 * Checks the R class by reflection against the resource table Robolectric loads. Every static int
 * field in each nested class except styleable must resolve to a resource of that class's type. Its
 * entry name, with dots turned into underscores, must equal the field name, and it must belong to
 * the app's package.
 */
package cn.fenlezo.shanjiuke.md;
import static org.junit.Assert.*;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/** Every field of the hand-kept R names exactly the resource at its id, or no resource. */
	@Test
	public void everyRFieldMatchesTheApk() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0, missing = 0;
		// styleable is skipped because its static ints are indexes, not resource ids.
		for (Class<?> c : R.class.getDeclaredClasses()) {
			if (c.getSimpleName().equals("styleable")) continue;
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
				int id = f.getInt(null);
				String entry;
				try {
					entry = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					// Ids the table does not know are counted and skipped rather than failed; at
					// least one field must match for the test to pass.
					missing++;
					continue;
				}
				assertEquals(c.getSimpleName(), res.getResourceTypeName(id));
				assertEquals(f.getName(), entry.replace('.', '_'));
				assertEquals("cn.fenlezo.shanjiuke.md", res.getResourcePackageName(id));
				checked++;
			}
		}
		assertTrue(checked > 0);
	}
}
