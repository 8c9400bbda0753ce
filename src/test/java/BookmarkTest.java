/*
 * Drives the reader through saving a bookmark, reopening it from another surah, and the question
 * shown when a second save would replace the first; each test starts from the index through
 * startIndex.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Simpan Bookmark, Ke Bookmark and the overwrite question. */
public class BookmarkTest extends Phone
{
	@Test
	public void bookmarkOpensItsSurahOnItsPage()
	{
		startIndex();
		// Each DOWN moves the index one surah on, so two presses make surah 113 the one
		// bookmarked.
		reader.keyPressed(key(Canvas.DOWN));
		reader.keyPressed(key(Canvas.DOWN));
		press("Buka Surat");
		press("Ke Akhir");
		int page = reader.page;
		int ayat = reader.topAyat();
		press("Simpan Bookmark");
		assertTrue(current() == reader);

		// Opening surah 112 first shows that Ke Bookmark changes the surah as well as the page and
		// top ayat.
		press("Indeks");
		reader.keyPressed(key(Canvas.UP));
		press("Buka Surat");
		assertEquals(112, reader.currentSurah);
		press("Ke Bookmark");
		assertEquals(113, reader.currentSurah);
		assertEquals(page, reader.page);
		assertEquals(ayat, reader.topAyat());
	}

	@Test
	public void overwriteAsksAndTidakKeepsTheOldOne()
	{
		startIndex();
		press("Buka Surat");
		press("Simpan Bookmark");
		press("Ke Akhir");
		press("Simpan Bookmark");
		assertEquals(AppStrings.overwriteBookmarkTitle, current().getTitle());
		// Tidak keeps the earlier bookmark, which was saved on page 1.
		press("Tidak");
		assertTrue(current() == reader);
		press("Ke Bookmark");
		assertEquals(1, reader.page);

		press("Ke Akhir");
		press("Simpan Bookmark");
		press("Ya");
		press("Ke Awal");
		press("Ke Bookmark");
		// Ya replaced it with the last page, where ayat 7 is, so jumping from the first page lands
		// there.
		assertEquals(reader.pageOf(7), reader.page);
	}
}
