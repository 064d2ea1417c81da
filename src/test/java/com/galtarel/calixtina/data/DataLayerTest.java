package com.galtarel.calixtina.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.app.CalixtinaApp;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data calls as DI joins them: Retrofit against the API stand-in, through the file cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static DataManager data() {
        return CalixtinaApp.getAppComponent().getDataManager();
    }

    private static long requests(String path) {
        return TestSupport.server().requests().stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void secondCallComesFromTheCacheUntilItsFilesAreRemoved() {
        String path = "/wp-json/wp/v2/lugar/11";
        long before = requests(path);
        assertEquals("Iglesia de Santa María", data().fetchPlaceById(11).blockingFirst().getTitle());
        assertEquals("Iglesia de Santa María", data().fetchPlaceById(11).blockingFirst().getTitle());
        assertEquals(before + 1, requests(path));

        for (File file : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
            file.delete();
        }
        data().fetchPlaceById(11).blockingFirst();
        assertEquals(before + 2, requests(path));
    }

    @Test
    public void languageChangesTheRequestPathAndTheCacheKey() {
        assertEquals("Ruta del casco antiguo", data().fetchItineraryById(21).blockingFirst().getTitle());
        RuntimeEnvironment.getApplication().getSharedPreferences("LanguagesPreferences", Context.MODE_PRIVATE)
                .edit().putString("lang", "en").commit();
        long before = requests("/en/wp-json/wp/v2/itinerario/21");
        assertEquals("Old town route", data().fetchItineraryById(21).blockingFirst().getTitle());
        assertEquals(before + 1, requests("/en/wp-json/wp/v2/itinerario/21"));
    }
}
