package com.evvanex.keralakaumudi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feed and page text in entity form becomes Thoolika font codes. */
@RunWith(RobolectricTestRunner.class)
public class ThoolikaConversionTest {

	// ksha conjunct, ke, kre, kve, ai
	private static final String TEXT = "&#3349;&#3405;&#3383; &#3349;&#3398; &#3349;&#3405;&#3376;&#3398; "
			+ "&#3349;&#3405;&#3381;&#3398; &#3344;&#3368;&#3405;&#8205;";
	// the e sign moves before its consonant, before the "±" prefix of a conjunct and before a
	// consonant followed by "§"; ai and the chillu stay in place
	private static final String EXPECTED = "\u00c8 \u00a8J \u00a8\u00b1J \u00a8J\u00a7 \u00a8Fu";

	@Before
	public void loadTable() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		KaumudiAppSettings.thoolikaMapping = UnicodeToAsciiThoolikaMapping.readMappingTable(
				context.getAssets().open("unicodeToThoolika.json"));
	}

	@Test
	public void mappingFromAssetsAndConverterGiveTheSameCodes() throws Exception {
		assertEquals(EXPECTED, UnicodeToAsciiThoolikaMapping.doTheConvertion(TEXT));
		assertEquals(EXPECTED, UnicodeToThoolikaConverter.convert(TEXT));
	}

	@Test
	public void converterTurnsHyphensAndDropsJoinersAndBreaks() {
		assertEquals("a~b~c", UnicodeToThoolikaConverter.convert("a-b&#45;c&zwj;<br>"));
	}

	@Test
	public void signsAtTheEdgesOfTheTextStayInPlace() {
		// an e sign at index 0, and at index 1 behind the va sign "§"; a title that ends in "±"
		assertEquals("\u00a8", UnicodeToAsciiThoolikaMapping.doTheConvertion("&#3398;"));
		assertEquals("\u00a8\u00a7", UnicodeToAsciiThoolikaMapping.doTheConvertion("&#3405;&#3381;&#3398;"));
		assertEquals("a\u00b1", UnicodeToThoolikaConverter.convert("a\u00b1"));
	}

	@Test
	public void aTableStreamThatFailsToReadGivesNoTable() {
		// fails every read; the loader must give up at the first failure, not call again and again
		final int[] reads = new int[1];
		assertNull(UnicodeToAsciiThoolikaMapping.readMappingTable(new InputStream() {
			public int read() throws IOException {
				if (++reads[0] > 50) {
					return -1;
				}
				throw new IOException("connection reset");
			}
		}));
		assertEquals(1, reads[0]);
	}
}
