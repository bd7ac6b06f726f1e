package sizing;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * Sizes and places dialogs on the display.
 */
public class DialogSizeHelper {

	/**
	 * @return the size, at most four fifths of the display's
	 */
	public static Point getDefaultSize(Shell shell, Point size) {
		Rectangle area = shell.getDisplay().getClientArea();
		return new Point(Math.min(size.x, area.width * 4 / 5), Math.min(size.y, area.height * 4 / 5));
	}

	/**
	 * @return the location centred on the shell's parent, or the location given without a parent
	 */
	public static Point getDefaultLocation(Shell shell, Point size, Point location) {
		if (!(shell.getParent() instanceof Shell)) {
			return location;
		}
		Rectangle parent = shell.getParent().getBounds();
		return new Point(parent.x + (parent.width - size.x) / 2, parent.y + (parent.height - size.y) / 2);
	}
}
