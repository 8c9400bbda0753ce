/*
 * Works the Do'a Qur'an topic canvas. Opening a topic shows a Form whose first item is labelled
 * with its source ayat, Kembali returns to the same canvas, and Batal goes back to the reader with
 * reading off. The second test checks wrap-around, the paging commands, scrolling, and a tap on
 * the page bar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Do'a Qur'an: the topic list and a topic's prayers. */
public class PrayerTest extends Phone
{
	@Test
	public void aTopicShowsItsPrayersAndBackReturns()
	{
		startIndex();
		press("Do'a Qur'an");
		TopicListCanvas topics = (TopicListCanvas) current();
		topics.keyPressed(key(Canvas.FIRE));
		settle();
		assertEquals("QS. Ali 'Imran: 193", ((StringItem) ((Form) current()).get(0)).getLabel());
		press("Kembali");
		assertTrue(current() == topics);
		// Five DOWN presses from the first topic reach the sixth one.
		for (int i = 0; i < 5; i++)
			topics.keyPressed(key(Canvas.DOWN));
		topics.keyPressed(key(Canvas.FIRE));
		settle();
		assertEquals("QS. Al-A'raf: 23", ((StringItem) ((Form) current()).get(0)).getLabel());
		press("Kembali");
		press("Batal");
		assertTrue(current() == reader);
		assertTrue(!reader.reading);
	}

	@Test
	public void theListPagesByKeysCommandsAndPageBar()
	{
		startIndex();
		press("Do'a Qur'an");
		TopicListCanvas topics = (TopicListCanvas) current();
		int perPage = topics.itemsPerPage;
		int firstRowY = topics.cursorY;
		// Indices run from 1 to 12 and wrap: UP from 1 gives 12, and DOWN from 12 gives 1.
		topics.keyPressed(key(Canvas.UP));
		assertEquals(12, topics.selectedIndex);
		topics.keyPressed(key(Canvas.DOWN));
		assertEquals(1, topics.selectedIndex);
		press("Ke Akhir");
		assertEquals(12, topics.selectedIndex);
		press("Ke Awal");
		// perPage DOWN presses from index 1 reach the first topic of the next page, so the cursor
		// is back at the first row's y.
		for (int i = 0; i < perPage; i++)
			topics.keyPressed(key(Canvas.DOWN));
		assertEquals(perPage + 1, topics.selectedIndex);
		assertEquals(firstRowY, topics.cursorY);

		press("Ke Awal");
		// A release at the bottom-right corner, on the page bar, turns to the next page and
		// selects its first topic, perPage + 1.
		topics.pointerReleased(reader.screenWidth - 1, reader.screenHeight - 1);
		assertEquals(perPage + 1, topics.selectedIndex);
	}
}
