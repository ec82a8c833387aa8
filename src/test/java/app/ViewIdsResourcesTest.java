/*
 * For each public field of ViewIds, checks that the resource entry name of its int value equals
 * the field name, and that R.id has a field of that name with the same value.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource package that the app runs on gives every view id the value that ViewIds fixes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewIdsResourcesTest {
    @Test
    public void everyViewIdNamesItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Field field : ViewIds.class.getFields()) {
            assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)));
            // getField throws when R.id lacks the name, which fails the test.
            assertEquals(field.getInt(null), (int) com.gardemex.app.R.id.class.getField(field.getName()).getInt(null));
            checked++;
        }
        // Pins the field count. Adding or removing a ViewIds field fails here until this number
        // changes.
        assertEquals(1630, checked);
    }
}
