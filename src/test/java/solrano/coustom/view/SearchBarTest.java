/*
 * Checks SearchBar's keyword handling: text of only spaces counts as empty, while getKeyword
 * returns the typed text untrimmed.
 */
package solrano.coustom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

	@Test
	public void keywordAnswersFromTheTypedText() {
		SearchBar bar = new SearchBar(RuntimeEnvironment.getApplication());
		// Index 2 of getCompoundDrawables is the right-hand drawable, so the search type shows an
		// icon on its right.
		assertTrue(bar.mSearchType.getCompoundDrawables()[2] != null);
		bar.mKeyword.setText("   ");
		assertTrue(bar.isKeyEmpty());
		bar.mKeyword.setText(" torch ");
		assertFalse(bar.isKeyEmpty());
		assertEquals(" torch ", bar.getKeyword());
	}
}
