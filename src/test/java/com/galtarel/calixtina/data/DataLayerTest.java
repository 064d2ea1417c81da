/*
 * Tests DataManager, and the HttpHelper inside it, as taken from the app's DI component against
 * the shared test API server. Each test tells network calls from cache hits by counting the
 * request paths the server has logged. All tests share one server, so each test counts from a
 * "before" snapshot rather than from absolute totals. The server starts before the class so that
 * the app picks up its URL when it is created.
 */
package com.galtarel.calixtina.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.remote.HttpHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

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

    /** The calls that no screen makes yet, through the DataManager's own HttpHelper. */
    private static HttpHelper http() throws ReflectiveOperationException {
        // Reads DataManager's private field so the tests use the HttpHelper instance DI injected
        // rather than building another.
        Field field = DataManager.class.getDeclaredField("mHttpHelper");
        field.setAccessible(true);
        return (HttpHelper) field.get(data());
    }

    private static long requests(String path) {
        // Counts logged requests starting with the prefix, so any query string after the path
        // still matches.
        return TestSupport.server().requests().stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void secondCallComesFromTheCacheUntilItsFilesAreRemoved() {
        String path = "/wp-json/wp/v2/lugar/11";
        long before = requests(path);
        assertEquals("Iglesia de Santa María", data().fetchPlaceById(11).blockingFirst().getTitle());
        assertEquals("Iglesia de Santa María", data().fetchPlaceById(11).blockingFirst().getTitle());
        // Two identical fetches raise the count by one only, because the second is answered from
        // the cache files.
        assertEquals(before + 1, requests(path));

        // Deleting every file in the app's files directory drops the cache, so the next fetch
        // reaches the server and the count becomes before + 2.
        for (File file : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
            file.delete();
        }
        data().fetchPlaceById(11).blockingFirst();
        assertEquals(before + 2, requests(path));
    }

    @Test
    public void languageChangesTheRequestPathAndTheCacheKey() {
        assertEquals("Ruta del casco antiguo", data().fetchItineraryById(21).blockingFirst().getTitle());
        // commit, not apply, writes the language synchronously, so the very next fetch already
        // sees "en".
        RuntimeEnvironment.getApplication().getSharedPreferences("LanguagesPreferences", Context.MODE_PRIVATE)
                .edit().putString("lang", "en").commit();
        long before = requests("/en/wp-json/wp/v2/itinerario/21");
        // The English title shows the cached Spanish item was not reused, so the language is part
        // of the cache key and the path gains the /en/ prefix.
        assertEquals("Old town route", data().fetchItineraryById(21).blockingFirst().getTitle());
        assertEquals(before + 1, requests("/en/wp-json/wp/v2/itinerario/21"));
    }

    @Test
    public void itinerariesByIdsSkipTheCacheWhenAskedTo() throws ReflectiveOperationException {
        String path = "/wp-json/wp/v2/itinerario?per_page=100&include=21,22";
        long before = requests(path);
        // Passing false asks the helper to bypass the cache, so both identical calls reach the
        // server.
        assertEquals(2, http().fetchItinerariesFromIds(Arrays.asList(21, 22), false).blockingFirst().size());
        http().fetchItinerariesFromIds(Arrays.asList(21, 22), false).blockingFirst();
        assertEquals(before + 2, requests(path));
    }

    @Test
    public void logInSendsTheBase64CredentialsInTheBody() throws ReflectiveOperationException {
        // "paseo~?" is "cGFzZW9+Pw==" in Base64: its "+" and "=" must reach the server as they are,
        // else it answers 403 and blockingFirst throws.
        assertNotNull(http().logIn("ana", "paseo~?").blockingFirst());
        // The logged request lines must not mention a password field, so the credentials are not
        // sent in the URL.
        assertFalse(TestSupport.server().requests().toString().contains("password"));
    }
}
