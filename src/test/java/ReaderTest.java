/*
 * Covers the reader from launch: the expired screen of a plain start, the first-run welcome, a
 * surah laid out in pages, first and last page, exit, and letter shaping. Layout checks read
 * QuranMidlet.cachedPage, whose pages are Vectors of Object[] lines with their content at element
 * 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Start, index and first-run welcome, reading a surah in pages, first / last page, exit. */
public class ReaderTest extends Phone
{
	@Test
	public void startShowsOnlyTheExpiredScreen()
	{
		start();
		assertEquals(AppStrings.expiredTitle, current().getTitle());
		// A plain start offers only the Keluar command.
		assertEquals("[Keluar]", labels(current()).toString());
	}

	@Test
	public void welcomeYesShowsIndexAndNoExits()
	{
		startIndex();
		assertTrue(current() == reader);
		assertTrue(labels(reader).contains("Buka Surat"));
		assertFalse(labels(reader).contains("Ke Awal"));

		// Starting again and answering the warning with Tidak exits the MIDlet, which clears
		// QuranReaderProArabicMK.instance.
		start();
		midlet.commandAction(midlet.indexCommand, reader);
		settle();
		assertEquals(AppStrings.warningTitle, current().getTitle());
		press("Tidak");
		assertNull(QuranReaderProArabicMK.instance);
	}

	@Test
	public void opensTheSelectedSurahInPagesThatKeysTurn()
	{
		startIndex();
		// One DOWN from the index's first row selects surah 112. Opening it swaps Buka Surat for
		// page commands such as Ke Awal.
		reader.keyPressed(key(Canvas.DOWN));
		press("Buka Surat");
		assertEquals(112, reader.currentSurah);
		assertTrue(labels(reader).contains("Ke Awal"));
		assertFalse(labels(reader).contains("Buka Surat"));
		reader.paint(screen().getGraphics());

		Vector first = (Vector) QuranMidlet.cachedPage.elementAt(0);
		assertTrue(((Object[]) first.elementAt(0))[1] == reader.bismImage);
		// qul: the qaf joins the lam after it (initial form), the lam ends the word (final form)
		byte[] qul = (byte[]) ((Object[]) first.elementAt(1))[1];
		// A shaped byte is the letter index plus 38 times the form number, as in
		// shapesLettersByTheirNeighbours, so 21 + 38 = 59 and 23 + 76 = 99.
		assertEquals(21 + 38, qul[0]);
		assertEquals(23 + 2 * 38, qul[1]);
		// Every String line on every page must fit within the screen width less the right inset.
		for (int p = 0; p < QuranMidlet.cachedPage.size(); p++)
		{
			Vector lines = (Vector) QuranMidlet.cachedPage.elementAt(p);
			for (int i = 0; i < lines.size(); i++)
			{
				Object line = ((Object[]) lines.elementAt(i))[1];
				if (line instanceof String)
					assertTrue(line + "", reader.font.stringWidth((String) line)
						<= reader.screenWidth - reader.rightInset);
			}
		}

		reader.keyPressed(key(Canvas.DOWN));
		assertEquals(2, reader.page);
		// Two UP presses from page 2 stop at page 1, because the first page does not wrap.
		reader.keyPressed(key(Canvas.UP));
		reader.keyPressed(key(Canvas.UP));
		assertEquals(1, reader.page);
	}

	@Test
	public void firstAndLastPage()
	{
		startIndex();
		press("Buka Surat");
		press("Ke Akhir");
		// Pages are numbered from 1, so the last page's number equals the page count, and its top
		// ayat is 7.
		assertEquals(QuranMidlet.cachedPage.size(), reader.page);
		assertEquals(7, reader.topAyat());
		press("Ke Awal");
		assertEquals(1, reader.page);
	}

	@Test
	public void keluarExits()
	{
		startIndex();
		press("Keluar");
		assertNull(QuranReaderProArabicMK.instance);
	}

	@Test
	public void shapesLettersByTheirNeighbours()
	{
		startIndex();
		// ba ba alif ba, space, dal ba: medial and final forms only after a letter that joins
		byte[] text = { (byte) 162, (byte) 162, (byte) 161, (byte) 162, 0x20, (byte) 168, (byte) 162 };
		// The expected byte is the letter index plus 38 times its form. The first ba, 162, gives 2
		// + 38 = 40, the alif, 161, gives 1 + 76 = 77, and the space is expected as 0.
		int[] forms = { 1, 3, 2, 0, 0, 0, 0 };
		// The same one-element state array is passed to every call in order from the first letter,
		// with the last index as the final argument.
		boolean[] state = new boolean[1];
		for (int i = 0; i < text.length; i++)
			assertEquals("letter " + i, i == 4 ? 0 : (text[i] & 0xff) - 160 + 38 * forms[i],
				reader.shapeCharAt(i, text, state, text.length - 1));
	}
}
