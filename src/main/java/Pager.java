import javax.microedition.lcdui.Graphics;

/**
 * The page bar at the right edge of a screen: it shows which of the pages is shown, and its
 * height maps a pointer's y to a page. Pages are 1-based.
 */
public class Pager
{
	private int x;
	private int width;
	private int height;
	private int page = 1;
	private int pageCount = 1;

	public Pager(int x, int width, int height)
	{
		this.x = x;
		this.width = width;
		this.height = height;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	public void previousPage()
	{
		if (page > 1)
			page--;
	}

	public void nextPage()
	{
		if (page < pageCount)
			page++;
	}

	public boolean isOnPageBar(int px, int py)
	{
		return px >= x && py >= 0 && py < height;
	}

	// on the marker of the page shown
	public boolean isOnScrollBar(int px, int py)
	{
		return isOnPageBar(px, py) && pageAt(py) == page;
	}

	public int pageAt(int py)
	{
		int p = py * pageCount / height + 1;
		return p < 1 ? 1 : p > pageCount ? pageCount : p;
	}

	public void drawControls(Graphics g)
	{
		g.setColor(0xDDDDDD);
		g.fillRect(x, 0, width, height);
		g.setColor(0x009910);
		int top = (page - 1) * height / pageCount;
		g.fillRect(x + 1, top, width - 2, page * height / pageCount - top);
	}
}
