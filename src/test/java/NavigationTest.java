/*
 * Checks the reader's navigation commands and side screens: jumping to an ayat or surah with their
 * range alerts, zoom relayout, choosing translations, tafsir, help, and the notes menu behind
 * Tentang. The helpers read the current Alert's text or a Form item's text, and count inspects the
 * laid-out lines held in QuranMidlet.cachedPage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Ke Ayat, Pindah ke Surat, zoom, translation settings, tafsir, help and about. */
public class NavigationTest extends Phone
{
	static String alertText()
	{
		return ((Alert) current()).getString();
	}

	/**
	 * Assumes the current screen is a Form whose given item is a StringItem; otherwise the cast
	 * fails.
	 */
	static String text(int item)
	{
		return ((StringItem) ((Form) current()).get(item)).getText();
	}

	@Test
	public void gotoAyatShowsItsPage()
	{
		startIndex();
		press("Ke Ayat");
		// With no surah open, Ke Ayat only shows an alert.
		assertEquals(AppStrings.selectSurahFirst, alertText());
		press("OK");

		press("Buka Surat");
		press("Ke Ayat");
		// 8 lies past the last ayat, 7, of the surah opened, so an alert follows; once it is
		// dismissed, 7 is accepted.
		type("8");
		press("Ok");
		assertEquals(AppStrings.ayatNotFound, alertText());
		press("OK");
		type("7");
		press("Ok");
		assertTrue(current() == reader);
		assertTrue(reader.page > 1);
		assertEquals(reader.page, reader.pageOf(7));
	}

	@Test
	public void gotoSurahOpensIt()
	{
		startIndex();
		press("Pindah ke Surat");
		// The test expects 2 to be refused with surahNotFound, while 114 opens.
		type("2");
		press("Ok");
		assertEquals(AppStrings.surahNotFound, alertText());
		press("OK");
		type("114");
		press("Ok");
		assertEquals(114, reader.currentSurah);
		assertEquals(6, QuranMidlet.cachedText.size());
	}

	@Test
	public void zoomLaysPagesOutAgain()
	{
		startIndex();
		press("Buka Surat");
		int height = reader.font.getHeight();
		int pages = QuranMidlet.cachedPage.size();
		press("Ke Akhir");
		// Zooming in on the last page keeps ayat 7 in view, so the page follows pageOf(7). The
		// taller font spreads the surah over more pages, and Perkecil restores both the height and
		// the page count.
		press("Perbesar");
		assertEquals(reader.pageOf(7), reader.page);
		assertTrue(reader.font.getHeight() > height);
		assertTrue(QuranMidlet.cachedPage.size() > pages);
		press("Perkecil");
		assertEquals(height, reader.font.getHeight());
		assertEquals(pages, QuranMidlet.cachedPage.size());
	}

	@Test
	public void translationSettingsChooseTheLanguages()
	{
		startIndex();
		press("Buka Surat");
		press("Atur Terjemah");
		// Choice 2 drops the lines starting "1. Dengan" and brings in byte[] lines; choice 1
		// reverses both.
		select(2);
		assertEquals(0, count(String.class, "1. Dengan"));
		assertTrue(count(byte[].class, null) > 0);
		press("Atur Terjemah");
		select(1);
		assertEquals(0, count(byte[].class, null));
		assertEquals(1, count(String.class, "1. Dengan"));
	}

	// lines of that kind in all pages, or strings that start so
	static int count(Class kind, String start)
	{
		int n = 0;
		for (int p = 0; p < QuranMidlet.cachedPage.size(); p++)
		{
			Vector lines = (Vector) QuranMidlet.cachedPage.elementAt(p);
			for (int i = 0; i < lines.size(); i++)
			{
				// Each cached line is an Object[] with its content at element 1, such as a String,
				// a byte[] or an image. start is only tested after the cast to String, so a
				// non-null start works only with kind String.
				Object line = ((Object[]) lines.elementAt(i))[1];
				if (kind.isInstance(line) && (start == null || ((String) line).startsWith(start)))
					n++;
			}
		}
		return n;
	}

	@Test
	public void tafsirOfTheAyatAtTheTop()
	{
		startIndex();
		press("Buka Surat");
		press("Ke Akhir");
		// The top ayat of the last page picks the tafsir, and its text is element 2 of that ayat's
		// entry in surah 1's loaded text, at index ayat - 1.
		int ayat = reader.topAyat();
		press("Baca Tafsir");
		assertEquals("Tafsir 1:" + ayat, current().getTitle());
		assertEquals(((Object[]) QuranMidlet.loadText(1).elementAt(ayat - 1))[2], text(0));
		press("Kembali");
		assertTrue(current() == reader);
	}

	@Test
	public void helpAndBack()
	{
		startIndex();
		press("Bantuan");
		assertEquals(AppStrings.helpTitle, current().getTitle());
		assertEquals(AppStrings.helpText, text(0));
		press("Kembali");
		assertTrue(current() == reader);
	}

	@Test
	public void aboutOpensTheNotes()
	{
		startIndex();
		press("Tentang");
		NotesMenu notes = (NotesMenu) current();
		// FIRE on the newly shown menu opens its first entry, whose second item must end with
		// reader.aboutFooter.
		notes.keyPressed(key(Canvas.FIRE));
		settle();
		assertEquals("Tentang Al-Qur'an", current().getTitle());
		assertTrue(((StringItem) ((Form) current()).get(1)).getText().endsWith(reader.aboutFooter));
		press("Kembali");
		assertTrue(current() == notes);

		// A tap at y = 3 * lineHeight + 5 selects a row, and FIRE opens it as Catatan 2; DOWN,
		// then raw key code 53, opens Catatan 3.
		notes.pointerPressed(5, 3 * reader.lineHeight + 5);
		notes.keyPressed(key(Canvas.FIRE));
		settle();
		assertEquals("Catatan 2", current().getTitle());
		press("Kembali");
		notes.keyPressed(key(Canvas.DOWN));
		notes.keyPressed(53);
		settle();
		assertEquals("Catatan 3", current().getTitle());
		press("Kembali");
		// The first Kembali leaves the note, and the second leaves the notes menu for the reader.
		press("Kembali");
		assertTrue(current() == reader);
	}
}
