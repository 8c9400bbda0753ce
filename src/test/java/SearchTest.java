/*
 * Exercises searching: a word across all surahs or within one, the options form with its result
 * limit and match type, and Arabic input on the SearchScreen keypad. Results appear as a List only
 * after some time, so results() polls for it. matchTypes runs SearchTask directly and reads
 * QuranMidlet.resultCount.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Search options, search by text field and by keypad, the results. */
public class SearchTest extends Phone
{
	static List results() throws InterruptedException
	{
		// Polls up to 50 times, 100 ms apart, settling events each time, for about five seconds.
		// If no List came, the cast fails.
		for (int i = 0; i < 50 && !(current() instanceof List); i++)
		{
			Thread.sleep(100);
			settle();
		}
		return (List) current();
	}

	@Test
	public void indonesianWordInAllSurahsAndAResultOpensItsAyat() throws Exception
	{
		startIndex();
		press("Cari di Semua Surat");
		assertEquals(AppStrings.searchQuranLabel, current().getTitle());
		type("Kejahatan");
		press("Ok");
		List list = results();
		// Kejahatan matches six ayat, each listed as surah name, surah and ayat, from 113:2 to
		// 114:5.
		assertEquals(6, list.size());
		assertEquals("Al-Falaq 113:2", list.getString(0));
		assertEquals("An-Nas 114:5", list.getString(5));

		// Row 4 opens surah 114 on the page of its ayat 4, and Kembali returns to the list with
		// that row still selected.
		select(4);
		assertEquals(114, reader.currentSurah);
		assertEquals(reader.pageOf(4), reader.page);
		press("Kembali");
		assertEquals(4, ((List) current()).getSelectedIndex());

		select(0);
		press("Indeks");
		// From the index, Lihat Hasil Terakhir shows the same six results again.
		press("Lihat Hasil Terakhir");
		assertEquals(6, ((List) current()).size());
	}

	@Test
	public void aWordUnderThreeCharactersIsRefused()
	{
		startIndex();
		press("Buka Surat");
		press("Cari di Surat...");
		assertEquals(AppStrings.searchSurahLabel, current().getTitle());
		// Two characters are refused, because a word needs at least three.
		type("ab");
		press("Ok");
		assertEquals(AppStrings.searchMinLengthError, ((Alert) current()).getString());
	}

	@Test
	public void theLimitIsCheckedAndStopsTheSearch() throws Exception
	{
		startIndex();
		press("Pilihan Pencarian...");
		// Item 2 of the options form is the limit field. 251 is out of range, while 2 is accepted
		// and caps the later search at two results.
		TextField limit = (TextField) ((Form) current()).get(2);
		limit.setString("251");
		press("Ok");
		assertEquals(AppStrings.searchRangeError, ((Alert) current()).getString());
		press("OK");
		limit.setString("2");
		press("Ok");
		assertTrue(current() == reader);
		press("Cari di Semua Surat");
		type("kejahatan");
		press("Ok");
		assertEquals(2, results().size());
	}

	@Test
	public void matchTypes()
	{
		startIndex();
		// Each case holds a query, a match type and the expected resultCount. For "seluruh tuhan",
		// type 0 finds 3, type 1 finds 1 and type 2 finds none, but type 2 finds one for "Tuhan
		// seluruh".
		Object[][] cases = { { "seluruh tuhan", new Integer(0), new Integer(3) },
			{ "seluruh tuhan", new Integer(1), new Integer(1) },
			{ "seluruh tuhan", new Integer(2), new Integer(0) },
			{ "Tuhan seluruh", new Integer(2), new Integer(1) } };
		for (int i = 0; i < cases.length; i++)
		{
			// run() is called on the test thread, so the count is final as soon as it returns.
			new SearchTask(reader, ((String) cases[i][0]).getBytes(), -1,
				((Integer) cases[i][1]).intValue(), true).run();
			assertEquals("case " + i, cases[i][2], new Integer(QuranMidlet.resultCount));
		}
	}

	@Test
	public void arabicWordTypedOnTheKeypad() throws Exception
	{
		startIndex();
		press("Pilihan Pencarian...");
		((ChoiceGroup) ((Form) current()).get(0)).setSelectedIndex(1, true);
		press("Ok");
		press("Cari di Semua Surat");
		SearchScreen pad = (SearchScreen) current();
		pad.paint(screen().getGraphics());
		// alif, then lam twice (row 2, column 12), then ha (row 3, column 3)
		int[] keys = { Canvas.FIRE, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT,
			Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT,
			Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE, Canvas.FIRE, Canvas.RIGHT, Canvas.RIGHT,
			Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE };
		// Each game action is turned into the reader canvas's key code for it.
		for (int i = 0; i < keys.length; i++)
			pad.keyPressed(key(keys[i]));
		press("Ok");
		List list = results();
		// The typed word is found in three ayat, listed from 1:1 to 112:2.
		assertEquals(3, list.size());
		assertEquals("Al-Fatihah 1:1", list.getString(0));
		assertEquals("Al-Ikhlas 112:2", list.getString(2));
	}
}
