import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * Starts the MIDlet in MicroEmulator's Headless mode and works its screens as a user would:
 * pressing the commands shown, typing, selecting.
 */
class Phone
{
	static QuranReaderProArabicMK midlet;
	static QuranMidlet reader;
	static Display display;

	// a real start, which shows the expired screen
	static void start()
	{
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader",
			"system", "QuranReaderProArabicMK" });
		midlet = QuranReaderProArabicMK.instance;
		reader = midlet.reader;
		display = reader.display;
		settle();
	}

	// behind the expiry check, through the MIDlet's Indeks command, past the first-run welcome
	static void startIndex()
	{
		start();
		midlet.commandAction(midlet.indexCommand, reader);
		settle();
		press("Ya");
	}

	// waits until the events queued before it, and those that they queue, have run
	static void settle()
	{
		for (int i = 0; i < 3; i++)
			settleOnce();
	}

	static void settleOnce()
	{
		final boolean[] done = new boolean[1];
		display.callSerially(new Runnable()
		{
			public void run()
			{
				synchronized (done)
				{
					done[0] = true;
					done.notify();
				}
			}
		});
		synchronized (done)
		{
			try
			{
				if (!done[0])
					done.wait(1000);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	static Displayable current()
	{
		return display.getCurrent();
	}

	static Object call(Displayable d, String name)
	{
		try
		{
			Method m = Displayable.class.getDeclaredMethod(name);
			m.setAccessible(true);
			return m.invoke(d);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static Vector labels(Displayable d)
	{
		Vector commands = (Vector) call(d, "getCommands");
		Vector labels = new Vector();
		for (int i = 0; i < commands.size(); i++)
			labels.addElement(((Command) commands.elementAt(i)).getLabel());
		return labels;
	}

	static void press(String label)
	{
		Displayable d = current();
		Vector commands = (Vector) call(d, "getCommands");
		for (int i = 0; i < commands.size(); i++)
			if (((Command) commands.elementAt(i)).getLabel().equals(label))
			{
				run((Command) commands.elementAt(i), d);
				return;
			}
		fail("no " + label + " on " + d.getTitle() + ": " + labels(d));
	}

	static void type(String text)
	{
		((TextField) ((Form) current()).get(0)).setString(text);
	}

	static void select(int index)
	{
		List list = (List) current();
		list.setSelectedIndex(index, true);
		run(List.SELECT_COMMAND, list);
	}

	// on the event thread, as the phone delivers a command
	static void run(final Command c, final Displayable d)
	{
		display.callSerially(new Runnable()
		{
			public void run()
			{
				((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
			}
		});
		settle();
	}

	static int key(int gameAction)
	{
		return reader.getKeyCode(gameAction);
	}

	static Image screen()
	{
		return Image.createImage(reader.screenWidth, reader.screenHeight);
	}
}
