package example;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example: it does the host app's part (Robolectric stands in for the phone) and
 * prints what the SDK hands back. Run it with {@code mvn -q test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNotNull(activity);
        System.out.println("Example: the Android host is up: " + activity.getClass().getSimpleName()
                + " on API " + android.os.Build.VERSION.SDK_INT);
        location(activity);
        map(activity);
    }

    /** The location SDK's part, as an app calls it. */
    private static void location(FragmentActivity activity) throws Exception {
    }

    /** The map SDK's part, as an app calls it. */
    private static void map(FragmentActivity activity) throws Exception {
    }
}
