package lormetia.gamevn;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource package that aapt builds holds every id of the committed R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void aaptAssignsTheIdsOfR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int n = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getFields()) {
                String name = type.getSimpleName() + "/" + f.getName();
                assertEquals(name, f.getInt(null), res.getIdentifier(f.getName(), type.getSimpleName(), "lormetia.gamevn"));
                n++;
            }
        }
        assertEquals(24, n);
    }
}
