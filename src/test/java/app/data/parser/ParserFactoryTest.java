/*
 * Checks how ParserFactory looks up parsers by type name, and how RecommendParser reads the
 * recommendation JSON, using the shared factory instance.
 */
package app.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.bean.AppInfoBean;
import app.request.RequestType;

@RunWith(RobolectricTestRunner.class)
public class ParserFactoryTest {

    @Test
    public void emptyTypeFallsBackToTheDefaultParserAndUnknownTypeHasNone() {
        ParserFactory factory = ParserFactory.getInstance();
        // Both "" and "NO_TYPE" give a default parser that returns the raw text unchanged, while
        // an unknown type gives null.
        assertEquals("raw", factory.getParser("").parse(null, null, "raw"));
        assertEquals("raw", factory.getParser("NO_TYPE").parse(null, null, "raw"));
        assertNull(factory.getParser("NOT_REGISTERED"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registeredParsersAreFoundByTheirType() {
        ParserFactory factory = ParserFactory.getInstance();
        factory.registerParsers(Arrays.<ResponseParser>asList(new RecommendParser()));
        // The parser is found under the name of the REQUEST_RECOMMEND constant, the key
        // RecommendParser is registered under.
        ResponseParser<List<AppInfoBean>> parser = factory.getParser(RequestType.REQUEST_RECOMMEND.name());
        assertTrue(parser instanceof RecommendParser);
    }

    @Test
    public void recommendListIsReadOnlyForCodeOne() {
        RecommendParser parser = new RecommendParser();
        List<AppInfoBean> apps = parser.parse(null, null,
                "{\"code\":\"1\",\"reccommendList\":[{\"recomid\":\"7\",\"appName\":\"A\",\"orderShow\":3},"
                        + "{\"recomid\":\"8\",\"appName\":\"B\"}]}");
        // The first entry's appName is asserted to hold its recomid "7" and its versionCode to
        // hold its orderShow 3; the second entry, which has no orderShow, gets 0.
        assertEquals(2, apps.size());
        assertEquals("7", apps.get(0).appName);
        assertEquals(3, apps.get(0).versionCode);
        assertEquals(0, apps.get(1).versionCode);
        // Only code "1" yields items; another code, text that is not JSON, or null all give an
        // empty list rather than an exception.
        assertTrue(parser.parse(null, null, "{\"code\":\"0\",\"reccommendList\":[{}]}").isEmpty());
        assertTrue(parser.parse(null, null, "not json").isEmpty());
        assertTrue(parser.parse(null, null, null).isEmpty());
    }
}
